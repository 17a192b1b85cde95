/*
 * Base for Facebook scrapers: subclasses supply the user agent and turn a fetched Document into
 * MediaEntity items, with protected helpers for picking video URLs out of page text.
 * parseResources fetches with userAgent. If parsing throws, it refetches with fallbackUserAgent
 * and the stored cookies; without cookies, it posts a UrlInfo event and throws a classified error.
 * parseContent tries, in order: redirect links, data-store mp4 JSON, a permalink/targetPhoto
 * follow-up fetch in quoted and unquoted key form, and finally a raw escaped https URL. Firebase
 * Analytics events record which route was taken, and errors are classified by page text before
 * onError sees them.
 */
package com.drasavik.parser

import android.os.Bundle
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.apache.commons.text.StringEscapeUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.regex.Pattern

abstract class FacebookParser(url: String) : SiteParser(url) {
    override val colorRes: Int = AppResourceIds.Drawables.background_facebook
    override val subfolder: String = "Facebook"

    /**
     * Sent on the first fetch and on the follow-up photo-page fetches.
     */
    protected abstract val userAgent: String

    /**
     * Defaults to userAgent, so without an override the retry differs from the first try only by
     * its cookies.
     */
    protected open val fallbackUserAgent: String
        get() = userAgent

    @Throws(Exception::class)
    abstract fun parseDocument(doc: Document): List<MediaEntity>

    @Throws(Throwable::class)
    override fun parseResources(): List<MediaEntity> {
        // The first GET is outside the try, so a network error here skips the retry and propagates
        // directly.
        val req = Jsoup.connect(pageUrl)
        req.header("User-Agent", userAgent)

        val doc = req.get()

        var resourceList: List<MediaEntity>
        try {
            resourceList = parseDocument(doc)
            // Each outcome logs one facebook_parse event whose single parameter name and value
            // mark the route taken.
            val params = Bundle()
            params.putString("parse_directly", "parse_directly")
            FirebaseAnalytics.getInstance(App.requireApplication())
                .logEvent(eventName, params)
        } catch (e: Exception) {
            // The first page's HTML, not the retry's, is what classifyError inspects in both
            // failure branches.
            val html = doc.toString()
            // retry with the fallback user agent and cookies
            val tryReq = Jsoup.connect(pageUrl)
            tryReq.header("User-Agent", fallbackUserAgent)

            val cookies = cookies
            // Without cookies, no retry is made. A UrlInfo event with the page URL, true and the
            // site name is posted on the default EventBus before the error is thrown.
            if (cookies.isEmpty()) {
                EventBus.getDefault().post(
                    UrlInfo(
                        pageUrl,
                        true,
                        "Facebook"
                    )
                )

                val params = Bundle()
                params.putString("parse_without_cookie", "parse_without_cookie")
                FirebaseAnalytics.getInstance(App.requireApplication())
                    .logEvent(eventName, params)

                throw classifyError(e, html)
            } else {
                tryReq.cookies(cookies)
                val tryDoc = tryReq.get()
                try {
                    resourceList = parseDocument(tryDoc)
                    val params = Bundle()
                    params.putString("parse_with_cookie", "parse_with_cookie")
                    FirebaseAnalytics.getInstance(App.requireApplication())
                        .logEvent(eventName, params)
                } catch (e1: Exception) {
                    val params = Bundle()
                    params.putString("parse_with_cookie_ex", "parse_with_cookie_ex")
                    FirebaseAnalytics.getInstance(App.requireApplication())
                        .logEvent(eventName, params)

                    throw classifyError(e1, html)
                }
            }
        }

        // Every item from either route is given kind 1 here, overriding whatever kind the parsing
        // set.
        for (res in resourceList) {
            res.kind = 1
        }

        return resourceList
    }

