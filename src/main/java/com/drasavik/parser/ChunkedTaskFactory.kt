package com.drasavik.parser

class ChunkedTaskFactory : TaskFactory {
    /**
     * Every url given here becomes a FacebookParser2, with no check.
     */
    override fun create(url: String): DownloadTask3 {
        return FacebookParser2(url)
    }
}
