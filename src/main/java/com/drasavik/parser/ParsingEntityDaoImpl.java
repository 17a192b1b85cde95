/*
 * Stores ResourceParseState objects in the ParsingEntity table with statement adapters bound to a
 * RoomDatabase. Two fields are renamed on the way: getIndex/setIndex maps to the id column and
 * getState/setState to the status column. insert, delete and update each run their adapter over
 * the varargs inside one transaction. getAll rebuilds a fresh object for every row by reading
 * columns by name.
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

public class ParsingEntityDaoImpl implements ParsingEntityDao{
  private final RoomDatabase __db;

  /**
   * Holds the insert statement and its bind method for this table.
   */
  private final EntityInsertionAdapter __insertionAdapterOfResourceParseState;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfResourceParseState;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfResourceParseState;

  public ParsingEntityDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResourceParseState = new EntityInsertionAdapter<ResourceParseState>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an index of 0 into NULL, so 0 asks for a new key. OR REPLACE overwrites an
        // existing row with the same id as a whole.
        return "INSERT OR REPLACE INTO `ParsingEntity`(`id`,`url`,`status`,`timestamp`,`source`,`sourceColor`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResourceParseState value) {
        // The binding order must match the column list above. getAll() reads them back the same way.
        stmt.bindLong(1, value.getIndex());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        // getState is stored in the status column, the name getAll reads it back from.
        stmt.bindLong(3, value.getState());
        stmt.bindLong(4, value.getTimestamp());
        if (value.getSource() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSource());
        }
        // A negative color int is sign-extended when bound and comes back unchanged through
        // getInt.
        stmt.bindLong(6, value.getSourceColor());
      }
    };
    this.__deletionAdapterOfResourceParseState = new EntityDeletionOrUpdateAdapter<ResourceParseState>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone, using the value from getIndex.
        return "DELETE FROM `ParsingEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResourceParseState value) {
        stmt.bindLong(1, value.getIndex());
      }
    };
    this.__updateAdapterOfResourceParseState = new EntityDeletionOrUpdateAdapter<ResourceParseState>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 set the columns and placeholder 7 selects the row by id.
        return "UPDATE OR ABORT `ParsingEntity` SET `id` = ?,`url` = ?,`status` = ?,`timestamp` = ?,`source` = ?,`sourceColor` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResourceParseState value) {
        stmt.bindLong(1, value.getIndex());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getState());
        stmt.bindLong(4, value.getTimestamp());
        if (value.getSource() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSource());
        }
        stmt.bindLong(6, value.getSourceColor());
        // Binds the same index used for SET id, so the row keeps its key.
        stmt.bindLong(7, value.getIndex());
      }
    };
  }

  @Override
  public long[] insert(final ResourceParseState... objects) {
    // The whole batch commits together. An exception before setTransactionSuccessful makes
    // endTransaction roll back every insert in the call.
    __db.beginTransaction();
    try {
      // Returns one row id per object, in argument order. An object with index 0 gets the id the
      // database assigned.
      long[] _result = __insertionAdapterOfResourceParseState.insertAndReturnIdsArray(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ResourceParseState... objects) {
    __db.beginTransaction();
    try {
      // The count of removed rows is dropped, so callers cannot tell how many objects matched a
      // stored row.
      __deletionAdapterOfResourceParseState.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ResourceParseState... objects) {
    __db.beginTransaction();
    try {
      // An object whose index matches no row changes nothing and raises no error, so new states
      // must go through insert.
      __updateAdapterOfResourceParseState.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ResourceParseState> getAll() {
    final String _sql = "SELECT * FROM ParsingEntity";
    // The query takes no arguments. The pooled statement is returned by release() in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the table lacks a named column, before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
      final int _cursorIndexOfSourceColor = _cursor.getColumnIndexOrThrow("sourceColor");
      final List<ResourceParseState> _result = new ArrayList<ResourceParseState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ResourceParseState _item;
        _item = new ResourceParseState();
        final int _tmpIndex;
        // The id column is read as an int and goes back through setIndex.
        _tmpIndex = _cursor.getInt(_cursorIndexOfId);
        _item.setIndex(_tmpIndex);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpState;
        // The status column is restored through setState.
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final long _tmpTimestamp;
        // timestamp is read with getLong to match the bindLong write, so no digits are lost.
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        _item.setSource(_tmpSource);
        final int _tmpSourceColor;
        _tmpSourceColor = _cursor.getInt(_cursorIndexOfSourceColor);
        _item.setSourceColor(_tmpSourceColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and frees the statement even if building a ResourceParseState throws.
      _cursor.close();
      _statement.release();
    }
  }

}
