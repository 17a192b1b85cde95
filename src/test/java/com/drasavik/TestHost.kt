package com.drasavik

import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration

/** What the tests need of the host: FileDownloader's service bound, time passing on the main looper. */
object TestHost {
    private var binder: IBinder? = null

    /**
     * Robolectric binds no service itself: hands FileDownloader's binder over (its service is made
     * once: the library's state outlives a test) and gives the app's folders free space.
     */
    fun bindDownloader() {
        val app = RuntimeEnvironment.getApplication()
        val service = FileDownloadService.SeparateProcessService::class.java
        binder = binder ?: Robolectric.buildService(service).create().get().onBind(Intent())
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service), binder)
        ShadowStatFs.registerStats(app.filesDir, 100000, 100000, 100000)
    }

    /** Lets the main looper's clock run until [done] holds (at most about 20 s). */
    fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 400) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
