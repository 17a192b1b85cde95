/*
 * Reads a single video from a page by string search in the serialised HTML. The video URL is the
 * text between "('" and "');" after setVideoUrlHigh, and the thumbnail is the same span after
 * setThumbUrl. The class is open so that other sites with the same page script can reuse it,
 * overriding only the colour and the subfolder. Failures are rethrown as XnxxLinkParseException.
 */
package com.drasavik.parser

import org.jsoup.Jsoup

open class XnxxLinkParser(path: String) : SiteParser(path) {
    override val colorRes = AppResourceIds.Drawables.background_xnxx

    override val subfolder: String = "Xnxx"

    override fun onError(throwable: Throwable) {
        throw XnxxLinkParseException(pageUrl, throwable)
    }

    override fun parseResources(): List<MediaEntity>? {
        val connection = Jsoup.connect(pageUrl)
        connection.header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.167 Safari/537.36")
        val document = connection.get()
        val source = MediaEntity()
        source.title = document.title()
        val html = document.toString()
        val videoHighIndex = html.indexOf("setVideoUrlHigh")
        if (videoHighIndex == -1) {
            // Pages without the setVideoUrlHigh call yield null instead of an empty list.
            return null
        }
        val videoHighStart = html.indexOf("('", videoHighIndex)
        if (videoHighStart == -1)
            return null
        val videoHighEnd = html.indexOf("');", videoHighStart)
        // The +2 skips the "('" itself, so setVideoUrlHigh('u'); gives u.
        source.downloadUrl = html.substring(videoHighStart + 2, videoHighEnd)
        val thumbStart = html.indexOf("('", html.indexOf("setThumbUrl"))
        val thumbEnd = html.indexOf("');", thumbStart)
        source.thumbnail = html.substring(thumbStart + 2, thumbEnd)
        source.kind = 1 // video
        return listOf(source)
    }
}
