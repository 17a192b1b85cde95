package com.drasavik.parser

/**
 * Unchecked wrapper; callers must pass both a message and a cause.
 */
class ParsingException(message: String, cause: Throwable): RuntimeException(message, cause)
