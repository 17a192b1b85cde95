package com.drasavik.parser

import android.content.Context
import com.crashlytics.android.Crashlytics

/**
 * Debug builds only: uncaught exceptions are logged to Crashlytics before the default handler runs.
 */
object CrashReporter {
    fun init(context: Context, crashlytics: Crashlytics) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            Crashlytics.logException(error)
            previous?.uncaughtException(thread, error)
        }
    }
}
