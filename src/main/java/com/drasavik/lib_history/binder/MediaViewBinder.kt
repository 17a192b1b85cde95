/*
 * Binds one downloaded-media row in a MultiType list and ties it to a FileDownloader task.
 * onBindViewHolder hands each MediaEntity to bindItem, which paints the title, the source badge
 * and the thumbnail, and wires the menu, controller and row click listeners. bindItem also points
 * the item's task at the holder through a WeakReference tag. One shared DownloadCallback takes
 * every task event, finds the holder still bound to that task id and repaints it through
 * updateProgressView. Thumbnails load into targets that check the view's tags before drawing, so a
 * recycled row never shows another item's image.
 */
package com.drasavik.lib_history.binder

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.view.menu.MenuPopupHelper
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.drasavik.parser.App
import com.drasavik.parser.AppUtils
import com.drasavik.parser.DebugLog
import com.drasavik.parser.EventBusUtils
import com.drasavik.parser.FileTypeUtils
import com.drasavik.parser.FileUtils
import com.drasavik.parser.MediaEntity
import com.drasavik.parser.MediaTaskManager
import com.drasavik.parser.MediaTypeUtils
import com.drasavik.parser.UrlInfo
import com.drasavik.parser.VideoClickedEvent
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadList
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import me.drakeet.multitype.ItemViewBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.target.ImageViewTarget
import com.crashlytics.android.Crashlytics
import com.drasavik.lib_base.utils.imageloader.ImageLoaders
import com.drasavik.lib_history.ImageViewerActivity
import com.drasavik.lib_history.R
import com.drasavik.lib_history.widget.DownloadProgressView
import com.drasavik.player.PlayerActivity

import org.greenrobot.eventbus.EventBus

import java.io.File
import java.lang.ref.WeakReference

