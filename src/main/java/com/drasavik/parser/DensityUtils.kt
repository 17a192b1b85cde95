/*
 * Converts dp to pixels using the display density, and reads the system navigation bar height.
 */
package com.drasavik.parser

import android.content.Context

object DensityUtils {

    @JvmStatic
    fun dpToPx(context: Context,dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 2.625 is 7.875,
        // plus 0.5 is 8.375, so 8 px.
        return (dp * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun dpToPx(dp: Float): Int {
        return dpToPx(App.requireApplication(),dp)
    }

    @JvmStatic
    fun getNavigationBarHeight(context:Context):Int {
        var navigationBarHeight = 0
        val resources = context.resources
        val resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // getIdentifier returns 0 when there is no such system dimen, and the height then stays 0.
        if (resourceId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        return navigationBarHeight
    }
}
