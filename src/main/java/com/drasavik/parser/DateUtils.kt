/*
 * buildDateKey prefixes a count and underscore to today's yyyyMMdd string; isToday compares
 * against that format.
 */
package com.drasavik.parser

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    fun buildDateKey(count: Int): String {
        return count.toString() + "_" + SimpleDateFormat("yyyyMMdd").format(Date())
    }

    fun isToday(date: String): Boolean {
        return SimpleDateFormat("yyyyMMdd").format(Date()) == date
    }
}
