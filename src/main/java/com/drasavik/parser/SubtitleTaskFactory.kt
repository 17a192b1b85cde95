package com.drasavik.parser

class SubtitleTaskFactory : TaskFactory {
    /**
     * Every url given here becomes an XnxxParser2, with no check.
     */
    override fun create(url: String): DownloadTask3 {
        return XnxxParser2(url)
    }
}
