/*
 * Scrapes a BuzzVideo page into MediaEntity items. parseResources fetches the page with a desktop
 * user agent, and if anything in that attempt throws, it repeats the whole attempt with a mobile
 * agent. parseWithUserAgent first reads Open Graph meta tags for the title, thumbnail and size. An
 * og:video tag settles the download URL. Otherwise JSON is cut out of an inline script: a
 * window.__INITIAL_STATE__ blob goes to parseStoryJson, which may return several gallery or
 * embedded items, while a window.__INITIAL_PROPS__ blob lets parseVideoJson fill the single
 * resource in place.
 */
package com.drasavik.parser

import com.crashlytics.android.Crashlytics
import org.apache.commons.text.StringEscapeUtils
import org.json.JSONObject
import org.jsoup.Jsoup
import java.util.regex.Pattern

class BuzzVideoParser(url: String) : SiteParser(url) {
    override val colorRes: Int = AppResourceIds.Drawables.background_buzz
    override val subfolder: String = "BuzzVideo"

    /**
     * Jsoup's Elements is an ArrayList, so this local extension covers the meta-tag lookups below.
     */
    private fun ArrayList<*>?.isNullOrEmpty(): Boolean = this==null || this.isEmpty()

    /**
     * Wraps the error together with the page URL in a BuzzVideoParseException and throws it rather
     * than handling it here.
     */
    override fun onError(e:Throwable) {
        throw BuzzVideoParseException(pageUrl, e)
    }

    @Throws(Exception::class)
    override fun parseResources(): List<MediaEntity> {
        var resourceList: List<MediaEntity>
        // Any failure in the first attempt, whether network or parsing, triggers a second full
        // fetch with the mobile agent. An exception from that second attempt propagates to the
        // caller.
        try {
            resourceList = parseWithUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.167 Safari/537.36")
        } catch (e: Exception) {
            e.printStackTrace()
            resourceList = parseWithUserAgent("Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36")
        }
        return resourceList
    }

    @Throws(Exception::class)
    private fun parseWithUserAgent(userAgent: String): List<MediaEntity> {
        // Each call does its own HTTP GET, so the fallback in parseResources downloads the page
        // again rather than reusing this document.
        val req = Jsoup.connect(pageUrl)
        req.header("User-Agent", userAgent)
        val doc = req.get()
        // This resource is what the method returns unless parseStoryJson builds a list of its own.
        val resource = MediaEntity()

        val titleTags = doc.getElementsByAttributeValue("property", "og:title")
        if (!titleTags.isNullOrEmpty()) {
            resource.title = titleTags[0].attr("content")
        }

        val thumbTags = doc.getElementsByAttributeValue("property", "og:image")
        if (!thumbTags.isNullOrEmpty()) {
            resource.thumbnail = thumbTags[0].attr("content")
        }

        val heightTags =
            doc.getElementsByAttributeValue("property", "og:image:height")
        if (!heightTags.isNullOrEmpty()) {
            // Height goes into thumbnailHeight and width into thumbnailWidth, which parseStoryJson later checks.
            // toInt throws on non-numeric content, which sends parseResources to its second user
            // agent.
            resource.thumbnailHeight = heightTags[0].attr("content").toInt()
        }

        val widthTags = doc.getElementsByAttributeValue("property", "og:image:width")
        if (!widthTags.isNullOrEmpty()) {
            resource.thumbnailWidth = widthTags[0].attr("content").toInt()
        }

        val videoTags = doc.getElementsByAttributeValue("property", "og:video")
        if (!videoTags.isNullOrEmpty()) {
            var videoUrl = videoTags[0].attr("content")
            if (!videoUrl.startsWith("http")) {
                videoUrl = if (videoUrl.startsWith("//")) {
                    "http:$videoUrl"
                } else {
                    "http://$videoUrl"
                }
            }

            resource.downloadUrl = videoUrl
            resource.kind = 1
        } else {
            // Without og:video, the serialized document text is searched: first for the story
            // state, then for the props object.
            val html = doc.toString()
            var jsonStr: String? = null
            // The state is stored after the marker as an HTML-escaped string in quotes, so the
            // search looks for the first "{ after the marker and the next }" after that.
            var index = html.indexOf("window.__INITIAL_STATE__")
            if (index != -1) {
                index = html.indexOf("\"{", index)
                if (index != -1) {
                    val lastIndex = html.indexOf("}\"", index)
                    // index sits on the opening quote and lastIndex on the closing brace, so +1 on
                    // both drops the quotes and keeps the braces. For example ="{&quot;a&quot;:1}"
                    // gives {&quot;a&quot;:1}, unescaped to {"a":1}.
                    jsonStr = html.substring(index + 1, lastIndex + 1)
                    jsonStr = StringEscapeUtils.unescapeHtml4(jsonStr)
                }
            }

            if (!jsonStr.isNullOrEmpty()) {
                // story
                return parseStoryJson(resource, jsonStr)
            }

            // Reached only when no story state was found. The props object is a bare literal
            // ending in };, so lastIndex + 1 keeps the closing brace and drops the semicolon.
            index = html.indexOf("window.__INITIAL_PROPS__")
            if (index != -1) {
                index = html.indexOf("{", index)
                if (index != -1) {
                    val lastIndex = html.indexOf("};", index)
                    jsonStr = html.substring(index, lastIndex + 1)
                    // parseVideoJson sets the download URL and kind on this same resource, so the
                    // list returned below carries them.
                    parseVideoJson(resource, jsonStr)
                }
            }

        }

        // If neither marker is present, the resource carries only what the meta tags gave.
        return listOf(resource)
    }

