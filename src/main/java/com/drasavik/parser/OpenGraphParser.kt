package com.drasavik.parser

import org.jsoup.nodes.Document

/**
 * Facebook video pages, and media the browser found on Facebook: the page's og:video tag names the
 * file, og:title and og:image its title and thumbnail.
 */
class OpenGraphParser(url: String) : FacebookParser(url) {
    override val userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.167 Safari/537.36"

    override fun parseDocument(doc: Document): List<MediaEntity> {
        val video = doc.select("meta[property=og:video]").attr("content")
        if (video.isEmpty()) {
            throw ResolveException()
        }
        val resource = MediaEntity()
        resource.title = doc.select("meta[property=og:title]").attr("content")
        resource.thumbnail = doc.select("meta[property=og:image]").attr("content")
        resource.downloadUrl = video
        return listOf(resource)
    }

    override fun onParseError(e: Throwable) {
        throw OpenGraphParseException(pageUrl, e)
    }
}
