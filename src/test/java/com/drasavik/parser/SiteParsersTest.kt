/*
 * Checks the link parsers: each case serves a small page through LocalSites and calls
 * fetchResources. The items helper reduces the returned MediaEntity list to title, download URL,
 * thumbnail and kind, so one assertEquals checks a whole result; in these expectations kind is 1
 * for a video and 2 for a picture. Later cases check each parser's own error class, that onError
 * is reported once, the retry count on network failure, and the fields prepareResource fills in.
 */
package com.drasavik.parser

import com.drasavik.AppHost
import com.liulishuo.filedownloader.util.FileDownloadUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The link parsers (SiteParser), each on a small page served by LocalSites. */
@RunWith(RobolectricTestRunner::class)
class SiteParsersTest {
    private val host = AppHost()

    /**
     * The page is served under url, which may differ from the parser's argument: the TikTok and
     * Xvideos parsers are given shared text with the link inside.
     */
    private fun fetch(parser: SiteParser, url: String, page: String): List<MediaEntity> {
        LocalSites.serve(url, page)
        return parser.fetchResources()
    }

    private fun items(list: List<MediaEntity>) = list.map { listOf(it.title, it.downloadUrl, it.thumbnail, it.kind) }

    /**
     * Compares the exact class. The AssertionError from fail is caught as well, so a block that
     * throws nothing fails the comparison.
     */
    private fun assertThrows(type: Class<*>, block: () -> Unit) {
        try {
            block()
            fail("no ${type.simpleName}")
        } catch (e: Throwable) {
            assertEquals(type, e.javaClass)
        }
    }

    @Test
    fun facebookPagesGiveTheirVideos() {
        val post = "https://www.facebook.com/u/posts/1"
        // The src values are percent-encoded and the ampersand is an HTML entity; only the decoded
        // src comes back, without the x parameter.
        val links = "<a href=\"/video_redirect/?src=http%3A%2F%2Fv.fb.test%2Fa.mp4&amp;x=1\">a</a>" +
            "<a href=\"/video_redirect/?src=http%3A%2F%2Fv.fb.test%2Fb.mp4&amp;x=2\">b</a>"
        assertEquals(listOf(listOf("Facebook", "http://v.fb.test/a.mp4", null, 1), listOf("Facebook", "http://v.fb.test/b.mp4", null, 1)),
            items(fetch(FacebookPostParser(post), post, links)))

        val story = "https://m.facebook.com/story.php?story_fbid=1"
        val embedded = "<title>Clip</title><p>of the day</p><div data-store='{\"src\":\"http://v.fb.test/c.mp4\"}'></div>"
        // A single embedded video takes its title from <title> joined to the following paragraph:
        // "Clip of the day".
        assertEquals(listOf(listOf("Clip of the day", "http://v.fb.test/c.mp4", null, 1)),
            items(fetch(FacebookPageParser(story), story, embedded)))
        val stories = "https://m.facebook.com/story.php?story_fbid=2"
        // With two videos on the page, both fall back to the title "Facebook".
        assertEquals(listOf(listOf("Facebook", "http://v.fb.test/c.mp4", null, 1), listOf("Facebook", "http://v.fb.test/d.mp4", null, 1)),
            items(fetch(FacebookPageParser(stories), stories, embedded + "<div data-store='{\"src\":\"http://v.fb.test/d.mp4\"}'></div>")))

        val video = "https://www.facebook.com/p/videos/2/"
        val og = "<meta property=og:title content=Goal><meta property=og:image content=http://i.fb.test/2.jpg>" +
            "<meta property=og:video content=http://v.fb.test/2.mp4>"
        assertEquals(listOf(listOf("Goal", "http://v.fb.test/2.mp4", "http://i.fb.test/2.jpg", 1)),
            items(fetch(OpenGraphParser(video), video, og)))
    }

    @Test
    fun facebookTellsLoginWallsAndMissingContentApart() {
        // The page text decides the error: a log-in prompt gives LoginRequiredException, and
        // "Content Not Found" gives ContentNotFoundException.
        assertThrows(LoginRequiredException::class.java) { fetch(FacebookPostParser("https://www.facebook.com/groups/1"), "https://www.facebook.com/groups/1", "You must log in first") }
        assertThrows(ContentNotFoundException::class.java) { fetch(FacebookPostParser("https://www.facebook.com/events/1"), "https://www.facebook.com/events/1", "Content Not Found") }
    }

