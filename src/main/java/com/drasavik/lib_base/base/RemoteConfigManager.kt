/*
 * Sets up Firebase Remote Config with in-app defaults, starts a fetch, and reads single values for
 * the rest of the app. The getters return the last activated values or these defaults, so new
 * server values appear only after a fetch succeeds and is activated. The defaults map is merged
 * with entries from the business service resolved through ARouter. On a successful fetch,
 * ConfigFetchListener activates the values and posts RemoteConfigFetchedEvent on the default
 * EventBus so subscribers can read them again.
 */
package com.drasavik.lib_base.base

import com.drasavik.parser.AppConfig
import com.drasavik.parser.DebugLog
import com.drasavik.parser.RemoteConfigFetchedEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.drasavik.lib_base.router.DiffBusinessServiceBase
import org.greenrobot.eventbus.EventBus

object RemoteConfigManager {

    fun fetchRemoteConfig() {

        if (AppConfig.debug) {
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(TokenLogListener)
        }

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettings(FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(AppConfig.debug)
                .build())
        val defaultValue: MutableMap<String, Any> = mutableMapOf(
                "ad_splash_count" to 1,
                "ad_coffee_enabled" to false,
                "ad_native_dialog_enabled" to true,
                "ad_browser_large_banner_enabled" to false,
                "ad_splash_native_bigger" to false,
                "ad_splash_duration" to 4000L,
                "ad_splash_video_muted" to false,
                "ad_how_to_use_enabled" to false,
                "ad_quit_enabled" to false,
                "rate_text_change" to false,
                "tutorial_button_larger" to false
        )
        // The cast throws if navigation returns null or another type; putAll then lets business
        // defaults replace any same-named key above.
        val business = ARouter.getInstance().build("/home/business_supported")
                .navigation() as DiffBusinessServiceBase
        business.getRemoteConfigDefaults()?.let {
            defaultValue.putAll(it)
        }
        remoteConfig.setDefaults(defaultValue)

        // one hour cache outside debug builds
        val fetchCacheSeconds: Long = if (AppConfig.debug) {
            0
        } else {
            3600
        }
        // With 0 in debug, each call goes to the server, as developer mode allows; in release a
        // fetch within 3600 seconds of the last one is served from cache.
        remoteConfig.fetch(fetchCacheSeconds)
                .addOnCompleteListener(ConfigFetchListener(remoteConfig))
    }

    // 原生闪屏广告 次数
    fun getSplashCount(): Int {
        // The long is narrowed to Int; SplashAdHelper compares it with the day's shown count, 1 by
        // default.
        return FirebaseRemoteConfig.getInstance().getLong("ad_splash_count").toInt()
    }

    //显示 浏览器页面 大 Banner
    fun isBrowserLargeBannerEnabled(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean("ad_browser_large_banner_enabled")
    }

    /**
     * @return tutorial 页面的按钮 变大（full tutorial）, 默认false。
     */
    fun isTutorialButtonLarger(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean("tutorial_button_larger")
    }

    fun isRateTextChangeEnabled(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean("rate_text_change")
    }

    private object TokenLogListener : OnCompleteListener<InstanceIdResult> {
        override fun onComplete(task: Task<InstanceIdResult>) {
            try {
                // task.result throws if the task failed, and the catch covers that; the listener
                // is attached only in debug builds.
                DebugLog.d("RemoteConfig token:\n${task.result?.token}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private class ConfigFetchListener(private val remoteConfig: FirebaseRemoteConfig)
        : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            // A failed fetch leaves the earlier values in place and posts no RemoteConfigFetchedEvent.
            if (task.isSuccessful) {
                // Activation makes fetched values visible to the getters, so it runs before the
                // event is posted and handlers read the new values.
                remoteConfig.activateFetched()
                EventBus.getDefault().post(RemoteConfigFetchedEvent())
            }
        }
    }

}
