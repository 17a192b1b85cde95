/*
 * A RuntimeException subclass; callers must supply both a message and a non-null cause throwable.
 */
package com.drasavik.parser

class LoginRequiredException(message: String, cause: Throwable): RuntimeException(message, cause)
