/*
 * Fetches the page with a mobile user agent and the buildCookieHeaders cookies, then reads title,
 * image and duration from meta tags. Streams come from video/mp4 source elements when any exist,
 * and otherwise from a JSON media definition assigned in page script under one of two variable
 * paths. Both paths order sources highest numeric quality first and label each one with its
 * quality plus "p". When neither form is found a ValidationException is thrown, so this method
 * never returns null; handleError rethrows as PreviewSourceException.
 */
package com.drasavik.parser

import com.crashlytics.android.Crashlytics
import com.drasavik.allinone.video.downloader.R
import org.json.JSONArray
import org.json.JSONObject
import org.apache.commons.text.StringEscapeUtils
import org.jsoup.Jsoup

class YouPornParser(webViewUrl: String) : VideoParser(webViewUrl) {

    override fun handleError(e: Throwable) {
        throw PreviewSourceException(webViewUrl, e)
    }

    override fun parseVideo(): PreviewedResourcesSummary? {
        val connection = Jsoup.connect(webViewUrl)
        val androidAgent = "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) " +
            "Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"
        connection.header("User-Agent", androidAgent)
        connection.cookies(buildCookieHeaders())
        val document = connection.get()
        // The body element is kept because the source selector runs on it as well as supplying the
        // HTML text.
        val body = document.body()
        val html = body.toString()

        val elements = document.getElementsByAttributeValue("property", "og:title")
        val videoTitle = StringEscapeUtils.unescapeHtml4(if (!CollectionUtils.isNullOrEmpty(elements)) elements[0].attr("content") else document.title())

        val imageElements = document.getElementsByAttributeValue("property", "og:image")
        val videoImage = if (!CollectionUtils.isNullOrEmpty(imageElements)) imageElements[0].attr("content") else ""

        // Duration is read from the video:duration property, not og:duration; non-numeric content
        // gives formatDuration null.
        val durationElements = document.getElementsByAttributeValue("property", "video:duration")
        val videoDuration = if (!CollectionUtils.isNullOrEmpty(durationElements)) {
            DurationFormatter.formatDuration(durationElements[0].attr("content").toLongOrNull())
        } else ""

        // Only elements that have type video/mp4, a quality attribute and a src attribute all at
        // once are matched.
        val sources = body.select("source[type=video/mp4][quality][src]")
        if (!CollectionUtils.isNullOrEmpty(sources)) {
            val videos = mutableListOf<PreviewedResource>()
            // Sorts the Jsoup Elements list in place, so quality 720 comes before 480. attr
            // returns an empty string when an attribute is missing, and an empty string counts as
            // 0.
            sources.sortWith(Comparator { lhs, rhs ->
                try {
                    (rhs.attr("quality").toIntOrNull() ?: 0) - (lhs.attr("quality").toIntOrNull() ?: 0)
                } catch (e: Exception) {
                    Crashlytics.logException(ValidationException(webViewUrl, e))
                    0
                }
            })
            for (element in sources) {
                val src = element.attr("src")
                val qualityStr = element.attr("quality") + "p"
                videos.add(PreviewedResource(src, qualityStr))
            }
            return PreviewedResourcesSummary(videoTitle, videoImage, videoDuration, siteName, getBackgroundColor(), videos)
        }

        // Falls back to the media definition embedded in the page script.
        var mediaDefinitionMatch = Regex("page_params\\.videoPlayer\\.mediaDefinition = (.*?);").find(html)
        // Tries the videoPlayer path first and then the video path; each lazy match ends at the
        // first semicolon after the assignment.
        if (mediaDefinitionMatch == null) {
            mediaDefinitionMatch = Regex("page_params\\.video\\.mediaDefinition = (.*?);").find(html)
            if (mediaDefinitionMatch == null) {
                // With no source elements and no media definition, the method fails instead of
                // returning an empty summary.
                throw ValidationException(webViewUrl)
            }
        }

        val array = JSONArray(mediaDefinitionMatch.groupValues[1])
        val videos = mutableListOf<PreviewedResource>()
        
        val validSources = mutableListOf<JSONObject>()
        for (i in 0 until array.length()) {
            val item = array.get(i) as JSONObject
            val videoUrl = item.optString("videoUrl")
            // optString yields an empty string for a missing videoUrl, so such entries are
            // skipped.
            if (!videoUrl.isNullOrEmpty()) {
                validSources.add(item)
            }
        }
        
        // Descending numeric order as above. getString throws when quality is missing; that is
        // logged and the pair is treated as equal.
        validSources.sortWith(Comparator { lhs, rhs ->
            try {
                (rhs.getString("quality").toIntOrNull() ?: 0) - (lhs.getString("quality").toIntOrNull() ?: 0)
            } catch (e: Exception) {
                Crashlytics.logException(ValidationException(webViewUrl, e))
                0
            }
        })
        
        for (item in validSources) {
            val videoUrl = item.getString("videoUrl")
            // The label is the raw quality plus "p", so "1080" becomes "1080p".
            val qualityStr = item.getString("quality") + "p"
            videos.add(PreviewedResource(videoUrl, qualityStr))
        }
        return PreviewedResourcesSummary(videoTitle, videoImage, videoDuration, siteName, getBackgroundColor(), videos)
    }

    override val siteName: String = "YouPorn"

    fun getBackgroundColor(): Int = R.color.background_youporn
}
