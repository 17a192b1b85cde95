package com.drasavik.parser

import android.app.Activity
import android.content.Context

/**
 * Debug builds only: logs each screen as it comes to the front.
 */
object Tracker {
    fun start(context: Context) {
        LifecycleTracker(context).register(object : LifecycleTracker.ActivityListener() {
            override fun resumed(activity: Activity) {
                DebugLog.d("Tracker", "resumed " + activity.javaClass.simpleName)
            }
        })
    }
}
