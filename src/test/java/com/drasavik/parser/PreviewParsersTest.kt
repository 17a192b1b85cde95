/*
 * Checks the page previewers end to end: each case serves a small page through LocalSites, runs
 * parseAndDownload and reads the summary that ResourceDetector.summaries keeps under the parser's
 * webViewUrl. The preview helper flattens that summary into title, thumbnail, duration, source and
 * one "quality url" string per resource, so one assertEquals checks parsing, filtering and order
 * together. Later cases check each previewer's own error class, how PreviewManager picks a
 * previewer and logs a failure, its handlers map, and DownloadFiles and UrlChecker.
 */
package com.drasavik.parser

import com.drasavik.AppHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The page previewers (VideoParser) on small pages served by LocalSites, and PreviewManager's rules. */
@RunWith(RobolectricTestRunner::class)
class PreviewParsersTest {
    private val host = AppHost()

    /**
     * The page is served under url, but the summary is always looked up by parser.webViewUrl, and
     * getValue throws if none was stored. This lets the Vimeo case serve its player page at
     * another address while its results stay keyed by the manifest URL.
     */
    private fun preview(parser: VideoParser, page: String, url: String = parser.webViewUrl): List<Any> {
        LocalSites.serve(url, page)
        parser.parseAndDownload()
        val summary = ResourceDetector.summaries.getValue(parser.webViewUrl)
        return listOf(summary.title, summary.thumbnail, summary.duration, summary.source) + summary.resources.map { "${it.quality} ${it.url}" }
    }

    @Test
    fun pornHubPageGivesItsQualitiesBestFirstWithTheirSizes() {
        val url = "https://www.pornhub.com/view_video.php?viewkey=1"
        // The 720p link redirects to a target that reports 1048576 bytes (1 MiB), which shows as
        // "1.00MB"; the 480p link gets no answer at all.
        LocalSites.serve("https://v.ph.test/720.mp4", "redirect:https://cdn.ph.test/720.mp4")
        LocalSites.serve("https://cdn.ph.test/720.mp4", "length:1048576")
        // The empty 1080 link is dropped, and the rest come best first although the page lists 480
        // first. The "125" seconds reads "02:05", and the escaped slashes come out as plain URLs.
        assertEquals(listOf("Sunset", "https://i.ph.test/1.jpg", "02:05", "PornHub", "720p https://v.ph.test/720.mp4", "480p https://v.ph.test/480.mp4", "240p broken"),
            preview(PornHubParser(url), "<p>v</p><script>var f = {\"image_url\":\"https:\\/\\/i.ph.test\\/1.jpg\",\"video_title\":\"Sunset\",\"defaultQuality\":[720]," +
                "\"video_duration\":\"125\",\"actionTags\":\"\",\"mediaDefinitions\":[{\"quality\":\"480\",\"videoUrl\":\"https:\\/\\/v.ph.test\\/480.mp4\"}," +
                "{\"quality\":\"720\",\"videoUrl\":\"https:\\/\\/v.ph.test\\/720.mp4\"},{\"quality\":\"240\",\"videoUrl\":\"broken\"},{\"quality\":\"1080\",\"videoUrl\":\"\"}]," +
                "\"video_unavailable_country\":false};</script>"))
        val resources = ResourceDetector.summaries.getValue(url).resources
        val loading = host.app.getString(R.string.loading)
        // Sizes arrive after parseAndDownload returns, so host.run is given the condition that no
        // size still shows the loading text.
        host.run { resources.none { it.size == loading } }
        // an answer without a length (480p) has an unknown size too
        assertEquals(listOf("1.00MB", "Unknown size", "Unknown size"), resources.map { it.size })
    }

