/*
 * An immutable event holding one URL string, with equals, hashCode and toString generated from it.
 */
package com.drasavik.parser

data class DetectedResourceEvent(val originUrl: String)
