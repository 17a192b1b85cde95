package com.drasavik.parser

/**
 * Unchecked wrapper requiring both a message and an underlying cause.
 */
class DownloadException(message: String, cause: Throwable): RuntimeException(message, cause)
