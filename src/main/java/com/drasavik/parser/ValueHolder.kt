package com.drasavik.parser

/**
 * value is the link of the image to view.
 */
class ValueHolder(val value: String?)
