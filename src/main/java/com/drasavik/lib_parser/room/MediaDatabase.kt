/*
 * Defines the Room database for downloaded media and parse states, kept in the file
 * video_download.db, and the migrations that bring older files up to schema version 3. Callers
 * reach one shared instance through the companion's database property. That property builds the
 * database lazily with all three migrations registered. Both migrations from version 1 create the
 * MediaEntity and ParsingEntity tables and read every old ResourceEntity row into a MediaEntity
 * object. They then insert each one into MediaEntity with a fixed source, color and empty
 * sourceUrl. Migration2To3 only adds the mediaType column to an existing MediaEntity table.
 */
package com.drasavik.lib_parser.room

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.migration.Migration
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import com.drasavik.parser.App
import com.drasavik.parser.MediaEntity
import com.drasavik.parser.MediaEntityDao
import com.drasavik.parser.ParsingEntityDao
import com.drasavik.parser.ResourceParseState
import java.util.ArrayList

/**
 * Version 3 is the schema Room expects after opening. A file at a lower version must pass through
 * a registered migration, or the destructive fallback configured below rebuilds it.
 */
@Database(entities = [MediaEntity::class, ResourceParseState::class], version = 3)
abstract class MediaDatabase : RoomDatabase() {

    abstract fun getMediaEntityDao(): MediaEntityDao

    abstract fun getParsingEntityDao(): ParsingEntityDao

