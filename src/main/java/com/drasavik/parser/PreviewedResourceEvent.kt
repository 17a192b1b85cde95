/*
 * A data class whose private summary field still counts in equals, hashCode and toString.
 */
package com.drasavik.parser

data class PreviewedResourceEvent(val originUrl: String, private val resource: PreviewedResourcesSummary)
