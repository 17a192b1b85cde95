/*
 * Stores one url string in a private property with no accessors.
 */
package com.drasavik.parser

class UrlWrapper(private val url: String) {
}
