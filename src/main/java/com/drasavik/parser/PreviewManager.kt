/*
 * Picks a site-specific VideoParser for a page URL and runs it in the background. resolvePreviewer
 * matches the URL against host substrings taken from UrlChecker and asks the matching factory for
 * a parser. enqueue submits that parser to the executor it shares with ResourceDetector.
 * pendingUrls, guarded by the PreviewManager lock, blocks a second concurrent run for the same
 * webViewUrl. Every failure goes to Crashlytics, and the six preview exception types also get a
 * Firestore record.
 */
package com.drasavik.parser

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.regex.Pattern

object PreviewManager {
    val executor: ExecutorService = ResourceDetector.executor
    private val pendingUrls = mutableSetOf<String>()
    /**
     * HashMap iteration order is not fixed, so when a URL contains several keys, the factory that
     * wins is not determined. Both PornHub host keys map to PornHubFactory.
     */
    private val handlers = hashMapOf<String, VideoSiteFactory>(
        UrlChecker.vimeoHost to VimeoFactory(),
        UrlChecker.xhamsterHost to XhamsterFactory(),
        UrlChecker.youJizzHost to YouJizzFactory(),
        UrlChecker.pornHubHost to PornHubFactory(),
        UrlChecker.redTubeHost to RedTubeFactory(),
        UrlChecker.otherPornHubHost to PornHubFactory(),
        UrlChecker.youPornHost to YouPornFactory(),
        UrlChecker.xnxxHost to XnxxFactory(),
        UrlChecker.xvideosHost to XvideosFactory()
    )

    fun resolvePreviewer(url: String?): VideoParser? {
        url?.let { inputUrl ->
            for (entry in handlers) {
                // This is a case-insensitive substring test, so the host may appear anywhere in
                // the URL, including the path or query.
                if (inputUrl.contains(entry.key, ignoreCase = true)) {
                    // Only plain numeric vimeo video pages can be previewed
                    if (UrlChecker.vimeoHost == entry.key && !Pattern.compile("(.*)?vimeo\\.com/\\d+$").matcher(inputUrl).find())
                        return null
                    return entry.value.createParser(inputUrl)
                }
            }
        }
        return null
    }

    fun enqueue(previewer: VideoParser) {
        // The check and the insert happen under one lock. A URL that is already pending is
        // dropped, and it can be queued again once its task removes it.
        synchronized(this) {
            val url = previewer.webViewUrl
            if (!pendingUrls.contains(url)) {
                pendingUrls.add(url)
                executor.execute(PreviewTask(previewer))
            }
        }
    }

    // Known preview failures are reported to Firestore as they are; anything else is wrapped.
    private fun decorateException(site: String, e: Throwable, url: String): Throwable {
        // The six preview types are logged to analytics and Firestore and returned unchanged. Any
        // other throwable is wrapped in ValidationException and gets no record.
        return if (e is PreviewLoadException || e is PreviewParseException || e is PreviewNetworkException
            || e is PreviewTimeoutException || e is PreviewResponseException || e is PreviewSourceException) {
            DebugLog.d("decorateException:$site")
            Analytics.logEvent("pe_$site")
            FirebaseFirestore.getInstance().collection(
                "${AppConfig.versionCode}_${site}${if (AppConfig.debug) "_dev" else ""}"
            ).add(
                HashMap<String, Any>().apply {
                    put("url", url)
                    put("timestamp", System.currentTimeMillis())
                    put("error", Log.getStackTraceString(e))
                    put("locale", Locale.getDefault().country)
                }
            ).addOnSuccessListener(ErrorLogSuccessListener).addOnFailureListener(ErrorLogFailureListener)
            e
        } else {
            ValidationException(url, e)
        }
    }

    object ErrorLogSuccessListener : OnSuccessListener<DocumentReference> {
        override fun onSuccess(documentReference: DocumentReference) {
            onLogged(documentReference)
        }

        fun onLogged(documentReference: DocumentReference) {
        }
    }

    object ErrorLogFailureListener : OnFailureListener {
        override fun onFailure(e: Exception) {
        }
    }

    class PreviewTask(private val previewer: VideoParser) : Runnable {
        override fun run() {
            try {
                // Runs on an executor thread. Catching Throwable also stops Errors from escaping
                // the task.
                previewer.parseAndDownload()
            } catch (t: Throwable) {
                Crashlytics.logException(decorateException(previewer.siteName, t, previewer.webViewUrl))
            }
            // Reached after success or after a logged failure, which frees the URL for a later
            // enqueue.
            synchronized(PreviewManager) {
                pendingUrls.remove(previewer.webViewUrl)
            }
        }
    }
}
