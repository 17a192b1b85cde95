/*
 * Wraps android.util.Log: one-argument forms log under the fixed tag DebugLog, and two-argument
 * forms log under the caller's tag.
 */
package com.drasavik.parser

import android.util.Log

/**
 * The app's log.
 */
object DebugLog {
    private const val TAG = "DebugLog"

    @JvmStatic
    fun d(message: String) = d(TAG, message)

    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun e(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun logError(tag: String?, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun logError(tag: String?, error: Throwable) {
        // The throwable is passed on, so its stack trace is logged along with its message.
        Log.e(tag, error.message, error)
    }
}
