/*
 * Robolectric tests of the history screen, run against the real ParserManager, MediaTaskManager
 * and app database, with downloads fetched from a local HTTP server. Each test queues parses or
 * saves MediaEntity rows, passes the condition it needs to host.run, then shows a HistoryFragment
 * and checks its adapter items, row texts, clicks and started activities. Rows are found by their
 * title text. Each media entity gets a download id made from its URL and path, and status uses
 * that id to ask the downloader for the file's state.
 */
package com.drasavik.lib_history

import android.content.DialogInterface
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.drasavik.AppHost
import com.drasavik.lib_parser.room.MediaDatabase
import com.drasavik.parser.MediaEntity
import com.drasavik.parser.SiteParser
import com.drasavik.parser.DownloaderStateEvent
import com.drasavik.parser.FileUtils
import com.drasavik.parser.LocalSites
import com.drasavik.parser.MediaTaskManager
import com.drasavik.parser.ParserManager
import com.drasavik.parser.ResourceParseState
import com.drasavik.player.PlayerActivity
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.sun.net.httpserver.HttpServer
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The history screen as MainActivity shows it. The managers keep their state across the tests,
 * which run in name order.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class HistoryFragmentTest {
    private val host = AppHost()

    private fun show(): HistoryFragment {
        val activity = Robolectric.setupActivity(AppCompatActivity::class.java)
        val fragment = HistoryFragment()
        // commitNow instead of commit makes the fragment's view exist by the time show returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun list(fragment: HistoryFragment) = fragment.view!!.findViewById<RecyclerView>(R.id.medias)!!

    /** Lays the list out, tall enough for every row, and gives the row whose title is [title]. */
    private fun row(fragment: HistoryFragment, title: String): View {
        val list = list(fragment)
        // A height of 9000 px lets the RecyclerView lay out every row as a child; with a
        // screen-sized height, rows past the bottom would not be children and the search below
        // would miss them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 9000)
        // first throws when no laid-out row has that title, which fails the test at this helper.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title)?.text == title }
    }

    /**
     * Kind 1 entries open the player and kind 2 entries open the image viewer, as the second test
     * checks.
     */
    private fun media(base: String, file: String, kind: Int) = MediaEntity().apply {
        title = file
        source = "Instagram"
        sourceUrl = "https://www.instagram.com/p/$file/"
        downloadUrl = "$base/$file"
        filePath = File(host.app.filesDir, file).path
        // Computed last inside apply, after downloadUrl and filePath are set, so the id belongs to
        // this URL and path pair.
        downloadId = FileDownloadUtils.generateId(downloadUrl, filePath)
        this.kind = kind
    }

    /**
     * Serves files from this machine, ranges too: /gone* answers 500, /clip* (300000 bytes) stalls
     * after its first third until [gate] opens, others have 3000 bytes.
     */
    private fun serve(gate: CountDownLatch): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A cached pool runs each exchange on its own thread, so a response held at the gate does
        // not block requests for other files.
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            val size = if (exchange.requestURI.path.startsWith("/clip")) 300000 else 3000
            val range = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
            val from = range?.get(0)?.toInt() ?: 0
            // Example: the header "bytes=100000-" splits into "100000" and an empty end, so from
            // is 100000 and the end falls back to size - 1, giving length 299999 - 100000 + 1 =
            // 200000 for a clip.
            val length = (range?.get(1)?.toIntOrNull() ?: (size - 1)) - from + 1
            if (exchange.requestURI.path.startsWith("/gone")) {
                exchange.sendResponseHeaders(500, -1)
            } else {
                range?.let { exchange.responseHeaders.set("Content-Range", "bytes $from-${from + length - 1}/$size") }
                // A ranged request gets 206 with Content-Range and a plain request gets 200; the
                // body length is fixed here, before any byte is written.
                exchange.sendResponseHeaders(if (range == null) 200 else 206, length.toLong())
                // Bytes before size / 3 go out at once: a clip fetched from 0 sends 100000 bytes
                // and then waits, while a request starting at 100000 or later gets first = 0 and
                // waits before its first byte.
                val first = (size / 3 - from).coerceIn(0, length)
                exchange.responseBody.write(ByteArray(first))
                exchange.responseBody.flush()
                // The 20-second timeout ends the wait even if the gate never opens, so the
                // response still finishes.
                if (first < length) gate.await(20, TimeUnit.SECONDS)
                exchange.responseBody.write(ByteArray(length - first))
            }
            exchange.close()
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }

    /**
     * The tests expect -3 after a complete download, -1 for the file answered with 500, -2 after a
     * pause and 3 while a clip is held at the gate.
     */
    private fun status(media: MediaEntity) = MediaTaskManager.getDownloadStatus(media.downloadId, media.filePath!!)

    private fun stored(media: MediaEntity) = MediaDatabase.database.getMediaEntityDao().all.any { it.id == media.id }

    @Test
    fun `1 an empty history shows the hint, then parsing, downloading and completed in that order`() {
        assertEquals(View.VISIBLE, show().view!!.findViewById<View>(R.id.tutorial)!!.visibility)

        val parse = ResourceParseState().apply { url = "http://site.test/post" }
        // parseResources throws and onError rethrows, so this parse ends in state 4, which its row
        // shows as "parse error".
        ParserManager.enqueue(object : SiteParser("http://site.test/post") {
            override val colorRes = 0
            override val subfolder = "site"
            override fun onError(error: Throwable) = throw error
            override fun parseResources(): List<MediaEntity> = throw IllegalStateException("no media")
        }, parse)
        // A latch with count 0 is already open, so no response here waits.
        val base = serve(CountDownLatch(0))
        val done = media(base, "done.mp4", 1)
        val gone = media(base, "gone.mp4", 1)
        ParserManager.saveMedia(done)
        ParserManager.saveMedia(gone)
        // the downloader's status comes before the managers' lists follow it
        host.run { parse.state == 4 && status(done) == -3 && status(gone) == -1 && MediaTaskManager.getFinishedMediaById().size() > 0 }

        val fragment = show()
        val strings = listOf(R.string.parsing, R.string.downloading, R.string.completed).map { fragment.getString(it) }
        // Each section header string comes before its entries: the parse under parsing, the failed
        // download under downloading, and the finished one under completed.
        assertEquals(listOf(strings[0], parse, strings[1], gone, strings[2], done), (list(fragment).adapter as MultiTypeAdapter).items)
        // a view made again, as on a return from the back stack, lists them too
        fragment.fragmentManager!!.beginTransaction().detach(fragment).commitNow()
        fragment.fragmentManager!!.beginTransaction().attach(fragment).commitNow()
        assertEquals(listOf(strings[0], parse, strings[1], gone, strings[2], done), (list(fragment).adapter as MultiTypeAdapter).items)
        assertEquals(View.GONE, fragment.view!!.findViewById<View>(R.id.tutorial)!!.visibility)
        // the row follows its entry's state as the parse's last updates arrive
        val status = { row(fragment, "http://site.test/post").findViewById<TextView>(R.id.status)!!.text }
        host.run { status() == "parse error" }
        assertEquals("parse error", status())
    }

    @Test
    fun `2 a media row pauses and resumes, opens the player or the viewer, and deletes on YES only`() {
        // With count 1, the clip stays at 100000 of its 300000 bytes until countDown below.
        val gate = CountDownLatch(1)
        val base = serve(gate)
        val video = media(base, "clip.mp4", 1)
        val image = media(base, "pic.jpg", 2)
        ParserManager.saveMedia(video)
        ParserManager.saveMedia(image)
        host.run { status(video) == 3 && status(image) == -3 }
        val fragment = show()

        // The controller of a running download pauses it, which the downloader reports as -2.
        row(fragment, "clip.mp4").findViewById<View>(R.id.controller).performClick()
        host.run { status(video) == -2 }
        assertEquals(-2, status(video))
        // rebound rows read the sizes from the downloader
        EventBus.getDefault().post(DownloaderStateEvent())
        // The expected text is the bytes written so far over the full 300000, both formatted by
        // FileUtils.
        val sizes = FileUtils.formatFileSize(MediaTaskManager.getDownloadedBytes(video.downloadId)) + "/" + FileUtils.formatFileSize(300000)
        assertEquals(sizes, row(fragment, "clip.mp4").findViewById<TextView>(R.id.status).text)

        // The gate opens before the resume, so the ranged request for the rest is served without
        // waiting.
        gate.countDown()
        row(fragment, "clip.mp4").findViewById<View>(R.id.controller).performClick()
        host.run { status(video) == -3 }
        // The full length shows that the resumed range was appended to the first part.
        assertEquals(300000L, File(video.filePath!!).length())

        val app = shadowOf(host.app)
        // Tapping a kind 1 row starts PlayerActivity with the file's URI, title and path.
        row(fragment, "clip.mp4").performClick()
        val player = app.nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertEquals(listOf(Uri.fromFile(File(video.filePath!!)), "clip.mp4", video.filePath),
                listOf(player.getParcelableExtra<Uri>("com.drasavik.extra.uri"), player.getStringExtra("com.drasavik.extra.title"), player.getStringExtra("com.drasavik.extra.path")))
        // A kind 2 row starts ImageViewerActivity instead, with the entity's source as save_dir
        // and hide_save set to true.
        row(fragment, "pic.jpg").performClick()
        val viewer = app.nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals(listOf(Uri.fromFile(File(image.filePath!!)), "pic.jpg", image.filePath, "Instagram", true),
                listOf(viewer.getParcelableExtra<Uri>("com.drasavik.extra.uri"), viewer.getStringExtra("com.drasavik.extra.title"),
                        viewer.getStringExtra("com.drasavik.extra.path"), viewer.getStringExtra("com.drasavik.extra.save_dir"),
                        viewer.getBooleanExtra("com.drasavik.extra.hide_save", false)))

        // NO runs first and must keep both the file and the database row; YES then removes both.
        for (yes in listOf(false, true)) {
            row(fragment, "pic.jpg").findViewById<View>(R.id.more).performClick()
            val menu = app.latestPopupWindow.contentView as ListView
            // The delete item is found by its id, so the check does not depend on the menu's item
            // order.
            menu.performItemClick(null, (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuItem).itemId == R.id.delete }, 0)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(if (yes) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
            host.run { !yes || !stored(image) }
            assertEquals(listOf(!yes, !yes), listOf(File(image.filePath!!).exists(), stored(image)))
        }
        assertFalse((list(fragment).adapter as MultiTypeAdapter).items.contains(image))
    }

    @Test
    fun `3 a failed parse row's retry parses the link again`() {
        val page = "https://www.facebook.com/u/videos/9/"
        // A page without Open Graph tags fails to parse, which leaves the entry in state 4.
        LocalSites.serve(page, "<p>gone</p>")
        val parse = ResourceParseState().apply { url = page }
        ParserManager.enqueue(ParserManager.findParser(page)!!, parse)
        host.run { parse.state == 4 }
        val fragment = show()

        LocalSites.serve("http://v.fb.test/9.mp4", "v".repeat(6000))
        // The page now has og:title and og:video, and the video URL serves 6000 bytes, so a second
        // parse can succeed.
        LocalSites.serve(page, "<meta property=og:title content=Again><meta property=og:video content=http://v.fb.test/9.mp4>")
        row(fragment, page).findViewById<View>(R.id.retry).performClick()
        // Waits for media listed under the page's URL and for the parse entry to leave
        // ParserManager's entities.
        host.run { MediaTaskManager.getMediaByUrl()[page] != null && ParserManager.getEntities().indexOfValue(parse) < 0 }
        assertEquals("Again", MediaTaskManager.getMediaByUrl()[page]!![0].title)
        assertTrue(ParserManager.getEntities().indexOfValue(parse) < 0)
    }
}
