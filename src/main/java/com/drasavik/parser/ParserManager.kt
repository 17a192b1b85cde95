/*
 * Coordinates parsing of shared urls. It picks a site parser by regex, stores a ResourceParseState
 * row, parses on a two-thread pool, saves each media row and starts its download, and reports
 * failures. Tracked entities live in two maps, one by index and one by url, guarded by this
 * object's monitor. The Rx consumers in this package add and remove entries and post
 * TaskChangedEvent. enqueue inserts and then parses, retry parses an entity that is already stored
 * again, and delete removes the stored row before clearing the maps.
 */
package com.drasavik.parser

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.SparseArray
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.drasavik.lib_parser.room.MediaDatabase
import com.drasavik.lib_parser.router.DiffBusinessService
import com.liulishuo.filedownloader.FileDownloader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Matcher

object ParserManager {

    // Set by ParserRegistry while it is being built
    internal var businessService: DiffBusinessService? = null
    /**
     * This must stay below businessService. Field initializers run in order, so if the field were
     * declared after this line, it would reset to null the value the registry assigns.
     */
    private val parsers = ParserRegistry()
    /**
     * Only the parse step runs here, so at most two parses run at once. Inserts and deletes use
     * the io scheduler instead.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(2)
    /**
     * Keyed by entity.index, the row id assigned at insert. parseEntity checks this map to skip
     * entities that were deleted before their turn came.
     */
    private val entities: SparseArray<ResourceParseState> = SparseArray<ResourceParseState>()

    fun getEntities() = entities

    /**
     * Keyed by url. A second entity with the same url replaces the first here, and removing
     * either one clears the entry.
     */
    private val entitiesByUrl: MapCache<String?, ResourceParseState> = MapCache<String?, ResourceParseState>()

    fun getEntitiesByUrl() = entitiesByUrl

    /**
     * Runs on first access to ParserManager and queries the database on that thread. Entities
     * still marked as in progress at load time have no running task in this process.
     */
    init {
        val dao = MediaDatabase.database.getParsingEntityDao()
        val parsingEntities: List<ResourceParseState> = dao.getAll()
        for (entity in parsingEntities) {
            // Stored entities still in state 1 or 2 are moved to state 4
            if (entity.state == ResourceParseState.STATE_PARSING || entity.state == ResourceParseState.STATE_PENDING) {
                entity.state = ResourceParseState.STATE_ERROR
            }
            putEntity(entity)
        }
    }

    /**
     * Tries patterns in HashMap iteration order, which is not the order they were put. The first
     * pattern that matches and whose factory the business service accepts creates a new parser. A
     * pattern that matches but is rejected lets the search continue. A null url, or no accepted
     * match, gives null.
     */
    fun findParser(url: String?): SiteParser? {
        if (url != null) {
            for ((key, value) in parsers) {
                val matcher: Matcher = key.matcher(url)
                if (matcher.matches()) {
                    if (businessService!!.acceptsTaskFactory(parsers[key]!!)) {
                        return value.create(url)
                    }
                }
            }
        }
        return null
    }

