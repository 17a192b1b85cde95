/*
 * Fetches the page with a mobile user agent and the buildCookieHeaders cookies, then reads title,
 * image and duration from Open Graph meta tags. Stream links come from setVideoUrlHigh and
 * setVideoUrlLow calls in the page script; they are labelled 480p and 240p, with the high one
 * first. This method never returns null: when neither call is found, the summary simply holds an
 * empty list. The class is open so XnxxParser can reuse parseVideo while swapping siteName and the
 * color.
 */
package com.drasavik.parser

import com.drasavik.allinone.video.downloader.R
import org.apache.commons.text.StringEscapeUtils
import org.jsoup.Jsoup

open class XvideosParser(webViewUrl: String) : VideoParser(webViewUrl) {

    /**
     * Every error passed here is rethrown wrapped in PreviewTimeoutException, whatever its actual
     * cause.
     */
    override fun handleError(e: Throwable) {
        throw PreviewTimeoutException(webViewUrl, e)
    }

    override fun parseVideo(): PreviewedResourcesSummary? {
        val connection = Jsoup.connect(webViewUrl)
        connection.header(
            "User-Agent",
            "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"
        )
        connection.cookies(buildCookieHeaders())
        val document = connection.get()
        val html = document.body().toString()

        val elements = document.getElementsByAttributeValue("property", "og:title")
        val hasTitle = !CollectionUtils.isNullOrEmpty(elements)
        val videoTitle = StringEscapeUtils.unescapeHtml4(if (hasTitle) elements[0].attr("content") else document.title())

        val imageElements = document.getElementsByAttributeValue("property", "og:image")
        val videoImage = if (!CollectionUtils.isNullOrEmpty(imageElements)) imageElements[0].attr("content") else ""

        val durationElements = document.getElementsByAttributeValue("property", "og:duration")
        val videoDuration = if (!CollectionUtils.isNullOrEmpty(durationElements)) DurationFormatter.formatDuration(durationElements[0].attr("content").toLongOrNull()) else ""

        val videos = mutableListOf<PreviewedResource>()

        // The capture runs up to the first "'); " after the call, so only a URL without that
        // sequence is captured whole.
        val match480 = Regex("setVideoUrlHigh\\('(.*?)'\\);").find(html)
        if (match480 != null) {
            videos.add(PreviewedResource(match480.groupValues[1], "480p"))
        }

        val match240 = Regex("setVideoUrlLow\\('(.*?)'\\);").find(html)
        if (match240 != null) {
            videos.add(PreviewedResource(match240.groupValues[1], "240p"))
        }

        return PreviewedResourcesSummary(videoTitle, videoImage, videoDuration, siteName, getBackgroundColor(), videos)
    }

    override val siteName: String = "Xvideos"

    /**
     * Open so subclasses can supply their own color; parseVideo reaches the override through
     * dynamic dispatch.
     */
    open fun getBackgroundColor(): Int = R.color.background_xvideos
}
