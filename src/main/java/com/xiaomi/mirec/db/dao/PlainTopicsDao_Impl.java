/*
 * Stores plain topic rows (row id, topic id and an extra JSON string) in the `plainTopics` table
 * through Room. Each write path (single insert, list insert, single or list delete, delete-all)
 * runs inside its own transaction on the shared `__db`, so a failure part way through a list rolls
 * the whole call back. The read paths build a query, map each cursor row into a new entity, then
 * close the cursor and release the query. The adapters and the delete-all statement are built once
 * in the constructor and reused by every call.
 */
package com.xiaomi.mirec.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.xiaomi.mirec.db.entity.PlainTopicsDbEntity;

import java.util.ArrayList;
import java.util.List;

public class PlainTopicsDao_Impl implements PlainTopicsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlainTopicsDbEntity> __insertionAdapterOfPlainTopicsDbEntity;

  private final EntityDeletionOrUpdateAdapter<PlainTopicsDbEntity> __deletionAdapterOfPlainTopicsDbEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only compiles SQL lazily through the adapters, so building this object does no database work.
   */
  public PlainTopicsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlainTopicsDbEntity = new EntityInsertionAdapter<PlainTopicsDbEntity>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so an unsaved entity lets SQLite pick the row
        // key for an integer primary key instead of storing 0. `OR REPLACE` means a row that
        // clashes on a unique key is removed and the new one written in its place.
        return "INSERT OR REPLACE INTO `plainTopics`(`id`,`topicId`,`extraJson`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlainTopicsDbEntity value) {
        stmt.bindLong(1, value.getId());
        // Null fields go through `bindNull` so the column is stored as SQL NULL rather than passed
        // as a null string.
        if (value.getTopicId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTopicId());
        }
        if (value.getExtraJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExtraJson());
        }
      }
    };
    this.__deletionAdapterOfPlainTopicsDbEntity = new EntityDeletionOrUpdateAdapter<PlainTopicsDbEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so only the entity's id matters here; an entity still
        // holding id 0 deletes nothing unless a row really has id 0.
        return "DELETE FROM `plainTopics` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlainTopicsDbEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // A shared statement is compiled once and handed out by `acquire`; each `acquire` must be
    // paired with `release` or later callers cannot reuse it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM plainTopics";
        return _query;
      }
    };
  }

  @Override
  public void addList(List<PlainTopicsDbEntity> entityList) {
    // The whole list goes in under one transaction: if any row throws, `endTransaction` runs
    // without the success mark and every row of this call is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlainTopicsDbEntity.insert(entityList);
      // Must come after the insert and before `endTransaction`; without it the transaction ends as
      // a rollback even when no error was thrown.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void add(PlainTopicsDbEntity entity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlainTopicsDbEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PlainTopicsDbEntity entity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlainTopicsDbEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<PlainTopicsDbEntity> entities) {
    __db.beginTransaction();
    try {
      // Each entity is deleted by its id within one transaction; ids with no matching row are
      // simply skipped.
      __deletionAdapterOfPlainTopicsDbEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back only after the transaction ends, and in `finally`, so it is
      // released even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PlainTopicsDbEntity> getListByIdAscOrder(int limit) {
    // Rows come out by ascending id, cut to `limit`; with ids 3, 7 and 9 and a limit of 2 this
    // returns the rows for 3 and 7. A limit of 0 gives an empty list, and SQLite reads a negative
    // limit as no limit.
    final String _sql = "SELECT * FROM plainTopics ORDER BY id ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; a missing column throws
      // `IllegalArgumentException` instead of reading a wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("topicId");
      final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
      // The list is presized to the cursor's row count, so it does not grow while rows are added.
      final List<PlainTopicsDbEntity> _result = new ArrayList<PlainTopicsDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlainTopicsDbEntity _item;
        _item = new PlainTopicsDbEntity();
        final int _tmpId;
        // The id is read as an int, so a stored value beyond the int range would be cut down.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTopicId;
        _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        _item.setTopicId(_tmpTopicId);
        final String _tmpExtraJson;
        _tmpExtraJson = _cursor.getString(_cursorIndexOfExtraJson);
        _item.setExtraJson(_tmpExtraJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int size() {
    final String _sql = "SELECT COUNT(*) FROM plainTopics";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // `COUNT(*)` always yields one row, so the zero branch only guards against an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlainTopicsDbEntity> getAll() {
    // No order is given, so callers must not rely on the order of the returned list.
    final String _sql = "SELECT * FROM plainTopics";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("topicId");
      final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
      final List<PlainTopicsDbEntity> _result = new ArrayList<PlainTopicsDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlainTopicsDbEntity _item;
        _item = new PlainTopicsDbEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTopicId;
        _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        _item.setTopicId(_tmpTopicId);
        final String _tmpExtraJson;
        _tmpExtraJson = _cursor.getString(_cursorIndexOfExtraJson);
        _item.setExtraJson(_tmpExtraJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PlainTopicsDbEntity getByTopicsId(String topicId) {
    // In SQL `topicId = NULL` is never true, so a null argument always ends in a null result.
    final String _sql = "SELECT * FROM plainTopics WHERE topicId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (topicId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("topicId");
      final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
      final PlainTopicsDbEntity _result;
      // Only the first matching row is mapped; if several rows share the topic id, which one is
      // returned is not fixed by this query.
      if(_cursor.moveToFirst()) {
        _result = new PlainTopicsDbEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTopicId;
        _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        _result.setTopicId(_tmpTopicId);
        final String _tmpExtraJson;
        _tmpExtraJson = _cursor.getString(_cursorIndexOfExtraJson);
        _result.setExtraJson(_tmpExtraJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
