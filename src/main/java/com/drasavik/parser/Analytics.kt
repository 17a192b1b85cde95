package com.drasavik.parser

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.schedulers.Schedulers

object Analytics {

    /**
     * Logs the event with no parameters. The application from App must already be attached.
     */
    fun logEvent(event: String) {
        val instance =
            FirebaseAnalytics.getInstance(App.requireApplication())
        instance.logEvent(
            event,
            null
        )
    }

    fun logToFirestore(title: String, content: Map<String, Any>) {
        // The Firestore write runs on the io scheduler, off the caller's thread. The name is
        // versionCode_title, plus "_dev" in debug builds, so 12 and "open" give "12_open_dev".
        Completable.create(object : CompletableOnSubscribe {
            override fun subscribe(emitter: CompletableEmitter) {
                FirebaseFirestore.getInstance()
                    .collection(AppConfig.versionCode.toString() + "_" + title + if (AppConfig.debug) "_dev" else "")
                    .add(content)
                // onComplete is called straight after the write call returns.
                emitter.onComplete()
            }
        }).subscribeOn(Schedulers.io()).subscribe()
    }

}
