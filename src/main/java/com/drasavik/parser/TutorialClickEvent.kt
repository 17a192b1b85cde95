/*
 * Data class pairing a name with an icon resource id, as posted on click.
 */
package com.drasavik.parser

data class TutorialClickEvent(val name: String, val icon:Int)
