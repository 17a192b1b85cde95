/*
 * Data class holding a single id string; equality compares that id.
 */
package com.drasavik.parser

data class BannerLoadedEvent(val id: String)
