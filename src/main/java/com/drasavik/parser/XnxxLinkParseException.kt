/*
 * A RuntimeException subclass that requires a message and a non-null cause throwable.
 */
package com.drasavik.parser

class XnxxLinkParseException(message: String, cause: Throwable): RuntimeException(message, cause)
