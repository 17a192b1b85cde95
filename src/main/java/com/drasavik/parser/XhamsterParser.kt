/*
 * Fetches a video page with a mobile browser user agent and the cookies from buildCookieHeaders,
 * then reads the title and thumbnail from Open Graph meta tags and the duration from embedded JSON
 * text. Playable sources come from a JSON array of mp4 entries found by regex in the body HTML;
 * HLS playlists and the "auto" entry are dropped, and the rest are ordered highest quality first.
 * When that array is absent the method returns null, and handleError rethrows every error as
 * PreviewNetworkException.
 */
package com.drasavik.parser

import com.crashlytics.android.Crashlytics
import com.drasavik.allinone.video.downloader.R
import org.json.JSONArray
import org.json.JSONObject
import org.apache.commons.text.StringEscapeUtils
import org.jsoup.Jsoup

class XhamsterParser(webViewUrl: String) : VideoParser(webViewUrl) {

    override fun handleError(e: Throwable) {
        throw PreviewNetworkException(webViewUrl, e)
    }

    override fun parseVideo(): PreviewedResourcesSummary? {
        val connection = Jsoup.connect(webViewUrl)
        val androidAgent = "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) " +
            "Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"
        connection.header("User-Agent", androidAgent)
        connection.cookies(buildCookieHeaders())
        val document = connection.get()
        val html = document.body().toString()

        val elements = document.getElementsByAttributeValue("property", "og:title")
        // Uses the page title when no og:title meta tag exists, and unescapes HTML entities in
        // either case.
        val videoTitle = StringEscapeUtils.unescapeHtml4(if (!CollectionUtils.isNullOrEmpty(elements)) elements[0].attr("content") else document.title())

        val imageElements = document.getElementsByAttributeValue("property", "og:image")
        val videoImage = if (!CollectionUtils.isNullOrEmpty(imageElements)) imageElements[0].attr("content") else ""

        // The lazy match stops at the first comma after "duration":, so "duration":754, yields
        // "754"; a capture that is not a number gives formatDuration null.
        val durationMatch = Regex("\"duration\":(.*?),").find(html)
        val videoDuration = if (durationMatch != null) {
            DurationFormatter.formatDuration(durationMatch.groupValues[1].toLongOrNull())
        } else ""

        // Captures everything between "mp4": and the first }},"userSettings": that follows it;
        // because '.' does not match line breaks, the JSON has to sit on a single line of the
        // HTML.
        val xplayerMatch = Regex("\"mp4\":(.*?)\\}\\},\"userSettings\":").find(html)
        if (xplayerMatch != null) {
            val array = JSONArray(xplayerMatch.groupValues[1])
            val videos = mutableListOf<PreviewedResource>()
            
            val validSources = mutableListOf<JSONObject>()
            for (i in 0 until array.length()) {
                val item = array.get(i) as JSONObject
                val url = item.getString("url")
                // getString throws if an entry has no url or quality key, and that exception
                // propagates out of parseVideo.
                if (!url.endsWith(".m3u8") && item.getString("quality") != "auto") {
                    validSources.add(item)
                }
            }
            
            // Sorts in descending order. For lhs "720p" and rhs "480p" the comparator returns 480
            // - 720 = -240, so 720p comes first. Unparseable qualities count as 0 and go last. An
            // empty quality string makes the substring call throw; that exception is logged and
            // the pair is treated as equal.
            validSources.sortWith(Comparator { lhs, rhs ->
                try {
                    (parseQuality(rhs.getString("quality")) ?: 0) - (parseQuality(lhs.getString("quality")) ?: 0)
                } catch (e: Exception) {
                    Crashlytics.logException(ValidationException(webViewUrl, e))
                    0
                }
            })
            
            for (item in validSources) {
                val url = item.getString("url")
                val qualityStr = item.getString("quality")
                videos.add(PreviewedResource(url, qualityStr))
            }
            // The resource list keeps the sorted order, so the highest quality is first.
            return PreviewedResourcesSummary(videoTitle, videoImage, videoDuration, siteName, getBackgroundColor(), videos)
        }
        return null
    }

    // Drops the trailing suffix character (e.g. "720p") before parsing the number.
    private fun parseQuality(str: String): Int? = str.substring(0, str.length - 1).toIntOrNull()

    override val siteName: String = "Xhamster"

    fun getBackgroundColor(): Int = R.color.background_xhamster
}
