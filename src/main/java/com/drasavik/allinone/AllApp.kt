/*
 * Sets up the app-wide AppConfig values before anything else runs, then starts VDService from the
 * main process only. The config fields are filled in attachBaseContext, which runs before
 * onCreate. onCreate touches MediaTaskManager before launching the service, and any exception from
 * startService is caught.
 */
package com.drasavik.allinone

import android.content.Context
import android.content.Intent
import com.drasavik.parser.App
import com.drasavik.parser.AppConfig
import com.drasavik.parser.MediaTaskManager
import com.drasavik.parser.ProcessUtils
import com.crashlytics.android.Crashlytics
import com.drasavik.lib_service.VDService

class AllApp : App() {
    /**
     * The values are assigned here, not in onCreate, so they are already set when onCreate runs,
     * including the base App onCreate.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppConfig.applicationId = "com.drasavik.allinone.video.downloader"
        AppConfig.versionCode = 95
        AppConfig.versionName = "5.9.9"
        AppConfig.debug = false
        AppConfig.adMobAppId = "ca-app-pub-0000000000000000~0000000000"
        AppConfig.interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000001"
        AppConfig.splashAdUnitId = "ca-app-pub-0000000000000000/0000000002"
        AppConfig.historyBannerAdUnitId = "ca-app-pub-0000000000000000/0000000003"
        AppConfig.browserBannerAdUnitId = "ca-app-pub-0000000000000000/0000000004"
        AppConfig.tutorialBannerAdUnitId = "ca-app-pub-0000000000000000/0000000005"
    }

    override fun onCreate() {
        super.onCreate()
        // The service is started only when ProcessUtils.isMainProcess() holds.
        if (ProcessUtils.isMainProcess()) {
            // referencing the object makes sure it is initialized before the service starts
            val mediaTaskManager = MediaTaskManager
            // A failure to start the service is printed and sent to Crashlytics instead of
            // crashing the app at launch.
            try {
                startService(Intent(this, VDService::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
            }
        }
    }
}
