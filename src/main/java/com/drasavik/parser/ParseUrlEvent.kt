package com.drasavik.parser

/**
 * Asks for url to be parsed.
 */
data class ParseUrlEvent(val url: String)
