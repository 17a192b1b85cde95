/*
 * Stores MediaEntity objects in the MediaEntity table through a RoomDatabase. The constructor
 * builds statement adapters, each pairing an SQL text with a bind method that fills its
 * placeholders from entity getters. insert and delete run their adapter over the varargs inside
 * one transaction, and getAll reads every row back through a cursor by column name. Bind
 * positions, the column names in getAll and the entity's getters and setters must stay aligned.
 */
package com.drasavik.parser;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MediaEntityDaoImpl implements MediaEntityDao{
  /**
   * Shared by every adapter and method: transactions are opened on it and getAll queries it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMediaEntity;

  /**
   * Matches rows only by the entity's id, so the other fields of the passed objects do not matter.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMediaEntity;

  /**
   * Holds the full-row UPDATE statement, which rewrites every column of the row whose id equals
   * the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMediaEntity;

  public MediaEntityDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaEntity = new EntityInsertionAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        // Same rule as in the other DAO: id 0 becomes NULL, so 0 means "no key yet", and OR
        // REPLACE overwrites a row with the same id as a whole.
        return "INSERT OR REPLACE INTO `MediaEntity`(`id`,`title`,`path`,`thumbnail`,`url`,`thumbnailWidth`,`thumbnailHeight`,`timestamp`,`downloadId`,`source`,`sourceUrl`,`sourceColor`,`mediaType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        // Bind positions follow the column list, and getAll() reads the same columns back, so
        // both must change together.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        // Each nullable string is bound with bindNull explicitly rather than passing null to
        // bindString. getAll gets null back from getString for these columns.
        if (value.getFilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilePath());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnail());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDownloadUrl());
        }
        // The int dimensions widen to long for binding and come back through getInt.
        stmt.bindLong(6, value.getThumbnailWidth());
        stmt.bindLong(7, value.getThumbnailHeight());
        // timestamp is the only long here, matching the getLong read of `timestamp`. The other
        // numeric fields go through int on the way back.
        stmt.bindLong(8, value.getTimestamp());
        stmt.bindLong(9, value.getDownloadId());
        if (value.getSource() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSource());
        }
        if (value.getSourceUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSourceUrl());
        }
        // A packed color int is sign-extended to long, so a negative ARGB value is stored as a
        // negative number and getInt returns the same int.
        stmt.bindLong(12, value.getSourceColor());
        // getKind feeds the mediaType column, and getAll restores it with setKind.
        stmt.bindLong(13, value.getKind());
      }
    };
    this.__deletionAdapterOfMediaEntity = new EntityDeletionOrUpdateAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MediaEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        // Rows are deleted by the value of getId(), the `id` column.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMediaEntity = new EntityDeletionOrUpdateAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 13 set the columns and placeholder 14 selects the row. OR ABORT makes
        // a constraint conflict abort the statement.
        return "UPDATE OR ABORT `MediaEntity` SET `id` = ?,`title` = ?,`path` = ?,`thumbnail` = ?,`url` = ?,`thumbnailWidth` = ?,`thumbnailHeight` = ?,`timestamp` = ?,`downloadId` = ?,`source` = ?,`sourceUrl` = ?,`sourceColor` = ?,`mediaType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilePath());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnail());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDownloadUrl());
        }
        stmt.bindLong(6, value.getThumbnailWidth());
        stmt.bindLong(7, value.getThumbnailHeight());
        stmt.bindLong(8, value.getTimestamp());
        stmt.bindLong(9, value.getDownloadId());
        if (value.getSource() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSource());
        }
        if (value.getSourceUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSourceUrl());
        }
        stmt.bindLong(12, value.getSourceColor());
        stmt.bindLong(13, value.getKind());
        // The WHERE id receives the same value as SET id, so an update never moves a row to
        // another key.
        stmt.bindLong(14, value.getId());
      }
    };
  }

  @Override
  public long[] insert(final MediaEntity... mediaList) {
    // Every entity in the call is written, or none is. If an exception skips
    // setTransactionSuccessful, endTransaction in finally rolls the batch back.
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in argument order. An entity with id 0 gets a newly
      // assigned id because nullif turned its 0 into NULL.
      long[] _result = __insertionAdapterOfMediaEntity.insertAndReturnIdsArray(mediaList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final MediaEntity... mediaList) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // Adds the number of rows actually removed. Deleting three entities where one was never
      // stored returns 2.
      _total += __deletionAdapterOfMediaEntity.handleMultiple(mediaList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MediaEntity> getAll() {
    final String _sql = "SELECT * FROM MediaEntity";
    // The query has no arguments, hence 0. The pooled statement is given back by release() in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow throws if the
      // table lacks a named column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("thumbnailWidth");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("thumbnailHeight");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("downloadId");
      final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
      final int _cursorIndexOfSourceUrl = _cursor.getColumnIndexOrThrow("sourceUrl");
      final int _cursorIndexOfSourceColor = _cursor.getColumnIndexOrThrow("sourceColor");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      // Presized to the row count, so an empty table returns an empty list, never null.
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaEntity _item;
        _item = new MediaEntity();
        final int _tmpId;
        // id is read with getInt even though it was bound with bindLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setFilePath(_tmpPath);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setDownloadUrl(_tmpUrl);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setThumbnailWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setThumbnailHeight(_tmpHeight);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpDownloadId;
        _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        _item.setDownloadId(_tmpDownloadId);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        _item.setSource(_tmpSource);
        final String _tmpSourceUrl;
        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _item.setSourceUrl(_tmpSourceUrl);
        final int _tmpSourceColor;
        _tmpSourceColor = _cursor.getInt(_cursorIndexOfSourceColor);
        _item.setSourceColor(_tmpSourceColor);
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        // The mediaType column goes back into the entity through setKind, the counterpart of
        // getKind in bind.
        _item.setKind(_tmpMediaType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping a row throws, closing the cursor before the statement is returned to
      // its pool.
      _cursor.close();
      _statement.release();
    }
  }

}
