/*
 * An unchecked exception whose constructor requires a message and a non-null cause.
 */
package com.drasavik.parser

class OpenGraphParseException(message: String, cause: Throwable): RuntimeException(message, cause)
