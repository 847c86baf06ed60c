/*
 * Stores and reads `lockNews` rows as LockNewsItemDbEntity objects through the Room database
 * passed to the constructor. The constructor builds one insert adapter, one delete-by-id adapter
 * and three reusable delete statements, and the write methods run these inside a transaction. A
 * transaction commits only if setTransactionSuccessful is reached before endTransaction. The read
 * methods run a pooled query, copy each cursor row into a new entity, then close the cursor and
 * release the query in a finally block. Several operations pick rows by their position in
 * ascending id order rather than by id value.
 */
package com.xiaomi.mirec.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.xiaomi.mirec.db.entity.LockNewsItemDbEntity;

import java.util.ArrayList;
import java.util.List;

public class LockNewsDao_Impl implements LockNewsDao {
  /**
   * Database used both to open and close transactions and to run the read queries.
   */
  private final RoomDatabase db;

  /**
   * Insert adapter used by add and addAll, so both follow the same replace-on-conflict rule.
   */
  private final EntityInsertionAdapter<LockNewsItemDbEntity> insertionAdapterOfLockNewsItemDbEntity;

  private final EntityDeletionOrUpdateAdapter<LockNewsItemDbEntity> deletionAdapterOfLockNewsItemDbEntity;

  /**
   * Compiled once and reused; it is handed out by acquire and must be given back by release after
   * each call.
   */
  private final SharedSQLiteStatement preparedStmtOfDelete;

  private final SharedSQLiteStatement preparedStmtOfDeleteList;

  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  public LockNewsDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfLockNewsItemDbEntity = new EntityInsertionAdapter<LockNewsItemDbEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into SQL NULL, so an entity whose id is still 0 is not written
        // with a literal 0 id. OR REPLACE overwrites a row that conflicts on a key instead of
        // failing.
        return "INSERT OR REPLACE INTO `lockNews`(`id`,`docId`,`extraJson`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LockNewsItemDbEntity value) {
        // The docId and extraJson branches bind an explicit NULL because Android's bindString
        // rejects a null value.
        stmt.bindLong(1, value.getId());
        if (value.getDocId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDocId());
        }
        if (value.getExtraJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExtraJson());
        }
      }
    };
    this.deletionAdapterOfLockNewsItemDbEntity = new EntityDeletionOrUpdateAdapter<LockNewsItemDbEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the entity's other fields are ignored, and an id with no row
        // deletes nothing.
        return "DELETE FROM `lockNews` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LockNewsItemDbEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the single row at the bound position in ascending id order. For example, with
        // ids 3, 5 and 9 and an offset of 1, it deletes id 5. An offset at or past the row count
        // selects nothing, so nothing is deleted.
        final String _query = "DELETE FROM lockNews WHERE id IN (SELECT id FROM lockNews ORDER BY id ASC limit 1 offset ?)";
        return _query;
      }
    };
    this.preparedStmtOfDeleteList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row whose id is at most the id at the bound position. With ids 3, 5 and 9
        // and an argument of 1, it deletes 3 and 5. If the position is past the end, the subquery
        // yields NULL, `id <= NULL` is never true, and no row is removed.
        final String _query = "DELETE FROM lockNews WHERE id <= (SELECT id FROM lockNews ORDER BY id ASC LIMIT 1 OFFSET ?)";
        return _query;
      }
    };
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lockNews";
        return _query;
      }
    };
  }

  @Override
  public void add(LockNewsItemDbEntity item) {
    // If insert throws, setTransactionSuccessful is skipped, so endTransaction in the finally
    // block rolls the write back.
    db.beginTransaction();
    try {
      insertionAdapterOfLockNewsItemDbEntity.insert(item);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void addAll(List<LockNewsItemDbEntity> items) {
    db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any item leaves none of the
      // list stored.
      insertionAdapterOfLockNewsItemDbEntity.insert(items);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(LockNewsItemDbEntity item) {
    db.beginTransaction();
    try {
      deletionAdapterOfLockNewsItemDbEntity.handle(item);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteList(List<LockNewsItemDbEntity> itemList) {
    db.beginTransaction();
    try {
      // Runs the delete-by-id statement once per item within this single transaction, so either
      // every delete applies or none does.
      deletionAdapterOfLockNewsItemDbEntity.handleMultiple(itemList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(int offset) {
    // The statement is acquired before the transaction begins and released in the finally block,
    // so it returns to the shared slot even when the delete fails.
    final SupportSQLiteStatement _stmt = preparedStmtOfDelete.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, offset);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteList(int suffixIndexOfDocid) {
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteList.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, suffixIndexOfDocid);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteList.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      // With no placeholders, this clears the table on every call.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<LockNewsItemDbEntity> getByDocId(String docId) {
    final String _sql = "SELECT * from lockNews WHERE docId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL, `docId = NULL` never matches, so a null docId yields an empty list rather than the
    // rows whose docId is NULL.
    if (docId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDocId = _cursor.getColumnIndexOrThrow("docId");
      final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
      // The list is sized from the cursor's row count to avoid regrowing it while rows are copied.
      final List<LockNewsItemDbEntity> _result = new ArrayList<LockNewsItemDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LockNewsItemDbEntity _item;
        _item = new LockNewsItemDbEntity();
        final int _tmpId;
        // The id column is read as an int here, while the insert adapter binds it through
        // bindLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDocId;
        _tmpDocId = _cursor.getString(_cursorIndexOfDocId);
        _item.setDocId(_tmpDocId);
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
  public List<LockNewsItemDbEntity> getAll() {
    // Ascending id order gives rows back in the order they were assigned ids.
    final String _sql = "SELECT * from lockNews ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDocId = _cursor.getColumnIndexOrThrow("docId");
      final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
      final List<LockNewsItemDbEntity> _result = new ArrayList<LockNewsItemDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LockNewsItemDbEntity _item;
        _item = new LockNewsItemDbEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDocId;
        _tmpDocId = _cursor.getString(_cursorIndexOfDocId);
        _item.setDocId(_tmpDocId);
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

  /**
   * Returns a window of rows taken in ascending id order; a window past the end returns an empty
   * list.
   */
  @Override
  public List<LockNewsItemDbEntity> get(int start, int limit) {
    final String _sql = "SELECT * from lockNews ORDER BY id ASC limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDocId = _cursor.getColumnIndexOrThrow("docId");
      final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
      final List<LockNewsItemDbEntity> _result = new ArrayList<LockNewsItemDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LockNewsItemDbEntity _item;
        _item = new LockNewsItemDbEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDocId;
        _tmpDocId = _cursor.getString(_cursorIndexOfDocId);
        _item.setDocId(_tmpDocId);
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
  public List<LockNewsItemDbEntity> get(int maxId) {
    // Selects the same rows that deleteList(int) would remove for the same argument. With ids 3, 5
    // and 9 and an argument of 2, it returns all three rows. Calling this first lets a caller see
    // what that delete will drop.
    final String _sql = "SELECT * FROM lockNews WHERE id <= (SELECT id FROM lockNews ORDER BY id ASC LIMIT 1 OFFSET ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, maxId);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDocId = _cursor.getColumnIndexOrThrow("docId");
      final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
      final List<LockNewsItemDbEntity> _result = new ArrayList<LockNewsItemDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LockNewsItemDbEntity _item;
        _item = new LockNewsItemDbEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDocId;
        _tmpDocId = _cursor.getString(_cursorIndexOfDocId);
        _item.setDocId(_tmpDocId);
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
}
