package com.drasavik.parser

/**
 * Told of the state changes of the ResourceParseState whose index it gives.
 */
interface ParseCallback {
    fun getIndex(): Int

    fun onStateChanged(state: Int)
}
