package com.drasavik.parser

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread.
 */
object UiExecutor {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }
}
