package com.drasavik.parser

/**
 * Unchecked wrapper; callers must supply both a message and a cause.
 */
class RequestTimeoutException(message: String, cause: Throwable): RuntimeException(message, cause)
