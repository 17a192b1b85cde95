/*
 * Checks that MediaDatabase migrates old app databases and how parsing rows come back after
 * reloading. upgrade writes an old-version file with raw SQL and a user version, then drops the
 * cached instance so that MediaDatabase.database opens that file. The tests read the resulting
 * rows through the DAOs.
 */
package com.drasavik.lib_parser.room

import com.drasavik.AppHost
import com.drasavik.parser.ParserManager
import com.drasavik.parser.ResourceParseState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaDatabaseTest {
    private val host = AppHost()

    /** Writes an app database of an older version, then opens it as the app does after an update. */
    private fun upgrade(version: Int, vararg sql: String): MediaDatabase {
        val app = host.app
        // Deleting first leaves only the tables and rows that this call's SQL creates.
        app.deleteDatabase("video_download.db")
        app.openOrCreateDatabase("video_download.db", 0, null).apply { sql.forEach { execSQL(it) }; this.version = version; close() }
        // The static field instance is set to null by reflection, so the next
        // MediaDatabase.database builds a new instance from this file instead of returning the one
        // already open.
        MediaDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true; set(null, null) }
        return MediaDatabase.database
    }

    @Test
    fun migratesFromVersionOneAndTwo() {
        val v1 = upgrade(1, "CREATE TABLE ResourceEntity (id INTEGER PRIMARY KEY, title TEXT, path TEXT, thumbnail TEXT, url TEXT, status INTEGER, errorCode INTEGER, fileSize INTEGER, timestamp INTEGER)",
                "INSERT INTO ResourceEntity VALUES (7, 'clip', '/files/a.mp4', 't', 'http://host/a.mp4', -3, 0, 99, 5)")
        // The version-1 ResourceEntity row becomes one media row: id 7 turns into downloadId 7,
        // source becomes "BuzzVideo", kind becomes 1, and no parsing rows appear.
        val old = v1.getMediaEntityDao().all.single()
        assertEquals(listOf("clip", "/files/a.mp4", "http://host/a.mp4", "BuzzVideo", 7, 1),
                listOf(old.title, old.filePath, old.downloadUrl, old.source, old.downloadId, old.kind))
        assertEquals(0, v1.getParsingEntityDao().all.size)
        // Closed before the next upgrade deletes and rewrites the same file.
        v1.close()

        val v2 = upgrade(2, "CREATE TABLE `MediaEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `path` TEXT, `thumbnail` TEXT, `url` TEXT, `thumbnailWidth` INTEGER NOT NULL, `thumbnailHeight` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, `source` TEXT, `sourceUrl` TEXT, `sourceColor` INTEGER NOT NULL)",
                "CREATE TABLE `ParsingEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `status` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `source` TEXT, `sourceColor` INTEGER NOT NULL)",
                "INSERT INTO MediaEntity VALUES (3, 'pic', '/files/b.jpg', 't', 'http://host/b.jpg', 0, 0, 1, 12, 'Twitter', 'http://site/p', 5)",
                "INSERT INTO ParsingEntity VALUES (4, 'http://site/q', 4, 1, 'Twitter', 5)")
        val media = v2.getMediaEntityDao().all.single()
        // The version-2 row keeps id 3, downloadId 12 and its sourceUrl, its path column is read
        // as filePath, and kind, which version 2 lacks, comes out as 1.
        assertEquals(listOf(3, "/files/b.jpg", "http://site/p", 12, 1), listOf(media.id, media.filePath, media.sourceUrl, media.downloadId, media.kind))
        val parse = v2.getParsingEntityDao().all.single()
        assertEquals(listOf(4, "http://site/q", 4, "Twitter"), listOf(parse.index, parse.url, parse.state, parse.source))
    }

    @Test
    fun parseRowsLeftRunningComeBackFailedAfterARestart() {
        val dao = MediaDatabase.database.getParsingEntityDao()
        // Rows are stored with states 1, 2 and 3, and the id that insert returns is the key used
        // with getEntities.
        val ids = listOf(1, 2, 3).map { dao.insert(ResourceParseState().apply { url = "http://site/$it"; state = it })[0].toInt() }
        // States 1 and 2 come back as 4, while state 3 is kept.
        assertEquals(listOf(4, 4, 3), ids.map { ParserManager.getEntities()[it].state })
    }
}
