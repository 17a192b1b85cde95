package com.drasavik.parser

import android.annotation.SuppressLint
import android.support.v4.util.ArrayMap
import com.drasavik.lib_parser.room.MediaDatabase
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class ResourceParseState {
    var index = 0
    var url: String? = null
    var state = 0
    var timestamp: Long = 0
    var source: String? = null

    var sourceColor = 0
    /**
     * Keyed by callback hashCode, so adding the same callback again replaces its entry; weak
     * references do not keep callbacks alive.
     */
    private val callbacks = ArrayMap<Int, WeakReference<ParseCallback>>()
    /**
     * Set on the writing thread and cleared on the main thread. There is one writing thread, so
     * the updates are stored in the order they were asked for.
     */
    @Volatile
    private var busy = false
    val stateText: String
        get() {
            return when (state) {
                // Any unknown state falls back to "parse error".
                STATE_PENDING -> "pending"
                STATE_PARSING -> "parsing the url"
                STATE_TIMEOUT -> "new error"
                STATE_ERROR -> "parse error"
                else -> "parse error"
            }
        }

    // Persists this entity off the main thread, then applies the new state and
    // notifies the callbacks bound to this index; stale callbacks are dropped.
    @SuppressLint("CheckResult")
    fun updateState(state: Int) {
        Observable.create { emitter: ObservableEmitter<Int?> ->
            synchronized(this@ResourceParseState) {
                // Writes and emits when the state differs, or while an earlier update is still
                // being delivered.
                if (state != this.state || busy) {
                    busy = true
                    this.state = state
                    MediaDatabase.database.getParsingEntityDao().update(this)
                    emitter.onNext(state)
                }
            }
            // Completes whether or not a value was emitted; with no emission, neither state nor
            // callbacks change.
            emitter.onComplete()
        }
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { deliveredState: Int? ->
                    // Under the writer's lock, so a delivered older state never lands in a later write.
                    synchronized(this@ResourceParseState) { this.state = deliveredState!! }
                    // Drops callbacks that were collected or whose getIndex() no longer matches
                    // this index.
                    val iterator = callbacks.values.iterator()
                    while (iterator.hasNext()) {
                        val callback = iterator.next().get()
                        if (callback != null && callback.getIndex() == index) {
                            callback.onStateChanged(deliveredState!!)
                        } else {
                            iterator.remove()
                        }
                    }
                    // Cleared only after the callbacks have run on the main thread.
                    busy = false
                }
    }

    fun addCallback(callback: ParseCallback?) {
        if (callback != null) {
            callbacks[callback.hashCode()] = WeakReference(callback)
        }
    }

    companion object {
        const val STATE_PENDING = 1
        const val STATE_PARSING = 2
        const val STATE_TIMEOUT = 3
        const val STATE_ERROR = 4
    }
}
