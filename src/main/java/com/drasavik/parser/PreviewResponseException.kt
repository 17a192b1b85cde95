/*
 * Preview failure type that PreviewManager records in Firestore unchanged.
 */
package com.drasavik.parser

class PreviewResponseException(message: String, cause: Throwable) : Exception(message, cause)