    class Migration2To3 : Migration(2, 3) {
        /**
         * Existing rows get mediaType 1 from the DEFAULT clause. SQLite only accepts adding a NOT
         * NULL column when it has a non-null default.
         */
        private var alterMediaTypeSql = "ALTER TABLE MediaEntity ADD mediaType " + "INTEGER " + "NOT NULL DEFAULT 1"

        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            database.execSQL(alterMediaTypeSql)
            database.setTransactionSuccessful()
            database.endTransaction()
        }
    }

    class Migration1To3 : Migration(1, 3) {
        /**
         * This MediaEntity schema includes mediaType, unlike the version 2 table that
         * Migration1To2 creates, so a version 1 file lands directly on the version 3 layout.
         */
        private val createMediaEntitySql =
            "CREATE TABLE IF NOT EXISTS `MediaEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `path` TEXT, `thumbnail` TEXT, `url` TEXT, `thumbnailWidth` INTEGER NOT NULL, `thumbnailHeight` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, `source` TEXT, `sourceUrl` TEXT, `sourceColor` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL)"

        private val createParsingEntitySql =
            "CREATE TABLE IF NOT EXISTS `ParsingEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `status` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `source` TEXT, `sourceColor` INTEGER NOT NULL)"

        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                database.execSQL(createMediaEntitySql)
                database.execSQL(createParsingEntitySql)
                // Rows of the old ResourceEntity table are copied into MediaEntity
                val tasks = ArrayList<MediaEntity>()
                var cursor: Cursor? = null
                try {
                    // Newest rows are read first, so on a freshly created table they get the
                    // lowest new ids: old rows with timestamps 200 and 100 become ids 1 and 2. If
                    // ResourceEntity does not exist, this call throws, the cursor stays null and
                    // the outer catch handles it.
                    cursor = database.query("SELECT * FROM ResourceEntity ORDER BY timestamp DESC")
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // Columns are taken by position, so this depends on ResourceEntity's
                            // column order. Index 0 goes to downloadId, 1 to 4 to the text fields,
                            // and 5 and 6 to thumbnailWidth and thumbnailHeight. Index 7 is read
                            // as a long into timestamp.
                            val id = cursor.getInt(0)
                            val title = cursor.getString(1)
                            val path = cursor.getString(2)
                            val thumbnail = cursor.getString(3)
                            val url = cursor.getString(4)
                            val status = cursor.getInt(5)
                            val errorCode = cursor.getInt(6)
                            val fileSize = cursor.getLong(7)
                            // MediaEntity only carries values between the read and the insert.
                            val task = MediaEntity()
                            task.title = title
                            task.filePath = path
                            task.thumbnail = thumbnail
                            task.downloadUrl = url
                            task.thumbnailWidth = status
                            task.thumbnailHeight = errorCode
                            task.timestamp = fileSize
                            task.downloadId = id
                            tasks.add(task)
                        }
                    }
                } finally {
                    cursor?.close()
                }
                // The color is parsed once and shared by every inserted row.
                val color = Color.parseColor("#fff000")
                // No id is put, so AUTOINCREMENT assigns fresh ids. The old ResourceEntity id
                // moves to downloadId.
                for (e in tasks) {
                    val values = android.content.ContentValues()
                    values.put("title", e.title)
                    values.put("path", e.filePath)
                    values.put("thumbnail", e.thumbnail)
                    values.put("url", e.downloadUrl)
                    values.put("thumbnailWidth", e.thumbnailWidth)
                    values.put("thumbnailHeight", e.thumbnailHeight)
                    values.put("timestamp", e.timestamp)
                    values.put("downloadId", e.downloadId)
                    values.put("source", "BuzzVideo")
                    values.put("sourceUrl", "")
                    values.put("sourceColor", color)
                    values.put("mediaType", 1)
                    database.insert("MediaEntity", SQLiteDatabase.CONFLICT_REPLACE, values)
                }
            } catch (e: Exception) {
                // Any failure after the CREATE statements, such as a missing ResourceEntity table,
                // is only printed. The transaction is still marked successful, so the new tables
                // and any rows already inserted are committed.
                e.printStackTrace()
            }
            database.setTransactionSuccessful()
            database.endTransaction()
        }
    }

    /**
     * Produces the version 2 layout, whose MediaEntity has no mediaType column; Migration2To3 adds
     * that column afterwards. Apart from that and the missing mediaType value in each insert, it
     * copies ResourceEntity rows the same way Migration1To3 does.
     */
    class Migration1To2 : Migration(1, 2) {

        private val createMediaEntitySql =
            "CREATE TABLE IF NOT EXISTS `MediaEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `path` TEXT, `thumbnail` TEXT, `url` TEXT, `thumbnailWidth` INTEGER NOT NULL, `thumbnailHeight` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, `source` TEXT, `sourceUrl` TEXT, `sourceColor` INTEGER NOT NULL)"

        private val createParsingEntitySql =
            "CREATE TABLE IF NOT EXISTS `ParsingEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `status` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `source` TEXT, `sourceColor` INTEGER NOT NULL)"

        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                database.execSQL(createMediaEntitySql)
                database.execSQL(createParsingEntitySql)
                // Rows of the old ResourceEntity table are copied into MediaEntity
                val tasks = ArrayList<MediaEntity>()
                var cursor: Cursor? = null
                try {
                    cursor = database.query("SELECT * FROM ResourceEntity ORDER BY timestamp DESC")
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            val id = cursor.getInt(0)
                            val title = cursor.getString(1)
                            val path = cursor.getString(2)
                            val thumbnail = cursor.getString(3)
                            val url = cursor.getString(4)
                            val status = cursor.getInt(5)
                            val errorCode = cursor.getInt(6)
                            val fileSize = cursor.getLong(7)
                            val task = MediaEntity()
                            task.title = title
                            task.filePath = path
                            task.thumbnail = thumbnail
                            task.downloadUrl = url
                            task.thumbnailWidth = status
                            task.thumbnailHeight = errorCode
                            task.timestamp = fileSize
                            task.downloadId = id
                            tasks.add(task)
                        }
                    }
                } finally {
                    cursor?.close()
                }
                val color = Color.parseColor("#fff000")
                for (e in tasks) {
                    val values = android.content.ContentValues()
                    values.put("title", e.title)
                    values.put("path", e.filePath)
                    values.put("thumbnail", e.thumbnail)
                    values.put("url", e.downloadUrl)
                    values.put("thumbnailWidth", e.thumbnailWidth)
                    values.put("thumbnailHeight", e.thumbnailHeight)
                    values.put("timestamp", e.timestamp)
                    values.put("downloadId", e.downloadId)
                    values.put("source", "BuzzVideo")
                    values.put("sourceUrl", "")
                    values.put("sourceColor", color)
                    database.insert("MediaEntity", SQLiteDatabase.CONFLICT_REPLACE, values)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            database.setTransactionSuccessful()
            database.endTransaction()
        }
    }

    companion object {

        @Volatile
        private var instance: MediaDatabase? = null
        private val migration2To3 = Migration2To3()
        private val migration1To3 = Migration1To3()
        private val migration1To2 = Migration1To2()

        /**
         * Double-checked lazy getter: the first read skips locking once the instance exists. The
         * second read inside the lock keeps two threads that both saw null from building two
         * databases.
         */
        val database: MediaDatabase
            get() {
                var database = instance
                if (database == null) {
                    synchronized(MediaDatabase::class.java) {
                        database = instance
                        if (database == null) {
                            // Room picks the migration that reaches the highest version, so a
                            // version 1 file uses Migration1To3 rather than chaining Migration1To2
                            // and Migration2To3. When no path exists, the tables are dropped and
                            // recreated and their rows are lost. Queries are allowed on the main
                            // thread.
                            val created = Room.databaseBuilder(App.requireApplication(),
                                    MediaDatabase::class.java, "video_download.db")
                                    .addMigrations(migration1To2)
                                    .addMigrations(migration1To3)
                                    .addMigrations(migration2To3)
                                    .allowMainThreadQueries()
                                    .fallbackToDestructiveMigration()
                                    .build()
                            instance = created
                            database = created
                        }
                    }
                }
                // Non-null here, because either instance was already set or the locked branch
                // assigned a newly built database.
                return database!!
            }
    }
}
