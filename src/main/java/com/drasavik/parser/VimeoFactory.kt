/*
 * Creates a VimeoParser for a URL; createParser returns it typed as VideoParser.
 */
package com.drasavik.parser

class VimeoFactory : VideoSiteFactory {

    override fun createParser(rawUrl: String): VideoParser {
        return newSiteParser(rawUrl)
    }

    fun newSiteParser(url: String): VimeoParser {
        return VimeoParser(url)
    }
}
