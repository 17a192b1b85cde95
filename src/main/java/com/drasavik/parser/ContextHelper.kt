package com.drasavik.parser

import android.content.Context

/**
 * Called from attachBaseContext, before any other start code.
 */
object ContextHelper {
    /**
     * All classes load from the one class path, so there is nothing to install.
     */
    fun install(context: Context) {
    }
}
