/*
 * An unchecked exception whose cause is optional, unlike most of the sibling exception classes
 * here.
 */
package com.drasavik.parser

class ValidationException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
