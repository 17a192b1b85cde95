/*
 * Drives the main activity through AppHost, using shared, copied and typed links, EventBus events,
 * the browser tab, ads and back presses. Each test builds a fresh host, and stop then tears down
 * the host and resets the process-wide EventBus registration and MobileAds fill switch. Pages come
 * from LocalSites. Results are read back from views, dialogs, launched intents and the media
 * database.
 */
package com.drasavik.allinone

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.drasavik.AppHost
import com.drasavik.allinone.guide.MVPTutorialActivity
import com.drasavik.allinone.video.downloader.R
import com.drasavik.lib_history.ImageViewerActivity
import com.drasavik.lib_parser.room.MediaDatabase
import com.drasavik.lib_parser.ui.ResourceDetectedDialog
import com.drasavik.lib_parser.ui.ResourceWebview
import com.drasavik.parser.AdClosedEvent
import com.drasavik.parser.BrowserInputUrlEvent
import com.drasavik.parser.BrowserMediaEvent
import com.drasavik.parser.LocalSites
import com.drasavik.parser.TutorialClickEvent
import com.drasavik.parser.ViewImageEvent
import com.drasavik.parser.VideoClickedEvent
import com.google.android.gms.ads.MobileAds
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The main screen as the app starts it, the links that reach it and its browser tab. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val host = AppHost()
    /**
     * Re-resolved on every access, so after a relaunch it names the newest MainActivity rather
     * than the finished one.
     */
    private val main get() = host.activity<MainActivity>()
    private val navigation get() = main.findViewById<BottomNavigationView>(R.id.navigation)
    /**
     * The !! fail the test when the browser-tagged fragment or its view is missing.
     */
    private val browser get() = main.supportFragmentManager.findFragmentByTag("browser")!!.view!!
    /**
     * Incremented by onAdClosed only while the test is registered on the default EventBus.
     */
    private var adsClosed = 0

    @After
    fun stop() {
        host.stop()
        EventBus.getDefault().unregister(this)
        MobileAds.fillRequests(false)
    }

    @Subscribe
    fun onAdClosed(event: AdClosedEvent) {
        adsClosed++
    }

    /**
     * Searches depth-first through host.views. first throws when no view of type T is found.
     */
    private inline fun <reified T : View> View.find(): T = host.views(this).filterIsInstance<T>().first()

    /**
     * Null when there is no dialog or the latest one is no longer showing. The cast throws if the
     * latest dialog is not an AppCompat AlertDialog.
     */
    private fun dialog() = (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }

    /**
     * Collects the download URLs of every database row whose sourceUrl equals label, in the order
     * the DAO returns them.
     */
    private fun saved(label: String) = MediaDatabase.database.getMediaEntityDao().all.filter { it.sourceUrl == label }.map { it.downloadUrl }

    @Test
    fun sharedLinkOpensHistoryWithParseRowAndTheHiddenLoaderGetsItsPage() {
        val link = "https://www.tiktok.com/@someone/video/1"
        LocalSites.serve(link, "<html><title>Clip</title><body>loading</body></html>")
        host.launch()
        host.share(link, 0)
        val container = main.findViewById<FrameLayout>(R.id.container)
        val history = { main.supportFragmentManager.findFragmentByTag("history")?.view }
        // Runs looper time until the hidden ResourceWebview sits in the container and the history
        // list shows the link, or until the default 20 seconds pass.
        host.run { host.views(container).any { it is ResourceWebview } && history()?.let { host.texts(it).contains(link) } == true }
        assertEquals(R.id.navigation_history, navigation.selectedItemId)
        assertTrue(host.texts(history()!!).contains(link))
        // The parser waits for the page as a browser renders it; the host plays the engine's part
        val web = container.find<ResourceWebview>()
        val page = shadowOf(web)
        assertEquals(link, page.lastLoadedUrl)
        val bridge = page.getJavascriptInterface("java_obj") as MainActivity.JsBridge
        // Finishing the page makes the client evaluate a script that calls back into
        // java_obj.showSource, as the next assert checks.
        page.webViewClient.onPageFinished(web, link)
        assertTrue(page.lastEvaluatedJavascript.startsWith("javascript:window.java_obj.showSource"))
        // the page stays until its script has handed over the HTML
        assertTrue(host.views(container).contains(web))
        bridge.showSource("<video poster=\"http://cdn.test/p.jpg\" src=\"http://cdn.test/v.mp4\"></video>")
        // The WebView is removed only once the script's result callback runs, not when showSource
        // delivers the HTML.
        page.lastEvaluatedJavascriptCallback.onReceiveValue(null)
        assertFalse(host.views(container).contains(web))
        host.run { saved(link).isNotEmpty() }
        assertEquals(listOf("http://cdn.test/v.mp4"), saved(link))
    }

    @Test
    fun copiedLinkIsOfferedByTheMainScreenAndQueuedByTheService() {
        val offered = "https://www.tiktok.com/@a/video/2"
        val copied = "https://www.tiktok.com/@b/video/3"
        // Each page's video src is its own link plus .mp4, so the saved URL shows which link a row
        // came from.
        for (link in listOf(offered, copied)) LocalSites.serve(link, "<video poster=\"p.jpg\" src=\"$link.mp4\"></video>")
        val clipboard = host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", "see $offered"))
        host.launch()
        // The dialog shows the whole clip text, including the words around the link.
        assertEquals("see $offered", dialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.run { saved(offered).isNotEmpty() }
        assertEquals(R.id.navigation_history, navigation.selectedItemId)
        // The clip is changed while the app runs and no dialog is pressed, yet this link is
        // expected to be saved too.
        clipboard.setPrimaryClip(ClipData.newPlainText("", copied))
        host.run { saved(copied).isNotEmpty() }
        assertEquals(listOf("$offered.mp4", "$copied.mp4"), saved(offered) + saved(copied))
    }

    @Test
    fun enteredLinkAsksToDownloadOnlyWhenSupportedAndAlwaysReachesTheBrowser() {
        host.launch()
        val address = browser.find<EditText>()
        // The plain page must not raise the download dialog but the TikTok link must, and both
        // must load in the browser's WebView.
        for ((link, supported) in listOf("http://site.test/page" to false, "https://www.tiktok.com/@a/video/2" to true)) {
            address.setText(link)
            address.onEditorAction(EditorInfo.IME_ACTION_GO)
            host.run(100)
            // The comparison is false both when no dialog shows and when a dialog shows another
            // message.
            assertEquals(supported, dialog()?.findViewById<TextView>(android.R.id.message)?.text == link)
            assertEquals(link, shadowOf(browser.find<WebView>()).lastLoadedUrl)
        }
    }

    @Test
    fun browserReportsAPagesMediaAndTheDetectedDialogListsThem() {
        LocalSites.serve("http://site.test/a.mp4", "length:2048")
        host.launch()
        EventBus.getDefault().post(BrowserInputUrlEvent("http://site.test/page"))
        val web = browser.find<WebView>()
        // Reports the same mp4 twice and a png that LocalSites does not serve; the dialog must end
        // with a single entry.
        for (resource in listOf("http://site.test/a.mp4", "http://site.test/logo.png", "http://site.test/a.mp4"))
            shadowOf(web).webViewClient.onLoadResource(web, resource)
        browser.find<Button>().performClick()
        host.run(500)
        // The detected-resources dialog is a child fragment of the browser tab, tagged resources.
        val dialog = main.supportFragmentManager.findFragmentByTag("browser")!!.childFragmentManager.findFragmentByTag("resources") as ResourceDetectedDialog
        val list = dialog.view!!.findViewById<RecyclerView>(R.id.resource_list)
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun videoClickShowsTheInterstitialOnlyWhenLoaded() {
        MobileAds.fillRequests(true)
        host.launch()
        // Registered after launch, so only ads closed after the two clicks below are counted.
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(VideoClickedEvent())
        EventBus.getDefault().post(VideoClickedEvent())
        // Two clicks are expected to yield exactly one closed ad and one ad_video_show log.
        host.run(200)
        assertEquals(1, adsClosed)
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg == "ad_video_show" })
    }

    @Test
    fun twoBackPressesWithinTwoSecondsQuitAndTheChosenTabComesBack() {
        host.launch()
        navigation.selectedItemId = R.id.navigation_history
        val first = main
        // The first press only shows the toast; a second press within two seconds finishes the
        // activity.
        first.onBackPressed()
        assertFalse(first.isFinishing)
        assertEquals(first.getString(R.string.toast_double_taps_quit), ShadowToast.getTextOfLatestToast())
        first.onBackPressed()
        assertTrue(first.isFinishing)
        // Gives the host a pass to destroy the finishing activity, so main resolves to the
        // relaunched one.
        host.run(100)
        host.launch()
        // The history tab chosen before quitting must be selected again after the relaunch.
        assertEquals(R.id.navigation_history, navigation.selectedItemId)
    }

    @Test
    fun tutorialClickOpensTheAppsTutorial() {
        host.launch()
        EventBus.getDefault().post(TutorialClickEvent("TikTok", 0))
        host.run(300)
        val tutorial = host.activity<MVPTutorialActivity>().intent
        // The tutorial intent must carry the app name, the copy-link label and the slide drawable
        // id as extras.
        assertEquals(listOf("TikTok", "Copy Link", R.drawable.tiktok_slide), listOf(tutorial.getStringExtra("com.drasavik.extra.app"),
            tutorial.getStringExtra("com.drasavik.extra.copy_link"), tutorial.getIntExtra("com.drasavik.extra.app_tutorial", 0)))
    }

    @Test
    fun browserMediaIsSavedAndBrowserImagesOpenInTheViewer() {
        LocalSites.serve("http://cdn.test/i.jpg", "picture")
        host.launch()
        EventBus.getDefault().post(BrowserMediaEvent("http://cdn.test/c.mp4", "other", null, "http://site.test/page"))
        EventBus.getDefault().post(ViewImageEvent("http://cdn.test/i.jpg"))
        host.run { host.activities.any { it.get() is ImageViewerActivity } }
        // The media event's second argument, other, is expected to be stored as the source common.
        assertEquals(listOf("common"), MediaDatabase.database.getMediaEntityDao().all.filter { it.downloadUrl == "http://cdn.test/c.mp4" }.map { it.source })
        // The viewer's path extra must name a local file holding the body served for the image
        // link.
        assertEquals("picture", File(host.activity<ImageViewerActivity>().intent.getStringExtra("com.drasavik.extra.path")!!).readText())
    }
}
