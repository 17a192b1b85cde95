/*
 * Data class wrapping one url string; instances are equal when their urls match.
 */
package com.drasavik.parser

data class BrowserInputUrlEvent(val url: String)
