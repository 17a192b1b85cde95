/*
 * Preview failure type that PreviewManager records in Firestore unchanged.
 */
package com.drasavik.parser

class PreviewLoadException(message: String, cause: Throwable) : Exception(message, cause)