    @Throws(Exception::class)
    private fun parseStoryJson(resource: MediaEntity, jsonStr: String): List<MediaEntity> {
        // Throws if the text is not JSON or has no story object. That fails the whole attempt,
        // which on the desktop pass triggers the mobile retry.
        val jRoot = JSONObject(jsonStr)
        val jStory = jRoot.getJSONObject("story")
        // A title from og:title takes precedence; the story title only fills in when it is
        // missing.
        if (resource.title.isNullOrEmpty()) {
            resource.title = jStory.getString("title")
        }

        // video
        if (jStory.optJSONObject("video") != null) {
            val jVideo = jStory.getJSONObject("video")
            // Only when either dimension is still -1 are both replaced from videoThumbnail, so
            // meta-tag sizes survive when both were set.
            if (resource.thumbnailWidth == -1 || resource.thumbnailHeight == -1) {
                val jThumbnail = jVideo.getJSONObject("videoThumbnail")
                resource.thumbnailWidth = jThumbnail.getInt("width")
                resource.thumbnailHeight = jThumbnail.getInt("height")
            }
            var videoUrl = jVideo.getString("videoUrl")
            if (!videoUrl.startsWith("http")) {
                videoUrl = if (videoUrl.startsWith("//")) {
                    "http:$videoUrl"
                } else {
                    "http://$videoUrl"
                }
            }

            resource.downloadUrl = videoUrl
            resource.kind = 1
            return listOf(resource)
        }

        // A gallery returns a fresh list, and the meta-tag resource with its title and thumbnail
        // is dropped. An empty list comes back if no entry is jpeg.
        if (jStory.optJSONArray("galleryInfo") != null) {
            val jGallery = jStory.getJSONArray("galleryInfo")
            val resources = ArrayList<MediaEntity>()
            for (i in 0 until jGallery.length()) {
                val jObj = jGallery.get(i) as JSONObject
                val res = MediaEntity()
                // Only jpeg entries are kept, as only they give a path.
                if ("image/jpeg" == jObj.opt("mimetype")) {
                    res.kind = 2
                    res.downloadUrl = jObj.optString("origin_src")
                    res.title = "BuzzVideo"
                    resources.add(res)
                }
            }
            return resources
        }

        // Image maybe
        val content = jStory.opt("content")
        resource.kind = 2
        if (content != null) {
            val html = StringEscapeUtils.unescapeHtml4(content.toString())
            var index = html.indexOf("src=\"")
            if (index != -1) {
                val lastIndex = html.indexOf("\"", index + "src=\"".length)
                var src = html.substring(index + "src=\"".length, lastIndex)
                if (!src.startsWith("http")) {
                    src = if (src.startsWith("//")) {
                        "http:$src"
                    } else {
                        "http://$src"
                    }
                }
                resource.downloadUrl = src
                resource.thumbnail = resource.downloadUrl
                return listOf(resource)
            }

            // embedded mp4 videos
            val resultList = ArrayList<MediaEntity>()
            // Reached only when the content has no src attribute. Each mp4 data attribute found
            // yields one item, in page order, ahead of any images.
            val videoPattern = Pattern.compile("class=\"video\" data-type=\"mp4\" data-mp4=\"(.*?)\" data-id")
            val videoMatcher = videoPattern.matcher(html)
            while (videoMatcher.find()) {
                val res = MediaEntity()
                res.kind = 1
                res.title = "BuzzVideo"
                res.downloadUrl = videoMatcher.group(1)
                resultList.add(res)
            }

            // embedded images
            // Both parts are non-greedy, so several images on one line give separate matches.
            val imagePattern = Pattern.compile("type=\"text/x\\.bytedance\\.image\".*?\"origin_src\": \"(.*?)\", \"description\"")
            val imageMatcher = imagePattern.matcher(html)
            while (imageMatcher.find()) {
                val res = MediaEntity()
                res.kind = 2
                res.title = "BuzzVideo"
                res.downloadUrl = imageMatcher.group(1)
                resultList.add(res)
            }
            // This list may be empty when neither pattern matches, and unlike the no-content case
            // below, that outcome is not reported.
            return resultList
        }
        // Without story content, the thumbnail doubles as the download URL, and a
        // ValidationException carrying the page URL is sent to Crashlytics as a non-fatal report.
        resource.downloadUrl = resource.thumbnail

        Crashlytics.logException(ValidationException(pageUrl))
        return listOf(resource)
    }

    @Throws(Exception::class)
    private fun parseVideoJson(resource: MediaEntity, jsonStr: String) {
        // The props JSON must hold a video object. A direct videoUrl is used when present;
        // optString gives an empty string when it is absent.
        val jRoot = JSONObject(jsonStr)
        val jVideo = jRoot.getJSONObject("video")
        var videoUrl = jVideo.optString("videoUrl")
        if (videoUrl.isNullOrEmpty()) {
            var hdVideo: JSONObject? = null
            var hdSize = 0L
            val jVideoList = jVideo.getJSONObject("videoList")
            // Otherwise, each videoList entry is compared by size and the largest is kept. For
            // sizes 300 and 900, the 900 entry's main_url is used. Ties keep the first entry seen
            // in key order, and an entry is chosen only if its size exceeds 0.
            val keys = jVideoList.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val jItem = jVideoList.getJSONObject(key)
                val size = jItem.getLong("size")
                if (hdSize < size) {
                    hdSize = size
                    hdVideo = jItem
                }
            }
            // take the largest entry
            videoUrl = hdVideo!!.getString("main_url")
        }

        if (!videoUrl.startsWith("http")) {
            videoUrl = if (videoUrl.startsWith("//")) {
                "http:$videoUrl"
            } else {
                "http://$videoUrl"
            }
        }
        resource.downloadUrl = videoUrl
        resource.kind = 1
    }
}
