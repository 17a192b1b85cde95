/*
 * An unchecked exception that is always built with a message and a cause.
 */
package com.drasavik.parser

class TwitterParseException(message: String, cause: Throwable): RuntimeException(message, cause)
