package com.drasavik.parser

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat

object ResourceHelper {
    @JvmStatic
    fun getDrawable(context: Context?, id: Int): Drawable? {
        // Without a context, the app-wide context from App.requireApplication() stands in, so the drawable is
        // still resolved.
        return if (context == null) {
            ContextCompat.getDrawable(App.requireApplication(), id)
        } else ContextCompat.getDrawable(context, id)
    }

    @JvmStatic
    fun getColor(context: Context?, id: Int): Int {
        // Without a context, 0 is returned, which as an ARGB color is fully transparent.
        return if (context == null) {
            0
        } else ContextCompat.getColor(context, id)
    }
}// 不允许在外部实例化该类
