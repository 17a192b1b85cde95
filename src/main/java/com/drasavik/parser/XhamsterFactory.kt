/*
 * Creates an XhamsterParser for a URL; createParser returns it typed as VideoParser.
 */
package com.drasavik.parser

class XhamsterFactory : VideoSiteFactory {

    override fun createParser(rawUrl: String): VideoParser {
        return newSiteParser(rawUrl)
    }

    fun newSiteParser(url: String): XhamsterParser {
        return XhamsterParser(url)
    }
}
