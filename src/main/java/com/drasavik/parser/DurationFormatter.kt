/*
 * Formats seconds as mm:ss, or as hh:mm:ss from one hour up, using the hour, minute and second
 * parts from splitDuration.
 */
package com.drasavik.parser

object DurationFormatter {
    fun formatDuration(seconds: Long?): String {
        if (seconds == null) return ""
        val parts = splitDuration(seconds)
        // 3725 splits into 1, 2, 5 and prints 01:02:05, while 125 prints 02:05.
        return if (seconds >= 3600) {
            String.format("%02d:%02d:%02d", parts[0], parts[1], parts[2])
        } else {
            String.format("%02d:%02d", parts[1], parts[2])
        }
    }

    // 拆分时间
    fun splitDuration(seconds: Long): IntArray {
        val result = IntArray(3)
        val total = seconds.toInt()
        var h = total / 3600
        result[0] = h
        // h is reused for the seconds left after whole hours.
        h = total - h * 3600
        val m = h / 60
        result[1] = m
        result[2] = h - m * 60
        return result
    }
}
