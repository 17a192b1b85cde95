/*
 * Records status and navigation bar settings through chained setters that only store values. build
 * stores the activity, and apply then turns the stored choices into window bar colours and
 * decor-view flags. The constructor is private, so instances come only from the two companion
 * factories, which fix whether the bars are hidden. apply does nothing until build has been
 * called.
 */
package com.drasavik.parser

import android.app.Activity
import android.os.Build
import android.support.v4.graphics.ColorUtils
import android.view.View

/**
 * The player's system bars: translucentBuilder() shows them in a colour over the content,
 * hideBuilder() hides them; applyNavigation(true) takes the navigation bar along with the status bar.
 */
class SystemBar private constructor(private val hide: Boolean) {
    private var statusColor = 0
    /**
     * In apply, this replaces the alpha byte of statusColor, so 255 gives an opaque bar whatever
     * alpha the colour carried.
     */
    private var statusAlpha = 255
    private var navigation = false
    private var navigationColor = 0
    private var navigationAlpha = 255
    private var activity: Activity? = null

    fun statusColor(color: Int): SystemBar = also { statusColor = color }

    fun statusAlpha(alpha: Int): SystemBar = also { statusAlpha = alpha }

    fun applyNavigation(apply: Boolean): SystemBar = also { navigation = apply }

    fun navigationColor(color: Int): SystemBar = also { navigationColor = color }

    fun navigationAlpha(alpha: Int): SystemBar = also { navigationAlpha = alpha }

    fun build(activity: Activity): SystemBar = also { this.activity = activity }

    fun apply() {
        // Without a prior build, activity is null and apply leaves the window untouched.
        val window = activity?.window ?: return
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (navigation) flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        if (hide) {
            flags = flags or View.SYSTEM_UI_FLAG_FULLSCREEN
            if (navigation) flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ColorUtils.setAlphaComponent(statusColor, statusAlpha)
            if (navigation) window.navigationBarColor = ColorUtils.setAlphaComponent(navigationColor, navigationAlpha)
        }
        // Written last, these flags replace the decor view's earlier visibility flags; shown mode
        // without navigation sets just LAYOUT_STABLE and LAYOUT_FULLSCREEN.
        window.decorView.systemUiVisibility = flags
    }

    companion object {
        fun translucentBuilder() = SystemBar(false)

        fun hideBuilder() = SystemBar(true)
    }
}
