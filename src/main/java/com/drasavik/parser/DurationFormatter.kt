package com.drasavik.parser

object DurationFormatter {
    /**
     * Null gives "". Input is in seconds, and hours appear only from 3600 up: 3725 gives
     * "01:02:05", 125 gives "02:05".
     */
    fun formatDuration(l: Long?): String {
        if (l == null) return ""
        val splitTimeToTh = splitDuration(l)
        val resultStr = if (l >= 3600) {
            String.format("%02d:%02d:%02d", splitTimeToTh[0], splitTimeToTh[1], splitTimeToTh[2])
        } else {
            String.format("%02d:%02d", splitTimeToTh[1], splitTimeToTh[2])
        }
        return resultStr
    }

    // 拆分时间
    fun splitDuration(l: Long): IntArray {
        // Returns [hours, minutes, seconds]. For example, 3725 gives [1, 2, 5].
        val result = IntArray(3)
        val i = l.toInt()
        var h = i / 3600
        result[0] = h
        h = i - h * 3600
        val m = h / 60
        result[1] = m
        result[2] = h - m * 60
        return result
    }
}
