package com.drasavik.parser

class TwitterTaskFactory : TaskFactory {
    /**
     * Every url given here becomes a TwitterParser, with no check.
     */
    override fun create(url: String): DownloadTask3 {
        return TwitterParser(url)
    }
}
