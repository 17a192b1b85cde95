package com.drasavik.parser

class HlsTaskFactory : TaskFactory {
    /**
     * Every url given here becomes a TikTokParser, with no check.
     */
    override fun create(url: String): DownloadTask3 {
        return TikTokParser(url)
    }
}
