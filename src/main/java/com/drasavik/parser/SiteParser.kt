/*
 * Turns a page url into a list of MediaEntity ready to download. fetchResources runs the
 * subclass's parseResources in a retry loop and passes each entry through prepareResource.
 * prepareResource gives each entry a unique file path, a download id, a source label and colour,
 * and the page url. cookies reads the WebView cookies for pageUrl.
 */
package com.drasavik.parser

import android.os.Environment
import android.text.TextUtils
import android.webkit.CookieManager
import com.liulishuo.filedownloader.util.FileDownloadUtils
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import java.util.UUID
import javax.net.ssl.SSLHandshakeException

/**
 * Base for a per-site parser. Subclasses supply the media list, colour and subfolder, and this class
 * finishes each entry.
 */
abstract class SiteParser(private val url: String) {

    // Part of the url starting at its scheme
    val pageUrl: String
        get() {
            var start = url.indexOf("http://")
            if (start < 0) {
                start = url.indexOf("https://")
            }
            return url.substring(start)
        }

    abstract val colorRes: Int

    abstract val subfolder: String

    abstract fun onError(error: Throwable)

    /**
     * Repeats until parseResources yields a non-empty list whose entries all pass prepareResource.
     * A null or empty list counts as a failure. A failure that goes to onError is thrown on if
     * onError returns.
     */
    fun fetchResources(): List<MediaEntity> {
        // Counts network-type failures only. Other failures end the loop on their first
        // occurrence, with no delay between attempts.
        var i = 0
        while (true) {
            var resources: List<MediaEntity>? = null
            try {
                resources = parseResources()
                if (resources == null || resources.isEmpty()) {
                    // An empty result is not in the network list below, so it goes to onError
                    // without a retry.
                    throw RuntimeException()
                }

                for (resource in resources) {
                    prepareResource(resource)
                }

                return resources
            } catch (error: Throwable) {
                // Other failures go to onError at once; network failures only after more than three attempts
                if (error !is UnknownHostException &&
                    error !is ConnectException &&
                    error !is NoRouteToHostException &&
                    error !is IOException &&
                    error !is NetworkException3 &&
                    error !is NetworkException2 &&
                    error !is SocketTimeoutException &&
                    error !is CertificateException &&
                    error !is CertPathValidatorException &&
                    error !is SSLHandshakeException
                ) {
                    onError(error)
                    throw error
                } else {
                    // The fourth network failure raises i to 4, so there are four attempts in all
                    // before onError.
                    ++i
                    if (i > 3) {
                        onError(error)
                        throw error
                    }
                }
            }
        }
    }

    protected abstract fun parseResources(): List<MediaEntity>?

    fun prepareResource(resource: MediaEntity): MediaEntity {
        // Rejects a null or empty download url, reporting the page url.
        if (TextUtils.isEmpty(resource.downloadUrl)) {
            throw ValidationException(this.pageUrl)
        } else {
            val folder: File
            // "mounted" is the value of Environment.MEDIA_MOUNTED. Without a mounted card and
            // write permission, files go to app-private storage.
            if (Environment.getExternalStorageState() == "mounted" &&
                PermissionUtils.hasPermission(App.requireApplication(), "android.permission.WRITE_EXTERNAL_STORAGE")
            ) {
                folder = Environment.getExternalStorageDirectory()
            } else {
                folder = File(App.requireApplication().filesDir, "Download")
            }
            resource.timestamp = System.currentTimeMillis()

            val extension = if (resource.isVideo) ".mp4" else ".jpg"
            // A fresh UUID per call keeps each entry's path unique, for example
            // ".../VideoDownloader/<subfolder>/<uuid>.mp4".
            val dir = File(folder, "VideoDownloader/" + this.subfolder + "/" + UUID.randomUUID().toString()).absolutePath
            resource.filePath = dir + extension
            // The id is derived from both url and path, so it differs for every call even with the
            // same url.
            resource.downloadId = FileDownloadUtils.generateId(resource.downloadUrl, resource.filePath)
            resource.source = subfolder
            resource.sourceColor = ResourceHelper.getColor(App.requireApplication(), colorRes)
            resource.sourceUrl = pageUrl
            return resource
        }
    }

    val cookies: Map<String, String> get() {
        val cookiesMap = HashMap<String, String>()
        // WebView returns all cookies as one "a=1; b=2" string.
        val cookies = CookieManager.getInstance().getCookie(pageUrl)
        if (!TextUtils.isEmpty(cookies)) {
            val parts = cookies.split(";").dropLastWhile { it.isEmpty() }
            for (cookie in parts) {
                // Example: "sid=abc; x=1=2; y=" yields only sid. The "x" part splits into three
                // pieces, and "y=" loses its empty tail, leaving one piece.
                val pair = cookie.split("=").dropLastWhile { it.isEmpty() }
                if (pair.size == 2) {
                    cookiesMap.put(pair.get(0).trim { it <= ' ' }, pair.get(1).trim { it <= ' ' })
                }
            }
        }
        return cookiesMap
    }
}
