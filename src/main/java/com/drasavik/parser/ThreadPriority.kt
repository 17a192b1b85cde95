package com.drasavik.parser

/**
 * Sets the calling thread's priority, kept within Thread.MIN_PRIORITY..Thread.MAX_PRIORITY.
 */
object ThreadPriority {
    fun setPriority(priority: Int) {
        Thread.currentThread().priority = priority.coerceIn(Thread.MIN_PRIORITY, Thread.MAX_PRIORITY)
    }
}
