package com.drasavik.parser

class ThumbnailTaskFactory : TaskFactory {
    /**
     * Every url given here becomes an XvideosParser2, with no check.
     */
    override fun create(url: String): DownloadTask3 {
        return XvideosParser2(url)
    }
}
