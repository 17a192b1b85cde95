/*
 * A RuntimeException wrapper that needs a message and a non-null cause at construction.
 */
package com.drasavik.parser

class ExtractionException(message: String, cause: Throwable): RuntimeException(message, cause)