class MediaViewBinder : ItemViewBinder<MediaEntity, MediaViewBinder.MediaViewHolder>() {
    /**
     * One listener instance serves every task this binder starts or re-attaches. It tells rows
     * apart only through each task's WeakReference tag and the holder's taskId.
     */
    private val downloadCallback = DownloadCallback()
    /**
     * Inflates without attaching to the parent, because RecyclerView adds the view itself. Only
     * onCreateViewHolder calls this.
     */
    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): MediaViewHolder {
        return MediaViewHolder(inflater.inflate(R.layout.item_media_download, parent, false))
    }

    /**
     * RestrictedApi is suppressed because MenuBuilder and MenuPopupHelper are used below to force
     * icons onto the popup.
     */
    @SuppressLint("RestrictedApi")
    protected fun bindItem(holder: MediaViewHolder, item: MediaEntity) {
        // findHolder compares taskId with task.id, so it must be set before attachHolder runs. A
        // recycled holder gets the new id here and from then on ignores events from its previous
        // task.
        holder.taskId = item.downloadId
        // Read once per bind and captured by the menu listener, so the popup reflects the state at
        // bind time. The controller and row clicks read the state again when tapped.
        val downloadStatus = MediaTaskManager.getDownloadStatus(item.downloadId, item.filePath!!)

        // Resets the row to its default look first. A recycled holder may still show the player
        // icon and thumbnail of an earlier item, and the thumbnail targets turn them back on only
        // when an image arrives.
        holder.source!!.visibility = View.VISIBLE
        holder.player!!.visibility = View.GONE
        holder.thumbnail!!.visibility = View.GONE

        holder.source!!.text = item.source
        holder.source!!.setBackgroundColor(item.sourceColor)
        holder.title!!.text = item.title

        // Finished images and videos without a thumbnail use the downloaded file itself
        if (TextUtils.isEmpty(item.thumbnail) && (item.isVideo || item.isImage) && downloadStatus == -3) {
            item.thumbnail = item.filePath
        }
        // These two tags let the thumbnail targets check, once a load finishes, that this view
        // still belongs to the same thumbnail. A later bind overwrites them, so a late image for
        // an older item is dropped.
        holder.thumbnail!!.setTag(R.id.holder, holder)
        holder.thumbnail!!.setTag(R.id.thumbnail, item.thumbnail)
        if (item.isImage || item.isVideo) {
            // With no thumbnail the badge stays up and the thumbnail stays hidden. completed() can
            // still fill the thumbnail in later.
            if (!TextUtils.isEmpty(item.thumbnail)) {
                ImageLoaders.with(App.requireApplication())
                        .load(item.thumbnail)
                        .autoClone()
                        .transform(CenterCrop())
                        .into(ListThumbnailTarget(item, holder, holder.thumbnail!!))
            }
        } else {
            // Other media kinds show the thumbnail view in place of the badge. No image is loaded
            // for them here.
            holder.thumbnail!!.scaleType = ImageView.ScaleType.FIT_CENTER
            holder.source!!.visibility = View.GONE
            holder.thumbnail!!.visibility = View.VISIBLE
        }

        // The default state argument makes updateProgressView read the status and byte counts from
        // MediaTaskManager itself.
        if (MediaTaskManager.isDownloading) {
            holder.bindState(holder, item)
        }

        // For a task the downloader currently lists, the shared callback replaces the old listener
        // so that its events reach this binder's rows.
        val dtask = FileDownloadList.getImpl().get(item.downloadId)
        // Runs on every bind, so a task kept in MediaTaskManager.taskMap always points at the
        // holder that shows its item now.
        attachHolder(holder.taskId, holder)
        if (dtask != null) {
            FileDownloader.getImpl().replaceListener(item.downloadId, downloadCallback)
        }
        holder.itemView.setTag(R.id.position, holder.adapterPosition)
        // A fresh popup is built on each tap, so the install checks run per tap against the
        // bind-time downloadStatus.
        holder.more!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val context = v.context
                val popupMenu = PopupMenu(context, holder.more!!)
                popupMenu.inflate(R.menu.menu_download_completed)
                // Each repost entry is removed when the app it targets, checked by package name,
                // is not installed.
                if (!AppUtils.isPackageInstalled("com.facebook.katana")) {
                    popupMenu.menu.removeItem(R.id.repost_on_fb)
                }
                if (!AppUtils.isPackageInstalled("com.instagram.android")) {
                    popupMenu.menu.removeItem(R.id.repost_on_ig)
                }
                // Sharing needs the finished file, so share and both repost entries are removed
                // unless the bind-time state is -3, the state completed() paints.
                if (downloadStatus != -3) {
                    popupMenu.menu.removeItem(R.id.repost_on_fb)
                    popupMenu.menu.removeItem(R.id.repost_on_ig)
                    popupMenu.menu.removeItem(R.id.share)
                }
                popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                        val itemId = menuItem.itemId
                        if (itemId == R.id.view_pic) {
                            openImage(item)
                        } else if (itemId == R.id.delete) {
                            showDeleteDialog(v, item)
                        } else if (itemId == R.id.visit_site) {
                            // Posted on the event bus for whichever subscriber handles UrlInfo.
                            // sourceUrl is forced non-null.
                            EventBusUtils.postEvent(UrlInfo(item.sourceUrl!!))
                        } else if (itemId == R.id.share) {
                            FileTypeUtils.shareFile(App.requireApplication(), item.filePath!!)
                        } else if (itemId == R.id.repost_on_fb) {
                            FileTypeUtils.shareToFacebook(App.requireApplication(), item.filePath!!)
                        } else if (itemId == R.id.repost_on_ig) {
                            FileTypeUtils.shareToInstagram(App.requireApplication(), item.filePath!!)
                        }
                        // Returns true for every id, including ids not matched above, which marks
                        // the click as handled.
                        return true
                    }
                })
                // MenuPopupHelper is used in place of popupMenu.show() so that setForceShowIcon
                // can make the menu icons visible.
                val helper = MenuPopupHelper(
                        v.context, popupMenu.menu as MenuBuilder, holder.more!!);
                helper.setForceShowIcon(true)
                helper.show()
            }
        })

        holder.controller!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val status = MediaTaskManager.getDownloadStatus(item.downloadId, item.filePath!!)
                // -3 shares the file. -2, -1 and 0 create and start a new task. 1, 2, 3, 5 and 6
                // pause the download by item.downloadId. -2 and -1 are what paused() and error()
                // paint, and -4 and 4 match no branch, so a tap in those states does nothing.
                when (status) {
                    -3 -> FileTypeUtils.shareFile(App.requireApplication(), item.filePath!!)
                    -2, -1, 0 -> {
                        // The entity is attached under R.id.task_media so the callbacks can read it back.
                        val task = FileDownloader.getImpl().create(item.downloadUrl).setPath(item.filePath).setCallbackProgressTimes(100).setTag(R.id.task_media, item)
                                .setListener(downloadCallback)
                        // findHolder reads this WeakReference, so the task does not keep a dropped
                        // row alive. setCallbackProgressTimes(100) limits how many progress()
                        // calls the task delivers.
                        task.setTag(WeakReference(holder))
                        task.start()
                    }
                    1, 2, 3, 5, 6 -> FileDownloader.getImpl().pause(item.downloadId)
                }
            }
        })

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A tap does nothing until the file exists on disk.
                val file = File(item.filePath)
                if (file.exists()) {
                    // Open up the file and its folder so other apps can read it
                    try {
                        // The folder is the path up to its last '/': for /a/b/c.mp4 it is /a/b.
                        // 711 lets other users pass through the folder and 644 lets them read the
                        // file. waitFor runs the two commands in order. If one fails the stack
                        // trace is printed and the file still opens.
                        Runtime.getRuntime().exec(arrayOf("chmod", "711", file.path.substring(0, file.path.lastIndexOf("/")))).apply {
                            waitFor()
                            destroy()
                        }
                        Runtime.getRuntime().exec(arrayOf("chmod", "644", file.path)).apply {
                            waitFor()
                            destroy()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Kind 1 goes to the player and 2 to the image viewer. Any other stored value
                    // is worked out again from item.downloadUrl.
                    var kind = item.kind
                    if (kind != 2 && kind != 1) {
                        kind = MediaTypeUtils.getMediaType(item.downloadUrl!!)
                    }
                    when (kind) {
                        1 -> {
                            playMedia(holder, item)
                        }

                        2 -> {
                            // Images open only in state -3. A file that exists but is still
                            // downloading does nothing on tap.
                            val status = MediaTaskManager.getDownloadStatus(item.downloadId, item.filePath!!)
                            val mediaViewer = Intent(App.requireApplication(), ImageViewerActivity::class.java)
                            if (status == -3) {
                                mediaViewer.putExtra("com.drasavik.extra.uri", Uri.fromFile(file))
                                mediaViewer.putExtra("com.drasavik.extra.title", item.title)
                                mediaViewer.putExtra("com.drasavik.extra.path", item.filePath)
                                // save_dir gets item.source, the same value ImageViewerOpener
                                // sends.
                                mediaViewer.putExtra("com.drasavik.extra.save_dir", item.source)
                                mediaViewer.putExtra("com.drasavik.extra.hide_save", true)
                                // NEW_TASK is needed because the activity is started from the
                                // application context rather than from an activity.
                                mediaViewer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                                App.requireApplication().startActivity(mediaViewer)
                            }
                        }

                        else -> FileUtils.openFile(file)
                    }
                }
            }
        })
    }

    /**
     * Opens PlayerActivity for the item. When the state is -2 or -1, it also restarts the download
     * alongside playback. It then posts VideoClickedEvent on the default EventBus.
     */
    private fun playMedia(holder: MediaViewHolder, item: MediaEntity) {
        // Read once. After a download is started below, the value is not read again, so playback
        // uses the item.downloadUrl URI.
        var state = MediaTaskManager.getDownloadStatus(item.downloadId, item.filePath!!)
        // Only -2 and -1 start a task here. State 0 and the active states neither start nor pause
        // one.
        if (state == -2 || state == -1) {
            val task = FileDownloader.getImpl().create(item.downloadUrl).setPath(item.filePath).setCallbackProgressTimes(100).setTag(R.id.task_media, item)
                    .setListener(downloadCallback)
            task.setTag(WeakReference(holder))
            task.start()
        }
        val media = Intent(App.requireApplication(), PlayerActivity::class.java)
        // A finished file plays from local storage. Any other state plays from item.downloadUrl.
        if (state == -3) {
            media.putExtra("com.drasavik.extra.uri", Uri.fromFile(File(item.filePath)))
        } else {
            media.putExtra("com.drasavik.extra.uri", Uri.parse(item.downloadUrl))
        }
        media.putExtra("com.drasavik.extra.title", item.title)
        media.putExtra("com.drasavik.extra.path", item.filePath)
        media.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        App.requireApplication().startActivity(media)
        // Posted after startActivity returns, for any subscriber of the default bus.
        EventBus.getDefault().post(VideoClickedEvent())
    }

    /**
     * Fetches the file behind item.thumbnail on the io scheduler, then opens the viewer on the
     * main thread. Any error, including one thrown by Glide, goes to ErrorLogger.
     */
    private fun openImage(item: MediaEntity) {
        Observable
                .create(CacheFileSource(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ImageViewerOpener(item), ErrorLogger)
    }

    /**
     * Emits one File per subscription and never calls onComplete. An exception thrown in subscribe
     * is passed by RxJava to the subscriber's error consumer.
     */
    private class CacheFileSource(private val item: MediaEntity) : ObservableOnSubscribe<File> {

        override fun subscribe(e: ObservableEmitter<File>) {
            // submit().get() blocks until Glide has a file copy of the thumbnail, which is why
            // openImage moves this onto Schedulers.io().
            val file = Glide.with(App.requireApplication()).asFile().load(item.thumbnail).submit().get()
            e.onNext(file)
        }
    }

    /**
     * Runs on the main thread. The path extra is Glide's file rather than item.filePath, so
     * view_pic shows the image behind item.thumbnail.
     */
    private class ImageViewerOpener(private val item: MediaEntity) : Consumer<File> {
        override fun accept(file: File) {
            val intent = Intent(App.requireApplication(), ImageViewerActivity::class.java)
            intent.putExtra("com.drasavik.extra.path", file.absolutePath)
            intent.putExtra("com.drasavik.extra.save_dir", item.source)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            App.requireApplication().startActivity(intent)
        }
    }

    /**
     * Sends every error from openImage to Crashlytics. Nothing is shown to the user.
     */
    private object ErrorLogger : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            Crashlytics.logException(t)
        }
    }


    /**
     * The view fields stay null until ButterKnife binds them in init, and every use forces them
     * with !!.
     */
    class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Download id of the item last bound, 0 until the first bind. findHolder compares it with
         * task.id.
         */
        var taskId: Int = 0
        @BindView(R.id.source)
        @JvmField
        var source: TextView? = null
        @BindView(R.id.thumbnail)
        @JvmField
        var thumbnail: ImageView? = null
        @BindView(R.id.player)
        @JvmField
        var player: ImageView? = null
        @BindView(R.id.title)
        @JvmField
        var title: TextView? = null
        @BindView(R.id.progress)
        @JvmField
        var progress: DownloadProgressView? = null
        @BindView(R.id.status)
        @JvmField
        var status: TextView? = null
        @BindView(R.id.more)
        @JvmField
        var more: ImageView? = null
        @BindView(R.id.controller)
        @JvmField
        var controller: ImageView? = null

        init {
            ButterKnife.bind(this, itemView)
        }

        /**
         * Int.MIN_VALUE marks that no state was given, so updateProgressView reads the state from
         * MediaTaskManager. The -1 byte counts likewise make it look the counts up. started() and
         * error() use this because they know the state but not the counts.
         */
        fun bindState(holder: MediaViewHolder, item: MediaEntity, state: Int = Int.MIN_VALUE) {
            updateProgressView(holder, item, state, -1, -1)
        }

        /**
         * Paints the bar, status text and controller icon of the given holder, then pauses or
         * resumes the bar. Passed byte counts are used as given, and -1 means fetch the count.
         * Example: state 3 with 512000 of 1024000 bytes gives progress 0.5, the two formatted
         * sizes joined by '/', the pause icon and a resumed bar.
         */
        fun updateProgressView(holder: MediaViewHolder, item: MediaEntity, state: Int, downloadedBytes: Long, totalBytes: Long) {
            var iState = state
            if (iState == Int.MIN_VALUE) {
                iState = MediaTaskManager.getDownloadStatus(item.downloadId, item.filePath!!)
            }
            var statusText: String? = null
            var iconResId = 0
            var pauseProgress = true
            var resumeProgress = false
            var progressVisibility = View.VISIBLE
            var downloadedBytes = downloadedBytes
            var totalBytes = totalBytes
            var progress = 0.0f
            // Groups: -4, -2, -1 and 0 are idle with the play icon. -3 is finished with the share
            // icon and a hidden bar. 1, 2 and 6 are waiting and show the pending string. 3, 4 and
            // 5 are running and show byte counts. Any other state leaves the icon unchanged.
            when (iState) {
                -4, -2, -1, 0 -> {
                    iconResId = R.drawable.ic_play_circle_outline_white_24px
                    if (downloadedBytes == -1L) {
                        downloadedBytes = MediaTaskManager.getDownloadedBytes(item.downloadId)
                    }
                    if (totalBytes == -1L) {
                        totalBytes = MediaTaskManager.getTotalBytes(item.downloadId)
                    }

                    // Plain float division of the two counts, so 256 of 1024 gives 0.25.
                    progress = downloadedBytes.toFloat() / totalBytes.toFloat()

                    // statusText is still null here, so the size text is always used.
                    if (TextUtils.isEmpty(statusText)) {
                        statusText = FileUtils.formatFileSize(downloadedBytes) + "/" + FileUtils.formatFileSize(totalBytes)
                    }
                }

                -3 -> {
                    iconResId = R.drawable.ic_share_white_24px
                    // A finished row shows the file's size on disk in place of a ratio.
                    // File.length() returns 0 when the file is missing.
                    statusText = FileUtils.formatFileSize(File(item.filePath).length())
                    progressVisibility = View.INVISIBLE
                    pauseProgress = false
                }

                1, 2, 6 -> {
                    // The pending string replaces the byte counts unless that string resource is
                    // empty.
                    val pendingText = App.requireApplication().getString(R.string.pending)
                    iconResId = R.drawable.ic_pause_circle_outline_white_24px
                    if (iconResId == 0) {
                        iconResId = R.drawable.ic_play_circle_outline_white_24px
                    }
                    if (downloadedBytes == -1L) {
                        downloadedBytes = MediaTaskManager.getDownloadedBytes(item.downloadId)
                    }
                    if (totalBytes == -1L) {
                        totalBytes = MediaTaskManager.getTotalBytes(item.downloadId)
                    }

                    progress = downloadedBytes.toFloat() / totalBytes.toFloat()

                    statusText = if (TextUtils.isEmpty(pendingText)) {
                        FileUtils.formatFileSize(downloadedBytes) + "/" + FileUtils.formatFileSize(totalBytes)
                    } else {
                        pendingText
                    }
                    resumeProgress = true
                }

                3, 4, 5 -> {
                    iconResId = R.drawable.ic_pause_circle_outline_white_24px
                    if (iconResId == 0) {
                        iconResId = R.drawable.ic_play_circle_outline_white_24px
                    }
                    if (downloadedBytes == -1L) {
                        downloadedBytes = MediaTaskManager.getDownloadedBytes(item.downloadId)
                    }
                    if (totalBytes == -1L) {
                        totalBytes = MediaTaskManager.getTotalBytes(item.downloadId)
                    }

                    progress = downloadedBytes.toFloat() / totalBytes.toFloat()

                    if (TextUtils.isEmpty(statusText)) {
                        statusText = FileUtils.formatFileSize(downloadedBytes) + "/" + FileUtils.formatFileSize(totalBytes)
                    }
                    resumeProgress = true
                }

                else -> {
                    if (downloadedBytes == -1L) {
                        downloadedBytes = MediaTaskManager.getDownloadedBytes(item.downloadId)
                    }
                    if (totalBytes == -1L) {
                        totalBytes = MediaTaskManager.getTotalBytes(item.downloadId)
                    }

                    progress = downloadedBytes.toFloat() / totalBytes.toFloat()

                    if (TextUtils.isEmpty(statusText)) {
                        statusText = FileUtils.formatFileSize(downloadedBytes) + "/" + FileUtils.formatFileSize(totalBytes)
                    }
                    pauseProgress = false
                }
            }

            holder.progress!!.visibility = progressVisibility
            holder.progress!!.setProgress(progress)
            holder.status!!.text = statusText
            // Zero means no icon change for this state.
            if (iconResId != 0) {
                holder.controller!!.setImageResource(iconResId)
            }

            // pauseProgress starts true and is cleared only for -3 and unknown states. The 1-6
            // groups therefore set both flags, and the bar is paused and then resumed, with
            // resume() called last.
            if (pauseProgress) {
                holder.progress!!.pause()
            }
            if (resumeProgress) {
                holder.progress!!.resume()
            }
        }
    }

    /**
     * Deletes the file from disk, then removes the entity through MediaTaskManager.deleteMedia.
     * The result of delete() is not checked, so the entity is removed even if the file was already
     * gone.
     */
    private class DeleteClickListener(private val item: MediaEntity) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            val file = File(item.filePath)
            file.delete()
            MediaTaskManager.deleteMedia(item)
        }
    }

    /**
     * The negative button adds nothing beyond the dialog's own dismissal on click.
     */
    private object NoOpDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {

        }
    }

    /**
     * Uses the clicked view's context, because the dialog needs a window from an activity, unlike
     * the application context the intents use.
     */
    private fun showDeleteDialog(root: View, item: MediaEntity) {
        AlertDialog.Builder(root.context)
                .setMessage("Are you sure?")
                .setTitle("Delete File")
                .setPositiveButton("YES", DeleteClickListener(item))
                .setNegativeButton("NO", NoOpDialogListener).show()
    }

    /**
     * Each event maps the task back to a holder with findHolder, reads the MediaEntity from the
     * R.id.task_media tag and repaints with a fixed state: pending 1, started 6, connected 2,
     * progress 3, error -1, paused -2, completed -3, warn -4.
     */
    class DownloadCallback : FileDownloadSampleListener() {
        // Only the holder still bound to this task's id; recycled holders are skipped
        private fun findHolder(task: BaseDownloadTask): MediaViewHolder? {
            // The tag is the WeakReference set through task.setTag. A collected holder gives null
            // and the event is skipped.
            val tag = task.tag as WeakReference<*>
            // The unchecked cast expects the WeakReference that bindItem, playMedia and
            // attachHolder put on the task.
            val holder = tag.get() ?: return null

            // A holder bound to another item since then has a different taskId, so events from its
            // old task are dropped.
            return if ((holder as MediaViewHolder).taskId == task.id) {
                holder
            } else null
        }

        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            super.pending(task, soFarBytes, totalBytes)
            val holder = findHolder(task!!)
            if (holder != null) {
                // Resumes the bar before painting state 1. updateProgressView also pauses and then
                // resumes it for that state.
                holder.progress!!.resume()
                val item = task.getTag(R.id.task_media) as MediaEntity
                holder.updateProgressView(holder, item, 1, soFarBytes.toLong(), totalBytes.toLong())
            }
        }

        override fun started(task: BaseDownloadTask?) {
            super.started(task)
            val holder = findHolder(task!!)
            if (holder != null) {
                val item = task.getTag(R.id.task_media) as MediaEntity
                holder.bindState(holder, item, 6)
            }
        }

        override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes)
            val holder = findHolder(task!!)
            if (holder != null) {
                val item = task.getTag(R.id.task_media) as MediaEntity
                holder.updateProgressView(holder, item, 2, soFarBytes.toLong(), totalBytes.toLong())
            }
        }

        override fun progress(task: BaseDownloadTask?, current: Int, total: Int) {
            super.progress(task, current, total)
            val holder = findHolder(task!!)
            if (holder != null) {
                val item = task.getTag(R.id.task_media) as MediaEntity
                holder.updateProgressView(holder, item, 3, current.toLong(), total.toLong())
            }
        }

        override fun error(task: BaseDownloadTask?, e: Throwable) {
            super.error(task, e)
            // Logged with the task URL whether or not a row is still on screen.
            DebugLog.logError(task!!.url, e)
            val holder = findHolder(task)
            if (holder != null) {
                holder.progress!!.pause()
                val item = task.getTag(R.id.task_media) as MediaEntity
                holder.bindState(holder, item, -1)
            }
        }

        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            super.paused(task, soFarBytes, totalBytes)
            val holder = findHolder(task!!)
            if (holder != null) {
                holder.progress!!.pause()
                val item = task.getTag(R.id.task_media) as MediaEntity
                holder.updateProgressView(holder, item, -2, soFarBytes.toLong(), totalBytes.toLong())
            }
        }

        override fun completed(task: BaseDownloadTask?) {
             super.completed(task)
            val holder = findHolder(task!!)
            if (holder != null) {
                val item = task.getTag(R.id.task_media) as MediaEntity
                // Uses the finished file as the thumbnail when none was set, the same rule
                // bindItem applies in state -3. The tags are set first so the target's check
                // passes.
                if (TextUtils.isEmpty(item.thumbnail)) {
                    item.thumbnail = item.filePath
                    holder.thumbnail!!.setTag(R.id.holder, holder)
                    holder.thumbnail!!.setTag(R.id.thumbnail, item.thumbnail)
                    ImageLoaders.with(App.requireApplication())
                            .load(item.thumbnail)
                            .autoClone()
                            .transform(CenterCrop())
                            .into(ThumbnailTarget(item, holder, holder.thumbnail!!))
                }
                // Pauses the bar before painting -3, since bindState does not pause it for that
                // state.
                holder.progress!!.pause()
                holder.bindState(holder, item, -3)
            }
        }

        override fun warn(task: BaseDownloadTask?) {
            super.warn(task)
            val holder = findHolder(task!!)
            if (holder != null) {
                holder.progress!!.pause()
                val item = task.getTag(R.id.task_media) as MediaEntity
                holder.bindState(holder, item, -4)
            }
        }

        /**
         * Draws only if the view's R.id.thumbnail tag still equals this item's thumbnail. It
         * paints the holder taken from the view's R.id.holder tag, not the one passed to the
         * constructor.
         */
        class ThumbnailTarget(private val item: MediaEntity,
                              private val holder: MediaViewHolder,
                              imageView: ImageView) : ImageViewTarget<Drawable>(imageView) {

            override fun setResource(resource: Drawable?) {
                applyThumbnail(resource)
            }

            protected fun applyThumbnail(thumbnail: Drawable?) {
                // Kotlin's != calls equals(), so an equal path string set by a later bind of the
                // same item still passes.
                if (item.thumbnail != (view as ImageView).getTag(R.id.thumbnail)) {
                    return
                }
                val holder = (view as ImageView).getTag(R.id.holder) as MediaViewHolder
                holder.source!!.visibility = View.GONE
                Crashlytics.setString("thumbnail", item.thumbnail);
                holder.thumbnail!!.setImageDrawable(thumbnail)
                holder.thumbnail!!.visibility = View.VISIBLE
                if (item.isVideo) {
                    holder.player!!.visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * Glide target used by bindItem. It swaps the source badge for the loaded image and shows the
     * player icon over videos.
     */
    class ListThumbnailTarget(private val item: MediaEntity, private val holder: MediaViewHolder,
                              imageView: ImageView) : ImageViewTarget<Drawable>(imageView) {

        override fun setResource(resource: Drawable?) {
            applyThumbnail(resource)
        }

        protected fun applyThumbnail(thumbnail: Drawable?) {
            // Drops the image when the view has been bound to a different thumbnail since the load
            // began.
            if (item.thumbnail != (view as ImageView).getTag(R.id.thumbnail)) {
                return
            }
            // The holder last bound to this view, as set by bindItem or completed().
            val holder = (view as ImageView).getTag(R.id.holder) as MediaViewHolder
            holder.source!!.visibility = View.GONE
            // Records the last thumbnail drawn as a Crashlytics key, so later crash reports carry
            // it.
            Crashlytics.setString("thumbnail", item.thumbnail)
            holder.thumbnail!!.setImageDrawable(thumbnail)
            holder.thumbnail!!.visibility = View.VISIBLE
            if (item.isVideo) {
                holder.player!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Points the tag of the task MediaTaskManager keeps for this id at the holder. Nothing happens
     * when no task is kept for the id.
     */
    private fun attachHolder(id: Int, holder: MediaViewHolder) {
        val task = MediaTaskManager.taskMap.get(id)
        task?.setTag(WeakReference(holder))
    }

    /**
     * Adapter entry point; all binding work is in bindItem.
     */
    override fun onBindViewHolder(holder: MediaViewHolder, item: MediaEntity) {
        bindItem(holder, item)
    }

    /**
     * Adapter entry point; inflation is in createViewHolder.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MediaViewHolder {
        return createViewHolder(inflater, parent)
    }
}
