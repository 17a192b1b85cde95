/*
 * Scrapes a player page into a summary of progressive streams. parseVideo first settles which
 * player page to load from fallbackUrl and webViewUrl, then fetches it with the mobile user agent
 * and the WebView cookies. It cuts the title, thumbnail map, duration and progressive stream array
 * out of the HTML with regexes anchored on the following key. Streams are sorted tallest first
 * with HeightComparator. The companion's isVimeoUrl lets callers decide whether a URL belongs
 * here, and handleError reports against fallbackUrl when one was given.
 */
package com.drasavik.parser

import android.text.TextUtils
import com.crashlytics.android.Crashlytics
import com.drasavik.allinone.video.downloader.R
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject
import org.apache.commons.text.StringEscapeUtils
import org.jsoup.Jsoup

class VimeoParser(
  webViewUrl: String,
  private val fallbackUrl: String
) : VideoParser(webViewUrl) {

  /**
   * With an empty fallbackUrl, neither the player pattern nor the manifest check can match, so
   * only the page URL pattern or webViewUrl itself decides which page is loaded.
   */
  constructor(webViewUrl: String) : this(webViewUrl, "")

  companion object VimeoUrls {
    // True for a player config URL or a skyfire manifest URL; a plain page URL does not qualify.
    fun isVimeoUrl(url: String): Boolean {
      val vimeoUrlMatcher = matchPlayerUrl(url)
      if (vimeoUrlMatcher.find()) {
        return true
      }
      return isSkyfireUrl(url)
    }

    private fun isSkyfireUrl(url: String): Boolean {
      // All three conditions must hold, including that exact ending query string.
      return url.contains("skyfire") && url.contains("vimeo")
          && url.endsWith("master.json?base64_init=1")
    }

    private fun matchPlayerUrl(s: String): Matcher {
      // Captures everything between "video/" and "config?", so ".../video/123/config?x" captures
      // "123/", including the trailing slash.
      return Pattern.compile("player\\.vimeo\\.com/video/(.*?)config\\?").matcher(s)
    }

    private fun matchVimeoUrl(s: String): Matcher {
      return Pattern.compile("vimeo\\.com/(.*?)$").matcher(s)
    }
  }

  override val siteName: String
    get() = "Vimeo"

  val backgroundColor: Int
    get() = R.color.background_vimeo

  override fun parseVideo(): PreviewedResourcesSummary? {
    // Resolve the player page from the config URL, the skyfire manifest or the page URL
    var actualUrl = webViewUrl
    val playerUrlMatcher = matchPlayerUrl(fallbackUrl)
    val pageUrlMatcher = matchVimeoUrl(webViewUrl)
    if (playerUrlMatcher.find()) {
      actualUrl = "https://player.vimeo.com/video/" + playerUrlMatcher.group(1)
    } else if (isSkyfireUrl(fallbackUrl)) {
      val connection = Jsoup.connect(fallbackUrl)
      connection.header("User-Agent",
          "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) " +
              "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 " +
              "Mobile Safari/537.36")
      connection.cookies(buildCookieHeaders())
      connection.followRedirects(true)
      // The manifest is JSON, so ignoreContentType lets Jsoup accept a non-HTML body; its clip_id
      // supplies the video id.
      val json = JSONObject(connection.ignoreContentType(true).execute().body())
      actualUrl = "https://player.vimeo.com/video/" + json.getString("clip_id")
    } else if (pageUrlMatcher.find()) {
      actualUrl = "https://player.vimeo.com/video/" + pageUrlMatcher.group(1)
    }
    val connection = Jsoup.connect(actualUrl)
    connection.header("User-Agent",
        "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) " +
            "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 " +
            "Mobile Safari/537.36")
    connection.cookies(buildCookieHeaders())
    val response = connection.get()
    val html = response.body().toString()
    val titlePattern = Pattern.compile("\"title\":\"(.*?)\",\"share_url\":")
    val titleMatcher = titlePattern.matcher(html)
    val title: String = StringEscapeUtils.unescapeJson(if (titleMatcher.find()) {
      titleMatcher.group(1)
    } else {
      // If the title key is not found, the whole page text is used as the title.
      response.text()
    })
    val previewPattern = Pattern.compile("\"thumbs\":(.*?),\"owner\":")
    val previewMatcher = previewPattern.matcher(html)
    val thumbnail: String
    if (previewMatcher.find()) {
      // Starts empty so that a parse failure, which is only logged, still leaves an empty
      // thumbnail.
      var previewUrl: String? = ""
      try {
        val group = previewMatcher.group(1)
        val json = JSONObject(group)
        // Largest available thumbnail
        previewUrl = when {
          // Keys are checked from largest to smallest, so the biggest listed size wins.
          json.has("1280") -> json.getString("1280")
          json.has("960") -> json.getString("960")
          json.has("720") -> json.getString("720")
          json.has("640") -> json.getString("640")
          json.has("480") -> json.getString("480")
          json.has("320") -> json.getString("320")
          json.has("240") -> json.getString("240")
          else -> ""
        }
      } catch (e: Exception) {
        Crashlytics.logException(
            ValidationException(webViewUrl, e))
      }

      thumbnail = previewUrl!!
    } else {
      thumbnail = ""
    }
    // Here the duration is a bare number between the two keys, not a quoted string.
    val durationPattern = Pattern.compile("\"duration\":(.*?),\"thumbs\":")
    val durationMatcher = durationPattern.matcher(html)
    var duration = ""
    if (durationMatcher.find()) {
      val durationString = durationMatcher.group(1)
      duration = DurationFormatter.formatDuration(durationString.toLongOrNull())
    }
    // The capture stops before the "}" that closes the enclosing object, leaving just the array;
    // if the keys are missing, parseVideo returns null.
    val jsonPattern = Pattern.compile("\"progressive\":(.*?)\\},\"lang\":")
    val jsonMatcher = jsonPattern.matcher(html)
    if (jsonMatcher.find()) {
      val json = jsonMatcher.group(1)
      val jsonArray = JSONArray(json)
      val list = ArrayList<PreviewedResource>()
      val jsonObjectList = ArrayList<JSONObject>()
      val count = jsonArray.length()
      for (i in 0 until count) {
        val jsonObject = jsonArray.get(i) as JSONObject
        jsonObjectList.add(jsonObject)
      }
      // An entry without an integer height makes the comparator throw a JSONException, which
      // reaches handleError without a retry.
      jsonObjectList.sortWith(HeightComparator)
      for (jsonObject in jsonObjectList) {
        val url = jsonObject.getString("url")
        // The quality is used as the label exactly as given, with no suffix added.
        val quality = jsonObject.getString("quality")
        val previewedResource = PreviewedResource(url, quality)
        list.add(previewedResource)
      }
      return PreviewedResourcesSummary(title, thumbnail, duration, siteName,
          backgroundColor, list)
    } else {
      return null
    }
  }

  override fun handleError(e: Throwable) {
    DebugLog.d("handleThrowable:$fallbackUrl:$webViewUrl")
    // Prefers fallbackUrl when it is non-empty, so the exception names the URL that page
    // resolution started from.
    if (!TextUtils.isEmpty(fallbackUrl)) {
      throw PreviewParseException(fallbackUrl, e)
    } else {
      throw PreviewParseException(webViewUrl, e)
    }
  }

}
