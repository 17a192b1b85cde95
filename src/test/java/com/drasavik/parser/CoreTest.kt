/*
 * Checks three core helpers: the main-process check against AppConfig.applicationId, ARouter
 * returning one provider instance per route, and Analytics.logToFirestore writing each event as a
 * JSON line under firestore in the files directory.
 */
package com.drasavik.parser

import com.alibaba.android.arouter.launcher.ARouter
import com.drasavik.AppHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    private val host = AppHost()

    @Test
    fun processMatchesApplicationIdOnly() {
        assertTrue(ProcessUtils.isMainProcess())
        // Changing only the application id turns the answer to false.
        AppConfig.applicationId = "com.drasavik.other"
        assertFalse(ProcessUtils.isMainProcess())
    }

    @Test
    fun routeFindsItsProviderOnce() {
        val service = ARouter.getInstance().build("/home/business_supported").navigation()
        assertTrue(service is BusinessSupportedService)
        assertSame(service, ARouter.getInstance().build("/home/business_supported").navigation())
    }

    @Test
    fun firestoreKeepsWhatIsAdded() {
        AppConfig.versionCode = 12
        AppConfig.debug = true
        Analytics.logToFirestore("open", mapOf("url" to "http://localhost/a"))
        // The file name joins versionCode 12, the event name "open" and "dev", which comes from
        // debug being true.
        val file = File(host.app.filesDir, "firestore/12_open_dev.json")
        host.run { file.exists() }
        // single requires the file to hold exactly one line, which holds the added fields as one
        // JSON object.
        val document = JSONObject(file.readLines().single())
        assertEquals("http://localhost/a", document.getString("url"))
    }
}
