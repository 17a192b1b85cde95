/*
 * Creates a YouJizzParser for a URL; createParser returns it typed as VideoParser.
 */
package com.drasavik.parser

class YouJizzFactory : VideoSiteFactory {

    override fun createParser(rawUrl: String): VideoParser {
        return newSiteParser(rawUrl)
    }

    fun newSiteParser(url: String): YouJizzParser {
        return YouJizzParser(url)
    }
}
