/*
 * Extends Exception, not RuntimeException, and takes neither a message nor a cause.
 */
package com.drasavik.parser

class ResolveException : Exception()
