/*
 * Creates an XnxxParser for a URL; createParser returns it typed as VideoParser.
 */
package com.drasavik.parser

class XnxxFactory : VideoSiteFactory {

    override fun createParser(rawUrl: String): VideoParser {
        return newSiteParser(rawUrl)
    }

    fun newSiteParser(url: String): XnxxParser {
        return XnxxParser(url)
    }
}