    @Test
    fun vimeoSkyfireManifestLeadsToThePlayerPage() {
        // The manifest is served without the base64_init query that the parser's URL carries, and
        // its clip_id of 77 leads to the player page served below.
        LocalSites.serve("https://skyfire.vimeocdn.com/1/video/master.json", "{\"clip_id\":\"77\"}")
        // The 1280 thumbnail wins over the 640 one, 65 seconds reads "01:05", and 1080p comes
        // first although the page lists 360p first.
        assertEquals(listOf("Waves", "https://i.vm.test/1280.jpg", "01:05", "Vimeo", "1080p https://v.vm.test/1080.mp4", "360p https://v.vm.test/360.mp4"),
            preview(VimeoParser("https://vimeo.com/channels/a", "https://skyfire.vimeocdn.com/1/video/master.json?base64_init=1"),
                "<p>v</p><script>var c = {\"video\":{\"title\":\"Waves\",\"share_url\":\"x\",\"duration\":65,\"thumbs\":{\"640\":\"https://i.vm.test/640.jpg\"," +
                    "\"1280\":\"https://i.vm.test/1280.jpg\"},\"owner\":{}},\"request\":{\"files\":{\"progressive\":[{\"height\":360,\"quality\":\"360p\",\"url\":\"https://v.vm.test/360.mp4\"}," +
                    "{\"height\":1080,\"quality\":\"1080p\",\"url\":\"https://v.vm.test/1080.mp4\"}]},\"lang\":\"en\"}};</script>",
                "https://player.vimeo.com/video/77"))
    }

    @Test
    fun xhamsterXvideosYouJizzAndYouPornPagesGiveTheirQualities() {
        // The &amp; entity is decoded to "&", 90 seconds reads "01:30", and the "auto" m3u8 source
        // is left out.
        assertEquals(listOf("Rain & Sun", "http://i.xh.test/1.jpg", "01:30", "Xhamster", "720p http://v.xh.test/720.mp4", "240p http://v.xh.test/240.mp4"),
            preview(XhamsterParser("https://xhamster.com/videos/a-1"), "<meta property=og:title content='Rain &amp; Sun'><meta property=og:image content=http://i.xh.test/1.jpg>" +
                "<p>v</p><script>var w = {\"duration\":90,\"sources\":{\"standard\":{\"mp4\":[{\"quality\":\"240p\",\"url\":\"http://v.xh.test/240.mp4\"}," +
                "{\"quality\":\"720p\",\"url\":\"http://v.xh.test/720.mp4\"},{\"quality\":\"auto\",\"url\":\"http://v.xh.test/a.m3u8\"}]}},\"userSettings\":{}};</script>"))
        // The setVideoUrlHigh link is labelled 480p and the low one 240p, and the og:duration of
        // 30 reads "00:30".
        assertEquals(listOf("Fog", "http://i.xv.test/1.jpg", "00:30", "Xvideos", "480p http://v.xv.test/h.mp4", "240p http://v.xv.test/l.mp4"),
            preview(XvideosParser("https://www.xvideos.com/video1/a"), "<meta property=og:title content=Fog><meta property=og:image content=http://i.xv.test/1.jpg>" +
                "<meta property=og:duration content=30><p>v</p><script>p.setVideoUrlLow('http://v.xv.test/l.mp4');p.setVideoUrlHigh('http://v.xv.test/h.mp4');</script>"))
        // The protocol-relative links gain "http:", and the encoding that points to an m3u8 is
        // left out. The duration is the runtime text "3:05" as written, not a count of seconds.
        assertEquals(listOf("Sky", "http://i.yj.test/1.jpg", "3:05", "YouJizz", "1080p http://v.yj.test/1080.mp4", "360p http://v.yj.test/360.mp4"),
            preview(YouJizzParser("https://www.youjizz.com/videos/a-1.html"), "<meta property=og:title content=Sky><p>v</p><script>var x = {posterImage: '//i.yj.test/1.jpg',};" +
                "var encodings = [{\"quality\":\"360\",\"filename\":\"//v.yj.test/360.mp4\"},{\"quality\":\"1080\",\"filename\":\"//v.yj.test/1080.mp4\"}," +
                "{\"quality\":\"720\",\"filename\":\"//v.yj.test/720.m3u8\"}];</script><p><strong data-i18n=\"video.videotime.runtime\">Runtime:</strong> 3:05 min</p>"))
        // The video:duration of 3725 seconds is 1 h 2 min 5 s, so it reads "01:02:05".
        assertEquals(listOf("Surf", "http://i.yp.test/1.jpg", "01:02:05", "YouPorn", "1080p http://v.yp.test/1080.mp4", "480p http://v.yp.test/480.mp4"),
            preview(YouPornParser("https://www.youporn.com/watch/1/"), "<meta property=og:title content=Surf><meta property=og:image content=http://i.yp.test/1.jpg>" +
                "<meta property=video:duration content=3725><video><source type=video/mp4 quality=480 src=http://v.yp.test/480.mp4>" +
                "<source type=video/mp4 quality=1080 src=http://v.yp.test/1080.mp4></video>"))
    }

