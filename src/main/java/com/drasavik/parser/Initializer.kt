package com.drasavik.parser

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Sets up the libraries the app needs at start.
 */
object Initializer {
    /**
     * Debug builds only: routing logs each route it loads and opens.
     */
    fun initCore() {
        ARouter.openLog()
    }

    /**
     * Debug builds only.
     */
    fun initExtras() {
        ARouter.openDebug()
    }

    fun initAll(application: Application) {
        ARouter.init(application)
    }
}
