package com.drasavik.parser

import android.content.Context
import android.os.StrictMode

/**
 * Debug builds only: reports slow work on the main thread and leaked resources to the log.
 */
object DebugTools {
    fun install(context: Context) {
        StrictMode.enableDefaults()
    }
}
