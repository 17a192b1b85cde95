/*
 * Tests the path from a link to a download. ParserManager picks a parser by URL and runs it on a
 * ResourceParseState kept as a parsing row, what it finds becomes saved MediaEntity rows, and
 * MediaTaskManager downloads them. Pages come from LocalSites, so each test sets the page text
 * that a parser will read. Two tests start downloads from the detected-resource dialog and the
 * previewed drawer instead, and one checks how download file names are chosen.
 */
package com.drasavik.parser

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.drasavik.AppHost
import com.drasavik.lib_parser.room.MediaDatabase
import com.drasavik.lib_parser.router.DiffBusinessService
import com.drasavik.lib_parser.ui.ResourceDetectedDialog
import com.liulishuo.filedownloader.util.FileDownloadUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.SocketTimeoutException

/** Links queued for parsing become saved media and downloads (ParserManager, MediaTaskManager). */
@RunWith(RobolectricTestRunner::class)
class PipelineTest {
    private val host = AppHost()
    /**
     * Counts TaskChangedEvent posts once a test registers this instance on EventBus.
     */
    private var changes = 0

    @Subscribe
    fun onTaskChanged(event: TaskChangedEvent) {
        changes++
    }

    /**
     * Each parsing row as its index and state, read from the database.
     */
    private fun rows() = MediaDatabase.database.getParsingEntityDao().all.map { it.index to it.state }

    @Test
    fun eachLinkFormFindsItsParser() {
        // Each sample maps to the parser class expected for it; the TikTok sample has text and a
        // line break before its URL.
        val forms = mapOf(
                "https://www.facebook.com/u/posts/1" to FacebookPostParser::class.java,
                "https://m.facebook.com/groups/1" to FacebookPostParser::class.java,
                "https://www.facebook.com/events/1" to FacebookPostParser::class.java,
                "https://www.facebook.com/u/videos/2/" to OpenGraphParser::class.java,
                "https://m.facebook.com/story.php?id=1" to FacebookPageParser::class.java,
                "https://www.instagram.com/p/abc/" to InstagramParser::class.java,
                "https://www.topbuzz.com/a/1" to BuzzVideoParser::class.java,
                "https://share.buzzvideo.com/1" to BuzzVideoParser::class.java,
                "https://va.topbuzz.com/s/1" to BuzzVideoParser::class.java,
                "https://www.pinterest.com/pin/1/" to PinterestParser::class.java,
                "https://pin.it/1" to PinterestParser::class.java,
                "https://www.twitter.com/u/status/1" to TwitterParser::class.java,
                "Look at this\nhttps://vm.tiktok.com/1/" to TikTokParser::class.java,
                "https://www.xnxx.com/video-1/a" to XnxxLinkParser::class.java,
                "https://xvideos.com/video1/a" to XvideosLinkParser::class.java)
        for ((link, parser) in forms) {
            assertTrue(link, ParserManager.supports(link))
            assertEquals(link, parser, ParserManager.findParser(link)!!.javaClass)
        }
        // A host that no parser knows is unsupported, and findParser gives null for it.
        assertFalse(ParserManager.supports("https://example.com/u/posts/1"))
        assertNull(ParserManager.findParser("https://example.com/u/posts/1"))
    }

    @Test
    fun queuedLinkIsParsedSavedAndDownloaded() {
        EventBus.getDefault().register(this)
        val page = "https://www.facebook.com/u/videos/2/"
        LocalSites.serve("http://v.fb.test/2.mp4", "v".repeat(6000))
        // A page without Open Graph tags makes the parse fail, and its row stays with state 4.
        LocalSites.serve(page, "<p>gone</p>")
        val state = ResourceParseState().apply { url = page }
        ParserManager.enqueue(ParserManager.findParser(page)!!, state)
        host.run { rows() == listOf(state.index to 4) }
        assertEquals(listOf(state.index to 4), rows())

        LocalSites.serve(page, "<meta property=og:title content=Goal><meta property=og:video content=http://v.fb.test/2.mp4>")
        // retry runs the same state object again, and the page now gives og:title and og:video.
        ParserManager.retry(state)
        val finished = MediaTaskManager.getFinishedMediaById()
        host.run { finished.size() > 0 }
        val media = finished.valueAt(0)
        // The title comes from og:title, the download URL from og:video, and the source URL is the
        // page itself.
        assertEquals(listOf("Goal", "http://v.fb.test/2.mp4", page), listOf(media.title, media.downloadUrl, media.sourceUrl))
        assertEquals(-3, MediaTaskManager.getDownloadStatus(media.downloadId, media.filePath!!))
        assertEquals(6000L, File(media.filePath!!).length())
        assertEquals(listOf(media.id), MediaDatabase.database.getMediaEntityDao().all.filter { it.sourceUrl == page }.map { it.id })
        // A successful parse removes both its row and its entity, and at least three
        // TaskChangedEvent posts arrived along the way.
        assertTrue(rows().isEmpty() && ParserManager.getEntities().size() == 0 && changes >= 3)

        // a timeout leaves its own state; delete takes the row away
        val timeout = object : SiteParser("http://slow.test/") {
            override val colorRes = 0
            override val subfolder = "slow"
            override fun onError(error: Throwable) = throw error
            override fun parseResources(): List<MediaEntity> = throw SocketTimeoutException()
        }
        val slow = ResourceParseState().apply { url = "http://slow.test/" }
        ParserManager.enqueue(timeout, slow)
        host.run { rows() == listOf(slow.index to 3) }
        assertEquals(listOf(slow.index to 3), rows())
        // Deleting removes both the entity and its row.
        ParserManager.delete(slow)
        host.run { ParserManager.getEntities().size() == 0 }
        assertTrue(rows().isEmpty())
    }

