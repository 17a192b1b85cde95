/*
 * Options are collected in a Builder and written to the attached activity's window only when apply
 * or start runs. Without an attached activity apply does nothing, and without a colour it sets
 * only the system UI flags. get and builder each return a fresh Builder, so options never carry
 * over between calls.
 */
package com.drasavik.parser

import android.app.Activity
import android.os.Build
import android.support.v4.graphics.ColorUtils
import android.view.View
import android.view.WindowManager

/**
 * Sets up one activity's status bar: a builder from get() or getInstance().builder(), attached to the
 * activity and applied with apply() or start().
 */
object StatusBarHelper {

    fun get() = Builder()

    fun getInstance() = this

    fun builder() = Builder()

    /**
     * True when the activity's content is laid out under the navigation bar, as a full-screen builder
     * leaves it.
     */
    fun isSupportedActivity(activity: Activity): Boolean {
        return activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION != 0
    }

    class Builder {
        private var lightStatusBar = false
        private var fullScreen = false
        private var color: Int? = null
        private var alpha = 255
        private var activity: Activity? = null

        fun setLightStatusBar(light: Boolean): Builder = also { lightStatusBar = light }

        fun setFullScreen(fullScreen: Boolean): Builder = also { this.fullScreen = fullScreen }

        fun setColor(color: Int): Builder = also { this.color = color }

        /** 0 (clear) to 255 (opaque), applied to the colour. */
        fun setAlpha(alpha: Int): Builder = also { this.alpha = alpha }

        fun attach(activity: Activity): Builder = also { this.activity = activity }

        fun start() = apply()

        fun apply() {
            val activity = activity ?: return
            val window = activity.window
            // Starts from the window's current flags, so bits set elsewhere are kept. Options only
            // add bits, so apply never clears full screen or a light status bar.
            var flags = window.decorView.systemUiVisibility
            if (fullScreen) {
                flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
            // The light status bar flag exists from API 23 (M); older versions skip it here.
            if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.decorView.systemUiVisibility = flags
            if (lightStatusBar) {
                StatusBarUtils.setStatusBarDarkMode(activity)
            }
            // With no colour set, apply ends here, after the flags. For example, colour 0xFF2196F3
            // with alpha 128 gives 0x802196F3.
            val barColor = ColorUtils.setAlphaComponent(color ?: return, alpha)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = barColor
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat the bar is made translucent and StatusBarUtils adds a view of the
                // colour in its place; older versions get no colour.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                StatusBarUtils.addStatusBarView(activity, barColor)
            }
        }
    }
}
