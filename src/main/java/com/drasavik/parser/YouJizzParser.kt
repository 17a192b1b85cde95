/*
 * Fetches the page with a mobile user agent and the buildCookieHeaders cookies. It reads the title
 * from og:title, takes the poster and runtime from script and markup text, and takes stream
 * entries from a JSON array assigned to "var encodings". Entries without a filename or pointing at
 * m3u8 playlists are dropped, and the rest are ordered highest numeric quality first, with
 * absolute URLs and a "p" added to each quality. When no encodings array is found the method
 * returns null, and handleError rethrows as PreviewResponseException.
 */
package com.drasavik.parser

import android.text.TextUtils
import com.crashlytics.android.Crashlytics
import com.drasavik.allinone.video.downloader.R
import org.json.JSONArray
import org.json.JSONObject
import org.apache.commons.text.StringEscapeUtils
import org.jsoup.Jsoup

class YouJizzParser(webViewUrl: String) : VideoParser(webViewUrl) {

    override fun handleError(e: Throwable) {
        throw PreviewResponseException(webViewUrl, e)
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
        val videoTitle = StringEscapeUtils.unescapeHtml4(if (!CollectionUtils.isNullOrEmpty(elements)) elements[0].attr("content") else document.title())

        // The poster path may lack a scheme, so it goes through toAbsoluteUrl.
        val posterMatch = Regex("posterImage: '(.*?)',").find(html)
        val videoImage = if (posterMatch != null) toAbsoluteUrl(posterMatch.groupValues[1]) else ""

        // The runtime text is captured verbatim up to the next space and is not passed through
        // DurationFormatter, unlike in the other parsers.
        val durationMatch = Regex("<strong data-i18n=\"video.videotime.runtime\">Runtime:</strong> (.*?) ").find(html)
        val videoDuration = durationMatch?.groupValues?.get(1) ?: ""

        // The lazy match ends at the first semicolon, so the captured text must be the whole array
        // for JSONArray to parse it.
        val encodingsMatch = Regex("var encodings = (.*?);").find(html)
        if (encodingsMatch != null) {
            val array = JSONArray(encodingsMatch.groupValues[1])
            val videos = mutableListOf<PreviewedResource>()
            
            val validSources = mutableListOf<JSONObject>()
            for (i in 0 until array.length()) {
                val item = array.get(i) as JSONObject
                val filename = item.optString("filename")
                // Entries with no filename are skipped. The m3u8 check ignores case.
                if (filename.isNotEmpty() && !toAbsoluteUrl(filename).contains(".m3u8", ignoreCase = true)) {
                    validSources.add(item)
                }
            }
            
            // Sorts in descending order: quality "1080" against "720" puts 1080 first, and
            // non-numeric values count as 0 and go last. getString throws when quality is missing;
            // that is logged and the pair is treated as equal.
            validSources.sortWith(Comparator { lhs, rhs ->
                try {
                    (rhs.getString("quality").toIntOrNull() ?: 0) - (lhs.getString("quality").toIntOrNull() ?: 0)
                } catch (e: Exception) {
                    Crashlytics.logException(ValidationException(webViewUrl, e))
                    0
                }
            })
            
            for (item in validSources) {
                val videoUrl = toAbsoluteUrl(item.getString("filename"))
                // A quality of "720" becomes the label "720p".
                val qualityStr = item.getString("quality") + "p"
                videos.add(PreviewedResource(videoUrl, qualityStr))
            }
            return PreviewedResourcesSummary(videoTitle, videoImage, videoDuration, siteName, getBackgroundColor(), videos)
        }
        return null
    }

    // Protocol-relative links ("//host/...") get an "http:" prefix.
    private fun toAbsoluteUrl(rawUrl: String): String {
        if (TextUtils.isEmpty(rawUrl)) return ""
        return if (!rawUrl.startsWith("http")) "http:$rawUrl" else rawUrl
    }

    override val siteName: String = "YouJizz"

    fun getBackgroundColor(): Int = R.color.background_youjizz
}
