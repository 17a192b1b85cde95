package com.drasavik.parser

import org.jsoup.nodes.Document

/**
 * Facebook posts, groups and events: the desktop page is read for video links, embedded videos and
 * photo players, and with cookies the mobile page is tried when the desktop one holds none.
 */
class FacebookPostParser(url: String) : FacebookParser(url) {
    override val userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.167 Safari/537.36"

    override val fallbackUserAgent = "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"

    override fun parseDocument(doc: Document): List<MediaEntity> = parseContent(doc.toString(), doc)

    override fun onParseError(e: Throwable) {
        throw FacebookPostParseException(pageUrl, e)
    }
}
