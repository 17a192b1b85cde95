package com.drasavik.parser

class PinterestTaskFactory : TaskFactory {
    /**
     * Every url given here becomes a PinterestParser, with no check.
     */
    override fun create(url: String): DownloadTask3 {
        return PinterestParser(url)
    }
}
