package com.drasavik.parser

/**
 * Maps a url to the DownloadTask3 that parses it.
 */
interface TaskFactory {
    fun create(url: String): DownloadTask3
}
