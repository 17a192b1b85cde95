package com.drasavik.parser

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore

object Analytics {

    /**
     * Logs the event with no parameters. The application from App must already be attached.
     */
    fun logEvent(event: String) {
        val instance =
            FirebaseAnalytics.getInstance(App.requireApplication())
        instance.a(
            event,
            null
        )
    }

    fun logToFirestore(title: String, content: Map<String, Any>) {
        // The Firestore write runs on defaultScheduler, off the caller's thread. The name is
        // versionCode_title, plus "_dev" in debug builds, so 12 and "open" give "12_open_dev".
        TaskRunner.execute(object : TaskAction {
            override fun run(parserTask: FirestoreTask) {
                FirebaseFirestore.getInstance()
                    .a(AppConfig.versionCode.toString() + "_" + title + if (AppConfig.debug) "_dev" else "")
                    .a(content)
                // complete is called straight after the write call returns.
                parserTask.complete()
            }
        }).subscribeOn(TaskSchedulers.defaultScheduler()).subscribe()
    }

}
