package com.drasavik.parser

/**
 * A supported app in the tutorial grid: its name and its icon's drawable id.
 */
data class TutorialItem(val name: String, val icon: Int)
