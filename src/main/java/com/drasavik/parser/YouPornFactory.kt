/*
 * Creates a YouPornParser for a URL; createParser returns it typed as VideoParser.
 */
package com.drasavik.parser

class YouPornFactory : VideoSiteFactory {

    override fun createParser(rawUrl: String): VideoParser {
        return newSiteParser(rawUrl)
    }

    fun newSiteParser(url: String): YouPornParser {
        return YouPornParser(url)
    }
}
