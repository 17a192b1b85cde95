/*
 * A RuntimeException subclass whose constructor needs a message and a non-null cause.
 */
package com.drasavik.parser

class SniffingException(message: String, cause: Throwable): RuntimeException(message, cause)
