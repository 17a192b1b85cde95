/*
 * A started service that turns clipboard links and event-bus events into parse, download and
 * image-viewing work. onCreate registers the service with EventBus and adds a clipboard listener,
 * and onDestroy undoes both, so events and clip changes are handled only while the service is
 * alive. Clipboard text that a parser supports is enqueued with ParserManager, and then the main
 * screen is opened with that text. A browser media event becomes a MediaEntity, which a parser
 * chosen by the event's title prepares and ParserManager saves; a toast and a TaskChangedEvent
 * follow. An image view event has Glide fetch the file on an IO thread and opens it in a viewer
 * activity on the main thread, logging any failure to Crashlytics.
 */
package com.drasavik.lib_service

import android.annotation.SuppressLint
import android.app.Service
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import android.widget.Toast
import io.reactivex.android.schedulers.AndroidSchedulers
import com.drasavik.parser.App
import com.drasavik.parser.BrowserMediaEvent
import io.reactivex.functions.Consumer
import com.drasavik.parser.MediaEntity
import com.drasavik.parser.SiteParser
import io.reactivex.ObservableEmitter
import com.drasavik.parser.ResourceHelper
import com.bumptech.glide.Glide
import com.drasavik.parser.InstagramParser
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import com.drasavik.parser.OpenGraphParser
import com.drasavik.parser.ParserManager
import com.drasavik.parser.ResourceParseState
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.schedulers.Schedulers
import com.drasavik.parser.TaskChangedEvent
import com.drasavik.parser.UiExecutor
import com.drasavik.parser.UrlWrapper
import com.drasavik.parser.ViewImageEvent
import com.crashlytics.android.Crashlytics
import com.drasavik.lib_history.ImageViewerActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.concurrent.ExecutionException

class VDService : Service() {

    /**
     * Kept so that onDestroy can remove the same listener instance that onCreate added; it stays
     * null until onCreate runs.
     */
    private var clipboardListener: ClipboardManager.OnPrimaryClipChangedListener? = null

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)

        val clipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardListener = createClipboardListener(clipboardManager)
        clipboardManager.addPrimaryClipChangedListener(clipboardListener)
    }

    private fun createClipboardListener(
        clipboardManager: ClipboardManager
    ): ClipboardManager.OnPrimaryClipChangedListener = ClipboardListener(clipboardManager)

    /**
     * Returning null means clients cannot bind to this service; it can only be started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * BACKGROUND mode keeps parsing and saving off the main thread, which is why the toast is
     * posted back through UiExecutor.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onBrowserMediaParsed(event: BrowserMediaEvent) {
        val resourceInfo = event.toDownloadTask()
        val url = resourceInfo.downloadUrl
        // An event whose path is null is dropped: nothing is saved, shown or posted.
        if (url != null) {
            // The title picks the parser: "instagram" and "facebook" get their own parsers, and
            // any other title falls back to CommonParser, which receives the same URL for both
            // arguments.
            val parser = when (event.title) {
                "instagram" -> InstagramParser(url)
                "facebook" -> OpenGraphParser(url)
                else -> CommonParser(url, url)
            }
            ParserManager.saveMedia(parser.prepareResource(resourceInfo))
            UiExecutor.post(Runnable {
                Toast.makeText(this@VDService, ServiceResourceIds.Strings.start_download, Toast.LENGTH_SHORT).show()
            })
            // Posted only after saveMedia returns, so subscribers learn that the task list
            // changed.
            EventBus.getDefault().post(TaskChangedEvent())
        }
    }

    /**
     * Fallback parser whose parseResources finds nothing itself; it supplies the primary color and
     * the "common" subfolder.
     */
    private class CommonParser(private val path: String, url: String) :
        SiteParser(url) {

        override val colorRes get() = ServiceResourceIds.Colors.colorPrimary

        override val subfolder = "common"

        override fun parseResources(): MutableList<MediaEntity>? {
            return null
        }

        override fun onError(throwable: Throwable) {
        }
    }

    /**
     * Maps the event onto a new MediaEntity: path becomes the download URL, label becomes the
     * source URL, and title and thumbnail are copied across.
     */
    private fun BrowserMediaEvent.toDownloadTask(): MediaEntity = MediaEntity(

    ).also {
        it.downloadUrl = path
        it.title = title
        it.thumbnail = thumbnail
        it.sourceUrl = label
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewBrowserVideo(event: UrlWrapper) {
    }

    /**
     * The Disposable returned by subscribe is not stored, hence the suppression.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewBrowserImage(event: ViewImageEvent) {
        // subscribeOn moves Glide's blocking fetch to an IO thread, and observeOn brings the file
        // back to the main thread to start the viewer. Exceptions thrown inside subscribe reach
        // ErrorLogger.
        Observable.create(ImageFileSource(event))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ImageOpener, ErrorLogger)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Skipped when onCreate never set the listener.
        if (clipboardListener != null) {
            val clipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.removePrimaryClipChangedListener(clipboardListener)
        }
    }

    // Queues copied links that a parser supports and opens the main screen for them
    private class ClipboardListener(
        private val clipboardManager: ClipboardManager
    ) : ClipboardManager.OnPrimaryClipChangedListener {
        /**
         * Runs on every primary clip change. Missing or empty text returns early.
         */
        override fun onPrimaryClipChanged() {
            if (TextUtils.isEmpty(clipboardManager.text)) {
                return
            }
            val text = clipboardManager.text.toString()
            // Work is done only when ParserManager reports support and findParser also returns a
            // parser.
            if (ParserManager.supports(text)) {
                val parser = ParserManager.findParser(text)
                if (parser != null) {
                    // The parse state records when the link was seen, the parser's subfolder as
                    // its source, that parser's resolved color, and the raw text as the URL.
                    val info = ResourceParseState()
                    info.timestamp = System.currentTimeMillis()
                    info.source = parser.subfolder
                    info.sourceColor = ResourceHelper.getColor(App.requireApplication(), parser.colorRes)
                    info.url = text
                    ParserManager.enqueue(parser, info)
                    // NEW_TASK is needed because navigation starts from a service context rather
                    // than an activity. The copied text travels to the screen as a string extra.
                    ARouter.getInstance().build("/home/main")
                        .withString("com.drasavik.extra.url", text)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation()
                }
            } else {
                if (text.startsWith("http")) {
                    text.contains("youtu")
                }
            }
        }
    }

    private class ImageFileSource(
        private val target: ViewImageEvent
    ) : ObservableOnSubscribe<File> {
        @Throws(InterruptedException::class, ExecutionException::class)
        override fun subscribe(emitter: ObservableEmitter<File>) {
            // submit().get() blocks until Glide has the file and throws InterruptedException or
            // ExecutionException on failure, which Observable.create passes to onError.
            emitter.onNext(Glide.with(App.requireApplication()).asFile()
                .load(target.value).submit().get())
        }
    }

    private object ImageOpener : Consumer<File> {
        override fun accept(t: File) {
            // The viewer receives the file's absolute path and a flag to hide its button. NEW_TASK
            // is required because the application context starts it.
            val intent = Intent(App.requireApplication(), ImageViewerActivity::class.java).also {
                it.putExtra("com.drasavik.extra.path", t.absolutePath)
                it.putExtra("com.drasavik.extra.hide_button", true)
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            App.requireApplication().startActivity(intent)
        }
    }

    /**
     * Failures in the image chain are only logged; the user sees nothing.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Crashlytics.logException(t)
        }
    }
}
