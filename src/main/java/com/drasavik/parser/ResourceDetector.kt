/*
 * Watches resource URLs loaded inside a WebView and keeps the downloadable ones, grouped under the
 * page that loaded them. `detectResources` filters each URL through a routed business service. It
 * then hands the URL to `registerResource`, which checks the extension, builds a unique file name
 * through `DownloadFiles` and stores the resource. A background task then fills in the resource's
 * size from a HEAD request. Changes are announced over EventBus: page switches, new resources,
 * fetched sizes and previewed summaries. Listeners re-read `resourcesByPage` or `summaries` in
 * response.
 */
package com.drasavik.parser

import android.content.Context
import android.webkit.MimeTypeMap
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import com.drasavik.lib_parser.router.DiffBusinessService
import org.greenrobot.eventbus.EventBus
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 分析检测资源
 */
object ResourceDetector {
    /** Previewed resources summaries by origin URL. */
    val summaries: MutableMap<String, PreviewedResourcesSummary> =
        Collections.synchronizedMap(mutableMapOf())

    /**
     * Keyed by the WebView's page URL; each page's list is created on its first resource and holds
     * at most one entry per resource URL.
     */
    val resourcesByPage: MutableMap<String, MutableList<DetectedResource>> =
        Collections.synchronizedMap(mutableMapOf())

    /**
     * Runs one `ResourceSizeTask` per newly registered resource, so size lookups don't block the
     * caller.
     */
    val executor: ExecutorService = Executors.newCachedThreadPool()


    /**
     * Content length from HEAD requests, following up to 5 redirects;
     * Long.MAX_VALUE when it can't be determined.
     */
    fun fetchContentLength(
        url: String,
    ): Long {
        var requestUrl: URL? = null
        var count = 0
        // `count` rises only on redirects, so five redirect responses in a row end the loop with
        // Long.MAX_VALUE, and the last target is never requested.
        while (count < 5) {
            var httpConnection: HttpURLConnection? = null
            try {
                if (requestUrl == null) {
                    requestUrl = URL(url)
                }
                // Each connection uses 30-second connect and read timeouts; the finally block
                // disconnects it on every path, including returns.
                httpConnection = requestUrl.openConnection() as HttpURLConnection
                httpConnection.connectTimeout = 30 * 1000
                httpConnection.readTimeout = 30 * 1000
                httpConnection.requestMethod = "HEAD"
                // 301, 302, 303 and 307 are followed, and Location is resolved against the current
                // URL. Any other status returns Content-Length, or Long.MAX_VALUE when the header
                // is absent.
                when (httpConnection.responseCode) {
                    HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_MOVED_TEMP, HttpURLConnection.HTTP_SEE_OTHER, 307 -> {
                        val redUrl = httpConnection.getHeaderField("Location")
                        requestUrl = URL(requestUrl, redUrl)
                        count++
                    }
                    else -> return httpConnection.contentLength.toLong().takeIf { it >= 0 } ?: Long.MAX_VALUE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return Long.MAX_VALUE
            } finally {
                httpConnection?.disconnect()
            }
        }
        return Long.MAX_VALUE
    }

    /**
     * `url` is the loaded resource, while `pageUrl` is read from the WebView. A `WebSessionEvent`
     * is posted only when the page differs from the previous one seen. The resource is not
     * registered if the routed service reports the page as enabled or accepts the pair into its
     * previewer.
     */
    fun detectResources(webView: WebView, url: String) {
        val pageUrl = webView.url
        if (pageUrl.isNullOrEmpty()) return
        if (pageUrl != lastWebViewUrl) {
            lastWebViewUrl = pageUrl
            EventBus.getDefault().post(WebSessionEvent())
        }
        DebugLog.d("detectResource", url)
        val diffBusinessService = ARouter.getInstance().build("/home/business_supported").navigation() as DiffBusinessService
        if (diffBusinessService.isEnabled(pageUrl)) return
        if (diffBusinessService.enqueuePreviewer(pageUrl, url)) return
        registerResource(App.requireApplication(), pageUrl, url, webView.title)
    }

    /**
     * Extensions shorter than three characters are ignored, e.g. "ts". Image extensions aren't in
     * this check, so only audio, video, APK, document and text resources are kept. The file name
     * comes from the adjusted URL. The stored resource and the size lookup both use the original
     * `dataSource`.
     */
    private fun registerResource(context: Context, pageUrl: String, dataSource: String, title: String?) {
        var resourceUrl = dataSource
        // For one host, the URL is cut before its query string so the extension can be read.
        if (resourceUrl.contains("fapteentube.com") && resourceUrl.contains("?")) {
            resourceUrl = resourceUrl.substring(0, resourceUrl.indexOf("?") - 1)
        }
        val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(resourceUrl)
        val mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl)
        DebugLog.d("resourceUrl:$fileExtensionFromUrl $mimeTypeFromExtension $resourceUrl")
        if (fileExtensionFromUrl.isNullOrEmpty() || fileExtensionFromUrl.length < 3) return

        if (FileTypes.isAudio(fileExtensionFromUrl) || FileTypes.isVideo(fileExtensionFromUrl) || FileTypes.isApk(fileExtensionFromUrl)
            || FileTypes.isDocument(fileExtensionFromUrl) || FileTypes.isText(fileExtensionFromUrl)
        ) {
            val fileName = DownloadFiles.fileNameForType(fileExtensionFromUrl, mimeTypeFromExtension, context, resourceUrl, title)
            val resource = DetectedResource(dataSource, fileName, fileExtensionFromUrl)
            addResource(pageUrl, resource)
            executor.execute(ResourceSizeTask(dataSource, resource, context, pageUrl))
        }
    }

