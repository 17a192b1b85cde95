package com.drasavik.parser

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = Application::class)
class InfraTest {
    @Test
    fun runs() {
        val app = RuntimeEnvironment.getApplication() as Application
        assertEquals("Video Downloader", app.getString(com.drasavik.allinone.video.downloader.R.string.app_name))
    }
}
