/*
 * Contract for turning a raw URL into a site-specific VideoParser.
 */
package com.drasavik.parser

interface VideoSiteFactory {

    fun createParser(rawUrl: String): VideoParser
}
