/*
 * Turns a TikTok page URL into video entries through three routes tried in order. parseResources
 * downloads the page with Jsoup. If the window.__INIT_PROPS__ marker is absent, it collects video
 * tags that have both poster and src, and falls back to fetchFromWebView when there are none. If
 * the marker is present, it cuts the JSON object out of the script by string search and reads the
 * first video URL and cover; it falls back to the WebView only when the braces cannot be found.
 * fetchFromWebView posts a WebEvent with its own desktop user agent over EventBus and waits up to
 * 20 seconds for the rendered HTML. onError rethrows errors as ExtractionException.
 */
package com.drasavik.parser

import android.text.TextUtils
import java.util.concurrent.locks.ReentrantLock
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.jsoup.Jsoup

class TikTokParser(path: String) : SiteParser(path) {
    override val colorRes = AppResourceIds.Drawables.background_tiktok

    override val subfolder = "TikTok"

    override fun onError(throwable: Throwable) {
        throw ExtractionException(pageUrl, throwable)
    }

    override fun parseResources(): List<MediaEntity>? {
        val connection = Jsoup.connect(pageUrl)
        connection.header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.167 Safari/537.36")
        val document = connection.get()
        // This entry is returned only by the JSON route; the branch without the marker builds its
        // own entries.
        val source = MediaEntity()
        source.title = document.title()
        val html = document.toString()
        // The document is serialised back to text and searched as a string, so the marker can sit
        // anywhere, including inside scripts.
        val keyIndex = html.indexOf("window.__INIT_PROPS__")
        if (keyIndex == -1) {
            // Both attributes are required here, so a video tag without src is skipped on this
            // route.
            val videos = document.select("video[poster][src]")
            val sources = mutableListOf<MediaEntity>()
            for (i in videos.indices) {
                val path = videos[i].attr("src")
                val source = MediaEntity()
                source.title = document.title()
                source.kind = 1 // video
                source.downloadUrl = path
                source.thumbnail = videos[i]
                        .attr("poster")
                sources.add(source)
            }
            if (sources.isNotEmpty()) {
                return sources
            }
            return fetchFromWebView()
        }
        val jsonStart = html.indexOf("{", keyIndex)
        if (jsonStart == -1) {
            return fetchFromWebView()
        }
        // The JSON runs from the first brace after the key through the brace before "}</script>",
        // and the +1 keeps that brace. Without "}</script>" the WebView is tried as well.
        val jsonEnd = html.indexOf("}</script>", jsonStart)
        if (jsonEnd == -1) {
            return fetchFromWebView()
        }
        val jsonStr = html.substring(jsonStart, jsonEnd + 1)
        val jsonObj = JSONObject(jsonStr)
        // The outer object is keyed by a key that is not known in advance, so its first key is
        // used; a missing videoData or itemInfos throws JSONException instead of falling back.
        val info = jsonObj.getJSONObject(jsonObj.keys().next())
                .getJSONObject("videoData")
                .getJSONObject("itemInfos")
        // Only the first entry of urls is used; a non-string entry leaves downloadUrl unset, while
        // the entry is still returned as a video.
        val url = info.getJSONObject("video")
                .getJSONArray("urls")
                .get(0)
        if (url is String) {
            source.downloadUrl = when {
                url.startsWith("http") -> url
                url.startsWith("//") -> "http:$url"
                else -> "http://$url"
            }
        }
        // covers is optional, so its absence leaves thumbnail null; otherwise the first cover is
        // normalised with the same scheme rules as the video URL.
        source.thumbnail = info.optJSONArray("covers")?.getString(0)
                ?.let { when {
                    it.startsWith("http") -> it
                    it.startsWith("//") -> "http:$it"
                    else -> "http://$it"
                } }
        source.kind = 1 // video
        return listOf(source)
    }

    private fun fetchFromWebView(): List<MediaEntity>? {
        val lock = ReentrantLock()
        var event: WebEvent? = null
        try {
            lock.lock()
            val condition = lock.newCondition()
            // This WebEvent carries a newer desktop user agent, where the Pinterest parser passes
            // null in that slot.
            event = WebEvent(
                    pageUrl,
                    lock,
                    condition,
                    "javascript:window.java_obj.showSource(document.getElementsByTagName(\'html\')[0].innerHTML);",
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/72.0.3626.121 Safari/537.36",
                    null
            )
            // Let the page be loaded elsewhere and wait up to 20 s for its HTML
            EventBus.getDefault().post(event)
            condition.awaitNanos(20000000000L)
        } catch (e: InterruptedException) {
            e.printStackTrace()
            // Kept for the caller, which can then tell the wait was cut short.
            Thread.currentThread().interrupt()
        } finally {
            lock.unlock()
        }
        // As in the Pinterest parser, null or empty content yields null rather than an empty list.
        if (TextUtils.isEmpty(event!!.content))
            return null
        val document = Jsoup.parse(event.content!!)
        val videos = document.select("video[poster]")
        val sources = mutableListOf<MediaEntity>()
        for (i in videos.indices) {
            val source = MediaEntity()
            source.title = document.title()
            source.kind = 1 // video
            // src is read straight from the video tag, not from a source child, and every tag with
            // a poster is kept.
            source.downloadUrl = videos[i].attr("src")
            source.thumbnail = videos[i].attr("poster")
            sources.add(source)
        }
        return sources
    }
}
