/*
 * Tests the tutorial module with Robolectric: the supported-apps grid that TutorialService builds,
 * and MVPTutorialActivity opened with an app name, icon, copy-link label and slide drawable as
 * extras. Taps in the grid reach the test as TutorialClickEvent posts on the default EventBus. The
 * activity tests check the banner ad, the drawer's rate and feedback items, the toolbar and guide
 * texts, and how the link box answers empty, unsupported and supported links.
 */
package com.drasavik.lib_tutorial.ui

import android.content.Intent
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.drasavik.AppHost
import com.drasavik.allinone.guide.MVPTutorialActivity
import com.drasavik.allinone.video.downloader.R
import com.drasavik.lib_base.activity.FeedBackActivity
import com.drasavik.lib_parser.room.MediaDatabase
import com.drasavik.lib_tutorial.service.TutorialService
import com.drasavik.parser.LocalSites
import com.drasavik.parser.RateDialog
import com.drasavik.parser.TutorialClickEvent
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TutorialTest {
    private val host = AppHost()

    /**
     * setup takes the activity through create, start and resume, so its views are ready when open
     * returns.
     */
    private fun open(app: String) = Robolectric.buildActivity(MVPTutorialActivity::class.java,
            Intent(host.app, MVPTutorialActivity::class.java)
                    .putExtra("com.drasavik.extra.app", app).putExtra("com.drasavik.extra.icon", R.drawable.ic_facebook)
                    .putExtra("com.drasavik.extra.copy_link", "Copy link").putExtra("com.drasavik.extra.app_tutorial", R.drawable.facebook_slide))
            .setup().get()

    @Test
    fun gridOfSixAppsPostsTheTappedOne() {
        // The route resolves through ARouter to a TutorialService implementation.
        val service = ARouter.getInstance().build("/home/tutorial_supported").navigation() as TutorialService
        val grid = service.createTutorialOverlay(FrameLayout(host.app)) as ViewGroup
        val tapped = mutableListOf<TutorialClickEvent>()
        val subscriber = object {
            // EventBus finds this handler by the annotation; in the default POSTING mode it runs
            // on the posting thread, so tapped is filled before the assertions.
            @Subscribe
            fun onClick(event: TutorialClickEvent) = tapped.add(event)
        }
        EventBus.getDefault().register(subscriber)
        val names = ArrayList<View>()
        grid.findViewsWithText(names, "TikTok", View.FIND_VIEWS_WITH_TEXT)
        (names.single().parent as View).performClick()
        // Unregistered before the assertions, so the handler does not outlive the test.
        EventBus.getDefault().unregister(subscriber)
        // Two child groups of three tiles each, six apps in all.
        assertEquals(listOf(3, 3), (0 until grid.childCount).map { (grid.getChildAt(it) as ViewGroup).childCount })
        assertEquals(listOf(TutorialClickEvent("TikTok", R.drawable.ic_tiktok)), tapped)
    }

    @Test
    fun showsTheLoadedBannerAndTheDrawerOpensTheRateDialogAndFeedback() {
        MobileAds.fillRequests(true)
        val activity = open("Facebook")
        // Runs the main looper's queued work, so the banner is in the root when it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.findViewById<ViewGroup>(R.id.root)
        assertTrue((0 until root.childCount).any { root.getChildAt(it) is AdView })
        val menu = activity.findViewById<NavigationView>(R.id.drawer_setting).menu
        menu.performIdentifierAction(R.id.rate, 0)
        // Idling lets queued main-thread work finish before the fragment is looked up by its
        // "rate" tag.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("rate") is RateDialog)
        menu.performIdentifierAction(R.id.feedback, 0)
        assertEquals(FeedBackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun linkBoxRefusesEmptyAndUnsupportedLinksAndQueuesSupportedOnes() {
        LocalSites.requests.clear()
        val activity = open("Facebook")
        // The title is the app extra followed by " Downloader".
        assertEquals("Facebook Downloader", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(activity.getString(R.string.open_facebook_app_click_copy_link, "Facebook", "Copy link"),
                activity.findViewById<TextView>(R.id.guide_1).text.toString())

        val link = activity.findViewById<EditText>(R.id.content_url)
        val check = activity.findViewById<TextView>(R.id.check_url)
        check.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // An empty box shows url_empty in a snackbar.
        assertEquals(activity.getString(R.string.url_empty), activity.findViewById<TextView>(R.id.snackbar_text).text.toString())

        link.setText("http://example.test/page")
        check.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // An unsupported link gets a dialog whose message is url_is_not_supported.
        assertEquals(activity.getString(R.string.url_is_not_supported),
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())

        val supported = "https://www.facebook.com/someone/posts/1"
        link.setText(supported)
        check.performClick()
        host.run { MediaDatabase.database.getParsingEntityDao().all.any { it.url == supported } }
        // Exactly one parsing row exists, so neither the empty nor the unsupported attempt added
        // one.
        assertEquals(listOf(supported), MediaDatabase.database.getParsingEntityDao().all.map { it.url })
    }
}
