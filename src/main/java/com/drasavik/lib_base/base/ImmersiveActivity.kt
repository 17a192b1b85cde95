/*
 * Colours the status bar and makes the content root fit the system windows so content is not
 * hidden under the bar. setupStatusBar runs once from onCreate, after super. On API 23+ it sets
 * system UI flags and the window's status bar colour. On 19–22 it makes the status bar translucent
 * and adds a coloured view through StatusBarUtils. Below 19 it only calls setStatusBarDarkMode.
 * Subclasses override getSystemUiVisibilityFlags and getStatusBarColor to change the look.
 */
package com.drasavik.lib_base.base

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.drasavik.parser.R
import com.drasavik.parser.StatusBarUtils

open class ImmersiveActivity : BaseFragmentActivity() {

    private var statusBarView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupStatusBar()
    }

    @SuppressLint("NewApi")
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        // Only the first child of the content frame, the root inflated from layoutResID, is
        // marked; the View overloads mark the passed view directly.
        val rootView = contentView.getChildAt(0)
        if (rootView != null) {
            rootView.fitsSystemWindows = true
        }
    }

    @SuppressLint("NewApi")
    override fun setContentView(view: View) {
        view.fitsSystemWindows = true
        super.setContentView(view)
    }

    @SuppressLint("NewApi")
    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        view.fitsSystemWindows = true
        super.setContentView(view, params)
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            decorView.systemUiVisibility = getSystemUiVisibilityFlags()
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // getStatusBarColor must return a colour resource id, resolved here, not a colour
            // value.
            window.statusBarColor = ContextCompat.getColor(this, getStatusBarColor())
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            statusBarView = StatusBarUtils.addStatusBarView(this,
                    ContextCompat.getColor(this, getStatusBarColor()))
        }
        StatusBarUtils.setStatusBarDarkMode(this)
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    open fun getSystemUiVisibilityFlags(): Int {
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light flag gives dark icons against the default white bar; LAYOUT_FULLSCREEN
            // lets content extend under the bar, and fitsSystemWindows on the root adds the
            // padding back.
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        return flags
    }

    open fun getStatusBarColor(): Int {
        return R.color.white
    }
}
