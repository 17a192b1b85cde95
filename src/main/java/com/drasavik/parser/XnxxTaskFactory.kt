package com.drasavik.parser

class XnxxTaskFactory : TaskFactory {
    /**
     * Every url given here becomes an XnxxLinkParser, with no check.
     */
    override fun create(url: String): SiteParser {
        return XnxxLinkParser(url)
    }
}
