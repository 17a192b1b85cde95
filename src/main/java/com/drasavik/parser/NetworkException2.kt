package com.drasavik.parser

/**
 * Unchecked network failure of a parse; retried like the I/O errors it stands beside.
 */
class NetworkException2(message: String, cause: Throwable): RuntimeException(message, cause)
