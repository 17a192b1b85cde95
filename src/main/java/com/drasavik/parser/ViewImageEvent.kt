package com.drasavik.parser

/**
 * value is the link of the image to view.
 */
class ViewImageEvent(val value: String?)
