package com.drasavik.parser

/**
 * Unchecked network failure of a preview or parse; retried like the I/O errors it stands beside.
 */
class NetworkException3(message: String, cause: Throwable): RuntimeException(message, cause)
