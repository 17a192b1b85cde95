package com.drasavik.parser

/**
 * Carries true when the player enters fullscreen and false when it leaves it.
 */
data class SystemBarEvent(val fullscreen: Boolean)
