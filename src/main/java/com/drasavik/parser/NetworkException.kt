package com.drasavik.parser

/**
 * Unchecked wrapper; both message and cause must always be supplied.
 */
class NetworkException(message: String, cause: Throwable): RuntimeException(message, cause)