    @Test
    fun aLongNameIsShortenedBeforeItIsCheckedFree() {
        // A file already in the download directory, whose name the chosen name must not reuse.
        val taken = File(DownloadFiles.getDownloadDir(host.app), "a".repeat(96) + ".mp4").apply { parentFile!!.mkdirs(); createNewFile() }
        val name = DownloadFiles.getFileNameFromUrl("http://site.test/" + "a".repeat(250) + ".mp4", null)
        // The name keeps .mp4, is under 200 characters and differs from the existing file's name,
        // so the free-name check saw the shortened name.
        assertTrue(name, name.endsWith(".mp4") && name.length < 200 && name != taken.name)
    }

    @Test
    fun detectedDialogDownloadsTheChosenResources() {
        val page = "http://site.test/page"
        // Two resources are detected on the page, and the dialog finds them through its origin_url
        // argument.
        ResourceDetector.resourcesByPage[page] = mutableListOf(
                DetectedResource("http://site.test/a.mp4", "a.mp4", "mp4", 2, "2 B"),
                DetectedResource("http://site.test/b.jpg", "b.jpg", "jpg", 1, "1 B"))
        val activity = Robolectric.setupActivity(FragmentActivity::class.java)
        val dialog = ResourceDetectedDialog().apply { arguments = Bundle().apply { putString("com.drasavik.extra.origin_url", page) } }
        dialog.show(activity.supportFragmentManager, "detected")
        host.run { dialog.view != null }
        val list = dialog.view!!.findViewById<RecyclerView>(R.id.resource_list)
        // Zero measure specs are UNSPECIFIED, and the layout at 480 by 800 makes both rows
        // children that can be clicked.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        // Tapping the second row, b.jpg, chooses it before download is pressed.
        list.getChildAt(1).performClick()
        dialog.view!!.findViewById<View>(R.id.download).performClick()
        val saved = MediaDatabase.database.getMediaEntityDao().all.single { it.sourceUrl == page }
        // Only the chosen picture is saved, with kind 2.
        assertEquals(listOf("http://site.test/b.jpg", "b.jpg", 2, page), listOf(saved.downloadUrl, saved.title, saved.kind, saved.sourceUrl))
        // The saved resource leaves the page's detected list, and a.mp4 stays.
        assertEquals(listOf("a.mp4"), ResourceDetector.resourcesByPage[page]!!.map { it.fileName })
    }

    @Test
    fun previewedDrawerDownloadsTheTappedQuality() {
        val page = "http://site.test/watch"
        ResourceDetector.putSummary(page, PreviewedResourcesSummary("Clip", "http://site.test/t.jpg", "1:00", "Vimeo",
                AppResourceIds.Drawables.background_mvp, listOf(PreviewedResource("http://site.test/720.mp4", "720p", "1 MB"))))
        val activity = Robolectric.setupActivity(FragmentActivity::class.java)
        val parent = Fragment()
        activity.supportFragmentManager.beginTransaction().add(parent, "parent").commitNow()
        val service = ARouter.getInstance().build("/home/business_supported").navigation() as DiffBusinessService
        // showFragment returns true for a page with a stored summary and adds the drawer to the
        // parent's child fragments.
        assertTrue(service.showFragment(parent, page))
        // Runs the pending child transaction, so the drawer can be found by its tag.
        parent.childFragmentManager.executePendingTransactions()
        val drawer = parent.childFragmentManager.findFragmentByTag("PreviewedDrawer")!!
        host.run { drawer.view != null }
        val list = drawer.view!!.findViewById<RecyclerView>(R.id.download_list)
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        list.getChildAt(0).performClick()
        val saved = MediaDatabase.database.getMediaEntityDao().all.single { it.sourceUrl == page }
        // The title joins the summary title and the quality label with a hyphen, and downloadId is
        // generated from the saved URL and path.
        assertEquals(listOf("Clip-720p", "http://site.test/720.mp4", FileDownloadUtils.generateId(saved.downloadUrl, saved.filePath)),
                listOf(saved.title, saved.downloadUrl, saved.downloadId))
    }
}
