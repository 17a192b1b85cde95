package com.drasavik.allinone

import android.preference.PreferenceManager
import android.support.design.widget.BottomNavigationView
import com.drasavik.AppHost
import com.drasavik.allinone.video.downloader.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Properties

/**
 * The start (README): the app runs from its launcher, optionally with a link shared to it as another app
 * would (-Dshare=<text>), for a few seconds of main-looper time; the texts on screen are printed and,
 * where Robolectric's native graphics run on this machine, target/start.png is written.
 */
@RunWith(StartTest.Runner::class)
class StartTest {
    /** Native graphics where Robolectric's native runtime has a library for this machine (not on Linux Arm). */
    class Runner(type: Class<*>) : RobolectricTestRunner(type, defaultInjector().bind(Properties::class.java, Properties(System.getProperties()).also {
        if (nativeGraphics) it.setProperty("robolectric.graphicsMode", "NATIVE")
    }).build())

    companion object {
        val nativeGraphics = Runner::class.java.classLoader.getResource("native/" +
            System.getProperty("os.name").lowercase().let { if (it.startsWith("mac")) "mac" else if (it.startsWith("win")) "windows" else "linux" } +
            "/" + System.getProperty("os.arch").replace("amd64", "x86_64").replace("arm64", "aarch64") + "/") != null
    }

    @Test
    fun start() {
        val host = AppHost()
        val shared = System.getProperty("share")
        val saved = PreferenceManager.getDefaultSharedPreferences(host.app).getInt("com.drasavik.sp.key.selected_item", R.id.navigation_browser)
        host.launch()
        if (shared != null) host.share(shared)
        host.run(3000)
        host.printScreen()
        if (nativeGraphics) host.screenshot(File("target/start.png"))
        val navigation = host.activity<MainActivity>().findViewById<BottomNavigationView>(R.id.navigation)
        if (shared == null) assertEquals(saved, navigation.selectedItemId)
    }
}
