/*
 * Base class for site parsers. parseAndDownload runs the subclass's parseVideo in a retry loop and
 * stores the summary with ResourceDetector. It then queues a background size lookup per stream on
 * PreviewManager.executor, and each lookup posts a ResourceSizeFetchedEvent. buildCookieHeaders
 * turns the WebView's cookie string for the page into a map that subclasses attach to their
 * requests. The loop ends only by returning or by an exception escaping it, so if handleError
 * returns instead of throwing, parsing runs again.
 */
package com.drasavik.parser

import android.text.TextUtils
import android.webkit.CookieManager
import com.drasavik.allinone.video.downloader.R
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import javax.net.ssl.SSLHandshakeException

abstract class VideoParser(val webViewUrl: String) {

  fun parseAndDownload() {
    var retryCount = 0
    while (true) {
      try {
        val previewedResourcesSummary = parseVideo()
        // A null summary or an empty list becomes a RuntimeException, which falls into the else
        // branch and reaches handleError with no retry.
        if (previewedResourcesSummary?.resources.isNullOrEmpty()) {
          throw RuntimeException()
        }
        ResourceDetector.putSummary(webViewUrl, previewedResourcesSummary!!)
        val resources = previewedResourcesSummary.resources
        for (resource in resources) {
          // Look up each resource's size in the background
          PreviewManager.executor.execute {
            val contentLength = ResourceDetector.fetchContentLength(resource.url)
            // Long.MAX_VALUE marks an unknown length and is shown as the unknown-size string.
            resource.size = if (contentLength == java.lang.Long.MAX_VALUE) {
              App.requireApplication().getString(R.string.unknown_size)
            } else {
              FileUtils.formatFileSize(contentLength)
            }
            // Posted once per stream and tagged with the page URL, so listeners can tell which
            // summary changed.
            EventBus.getDefault().post(ResourceSizeFetchedEvent(webViewUrl))
          }
        }
        return
      } catch (e: Throwable) {
        // Network failures are retried; the error is reported after more than three of them
        when (e) {
          is UnknownHostException, is ConnectException,
          is NoRouteToHostException, is IOException,
          is NetworkException3, is NetworkException2,
          is SocketTimeoutException, is CertificateException,
          is CertPathValidatorException, is SSLHandshakeException -> {
            // Attempts that fail with one of these types loop again at once with no delay; the
            // fourth such failure goes to handleError, so there are at most four attempts.
            // IOException already covers its many subclasses.
            retryCount++
            if (retryCount > 3) {
              handleError(e)
            }
          }
          else -> {
            handleError(e)
          }
        }
      }
    }
  }

  fun buildCookieHeaders(): Map<String, String> {
    val cookieHeaders = HashMap<String, String>()
    val cookie = CookieManager.getInstance().getCookie(webViewUrl)
    if (!TextUtils.isEmpty(cookie)) {
      // For example, "a=1; b=2" splits into "a=1" and " b=2", which are trimmed to a→1 and b→2.
      val cookies = cookie.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
      for (s in cookies) {
        val cookiePair = s.split("=".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        // "a=" leaves just ["a"] once the trailing empty part is dropped, and a value containing
        // "=" yields more than two parts; both kinds of pair are skipped.
        if (cookiePair.size == 2) {
          val name = cookiePair[0].trim { it <= ' ' }
          val value = cookiePair[1].trim { it <= ' ' }
          cookieHeaders[name] = value
        }
      }
    }
    return cookieHeaders
  }

  /**
   * Subclasses put this name into the summary as its source.
   */
  abstract val siteName: String

  protected abstract fun parseVideo(): PreviewedResourcesSummary?

  abstract fun handleError(e: Throwable)

}
