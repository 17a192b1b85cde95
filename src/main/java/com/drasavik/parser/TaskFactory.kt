package com.drasavik.parser

/**
 * Maps a url to the SiteParser that parses it.
 */
interface TaskFactory {
    fun create(url: String): SiteParser
}
