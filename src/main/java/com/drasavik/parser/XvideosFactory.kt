/*
 * Creates an XvideosParser for a URL; createParser returns it typed as VideoParser.
 */
package com.drasavik.parser

class XvideosFactory : VideoSiteFactory {

    override fun createParser(rawUrl: String): VideoParser {
        return newSiteParser(rawUrl)
    }

    fun newSiteParser(url: String): XvideosParser {
        return XvideosParser(url)
    }
}
