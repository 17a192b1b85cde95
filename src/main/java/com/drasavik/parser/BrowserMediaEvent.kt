package com.drasavik.parser

/**
 * Media found by the browser; title names the site ("instagram", "facebook") that parses it.
 */
data class BrowserMediaEvent(val path: String?, val title: String?, val thumbnail: String?, val label: String?)