    @Throws(Exception::class)
    protected fun parseContent(content: String, doc: Document): List<MediaEntity> {
        // Redirect anchors take priority; when one exists, the other strategies are not tried.
        var redirectIndex = content.indexOf("<a href=\"/video_redirect/?")
        if (redirectIndex != -1) {
            return parseRedirects(redirectIndex, content)
        }

        val multiVideos = parseMultiVideos(content, doc)
        if (multiVideos != null) {
            return multiVideos
        }

        var resources: List<MediaEntity>? = null
        var matcher = Pattern.compile("\"permalink\":\"(.*?)\",\"setToken\":\".*?\",\"targetPhoto\":(.*?)\\}]").matcher(content)

        if (matcher.find() && matcher.groupCount() == 2) {
            resources = parseEscapedPlayableUrls("https://m.facebook.com"
                        + StringEscapeUtils.unescapeJson(matcher.group(1))
                        + "?photo_id=" + matcher.group(2))
            // A null result (failed fetch) or an empty one falls through to the next strategy.
            if (resources != null && !resources.isEmpty()) {
                return resources
            }
        }

        // Same lookup for data written with unquoted keys, paired with parsePlayableUrls and its
        // matching unquoted pattern.
        matcher = Pattern.compile("permalink:\"(.*?)\",setToken:\".*?\",targetPhoto:(.*?)\\}]").matcher(content)
        if (matcher.find() && matcher.groupCount() == 2) {
            resources = parsePlayableUrls("https://m.facebook.com"
                        + StringEscapeUtils.unescapeJson(matcher.group(1))
                        + "?photo_id=" + matcher.group(2))
            if (resources != null && !resources.isEmpty()) {
                return resources
            }
        }

        // Facebook escapes % as \\u0025
        val resource = MediaEntity()
        var srcIndex = content.indexOf("https:\\\\\\/\\\\\\/")
        if (srcIndex != -1) {
            val srcEnd = content.indexOf("&quot;", srcIndex)
            var playableUrl = content.substring(srcIndex, srcEnd)
            playableUrl = StringEscapeUtils.unescapeHtml4(playableUrl)
            playableUrl = Regex("\\\\\\\\\\\\/").replace(playableUrl, "/")
            playableUrl = Regex("\\\\\\\\u0025").replace(playableUrl, "%")
            resource.title = "Facebook"
            resource.downloadUrl = playableUrl
            return listOf(resource)
        }

        // Fallback for the form with two backslashes before each slash. If that form is also
        // missing, ResolveException ends parseContent.
        srcIndex = content.indexOf("https:\\\\/\\\\/")
        if (srcIndex == -1) {
            throw ResolveException()
        }
        val srcEnd = content.indexOf("&quot;", srcIndex)
        var playableUrl = content.substring(srcIndex, srcEnd)
        playableUrl = StringEscapeUtils.unescapeHtml4(playableUrl)
        playableUrl = Regex("\\\\\\\\/").replace(playableUrl, "/")
        playableUrl = Regex("\\\\\\\\u0025").replace(playableUrl, "%")
        resource.title = "Facebook"
        resource.downloadUrl = playableUrl
        return listOf(resource)
    }

    @Throws(JSONException::class)
    protected fun parseMultiVideos(content: String, doc: Document): List<MediaEntity>? {
        // Collects the unescaped JSON of every data-store attribute that mentions .mp4.
        val src = ArrayList<String>()
        // Each search starts where the last found entry ends, until none is left.
        var end = findMp4Json(content, 0, src)
        while (end != -1) end = findMp4Json(content, end, src)
        if (!src.isEmpty()) {
            // The page text, cut to 80 characters by TextTrimmer, names a lone video. With several
            // videos, each gets the plain title, and a multi_videos record with the page URL is
            // written once per item.
            val titleRaw = TextTrimmer.trim(doc.text(), 80)
            val title = StringEscapeUtils.unescapeJson(titleRaw)
            val resources = ArrayList<MediaEntity>()
            for (item in src) {
                val resource = MediaEntity()
                resources.add(resource)

                // Throws JSONException if an entry lacks src, which aborts the whole list.
                val jSrc = JSONObject(item)
                resource.downloadUrl = jSrc.getString("src")

                if (src.size == 1) {
                    resource.title = title
                } else {
                    resource.title = "Facebook"
                    Analytics.logToFirestore("multi_videos", mapOf("url" to pageUrl))
                }
            }
            return resources
        }
        // Returning null rather than an empty list tells parseContent to move on.
        return null
    }

    @Throws(UnsupportedEncodingException::class)
    protected fun parseRedirects(redirectIndex: Int, content: String): List<MediaEntity> {
        var start = redirectIndex
        var end = 0
        val resourceList = ArrayList<MediaEntity>()

        while (start > 0) {
            val srcIndex = content.indexOf("src=", start)
            end = content.indexOf("&amp;", start)
            val srcEncoded = content.substring(srcIndex + "src=".length, end)
            val resource = MediaEntity()
            resource.title = "Facebook"
            resource.downloadUrl = URLDecoder.decode(srcEncoded, "UTF-8")
            resourceList.add(resource)

            start = content.indexOf("<a href=\"/video_redirect/?", end)
        }

        return resourceList
    }

    /**
     * Stops at the first data-store JSON mentioning .mp4, adds it HTML-unescaped and returns its
     * end index. Others are skipped by recursing from their end, and -1 means none is left.
     * data-store="{&quot;src&quot;:&quot;a.mp4&quot;}" adds {"src":"a.mp4"}.
     */
    protected fun findMp4Json(content: String, start: Int, jsons: MutableList<String>): Int {
        // jsonStart lands just after the quote that opens the attribute value, and jsonEnd + 1
        // keeps the closing brace.
        val dataStore = "data-store=\"{"
        val index = content.indexOf(dataStore, start)
        if (index != -1) {
            val jsonStart = content.indexOf("\"{", index) + 1
            val jsonEnd = content.indexOf("}\"", jsonStart)
            val json = content.substring(jsonStart, jsonEnd + 1)
            if (json.contains(".mp4")) {
                jsons.add(StringEscapeUtils.unescapeHtml4(json))
                return jsonEnd
            }
            return findMp4Json(content, jsonEnd, jsons)
        }

        return -1
    }

