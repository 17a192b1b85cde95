package com.drasavik.parser

/**
 * Asks the drawer to close, with or without its animation.
 */
data class DrawerSelectedEvent(val animate: Boolean)
