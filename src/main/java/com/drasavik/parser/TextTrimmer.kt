package com.drasavik.parser

object TextTrimmer {
    /**
     * The text without surrounding blanks, cut to at most maxLength characters.
     */
    fun trim(text: String, maxLength: Int): String = text.trim().take(maxLength)
}
