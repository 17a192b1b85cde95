/*
 * Creates a RedTubeParser for a URL; createParser returns it typed as VideoParser.
 */
package com.drasavik.parser

class RedTubeFactory : VideoSiteFactory {

    override fun createParser(rawUrl: String): VideoParser {
        return newSiteParser(rawUrl)
    }

    fun newSiteParser(url: String): RedTubeParser {
        return RedTubeParser(url)
    }
}
