/*
 * An unchecked exception built from a message plus a mandatory non-null cause throwable.
 */
package com.drasavik.parser

class ConversionException(message: String, cause: Throwable): RuntimeException(message, cause)
