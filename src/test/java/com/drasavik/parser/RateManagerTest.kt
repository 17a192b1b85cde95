package com.drasavik.parser

import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.os.Looper
import com.drasavik.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RateManagerTest {
    private val host = AppHost()
    private lateinit var activity: AppCompatActivity

    private fun downloads(count: Int) =
            MediaTaskManager::class.java.getDeclaredField("downloadCount").apply { isAccessible = true }.setInt(null, count)

    /** Asks on the given download count; returns the rate dialog if one is showing. */
    private fun ask(downloads: Int, force: Boolean = false): DialogFragment? {
        downloads(downloads)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        RateManager.showRateDialog(activity, force)
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("rate") as DialogFragment?
    }

    private fun DialogFragment.tap(id: Int) {
        view!!.findViewById<android.view.View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun asksByShowingCountUntilCancelledTwiceAndForcedShowsLeadToFeedback() {
        val app = host.app
        // shown once and cancelled once in an earlier run
        app.getSharedPreferences("com.drasavik.sp_rate", 0).edit().putInt("com.drasavik.sp.key.rate_count", 1)
                .putInt("com.drasavik.sp.key.rate_cancel_count", 1).apply()
        // the second showing needs three downloads
        assertEquals(null, ask(2))
        ask(3)!!.tap(R.id.button_cancel)
        // cancelled twice: the timed prompt no longer comes
        assertEquals(null, ask(4))

        // the drawer's "Rate us" always shows it; a low rating opens the feedback dialog
        val dialog = ask(4, force = true)!!
        dialog.tap(R.id.rate_star_3)
        dialog.tap(R.id.button_rate)
        val feedback = activity.supportFragmentManager.findFragmentByTag("rate_feedback")
        assertEquals(RateFeedbackDialog::class.java, feedback!!.javaClass)
        assertEquals(3, app.getSharedPreferences("com.drasavik.sp_rate", 0).getInt("com.drasavik.sp.key.rate_count", 0))
    }
}
