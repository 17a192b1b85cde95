package com.drasavik.parser

/**
 * Carries true after the player shows the system bars and false after it hides them.
 */
data class SystemBarEvent(val barsShown: Boolean)
