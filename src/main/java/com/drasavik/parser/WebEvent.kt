/*
 * Bundles a URL, a script, an optional user agent, mutable content, and a lock with its condition.
 * Its custom toString prints the user agent under the label ua.
 */
package com.drasavik.parser

import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock

data class WebEvent(val url: String, val lock: Lock, val condition: Condition, val js: String, private val userAgent: String?, var content: String?) {
    override fun toString(): String {
        return "WebEvent(url=$url, lock=$lock, condition=$condition, js=$js, ua=$userAgent, content=$content)"
    }

}
