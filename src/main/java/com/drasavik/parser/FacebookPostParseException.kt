/*
 * An unchecked exception type; its constructor demands both a message and a cause.
 */
package com.drasavik.parser

class FacebookPostParseException(message: String, cause: Throwable): RuntimeException(message, cause)
