/*
 * Creates a PornHubParser for a URL; createParser returns it typed as VideoParser.
 */
package com.drasavik.parser

class PornHubFactory : VideoSiteFactory {

    override fun createParser(rawUrl: String): VideoParser {
        return newSiteParser(rawUrl)
    }

    fun newSiteParser(url: String): PornHubParser {
        return PornHubParser(url)
    }
}
