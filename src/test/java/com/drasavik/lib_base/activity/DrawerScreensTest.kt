/*
 * Runs two drawer screens directly under Robolectric. For feedback, it checks that an empty send
 * shows a snackbar and writes nothing, while a real one is appended as a JSON line with a content
 * field before the screen finishes. For the privacy policy screen, it checks the URL its WebView
 * loads.
 */
package com.drasavik.lib_base.activity

import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.drasavik.AppHost
import com.drasavik.parser.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DrawerScreensTest {
    private val host = AppHost()

    @Test
    fun feedbackIsStoredAndAnEmptyOneRefused() {
        val file = File(host.app.filesDir, "firestore/95_FeedBacks.json")
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()

        activity.findViewById<TextView>(R.id.feedback_send).performClick()
        // Idling runs the work the click posted, so the snackbar text exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.feedback_empty), activity.findViewById<TextView>(R.id.snackbar_text).text.toString())
        // An empty send must neither create the file nor close the screen.
        assertFalse(file.exists() || activity.isFinishing)

        activity.findViewById<EditText>(R.id.feedback).setText("Downloads are fast")
        activity.findViewById<TextView>(R.id.feedback_send).performClick()
        // The real send completes asynchronously, so looper time passes until the activity
        // finishes.
        host.run { activity.isFinishing }
        // single fails if the file holds anything but exactly one line.
        assertEquals("Downloads are fast", JSONObject(file.readLines().single()).getString("content"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun privacyPolicyPageLoadsItsAddress() {
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        // The WebView must have loaded exactly the URL from the privacy_policy_url string.
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
