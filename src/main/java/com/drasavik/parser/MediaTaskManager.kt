/*
 * Tracks download tasks for media entries and keeps in-memory indexes over them: by id, split into
 * unfinished and finished, by sourceUrl, and by downloadUrl. Initialisation binds the
 * FileDownloader service, restores the video download count from shared preferences, installs a
 * global monitor, and then fills the indexes from the database. The monitor updates the indexes
 * through UiExecutor as tasks begin and end. When a task completes, it also logs analytics, scans
 * the file and raises the counter. deleteMedia removes the row on an IO thread, then clears the
 * downloader state and every index on the main thread; each index change posts a TaskChangedEvent.
 */
package com.drasavik.parser

import android.os.Bundle
import android.preference.PreferenceManager
import android.util.SparseArray
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.drasavik.lib_parser.room.MediaDatabase
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadConnectListener
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadMonitor
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.util.Collections

/**
 * Process-wide registry of downloads. The first access runs init, which loads the indexes from the
 * database; FileDownloadMonitor callbacks then keep them current.
 */
object MediaTaskManager {

    /**
     * initDownloader unregisters any previous listener before storing a new one, so at most one
     * stays registered.
     */
    private var downloadListener: FileDownloadConnectListener? = null

    /**
     * Holds only tasks between onTaskStarted and onTaskOver, keyed by task id.
     */
    val taskMap: MutableMap<Int, BaseDownloadTask> =
            Collections.synchronizedMap(MapCache<Int,BaseDownloadTask>())

    /**
     * Holds the database rows as a synchronized list; it stays null until loadMediaFromDatabase
     * runs at the end of init, so the ?. calls do nothing before then.
     */
    private var mediaList: MutableList<MediaEntity>? = null

    // 下载中或者排队中
    private val unfinishedMediaById = SparseArray<MediaEntity>()

    /**
     * Returns the live SparseArray rather than a copy, so callers see later updates and can also
     * mutate it.
     */
    fun getUnfinishedMediaById() = unfinishedMediaById

    // 下载完成
    private val finishedMediaById = SparseArray<MediaEntity>()

    fun getFinishedMediaById() = finishedMediaById

    // 由网址索引
    private val mediaByUrl = MapCache<String, MutableList<MediaEntity>>()

    /**
     * Keys are sourceUrl values, and one key can hold several entities that share that URL.
     */
    fun getMediaByUrl() = mediaByUrl

    // 页面地址索引
    val mediaByOrigin = MapCache<String, MutableList<MediaEntity>>()

    /**
     * Counts only completed video downloads, and is persisted under the download_count preference
     * key after each increment.
     */
    private var downloadCount: Int = 0

    fun getDownloadCount() = downloadCount

    private val mediaDao: MediaEntityDao

    init {

        // Must run first, because initDownloader and loadMediaFromDatabase both call
        // FileDownloader.getImpl().
        FileDownloader.init(App.requireApplication())
        // Binds the downloader service unless it is already connected; bind failures are logged
        // instead of thrown.
        initDownloader()

        // Restores the counter that onTaskOver increments; it starts at 0 when the key is absent.
        downloadCount = PreferenceManager.getDefaultSharedPreferences(App.requireApplication()).getInt("com.drasavik.sp.key.download_count", 0)
        // The monitor sees every task. The begin and over handlers defer their index work through
        // UiExecutor.post, while onTaskStarted runs directly on the calling thread.
        FileDownloadMonitor.setGlobalMonitor(object: FileDownloadMonitor.IMonitor {
            override fun onRequestStart(count: Int, serial: Boolean, lis: FileDownloadListener) {
            }

            override fun onRequestStart(task: BaseDownloadTask) {

            }

            // Indexes the entity as unfinished and under both URLs. Because addMediaToMap does not
            // look for an existing entry, an entity already loaded from the database is appended
            // again.
            override fun onTaskBegin(task: BaseDownloadTask) {
                UiExecutor.post {
                    // The tag must hold a MediaEntity with non-null sourceUrl and downloadUrl, or the
                    // cast or !! throws inside the posted block.
                    val media  = task.getTag(AppResourceIds.Keys.task_media) as MediaEntity
                    unfinishedMediaById.put(media.id, media)
                    addMediaToMap(media.sourceUrl!!, media, mediaByUrl)
                    addMediaToMap(media.downloadUrl!!, media, mediaByOrigin)
                    EventBusUtils.postEvent(TaskChangedEvent())
                }
            }

            override fun onTaskStarted(task: BaseDownloadTask) {
                // Appends the tagged entity to mediaList without a duplicate check, and exposes
                // the live task in taskMap by its task id.
                mediaList?.add(task.getTag(AppResourceIds.Keys.task_media) as MediaEntity)
                taskMap.put(task.id, task)

            }

            override fun onTaskOver(task: BaseDownloadTask) {
                taskMap.remove(task.id)

                // Only completed tasks change the indexes; tasks that end in any other status stay
                // in unfinishedMediaById.
                UiExecutor.post {
                    val media = task.getTag(AppResourceIds.Keys.task_media) as MediaEntity
                    // -3 marks a completed download
                    if (task.status == FileDownloadStatus.completed) {
                        // Moves the entry from unfinished to finished. Both are keyed by
                        // media.id.
                        unfinishedMediaById.remove(media.id)
                        finishedMediaById.put(media.id, task.getTag(AppResourceIds.Keys.task_media) as MediaEntity)
                        EventBus.getDefault().post(TaskChangedEvent())

                        val bundle =  Bundle()
                        // The reported site is media.source, except for "common", where the host of
                        // media.sourceUrl is used instead. A malformed sourceUrl leaves "common".
                        var siteHost = media.source
                        if ("common" == siteHost) {
                            try {
                                siteHost = URL(media.sourceUrl).host
                            } catch (e: MalformedURLException) {
                                e.printStackTrace()
                            }

                        }
                        bundle.putString("media_site", siteHost)
                        FirebaseAnalytics.getInstance(App.requireApplication()).logEvent("download_completed", bundle)
                        // The local file is used by the media scanner and by File below.
                        MediaScanUtils.scanMediaFile(App.requireApplication(), media.filePath!!)
                        if (media.isVideo) {
                            // Pre-increments, so the stored value is the new count; for example, 4
                            // becomes 5 and 5 is written. Non-video completions leave the count
                            // unchanged.
                            PreferenceManager.getDefaultSharedPreferences(App.requireApplication()).edit().putInt("com.drasavik.sp.key.download_count", ++downloadCount).apply()
                            // files under 5 KB are reported as too small
                            if (File(media.filePath!!).length() < 5120) {
                                Analytics.logEvent("pe_too_small")
                                // The collection name joins versionCode, pe_too_small, and _dev in
                                // debug builds; each record stores the source URL and a
                                // millisecond timestamp.
                                FirebaseFirestore.getInstance().collection("${AppConfig.versionCode}_pe_too_small${if (AppConfig.debug) "_dev" else ""}").add(hashMapOf<String, Any?>("url" to media.sourceUrl, "timestamp" to System.currentTimeMillis()))
                            }
                        }
                    }
                }
            }
        })

        // Obtained after the monitor is installed, and used at once to load every row.
        mediaDao = MediaDatabase.database.getMediaEntityDao()
        loadMediaFromDatabase()
    }

