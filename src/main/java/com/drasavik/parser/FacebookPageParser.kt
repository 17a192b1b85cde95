package com.drasavik.parser

import org.jsoup.nodes.Document

/**
 * m.facebook.com story pages, read as the mobile site serves them: video redirect links first,
 * then the layouts FacebookParser knows.
 */
class FacebookPageParser(url: String) : FacebookParser(url) {
    override val userAgent = "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"

    override fun parseDocument(doc: Document): List<MediaEntity> = parseContent(doc.toString(), doc)

    override fun onParseError(e: Throwable) {
        throw FacebookPageParseException(pageUrl, e)
    }
}
