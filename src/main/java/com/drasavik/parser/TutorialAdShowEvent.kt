/*
 * Data class holding one show flag; equal when the flags match.
 */
package com.drasavik.parser

data class TutorialAdShowEvent(val show: Boolean)
