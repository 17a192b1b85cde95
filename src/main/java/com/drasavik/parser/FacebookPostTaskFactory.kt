package com.drasavik.parser

class FacebookPostTaskFactory : TaskFactory {
    /**
     * Every url given here becomes a FacebookPostParser, with no check.
     */
    override fun create(url: String): SiteParser {
        return FacebookPostParser(url)
    }
}