    @Test
    fun instagramBuzzTikTokPinterestAndXnxxPagesGiveTheirMedia() {
        val post = "https://www.instagram.com/p/abc/"
        assertEquals(listOf(listOf("Cat", "http://v.ig.test/1.mp4", "http://i.ig.test/1.jpg", 1)), items(fetch(InstagramParser(post), post,
            "<meta property=og:title content=Cat><meta property=og:image content=http://i.ig.test/1.jpg><meta property=og:video content=http://v.ig.test/1.mp4>")))

        val buzz = "https://www.topbuzz.com/a/1"
        val buzzItem = fetch(BuzzVideoParser(buzz), buzz, "<meta property=og:title content=Dog><meta property=og:image content=http://i.bz.test/1.jpg>" +
            "<meta property=og:image:height content=360><meta property=og:image:width content=640><meta property=og:video content=//v.bz.test/1.mp4>").single()
        // The protocol-relative og:video gains "http:", and the og:image height and width (360 and
        // 640) land on the item.
        assertEquals(listOf("Dog", "http://v.bz.test/1.mp4", "http://i.bz.test/1.jpg", 1, 360, 640),
            items(listOf(buzzItem))[0] + listOf(buzzItem.thumbnailHeight, buzzItem.thumbnailWidth))

        // a story's pictures, written on one line
        val image = "<p type=\"text/x.bytedance.image\">\"origin_src\": \"http://i.bz.test/%d.jpg\", \"description\"</p>"
        val story = JSONObject().put("story", JSONObject().put("title", "Pics").put("content", image.format(1) + image.format(2))).toString()
        // The story JSON sits inside a quoted script string, so its quotes are written as &quot;.
        // Each origin_src comes back as a picture titled "BuzzVideo", not "Pics", with no
        // thumbnail.
        val pictures = fetch(BuzzVideoParser("https://www.topbuzz.com/a/2"), "https://www.topbuzz.com/a/2",
            "<script>window.__INITIAL_STATE__ = \"${story.replace("\"", "&quot;")}\"</script>")
        assertEquals(listOf(listOf("BuzzVideo", "http://i.bz.test/1.jpg", null, 2), listOf("BuzzVideo", "http://i.bz.test/2.jpg", null, 2)), items(pictures))

        val tiktok = "https://www.tiktok.com/@u/video/1"
        // The video and cover come from __INIT_PROPS__ with "http:" added, and the title comes
        // from <title>.
        assertEquals(listOf(listOf("Dance", "http://v.tt.test/1.mp4", "http://i.tt.test/1.jpg", 1)), items(fetch(TikTokParser("Watch $tiktok"), tiktok,
            "<title>Dance</title><script>window.__INIT_PROPS__ = {\"/v\":{\"videoData\":{\"itemInfos\":{\"video\":{\"urls\":[\"//v.tt.test/1.mp4\"]},\"covers\":[\"//i.tt.test/1.jpg\"]}}}}</script>")))

        val pin = "https://www.pinterest.com/pin/1/"
        val pinItems = fetch(PinterestParser(pin), pin, "<title>Cake</title><script type=application/json id=initial-state>" +
            "{\"resources\":{\"data\":{\"PinResource\":{\"k\":{\"data\":{\"images\":{\"orig\":{\"url\":\"http://i.pin.test/o.jpg\"}}}}}}}}</script>")
        // The original image URL is used both as the download and as the thumbnail.
        assertEquals(listOf(listOf("Cake", "http://i.pin.test/o.jpg", "http://i.pin.test/o.jpg", 2)), items(pinItems))
        assertTrue(pinItems[0].filePath!!.endsWith(".jpg"))

        val xnxx = "https://www.xnxx.com/video-1/a"
        assertEquals(listOf(listOf("Clip", "http://v.xn.test/h.mp4", "http://i.xn.test/t.jpg", 1)), items(fetch(XnxxLinkParser(xnxx), xnxx,
            "<title>Clip</title><script>p.setVideoUrlHigh('http://v.xn.test/h.mp4');p.setThumbUrl('http://i.xn.test/t.jpg');</script>")))
    }

    @Test
    fun twitterGivesTheTweetsPhotosAndVideos() {
        // Points the Twitter API base at LocalSites, so the statuses/show.json request is answered
        // by the JSON below.
        System.setProperty("twitter.api.url", "http://${LocalSites.address}/1.1/")
        LocalSites.serve("http://127.0.0.1/1.1/statuses/show.json", "{\"text\":\"Look\",\"extended_entities\":{\"media\":[" +
            "{\"type\":\"photo\",\"media_url_https\":\"https://i.tw.test/1.jpg\"}," +
            "{\"type\":\"video\",\"media_url_https\":\"https://i.tw.test/2.jpg\",\"video_info\":{\"variants\":[" +
            "{\"content_type\":\"video/mp4\",\"url\":\"https://v.tw.test/2.mp4\"},{\"content_type\":\"application/x-mpegURL\",\"url\":\"https://v.tw.test/2.m3u8\"}]}}]}}")
        // The photo becomes a picture with its own URL as thumbnail. The video takes its mp4
        // variant, not the m3u8, with media_url_https as thumbnail. Both are titled by the tweet
        // text.
        assertEquals(listOf(listOf("Look", "https://i.tw.test/1.jpg", "https://i.tw.test/1.jpg", 2), listOf("Look", "https://v.tw.test/2.mp4", "https://i.tw.test/2.jpg", 1)),
            items(TwitterParser("https://twitter.com/u/status/123?s=1").fetchResources()))
        assertTrue(LocalSites.requests.contains("127.0.0.1/1.1/statuses/show.json"))
    }

    @Test
    fun eachParserReportsAPageWithoutMediaAsItsOwnError() {
        val bad = "https://bad.test/page"
        System.setProperty("twitter.api.url", "http://${LocalSites.address}/gone/")
        // The page carries empty __INIT_PROPS__ and initial-state blocks, so the TikTok and
        // Pinterest parsers find their JSON but no media.
        LocalSites.serve(bad, "<script>window.__INIT_PROPS__ = {\"a\":{}}</script><script type=application/json id=initial-state>{}</script>")
        mapOf(FacebookPostParser(bad) to FacebookPostParseException::class.java, FacebookPageParser(bad) to FacebookPageParseException::class.java,
            OpenGraphParser(bad) to OpenGraphParseException::class.java, InstagramParser(bad) to SniffingException::class.java,
            BuzzVideoParser(bad) to BuzzVideoParseException::class.java, TikTokParser(bad) to ExtractionException::class.java,
            PinterestParser(bad) to ConversionException::class.java, XnxxLinkParser(bad) to XnxxLinkParseException::class.java,
            TwitterParser("https://twitter.com/u/status/9") to TwitterParseException::class.java
        ).forEach { (parser, error) -> assertThrows(error) { parser.fetchResources() } }
        // an onError that returns still ends the fetch, after one report
        var reports = 0
        val quiet = object : SiteParser(bad) {
            override val colorRes = 0
            override val subfolder = "quiet"
            // A second report would throw AssertionError, which assertThrows below would catch in
            // place of RuntimeException.
            override fun onError(error: Throwable) { if (++reports > 1) throw AssertionError("reported again") }
            override fun parseResources(): List<MediaEntity> = emptyList()
        }
        // With an empty result and an onError that returns normally, fetchResources still throws
        // exactly RuntimeException.
        assertThrows(RuntimeException::class.java) { quiet.fetchResources() }
        assertEquals(1, reports)
    }

    @Test
    fun networkFailuresAreRetriedThreeTimesBeforeTheyAreReported() {
        assertThrows(XnxxLinkParseException::class.java) { XnxxLinkParser("https://www.xnxx.com/video-gone").fetchResources() }
        // Nothing is served there: one first request plus three retries makes 4 requests before
        // the error is thrown.
        assertEquals(4, LocalSites.requests.count { it == "www.xnxx.com/video-gone" })
    }

    @Test
    fun preparedItemsGetTheirTargetFileSourceAndDownloadId() {
        val page = "https://www.xvideos.com/video1/a"
        val item = fetch(XvideosLinkParser("See $page"), page, "<script>p.setVideoUrlHigh('http://v.xv.test/h.mp4');p.setThumbUrl('t');</script>").single()
        val folder = File(host.app.filesDir, "Download/VideoDownloader/Xvideos").absolutePath
        // The file goes under filesDir/Download/VideoDownloader/Xvideos with a 36-character name
        // of hex digits and hyphens, plus the download URL's .mp4 extension.
        assertTrue(item.filePath!!, item.filePath!!.matches(Regex("$folder/[0-9a-f-]{36}\\.mp4")))
        // 0xFF8E24AA is a Long literal in Kotlin, hence toInt. The downloadId must equal
        // FileDownloader's generateId for the download URL and that file path.
        assertEquals(listOf("Xvideos", 0xFF8E24AA.toInt(), page, FileDownloadUtils.generateId("http://v.xv.test/h.mp4", item.filePath)),
            listOf(item.source, item.sourceColor, item.sourceUrl, item.downloadId))
        // An empty MediaEntity fails prepareResource with ValidationException.
        assertThrows(ValidationException::class.java) { XvideosLinkParser(page).prepareResource(MediaEntity()) }
    }
}
