package com.drasavik.parser

class XvideosTaskFactory : TaskFactory {
    /**
     * Every url given here becomes an XvideosLinkParser, with no check.
     */
    override fun create(url: String): SiteParser {
        return XvideosLinkParser(url)
    }
}