    fun getDownloadStatus(id: Int, path: String): Int {
        // Asks FileDownloader for the status of this id and path, and widens the byte status code
        // to Int.
        return FileDownloader.getImpl().getStatus(id, path).toInt()
    }

    fun getDownloadedBytes(id: Int): Long {
        return FileDownloader.getImpl().getSoFar(id)
    }

    fun getTotalBytes(id: Int): Long {
        return FileDownloader.getImpl().getTotal(id)
    }

    /**
     * True while the downloader service is connected; this says nothing about whether any task is
     * active.
     */
    val isDownloading: Boolean
        get() = FileDownloader.getImpl().isServiceConnected

    fun deleteMedia(media: MediaEntity?) {
        if (media == null) {
            return
        }
        // The delete runs on an IO thread. Index cleanup runs on the main thread, and only when at
        // least one row was deleted.
        Observable.create<Int> {
            it.onNext(MediaDatabase.database.getMediaEntityDao().delete(media))
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it!! > 0) {
                        // Clears FileDownloader's stored state for this id and path before
                        // dropping the entity from every index.
                        FileDownloader.getImpl().clear(media.downloadId, media.filePath)
                        unfinishedMediaById.remove(media.id)
                        finishedMediaById.remove(media.id)
                        mediaList?.remove(media)
                        // taskMap is keyed by downloader task id, so downloadId is used here
                        // rather than media.id.
                        taskMap.remove(media.downloadId)
                        // Removal must use the same keys as addMediaToMap, or the lists stored
                        // under the real keys keep the entity.
                        removeMediaFromMap(media.sourceUrl!!, media, mediaByUrl)
                        removeMediaFromMap(media.downloadUrl!!, media, mediaByOrigin)
                        EventBus.getDefault().post(TaskChangedEvent())
                    }
                }
    }

    private fun loadMediaFromDatabase() {
        // Wraps the DAO result in a synchronized list, which later add and remove calls go
        // through.
        mediaList = Collections.synchronizedList(mediaDao.all)

        mediaList?.forEach { media ->
            if (FileDownloadStatus.completed == FileDownloader.getImpl().getStatus(media.downloadId, media.filePath)) {
                finishedMediaById.put(media.id, media)
            } else {
                unfinishedMediaById.put(media.id, media)
            }
            addMediaToMap(media.sourceUrl!!, media, mediaByUrl)
            addMediaToMap(media.downloadUrl!!, media, mediaByOrigin)
        }
    }

    /**
     * Creates the list on first use for a key and appends without checking for an equal entry.
     */
    private fun addMediaToMap(key: String, media: MediaEntity, map: MutableMap<String, MutableList<MediaEntity>>) {
        if (map[key] == null) {
            map[key] = java.util.ArrayList()
        }
        map[key]!!.add(media)
    }

    private fun removeMediaFromMap(key: String, media: MediaEntity, map: MutableMap<String, MutableList<MediaEntity>>) {
        // A missing key does nothing. An emptied list is dropped, so keys remain only for URLs
        // that still have entries.
        map[key]?.let {
            it.remove(media)
            if (it.isEmpty()) {
                map.remove(key)
            }
        }
    }

private fun initDownloader() {
    // Skips everything when the service is already connected, so repeated calls neither rebind nor
    // add listeners.
    if (!FileDownloader.getImpl().isServiceConnected) {

        if (downloadListener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(downloadListener!!)
        }
        // The old listener is removed first so each connection change posts one
        // DownloaderStateEvent, not several.
        downloadListener = TaskStatusListener()
        FileDownloader.getImpl().addServiceConnectListener(downloadListener)

        // Bind errors are printed and sent to Crashlytics instead of propagating out of init.
        try {
            FileDownloader.getImpl().bindService()
        } catch (e: Exception) {

            e.printStackTrace()
            Crashlytics.logException(e)
        }

    }
}

}
