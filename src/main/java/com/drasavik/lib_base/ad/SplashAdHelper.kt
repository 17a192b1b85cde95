/*
 * Decides whether to launch the full-screen splash activity and, once it is up, shows its layout
 * and times its close. showSplashIfNeeded compares today's count from default shared preferences
 * with the remote-config limit, and starts SplashNativeActivity only while the count is below that
 * limit. That activity calls showNativeSplash, which swaps in its layout and starts a SplashTimer.
 * When the timer finishes it calls SplashAdManager.showSplashAd and finishes the activity. If the
 * activity is destroyed first, an ON_DESTROY observer removes the layout and cancels the timer.
 */
package com.drasavik.lib_base.ad

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Intent
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import com.drasavik.parser.App
import com.drasavik.parser.R
import com.drasavik.parser.DateUtils
import com.drasavik.lib_base.ad.activity.SplashNativeActivity
import com.drasavik.lib_base.base.BaseFragmentActivity
import com.drasavik.lib_base.base.RemoteConfigManager

object SplashAdHelper {

    fun showSplashIfNeeded(activity: Activity) {
        val sp = PreferenceManager.getDefaultSharedPreferences(App.requireApplication())
        val key = "com.drasavik.sp.key.splash_ad_show_num"
        val value = sp.getString(key, "")!!
        // stored as "<count>_<date>", the count only counts for today
        val array = value.split("_")
        // Without exactly two parts or with another day's date the count is 0; e.g. "2_" plus
        // today's date gives 2, and a non-numeric count also gives 0 through toIntOrNull.
        val curNum = if (array.size != 2 || !DateUtils.isToday(array[1])) {
            0
        } else {
            array[0].toIntOrNull() ?: 0
        }

        val maxNum = RemoteConfigManager.getSplashCount()
        // With ad_splash_count at its default of 1, a day's first check reads 0 and goes on, while
        // a stored count of 1 returns here; a limit of 0 or less never shows the splash.
        if (curNum >= maxNum) {
            return
        }

        activity.startActivity(Intent(activity, SplashNativeActivity::class.java))
    }

    fun showNativeSplash(activity: BaseFragmentActivity) {

        val window = activity.window

        val viewGroup = window.decorView.findViewById(Window.ID_ANDROID_CONTENT) as ViewGroup
        val layoutView = LayoutInflater.from(activity).inflate(R.layout.layout_splash_native_without_ad, viewGroup, false)

        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        // Clearing the content container removes whatever the activity set, so the inflated
        // layout, added with explicit MATCH_PARENT params, fills the screen alone.
        viewGroup.removeAllViews()
        viewGroup.addView(layoutView, layoutParams)

        // onFinish fires once after two seconds; the one-second ticks do nothing.
        val timer = SplashTimer(activity, 2000L, 1000L)
        timer.start()

        //destroy view when activity is destroyed
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                // Cancelling the timer keeps onFinish from running for an activity that is already
                // gone, and unregistering stops the observer from being called again.
                layoutView.parent?.let {
                    (it as ViewGroup).removeView(layoutView)
                }
                activity.lifecycle.removeObserver(this)
                timer.cancel()
            }
        })
    }


    class SplashTimer(private val activity: BaseFragmentActivity,
                      millisInFuture: Long,
                      countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            val fm = activity.supportFragmentManager
            // Skips the hand-off once state is saved or the activity is finishing, e.g. after
            // back, where SplashNativeActivity.onBackPressed has already called showSplashAd.
            if (!fm.isStateSaved && !activity.isFinishing) {
                SplashAdManager.showSplashAd()
                activity.finish()
            }
        }

        override fun onTick(millisUntilFinished: Long) {}
    }
}
