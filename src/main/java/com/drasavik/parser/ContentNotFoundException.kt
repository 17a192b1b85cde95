/*
 * A RuntimeException subclass that requires both a message text and an underlying cause.
 */
package com.drasavik.parser

class ContentNotFoundException(message: String, cause: Throwable): RuntimeException(message, cause)
