/*
 * Scrapes a video page into a summary of downloadable streams. parseVideo fetches the page with a
 * mobile WebView user agent and the WebView's cookies. It then cuts the title, thumbnail, duration
 * and media definition array out of the raw HTML, using non-greedy regexes anchored on the JSON
 * key that follows each value. Entries without a videoUrl are dropped, and the rest are sorted by
 * numeric quality before becoming PreviewedResource items. The class is open, so a subclass can
 * reuse all of this and override only siteName and backgroundColor.
 */
package com.drasavik.parser

import com.crashlytics.android.Crashlytics
import com.drasavik.allinone.video.downloader.R
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject
import org.apache.commons.text.StringEscapeUtils
import org.jsoup.Jsoup

open class PornHubParser(webViewUrl: String) : VideoParser(webViewUrl) {

  override val siteName: String
    get() = "PornHub"

  override fun parseVideo(): PreviewedResourcesSummary? {
    val connection = Jsoup.connect(webViewUrl)
    connection.header("User-Agent",
        "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) " +
            "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 " +
            "Mobile Safari/537.36")
    // The cookies come from the WebView's CookieManager, so this request carries the same session
    // the user was browsing with.
    connection.cookies(buildCookieHeaders())
    val response = connection.get()
    val html = response.body().toString()
    val titlePattern = Pattern.compile("\"video_title\":\"(.*?)\",\"defaultQuality\":")
    val titleMatcher = titlePattern.matcher(html)
    val title: String = StringEscapeUtils.unescapeJson(if (titleMatcher.find()) {
      titleMatcher.group(1)
    } else {
      // If the title key is not found, the whole page text is used as the title.
      response.text()
    })
    val previewPattern = Pattern.compile("\"image_url\":\"(.*?)\",\"video_title\":")
    val previewMatcher = previewPattern.matcher(html)
    val thumbnail: String = StringEscapeUtils.unescapeJson(if (previewMatcher.find()) {
      previewMatcher.group(1)
    } else {
      ""
    })
    val durationPattern = Pattern.compile("\"video_duration\":\"(.*?)\",\"actionTags\":")
    val durationMatcher = durationPattern.matcher(html)
    var duration = ""
    if (durationMatcher.find()) {
      val durationString = durationMatcher.group(1)
      // A non-numeric value makes toLongOrNull return null, and that null is passed on to the
      // formatter.
      duration = DurationFormatter.formatDuration(durationString.toLongOrNull())
    }
    // The capture stops at the key that follows the media definitions; if the page lacks either
    // key, parseVideo returns null, which parseAndDownload treats as a failure.
    val jsonPattern = Pattern.compile("\"mediaDefinitions\":(.*?),\"video_unavailable_country\":")
    val jsonMatcher = jsonPattern.matcher(html)
    if (jsonMatcher.find()) {
      val json = jsonMatcher.group(1)
      val jsonArray = JSONArray(json)
      val list = ArrayList<PreviewedResource>()
      val jsonObjectList = ArrayList<JSONObject>()
      val count = jsonArray.length()
      for (i in 0 until count) {
        // This cast throws ClassCastException if an array element is not a JSON object.
        val jsonObject = jsonArray.get(i) as JSONObject
        val videoUrl = jsonObject.optString("videoUrl")
        if (!videoUrl.isNullOrEmpty()) {
          jsonObjectList.add(jsonObject)
        }
      }
      // Highest quality first
      jsonObjectList.sortWith(Comparator { o1, o2 ->
        var result = 0
        try {
          // The operands are swapped so the sort is descending; for example, o1 "720" and o2
          // "1080" give 1080 - 720 = 360, so 1080 sorts first. A non-numeric quality counts as 0,
          // and a missing key is logged and the pair treated as equal.
          val quality1 = o2.getString("quality").toIntOrNull() ?: 0
          val quality2 = o1.getString("quality").toIntOrNull() ?: 0
          result = quality1 - quality2
        } catch (e: Exception) {
          Crashlytics.logException(ValidationException(webViewUrl, e))
        }
        result
      })
      for (jsonObject in jsonObjectList) {
        val url = jsonObject.getString("videoUrl")
        // A quality of "720" becomes the label "720p".
        val quality = jsonObject.getString("quality") + "p"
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
    // Every failure that reaches here leaves parseAndDownload as a PreviewLoadException.
    throw PreviewLoadException(webViewUrl, e)
  }

  /**
   * This resource id is passed into the summary unchanged; subclasses override it to get their own
   * color.
   */
  open val backgroundColor: Int
    get() = R.color.background_pornhub

}
