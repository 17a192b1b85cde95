package com.drasavik.parser

import org.jsoup.Jsoup

/**
 * Instagram post and tv pages, and media the browser found on Instagram: the page's og:video tag
 * names a video, otherwise og:image the picture.
 */
class InstagramParser(url: String) : SiteParser(url) {
    override val colorRes = AppResourceIds.Drawables.background_instagram

    override val subfolder = "Instagram"

    override fun onError(throwable: Throwable) {
        throw SniffingException(pageUrl, throwable)
    }

    override fun parseResources(): List<MediaEntity>? {
        val document = Jsoup.connect(pageUrl)
                .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.167 Safari/537.36")
                .get()
        val video = document.select("meta[property=og:video]").attr("content")
        val image = document.select("meta[property=og:image]").attr("content")
        // A page with neither tag (a login wall, a removed post) gives no media.
        if (video.isEmpty() && image.isEmpty()) {
            return null
        }
        val source = MediaEntity()
        source.title = document.select("meta[property=og:title]").attr("content")
        source.thumbnail = image
        source.kind = if (video.isEmpty()) 2 else 1 // image or video
        source.downloadUrl = if (video.isEmpty()) image else video
        return listOf(source)
    }
}