    /**
     * Updates the resource object that is already stored in `resourcesByPage`. It then posts an
     * event carrying the page URL so listeners re-read the list.
     */
    private class ResourceSizeTask(private val url: String,
                                   private val resource: DetectedResource,
                                   private val context: Context,
                                   private val pageUrl: String,) : Runnable {
        override fun run() {
            var fileSize = fetchContentLength(url)
            resource.sizeLong = fileSize
            // Long.MAX_VALUE is the "unknown" marker from fetchContentLength. Every other value
            // is formatted as a size.
            resource.size = when (fileSize) {
                Long.MAX_VALUE -> {
                    context.getString(R.string.unknown_size)
                }
                else -> FileUtils.formatFileSize(fileSize)
            }
            EventBus.getDefault().post(ResourceSizeFetchedEvent(pageUrl))
        }
    }

    /**
     * A resource whose URL is already listed for the page is dropped with no event. For pages on
     * one host, matched case-insensitively, the list is cleared first, so only the newest resource
     * remains. The accepted file name goes into `usedFileNames` so later names avoid it.
     */
    private fun addResource(pageUrl: String, resource: DetectedResource) {
        var resources = resourcesByPage[pageUrl]
        if (resources == null) {
            resources = ArrayList()
            resourcesByPage.put(pageUrl, resources)
        }
        if (!containsUrl(resource.url, resources)) {
            if (pageUrl.contains("facebook.com", true)) {
                resources.clear()
            }
            resources.add(resource)
            DownloadFiles.usedFileNames.add(resource.fileName)
            EventBus.getDefault().post(DetectedResourceEvent(pageUrl))
        }
    }


    /**
     * Replaces any earlier summary for the same origin and always posts the event.
     */
    fun putSummary(originUrl: String, summary: PreviewedResourcesSummary) {
        summaries[originUrl] = summary
        EventBus.getDefault().post(PreviewedResourceEvent(originUrl, summary))
    }

    private fun containsUrl(
        url: String,
        resources: MutableList<DetectedResource>,
    ): Boolean {
        return resources.any { it.url == url }
    }

    /**
     * Remembers the last page seen by `detectResources` so a `WebSessionEvent` fires only on a
     * change.
     */
    private var lastWebViewUrl: String? = null

}
