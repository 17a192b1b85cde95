/*
 * Room database implementation for two tables, MediaEntity and ParsingEntity. createOpenHelper
 * wires a RoomOpenHelper delegate that creates, drops and checks the schema and hands the opened
 * database to the base class. createInvalidationTracker names the same tables for change tracking,
 * and clearAllTables empties them. The two DAO getters build one DAO each on first use and return
 * that instance afterwards, guarded by the database object's own lock. The schema identity string
 * appears twice, and both copies must stay equal.
 */
package com.drasavik.lib_parser.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import com.drasavik.parser.MediaEntityDao;
import com.drasavik.parser.MediaEntityDaoImpl;
import com.drasavik.parser.ParsingEntityDao;
import com.drasavik.parser.ParsingEntityDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class MediaDatabase_Impl extends MediaDatabase {
  /**
   * Volatile, so the unlocked first check in getMediaEntityDao sees a fully built DAO published by
   * another thread.
   */
  private volatile MediaEntityDao mediaDao;

  private volatile ParsingEntityDao parsingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(3) passes the schema version; the literal given after the delegate is the same
    // identity string that createAllTables stores.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every INTEGER column except id is NOT NULL, while each TEXT column may hold null;
        // validateMigration below expects the same column set and null rules.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `path` TEXT, `thumbnail` TEXT, `url` TEXT, `thumbnailWidth` INTEGER NOT NULL, `thumbnailHeight` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, `source` TEXT, `sourceUrl` TEXT, `sourceColor` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ParsingEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `status` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `source` TEXT, `sourceColor` INTEGER NOT NULL)");
        // The master table holds one row with a fixed id; INSERT OR REPLACE overwrites that row
        // instead of adding another when creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4c6c2732f4c6ad7d4ac6bbb39e62c08e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `MediaEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ParsingEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null, hence the guard before the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the database before the invalidation tracker and callbacks run, so anything
        // called after this sees the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of MediaEntity: for each column, its name, type, NOT NULL flag
        // and primary-key position. For example, id is INTEGER, not null, at position 1, while
        // title is TEXT, nullable, at position 0.
        final HashMap<String, TableInfo.Column> _columnsMediaEntity = new HashMap<String, TableInfo.Column>(13);
        _columnsMediaEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMediaEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsMediaEntity.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsMediaEntity.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsMediaEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsMediaEntity.put("thumbnailWidth", new TableInfo.Column("thumbnailWidth", "INTEGER", true, 0));
        _columnsMediaEntity.put("thumbnailHeight", new TableInfo.Column("thumbnailHeight", "INTEGER", true, 0));
        _columnsMediaEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsMediaEntity.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0));
        _columnsMediaEntity.put("source", new TableInfo.Column("source", "TEXT", false, 0));
        _columnsMediaEntity.put("sourceUrl", new TableInfo.Column("sourceUrl", "TEXT", false, 0));
        _columnsMediaEntity.put("sourceColor", new TableInfo.Column("sourceColor", "INTEGER", true, 0));
        _columnsMediaEntity.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0));
        // Empty sets mean the expected table has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaEntity = new TableInfo("MediaEntity", _columnsMediaEntity, _foreignKeysMediaEntity, _indicesMediaEntity);
        final TableInfo _existingMediaEntity = TableInfo.read(_db, "MediaEntity");
        // A mismatch means a migration left the table in a different shape; the exception shows
        // both shapes, and ParsingEntity is not checked in that case.
        if (! _infoMediaEntity.equals(_existingMediaEntity)) {
          throw new IllegalStateException("Migration didn't properly handle MediaEntity(com.drasavik.lib_parser.room.entity.MediaEntity).\n"
                  + " Expected:\n" + _infoMediaEntity + "\n"
                  + " Found:\n" + _existingMediaEntity);
        }
        // Same check for ParsingEntity, with its six columns.
        final HashMap<String, TableInfo.Column> _columnsParsingEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsParsingEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsParsingEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsParsingEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsParsingEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsParsingEntity.put("source", new TableInfo.Column("source", "TEXT", false, 0));
        _columnsParsingEntity.put("sourceColor", new TableInfo.Column("sourceColor", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParsingEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParsingEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParsingEntity = new TableInfo("ParsingEntity", _columnsParsingEntity, _foreignKeysParsingEntity, _indicesParsingEntity);
        final TableInfo _existingParsingEntity = TableInfo.read(_db, "ParsingEntity");
        if (! _infoParsingEntity.equals(_existingParsingEntity)) {
          throw new IllegalStateException("Migration didn't properly handle ParsingEntity(com.drasavik.lib_parser.room.entity.ParsingEntity).\n"
                  + " Expected:\n" + _infoParsingEntity + "\n"
                  + " Found:\n" + _existingParsingEntity);
        }
      }
    }, "4c6c2732f4c6ad7d4ac6bbb39e62c08e");
    // Passes Room's database name and the callback above to the configured helper factory, which
    // creates the actual open helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These table names must match the tables created above.
    return new InvalidationTracker(this, "MediaEntity","ParsingEntity");
  }

  @Override
  public void clearAllTables() {
    // Getting the writable database opens it first if needed, which runs the delegate above.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    // The two deletes run as separate statements. AUTOINCREMENT keeps its counter, so if the
    // highest id ever used was 7, the next insert still gets 8.
    _db.execSQL("DELETE FROM `MediaEntity`");
    _db.execSQL("DELETE FROM `ParsingEntity`");
  }

  @Override
  public MediaEntityDao getMediaEntityDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check under
    // the lock stops two threads from each building a DAO.
    if (mediaDao != null) {
      return mediaDao;
    } else {
      synchronized(this) {
        if(mediaDao == null) {
          mediaDao = new MediaEntityDaoImpl(this);
        }
        return mediaDao;
      }
    }
  }

  @Override
  public ParsingEntityDao getParsingEntityDao() {
    // Same pattern as getMediaEntityDao, sharing the lock on this database object.
    if (parsingDao != null) {
      return parsingDao;
    } else {
      synchronized(this) {
        if(parsingDao == null) {
          parsingDao = new ParsingEntityDaoImpl(this);
        }
        return parsingDao;
      }
    }
  }
}
