package com.drasavik

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Binder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.drasavik.allinone.video.downloader.R
import com.drasavik.parser.LocalSites
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The system's part of running the app (AllApp, from the manifest) under Robolectric, which starts nothing
 * by itself: made first in each test (robolectric.properties makes the application lazy), it hands
 * FileDownloader its service's binder before AllApp binds it, starts the activities and services that the
 * app asks for, lets the main looper's time pass and reads what is on screen. Pages come from this machine
 * (LocalSites).
 */
class AppHost {
    init {
        shadowOf(Application()).setComponentNameAndServiceForBindService(ComponentName(R::class.java.`package`!!.name, downloader.name), binder)
        LocalSites.address
    }

    val app: Application = RuntimeEnvironment.getApplication().also {
        ShadowStatFs.registerStats(it.filesDir, 100000, 100000, 100000)
        created
    }
    val activities = mutableListOf<ActivityController<out Activity>>()
    private val services = mutableMapOf<String, ServiceController<out Service>>()

    companion object {
        private val downloader = FileDownloadService.SeparateProcessService::class.java

        /** Made once, with the first app (the library's state outlives a test); the bind is answered once it is made. */
        private val service by lazy { Robolectric.buildService(downloader) }
        private val created by lazy { service.create() }
        private val binder = object : Binder() {
            override fun queryLocalInterface(descriptor: String) = service.get().onBind(Intent())!!.queryLocalInterface(descriptor)
        }
    }

    /** The launcher's intent, as the home screen sends it. */
    fun launch(millis: Long = 1000) = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, millis)

    /** Shares [text] as another app would. */
    fun share(text: String, millis: Long = 1000) =
        start(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), millis)

    /** Starts the app's activity that [intent] names, as the system would (another app's is left out). */
    fun start(intent: Intent, millis: Long = 1000) {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: return // another app's screen
        val type = Class.forName(info.name).asSubclass(Activity::class.java)
        val running = activities.find { it.get().javaClass == type }
        if (running != null && info.launchMode != ActivityInfo.LAUNCH_MULTIPLE) running.newIntent(intent)
        else activities += Robolectric.buildActivity(type, Intent(intent).setClassName(app, info.name)).setup()
        run(millis)
    }

    /** Lets up to [millis] of main-looper time pass, or until [done] holds, starting what the app asks for meanwhile. */
    fun run(millis: Long = 20000, done: () -> Boolean = { false }) {
        for (i in 0 until millis / 50) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
            activities.removeAll { it.get().isFinishing.also { finishing -> if (finishing) it.pause().stop().destroy() } }
            // a service runs once, however often it is started; FileDownloader's is the binder's
            shadowOf(app).nextStartedService?.takeIf { it.component!!.className != downloader.name }?.let {
                services.getOrPut(it.component!!.className) {
                    Robolectric.buildService(Class.forName(it.component!!.className).asSubclass(Service::class.java), it).create()
                }.startCommand(0, 0)
            }
            shadowOf(app).nextStartedActivity?.let { start(it, 0) }
        }
    }

    /** Ends what runs, as the system does when the process goes (the app's singletons outlive a test). */
    fun stop() {
        activities.forEach { it.pause().stop().destroy() }
        services.values.forEach { it.destroy() }
    }

    inline fun <reified T : Activity> activity() = activities.map { it.get() }.filterIsInstance<T>().last()

    /** The windows on screen: activities, then dialogs. */
    fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }

    /** [root] and the views in it. */
    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** The texts shown in [root]. */
    fun texts(root: View) = views(root).filter { it is TextView && it.isShown && it.text.isNotBlank() }.map { (it as TextView).text.toString() }

    fun printScreen() {
        for (window in windows()) println("[${(window.layoutParams as WindowManager.LayoutParams).title}] " + texts(window).joinToString(" | "))
        ShadowToast.getTextOfLatestToast()?.let { println("[toast] $it") }
    }

    /** Draws every window, in order, into one PNG (needs Robolectric's native graphics). */
    fun screenshot(file: File) {
        val windows = windows()
        val bitmap = Bitmap.createBitmap(windows[0].width, windows[0].height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows) {
            val location = IntArray(2)
            window.getLocationOnScreen(location)
            canvas.save()
            canvas.translate(location[0].toFloat(), location[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }
}
