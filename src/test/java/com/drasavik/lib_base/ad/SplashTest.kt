package com.drasavik.lib_base.ad

import android.os.Looper
import android.preference.PreferenceManager
import com.drasavik.AppHost
import com.drasavik.lib_base.activity.ReallySplashActivity
import com.drasavik.lib_base.ad.activity.SplashNativeActivity
import com.drasavik.lib_base.base.RemoteConfigManager
import com.drasavik.parser.DateUtils
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val host = AppHost()
    private val key = "com.drasavik.sp.key.splash_ad_show_num"

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the launcher; gives the screens it started. */
    private fun launch(): List<String> {
        val launcher = Robolectric.buildActivity(ReallySplashActivity::class.java).setup().get()
        assertTrue(launcher.isFinishing)
        return generateSequence { shadowOf(host.app).nextStartedActivity }.map { it.component!!.className }.toList()
    }

    @Test
    fun splashShowsWhenItsAdIsReadyAtMostTheRemoteCountADay() {
        RemoteConfigManager.fetchRemoteConfig()
        idle()
        assertEquals(listOf(1, false, false, false), listOf(RemoteConfigManager.getSplashCount(), RemoteConfigManager.isTutorialButtonLarger(),
                RemoteConfigManager.isBrowserLargeBannerEnabled(), RemoteConfigManager.isRateTextChangeEnabled()))

        // no ad to be had: retried, then the launcher goes on without the splash
        SplashAdManager.preloadSplashAd()
        idle()
        assertFalse(SplashAdManager.isSplashAdReady())
        assertFalse(SplashNativeActivity::class.java.name in launch())

        MobileAds.fillRequests(true)
        SplashAdManager.preloadSplashAd()
        idle()
        assertTrue(SplashNativeActivity::class.java.name in launch())
        // the splash screen shows the ad after its wait, counts it for today and closes
        val splash = Robolectric.buildActivity(SplashNativeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(splash.isFinishing)
        val preferences = PreferenceManager.getDefaultSharedPreferences(host.app)
        assertEquals(DateUtils.buildDateKey(1), preferences.getString(key, ""))
        // today's one is shown: no new ad is asked for and the splash is not opened again
        assertFalse(SplashAdManager.isSplashAdReady())
        SplashAdHelper.showSplashIfNeeded(splash)
        assertEquals(null, shadowOf(splash).nextStartedActivity)

        // a count from another day counts as none
        preferences.edit().putString(key, "1_20000101").apply()
        SplashAdManager.preloadSplashAd()
        idle()
        assertTrue(SplashAdManager.isSplashAdReady())
    }
}