    /**
     * Applies the same match-and-accept test as findParser but creates no parser.
     */
    fun supports(url: String?): Boolean {
        if (url != null) {
            for (key in parsers.keys) {
                val matcher: Matcher = key.matcher(url)
                if (matcher.matches()) {
                    if (businessService!!.acceptsTaskFactory(parsers[key]!!)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The Disposable that subscribe returns is discarded, so the task runs to completion on its
     * own.
     */
    @SuppressLint("CheckResult")
    fun enqueue(parser: SiteParser, entity: ResourceParseState) {
        val database: MediaDatabase = MediaDatabase.database
        // Order matters: the insert runs on io, registration runs on main once the index is known,
        // parsing runs on the pool, and delivery happens on main. An insert error skips
        // registration and parsing and goes to ParseErrorConsumer. ParseFunction turns a null
        // result into an empty list, so OnParsedConsumer still runs.
        var upstream = Observable.create(InsertEntityOnSubscribe(database, entity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ParseStartConsumer)
                .observeOn(Schedulers.from(executor))
                .map(ParseFunction(parser, database))
                .observeOn(AndroidSchedulers.mainThread())
        subscribe(parser, entity, upstream)
    }


    /**
     * Parses a stored entity again without inserting it. If no parser accepts its url, nothing
     * happens and its state stays as it is.
     */
    @SuppressLint("CheckResult")
    fun retry(parsingEntity: ResourceParseState) {
        val parser: SiteParser? = findParser(parsingEntity.url)
        if (parser != null) {
            val upstream = Observable.create(ParseOnSubscribe(parser, parsingEntity))
                    .subscribeOn(Schedulers.from(executor))
                    .observeOn(AndroidSchedulers.mainThread())
            subscribe(parser, parsingEntity, upstream)
        }
    }
    /**
     * Shared tail for enqueue and retry. On error, the entity stays tracked with the state
     * parseEntity gave it.
     */
    @SuppressLint("CheckResult")
    private fun subscribe(parser: SiteParser, entity: ResourceParseState, upstream: Observable<List<MediaEntity>?>) {
        upstream.doOnNext(OnParsedConsumer(entity))
                .subscribe(EmptyResultConsumer, ParseErrorConsumer(parser))
    }

    /**
     * Checks membership under the lock, then parses outside it so other threads can add or remove
     * entities in the meantime. On success, the entity stays in the maps until OnParsedConsumer
     * removes it on the main thread.
     */
    @Throws(Exception::class)
    internal fun parseEntity(parser: SiteParser, database: MediaDatabase, entity: ResourceParseState): List<MediaEntity>? {
        // Nothing to do when the entity was removed in the meantime
        synchronized(this@ParserManager) {
            if (entities[entity.index] == null) {
                return null
            }
        }
        entity.updateState(ResourceParseState.STATE_PARSING)
        var resources: List<MediaEntity>? = null
        try {
            resources = parser.fetchResources()
            if (resources != null) {
                for (mediaEntity in resources) {
                    saveMedia(mediaEntity)
                }
            }
            // Reached only after every item is saved. An exception while saving skips this step,
            // so the row remains.
            database.getParsingEntityDao().delete(entity)
        } catch (e: Exception) {
            // A timeout gets its own state and every other exception becomes the error state. The
            // exception is then rethrown so the stream reports it.
            entity.updateState(if (e is SocketTimeoutException) ResourceParseState.STATE_TIMEOUT else ResourceParseState.STATE_ERROR)
            // Example: a parse error from an InstagramParser posts UrlInfo(pageUrl, true,
            // "Instagram"). A parser of any other class posts a null type.
            if (!isNetworkError(e)) {
                var type: String? = null
                if (parser is FacebookParser) {
                    type = "Facebook"
                } else if (parser is InstagramParser) {
                    type = "Instagram"
                }
                EventBus.getDefault().post(UrlInfo(parser.pageUrl, true, type))
            }
            throw e
        }
        return resources
    }

    fun saveMedia(mediaEntity: MediaEntity) {
        val ids: LongArray = MediaDatabase.database.getMediaEntityDao().insert(mediaEntity)
        // A row id above 0 means the insert succeeded. The id is stored in mediaEntity.id, and
        // only then is the download task started.
        if (ids[0] > 0) {
            mediaEntity.id = ids[0].toInt()
            // The tag lets download callbacks recover the MediaEntity, id included. Progress is
            // reported up to 100 times.
            FileDownloader.getImpl().create(mediaEntity.downloadUrl).setPath(mediaEntity.filePath).setCallbackProgressTimes(100).setTag(AppResourceIds.Keys.task_media, mediaEntity).start()
        }
    }

    /**
     * Deletes the row on io, then clears the maps on main. A parse that is already running
     * continues, but a queued one finds the entity gone and returns null.
     */
    @SuppressLint("CheckResult")
    fun delete(parsingEntity: ResourceParseState) {
        Observable.create(DeleteEntityOnSubscribe(parsingEntity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeleteEntityConsumer(parsingEntity))
    }

    /**
     * An entity with an index that is already present replaces the earlier one in entities.
     */
    @Synchronized
    internal fun putEntity(entity: ResourceParseState) {
        entities.put(entity.index, entity)
        entitiesByUrl.put(entity.url, entity)
    }

    /**
     * DeleteEntityConsumer calls this while already holding the same monitor. The lock is
     * reentrant, so it does not block itself.
     */
    @Synchronized
    internal fun removeEntity(entity: ResourceParseState) {
        entities.remove(entity.index)
        entitiesByUrl.remove(entity.url)
    }

    // Network failures are not reported; any other failure is logged to analytics
    private fun isNetworkError(e: Throwable): Boolean {
        // Apart from giving its answer, this logs an analytics event for every failure that is not
        // a network error. Example: an IllegalStateException logs parse_exception
        // java.lang.IllegalStateException and returns false.
        if (e is UnknownHostException
                || e is ConnectException
                || e is NoRouteToHostException
                || e is NetworkException2
                || e is SocketTimeoutException) {
            return true
        }
        val bundle = Bundle()
        bundle.putString("parse_exception", e.javaClass.getName())
        FirebaseAnalytics.getInstance(App.requireApplication()).logEvent("parse", bundle)
        return false
    }

    internal fun decorateException(parser: SiteParser, e: Throwable, url: String): Throwable {
        // Types outside this list are wrapped in ValidationException with the url and returned
        // without any report.
        if (e !is FacebookPostParseException && e !is FacebookPageParseException && e !is OpenGraphParseException && e !is ContentNotFoundException && e !is LoginRequiredException && e !is SniffingException) {
            return ValidationException(url, e)
        }
        // Example: subfolder x with a LoginRequiredException, version code 12, in a release build,
        // logs pe_x_MLE and writes to collection 12_x_MLE.
        var event = parser.subfolder
        if (e is ContentNotFoundException) {
            event = "${event}_CNE"
        } else if (e is LoginRequiredException) {
            event = "${event}_MLE"
        }
        DebugLog.d("decorateException:$event")
        Analytics.logEvent("pe_$event")
        val firestore = FirebaseFirestore.getInstance()
        val error: MutableMap<String, Any> = HashMap<String, Any>()
        error["url"] = url
        error["timestamp"] = System.currentTimeMillis()
        error["error"] = android.util.Log.getStackTraceString(e)
        error["locale"] = Locale.getDefault().getCountry()
        // The write is asynchronous and both listeners ignore its outcome, so the exception is
        // returned before the report is saved. Debug builds write to a separate _dev collection.
        firestore.collection(AppConfig.versionCode.toString() + '_' + event + if (AppConfig.debug) "_dev" else "")
                .add(error)
                .addOnSuccessListener(OnReportSavedListener)
                .addOnFailureListener(ReportFailureListener)
        return e
    }
}
