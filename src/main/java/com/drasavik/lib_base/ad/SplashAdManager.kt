/*
 * Manages a single splash interstitial under a daily show limit from
 * RemoteConfigManager.getSplashCount. Today's count is stored in preferences as a string that is
 * split on "_", with the count first and a date part checked by DateUtils.isToday. showSplashAd
 * shows a loaded ad while under the limit, saves the new count and preloads the next ad.
 * SplashAdListener retries failed loads and, when an ad closes, preloads again and posts
 * SplashAdClosedEvent.
 */
package com.drasavik.lib_base.ad

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.drasavik.parser.App
import com.drasavik.parser.AppConfig
import com.drasavik.parser.DateUtils
import com.drasavik.parser.SplashAdClosedEvent
import com.drasavik.parser.DebugLog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.drasavik.lib_base.base.RemoteConfigManager
import org.greenrobot.eventbus.EventBus

object SplashAdManager {
    /**
     * After an ad is shown this is set to null, so isSplashAdReady returns false and the next
     * request builds a new InterstitialAd.
     */
    private var splashAd: InterstitialAd? = null

    /**
     * Shared with SplashAdListener.onAdClosed, which passes it to preloadSplashAd.
     */
    private var showCount = 0

    private fun requestSplashAd() {
        // An ad that is already loaded or still loading is kept, so overlapping requests do not
        // replace it.
        if (splashAd != null) {
            if (splashAd!!.isLoaded) return
            if (splashAd!!.isLoading()) return
        }
        splashAd = InterstitialAd(App.requireApplication())
        splashAd?.let {
            it.adUnitId = AppConfig.splashAdUnitId
            it.adListener = SplashAdListener()
            it.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * @return whether show success
     */
    fun showSplashAd(): Boolean {
        // The count restarts at 0 and is read again from preferences. A value that does not split
        // into exactly two parts, or that is from another day, counts as 0.
        showCount = 0
        val showStageStr = PreferenceManager.getDefaultSharedPreferences(App.requireApplication())
            .getString("com.drasavik.sp.key.splash_ad_show_num", "")!!
        val split = showStageStr.split("_")
        if (split.size == 2 && DateUtils.isToday(split[1])) {
            showCount = split[0].toIntOrNull() ?: 0
        }
        if (splashAd?.isLoaded == true) {
            DebugLog.d("ADManager.getSplashAdMaxNum():" + RemoteConfigManager.getSplashCount())
            // For example, a stored count of 2 for today with a limit of 3 lets the ad show and
            // saves 3. With a count of 3 it returns false.
            if (showCount < RemoteConfigManager.getSplashCount()) {
                splashAd?.run {
                    show()
                    splashAd = null
                    val editor: SharedPreferences.Editor = PreferenceManager.getDefaultSharedPreferences(App.requireApplication())
                        .edit()
                    showCount++
                    editor.putString("com.drasavik.sp.key.splash_ad_show_num", DateUtils.buildDateKey(showCount)).apply()
                    preloadSplashAd(showCount)
                    return true
                }
            }
        }
        return false
    }

    /**
     * A showCount of 0, including the default, makes the method read today's count from
     * preferences. A non-zero value is trusted as given.
     */
    fun preloadSplashAd(showCount : Int = 0) {
        var showed = showCount
        if (showed == 0) {
            val showStageStr =
                PreferenceManager.getDefaultSharedPreferences(App.requireApplication())
                    .getString("com.drasavik.sp.key.splash_ad_show_num", "")!!
            val split = showStageStr.split("_")
            if (split.size == 2 && DateUtils.isToday(split[1])) {
                showed = split[0].toIntOrNull() ?: 0
            }
        }
        // For example, with a limit of 2 and 2 shows today, no request is made until the stored
        // date is no longer today.
        if (showed < RemoteConfigManager.getSplashCount()) {
            requestSplashAd()
        }
    }

    /**
     * @return whether the splash ad is loaded
     */
    fun isSplashAdReady(): Boolean {
        return splashAd?.isLoaded == true
    }

    class SplashAdListener : AdListener() {
        /**
         * The counter belongs to each listener, and requestSplashAd creates a new listener for
         * every new ad, so each ad gets its own retry budget.
         */
        private var failedLoadCount = 0
        override fun onAdLoaded() {
            DebugLog.e("SplashAd onAdLoaded")
            failedLoadCount = 0
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            DebugLog.e("onAdFailedToLoad$errorCode")
            // The post-increment lets the values 0, 1 and 2 pass, so a failing ad is retried three
            // times after its first failure and then left alone.
            if (failedLoadCount++ < 3) {
                splashAd!!.loadAd(AdRequest.Builder().build())
            }
        }

        override fun onAdClosed() {
            // showCount was already incremented by showSplashAd, so preloadSplashAd skips the
            // preference read and requests a new ad only while under the limit.
            preloadSplashAd(showCount)
            DebugLog.e("onAdClosed")
            EventBus.getDefault().post(SplashAdClosedEvent())
        }
    }
}