    /**
     * Fetches the photo permalink page with userAgent and cookies and reads every
     * playable_url/playable_url_hd pair from its body, preferring the HD URL. Any exception is
     * sent to Crashlytics and turns into null.
     */
    protected fun parseEscapedPlayableUrls(url: String): List<MediaEntity>? {
        try {

            val req = Jsoup.connect(url)
            req.header("User-Agent", userAgent)
            req.cookies(cookies)

            val doc = req.get()
            val html = doc.body().toString()
            // Each captured value is either a quoted JSON string or null; a pair where both are
            // null or empty is skipped.
            val matcher = Pattern.compile("\"playable_url\":(.*?),\"playable_url_hd\":(.*?),\"owner\"").matcher(html)
            val resourceList = ArrayList<MediaEntity>()
            while (matcher.find()) {
                val playableUrl = unquote(matcher.group(1))
                val playableUrlHd = unquote(matcher.group(2))

                if (playableUrl.isNullOrEmpty() && playableUrlHd.isNullOrEmpty()) {
                    continue
                }

                val resource = MediaEntity()
                // Titles carry the current time in milliseconds, so items built within the same
                // millisecond share a title.
                resource.title = "Facebook_" + System.currentTimeMillis()
                if (!playableUrlHd.isNullOrEmpty()) {
                    resource.downloadUrl = playableUrlHd
                } else {
                    resource.downloadUrl = playableUrl
                }
                resourceList.add(resource)
            }

            // The parse_from_photo event is logged even when no pair matched and the list is
            // empty.
            val params = Bundle()
            params.putString("parse_from_photo", "parse_from_photo")
            FirebaseAnalytics.getInstance(App.requireApplication())
                .logEvent(eventName, params)

            return resourceList
        } catch (e: Exception) {
            Crashlytics.logException(ValidationException(url, e))
            return null
        }

    }

    /**
     * Works like parseEscapedPlayableUrls for pages whose keys are unquoted, as in
     * playable_url:...,playable_url_hd:...,owner.
     */
    protected fun parsePlayableUrls(url: String): List<MediaEntity>? {
        try {
            val req = Jsoup.connect(url)
            req.header("User-Agent", userAgent)
            req.cookies(cookies)

            val doc = req.get()
            val html = doc.body().toString()
            val matcher = Pattern.compile("playable_url:(.*?),playable_url_hd:(.*?),owner").matcher(html)
            val resourceList = ArrayList<MediaEntity>()
            while (matcher.find()) {
                val playableUrl = unquote(matcher.group(1))
                val playableUrlHd = unquote(matcher.group(2))

                if (playableUrl.isNullOrEmpty() && playableUrlHd.isNullOrEmpty()) {
                    continue
                }

                val resource = MediaEntity()
                resource.title = "Facebook_" + System.currentTimeMillis()
                if (!playableUrlHd.isNullOrEmpty()) {
                    resource.downloadUrl = playableUrlHd
                } else {
                    resource.downloadUrl = playableUrl
                }
                resourceList.add(resource)
            }

            val params = Bundle()
            params.putString("parse_from_photo", "parse_from_photo")
            FirebaseAnalytics.getInstance(App.requireApplication())
                .logEvent(eventName, params)

            return resourceList
        } catch (e: Exception) {
            Crashlytics.logException(ValidationException(url, e))
            return null
        }

    }

    override fun onError(e: Throwable) {
        // ContentNotFoundException and LoginRequiredException, the types classifyError produces, are rethrown.
        // Everything else goes to the subclass.
        if (e !is ContentNotFoundException && e !is LoginRequiredException) {
            onParseError(e)
        } else {
            throw e
        }
    }

    /**
     * Receives every error that onError does not rethrow; subclasses decide how to handle it.
     */
    protected abstract fun onParseError(e: Throwable)

    /**
     * Login-wall text maps to LoginRequiredException and not-found text to ContentNotFoundException, each checked
     * in several languages. Login wins when both appear, and any other page keeps the original
     * error.
     */
    protected fun classifyError(e: Throwable, content: String): Throwable {
        // need to log in
        var ex = e
        // Matching is a case-sensitive substring search on the raw HTML of the first fetch.
        if (content.contains("You must log in first")
            || content.contains("You must log in to continue")
            || content.contains("Cadastre-se no Facebook ou faça login para continuar")
            || content.contains("Entre ou cadastre-se para visualizar")
            || content.contains("Log In or Sign Up to View")) {
            ex = LoginRequiredException(pageUrl, e)
        } else if (content.contains("Content Not Found")
            || content.contains("Conteúdo não encontrado")
            || content.contains("لم يتم العثور على المحتوى")
            || content.contains("No se encontró el contenido")) {
            ex = ContentNotFoundException(pageUrl, e)
        }
        return ex
    }

    // strips the surrounding quotes of a JSON string value; "null" yields null
    private fun unquote(s: String): String? {
        // For example, the quoted value "a\/b" loses its first and last characters and unescapes
        // to a/b.
        return if ("null" != s) StringEscapeUtils.unescapeJson(s.substring(1, s.length - 1)) else null
    }

    companion object {
        /**
         * Shared event name for every Firebase Analytics event this class logs.
         */
        private val eventName = "facebook_parse"
    }


}
