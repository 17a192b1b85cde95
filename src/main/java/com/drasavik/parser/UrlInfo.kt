/*
 * Holds a url, a flag defaulting to false and an optional title.
 */
package com.drasavik.parser

class UrlInfo @JvmOverloads internal constructor(
    val url: String,
    val flag: Boolean = false,
    val title: String? = null,
)