    @Test
    fun eachPreviewerReportsAPageWithoutVideosAsItsOwnError() {
        LocalSites.serve("https://bad.test/v", "<p>nothing</p>")
        mapOf(PornHubParser("https://bad.test/v") to PreviewLoadException::class.java, VimeoParser("https://bad.test/v") to PreviewParseException::class.java,
            XhamsterParser("https://bad.test/v") to PreviewNetworkException::class.java, XvideosParser("https://bad.test/v") to PreviewTimeoutException::class.java,
            YouJizzParser("https://bad.test/v") to PreviewResponseException::class.java, YouPornParser("https://bad.test/v") to PreviewSourceException::class.java
        ).forEach { (parser, error) ->
            try {
                parser.parseAndDownload()
                fail("no ${error.simpleName}")
            } catch (e: Throwable) {
                // The class is compared exactly, so a subclass fails. The AssertionError from fail
                // is caught here too and fails this comparison, so a parser that throws nothing
                // cannot pass.
                assertEquals(error, e.javaClass)
            }
        }
    }

    @Test
    fun previewManagerTakesOnlyNumericVimeoPagesAndLogsFailuresBySite() {
        // Only a numeric Vimeo path gives a VimeoParser; null, a channel path and an unknown host
        // all give null.
        assertNull(PreviewManager.resolvePreviewer(null))
        assertNull(PreviewManager.resolvePreviewer("https://vimeo.com/channels/staff"))
        assertTrue(PreviewManager.resolvePreviewer("https://vimeo.com/123") is VimeoParser)
        assertNull(PreviewManager.resolvePreviewer("https://example.test/watch/1"))

        LocalSites.serve("https://xhamster.com/videos/gone", "<p>nothing</p>")
        // The page has no video, so this preview fails, and its failure is written as a JSON line
        // holding the url to a site-named file under filesDir/firestore.
        PreviewManager.enqueue(XhamsterParser("https://xhamster.com/videos/gone"))
        val log = File(host.app.filesDir, "firestore/95_Xhamster.json")
        host.run { log.exists() }
        assertEquals("https://xhamster.com/videos/gone", JSONObject(log.readLines().first()).getString("url"))
    }

    @Test
    fun eachHandlerKeyGoesToItsOwnSitesPreviewer() {
        val field = PreviewManager::class.java.getDeclaredField("handlers").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val handlers = field.get(PreviewManager) as Map<String, VideoSiteFactory>
        assertEquals(9, handlers.size)
        // Each key is used as the host of a page URL. The parser that key's factory builds must
        // report a siteName contained in the key, ignoring case, and the factory's class name
        // serves as the failure message.
        handlers.forEach { (key, factory) ->
            assertTrue(factory.javaClass.simpleName, key.contains(factory.createParser("https://$key/1").siteName, ignoreCase = true))
        }
    }

    @Test
    fun downloadNamesStayUniqueAndSpecialSitesAreKnown() {
        val context = host.app
        // The title's space becomes a hyphen and is joined by an underscore to the URL's last path
        // segment, so "My clip" and clip.mp4 give "My-clip_clip.mp4".
        val first = DownloadFiles.createUniqueFileName(context, "http://v.test/a/clip.mp4", 1, "video/mp4", null, "My clip")
        assertEquals("My-clip_clip.mp4", first)
        File(DownloadFiles.getDownloadDir(context), first).createNewFile()
        // Once that name exists in the download folder, the same request gets a number before the
        // extension instead.
        assertTrue(DownloadFiles.createUniqueFileName(context, "http://v.test/a/clip.mp4", 1, "video/mp4", null, "My clip").matches(Regex("My-clip_clip_\\d+\\.mp4")))

        // null, the mobile YouTube page and the Xvideos preview path count as special; an ordinary
        // Xvideos video page does not.
        assertEquals(listOf(true, true, true, false), listOf(null, "https://m.youtube.com/watch?v=1", "https://www.xvideos.com/videopreview/1", "https://www.xvideos.com/video1/a")
            .map { UrlChecker.isSpecialSite(it) })
    }
}
