/*
 * Full-screen, title-less host for the native splash: flags are set before super.onCreate because
 * requestWindowFeature must come before content is created, then SplashAdHelper fills the view.
 */
package com.drasavik.lib_base.ad.activity

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.drasavik.lib_base.ad.SplashAdHelper
import com.drasavik.lib_base.ad.SplashAdManager
import com.drasavik.lib_base.base.BaseFragmentActivity

class SplashNativeActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        SplashAdHelper.showNativeSplash(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Leaving by back makes the same showSplashAd call the timer would.
        SplashAdManager.showSplashAd()
    }

}
