/*
 * Turns a Pinterest page URL into downloadable media entries. parseResources fetches the page with
 * Jsoup and reads the pin from the JSON embedded in the initial-state script. When that script or
 * the pin resource is missing, fetchFromWebView posts a WebEvent on EventBus and blocks on its
 * condition until the rendered HTML arrives or 20 seconds pass, then scrapes video tags from that
 * HTML. The lock and condition are made fresh for each call and travel inside the event, so the
 * waiting thread and whoever signals share only that event. onError rethrows every error as
 * ConversionException carrying the page URL.
 */
package com.drasavik.parser

import android.text.TextUtils
import java.util.concurrent.locks.ReentrantLock
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.jsoup.Jsoup

class PinterestParser(path: String) : SiteParser(path) {
    companion object {
        private const val TAG = "PinterestParser"
        private const val CLIENT_TOKEN = "YOUR_ACCESS_TOKEN"
    }

    /**
     * Never returns normally; callers see the wrapped exception instead of a null result.
     */
    override fun onError(throwable: Throwable) {
        throw ConversionException(pageUrl, throwable)
    }

    override val colorRes = AppResourceIds.Drawables.background_pinterest

    override val subfolder = "Pinterest"

    override fun parseResources(): List<MediaEntity>? {
        val document = Jsoup.connect(pageUrl)
                .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.167 Safari/537.36")
                .get()!!
        // Only the first matching script is read; an empty selection goes straight to the WebView
        // fallback at the end.
        val init = document.select("script[type=application/json][id=initial-state]")
        if (!init.isNullOrEmpty()) {
            val source = MediaEntity()
            source.title = document.title()
            val json = JSONObject(init.first().data())
            // Pins
            val resources = json.getJSONObject("resources")
            val data = resources.getJSONObject("data")
            // PinPageResource takes precedence and PinResource is the fallback; if neither exists
            // the WebView path is used instead.
            val pinPageResource: JSONObject? = data.optJSONObject("PinPageResource")
            val pinResource: JSONObject?
            if (pinPageResource == null) {
                // If PinPageResource not found, try extract info from PinResource
                pinResource = data.optJSONObject("PinResource")
                if (pinResource == null) {
                    return fetchFromWebView()
                }
            } else {
                pinResource = pinPageResource
            }
            // The resource object is keyed by a request key that is not known in advance, so the
            // first key from the iterator is taken; an empty object makes next() throw
            // NoSuchElementException.
            val pins = pinResource.getJSONObject(pinResource.keys().next())
            val pin = pins.getJSONObject("data")
            val videos = pin.optJSONObject("videos")
            if (videos != null) {
                // Parse as video resource
                val videoList = videos.getJSONObject("video_list")
                // Only the V_720P entry is read; if the pin lacks it, getJSONObject throws
                // JSONException rather than trying another quality.
                val video = videoList.getJSONObject("V_720P")
                source.kind = 1 // video
                source.downloadUrl = video.getString("url")
                source.thumbnail = video.getString("thumbnail")
            } else {
                // Parse as image resource
                val images = pin.getJSONObject("images")
                val image = images.getJSONObject("orig")
                source.kind = 2 // image
                source.downloadUrl = image.getString("url")
                // Images have no separate preview here, so the original image URL is also the
                // thumbnail.
                source.thumbnail = source.downloadUrl
            }
            // Either branch yields exactly one entry.
            return listOf(source)
        }
        return fetchFromWebView()
    }

    private fun fetchFromWebView(): List<MediaEntity>? {
        val lock = ReentrantLock()
        var event: WebEvent? = null
        try {
            // The lock is taken before posting because awaitNanos must be called while holding it;
            // finally releases it on every path.
            lock.lock()
            val condition = lock.newCondition()
            event = WebEvent(
                    pageUrl,
                    lock,
                    condition,
                    "javascript:window.java_obj.showSource(document.getElementsByTagName(\'html\')[0].innerHTML);",
                    null,
                    null
            )
            // Let the page be loaded elsewhere and wait up to 20 s for its HTML
            EventBus.getDefault().post(event)
            // 20 000 000 000 ns is 20 s. On timeout or interrupt it falls through with whatever
            // content the event holds, possibly none; an interrupt stays set on the thread.
            condition.awaitNanos(20000000000L)
        } catch (e: InterruptedException) {
            e.printStackTrace()
            // Kept for the caller, which can then tell the wait was cut short.
            Thread.currentThread().interrupt()
        } finally {
            lock.unlock()
        }
        // event is always assigned before anything in the try can be interrupted. Null or empty
        // content yields null, whereas a page that loaded but has no usable videos yields an empty
        // list.
        if (TextUtils.isEmpty(event!!.content)) {
            return null
        }
        val document = Jsoup.parse(event.content)
        val videos = document.select("video[poster]")
        val sources = mutableListOf<MediaEntity>()
        // The range 0..size-1 is empty when no video tags match, so an empty list is returned.
        for (i in 0..videos.size - 1) {
            // A video counts only if it has a poster and an mp4 source child; the first such
            // source supplies the URL.
            val videoSources = videos[i].select("source[src][type=video/mp4]")
            if (videoSources.isEmpty())
                continue
            val source = MediaEntity()
            source.title = document.title()
            source.kind = 1 // video
            source.downloadUrl = videoSources.first().attr("src")
            source.thumbnail = videos[i].attr("poster")
            sources.add(source)
        }
        return sources
    }
}
