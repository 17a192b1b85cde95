package com.drasavik.parser

/**
 * Unchecked wrapper; message and cause are both required by the constructor.
 */
class PlaybackException(message: String, cause: Throwable): RuntimeException(message, cause)
