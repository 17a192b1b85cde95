/*
 * An event holding a single URL string; two instances are equal when their URLs match.
 */
package com.drasavik.parser

data class ResourceSizeFetchedEvent(val targetUrl: String)
