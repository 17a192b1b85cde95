/*
 * Unchecked error that FacebookPageParser.onParseError throws, with the page url as message and
 * the original error as cause.
 */
package com.drasavik.parser

class FacebookPageParseException(message: String, cause: Throwable): RuntimeException(message, cause)
