/*
 * Entry activity that opens the "/home/main" route through ARouter, forwarding this intent's
 * extras with FLAG_ACTIVITY_NEW_TASK. Readiness of the splash interstitial is checked first. Then
 * the activity finishes itself.
 */
package com.drasavik.lib_base.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.drasavik.lib_base.ad.SplashAdHelper
import com.drasavik.lib_base.ad.SplashAdManager

class ReallySplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both branches open the same route with the same extras and flags. Only the ready branch
        // also calls SplashAdHelper.showSplashIfNeeded.
        if (SplashAdManager.isSplashAdReady()) {
            val postcard = ARouter.getInstance().build("/home/main")
            val bundle = intent.extras
            if (bundle != null) {
                postcard.with(bundle)
            }
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
            SplashAdHelper.showSplashIfNeeded(this)
        } else {
            val postcard = ARouter.getInstance().build("/home/main")
            val bundle = intent.extras
            if (bundle != null) {
                postcard.with(bundle)
            }
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
        }
        // Finishing here keeps this activity out of the back stack in both cases.
        finish()
    }
}
