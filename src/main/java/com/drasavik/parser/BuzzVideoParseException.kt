/*
 * An unchecked exception that always carries a message and a non-null cause.
 */
package com.drasavik.parser

class BuzzVideoParseException(message: String, cause: Throwable): RuntimeException(message, cause)
