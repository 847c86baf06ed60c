/*
 * Keeps read-history rows (row id, doc id, channel, read time and extra JSON) in the `readHistory`
 * table through Room. Inserts and list deletes each run in their own transaction on the shared
 * `__db`, so a list delete either removes every matched row or none. Lookups build a query, map
 * cursor rows into new entities, and always close the cursor and release the query. Fetching the
 * rows with the smallest read time together with `size` gives a caller what it needs to trim the
 * oldest history.
 */
package com.xiaomi.mirec.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.xiaomi.mirec.db.entity.ReadHistoryDbEntity;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryDao_Impl implements ReadHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReadHistoryDbEntity> __insertionAdapterOfReadHistoryDbEntity;

  private final EntityDeletionOrUpdateAdapter<ReadHistoryDbEntity> __deletionAdapterOfReadHistoryDbEntity;

  public ReadHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadHistoryDbEntity = new EntityInsertionAdapter<ReadHistoryDbEntity>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` stores an id of 0 as NULL so SQLite can assign the row key, and `OR
        // REPLACE` swaps out any row that clashes on a unique key instead of failing.
        return "INSERT OR REPLACE INTO `readHistory`(`id`,`docid`,`channel`,`readTime`,`extraJson`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadHistoryDbEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getDocid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDocid());
        }
        if (value.getChannel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChannel());
        }
        // `readTime` is a primitive long, so it is always bound and never NULL.
        stmt.bindLong(4, value.getReadTime());
        if (value.getExtraJson() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExtraJson());
        }
      }
    };
    this.__deletionAdapterOfReadHistoryDbEntity = new EntityDeletionOrUpdateAdapter<ReadHistoryDbEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row to delete; the other fields of the entity play no part.
        return "DELETE FROM `readHistory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadHistoryDbEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(ReadHistoryDbEntity readHistoryDbEntity) {
    __db.beginTransaction();
    try {
      // Runs in its own transaction: an error leaves the table as it was, because `endTransaction`
      // without the success mark rolls back.
      __insertionAdapterOfReadHistoryDbEntity.insert(readHistoryDbEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEntity(List<ReadHistoryDbEntity> list) {
    __db.beginTransaction();
    try {
      // The whole list is deleted in one transaction, so a failure on any entity undoes the
      // deletes already made in this call.
      __deletionAdapterOfReadHistoryDbEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ReadHistoryDbEntity findByDocId(String docId) {
    // A null `docId` binds NULL, and `docid = NULL` never matches, so the call then returns null.
    final String _sql = "SELECT * FROM readHistory WHERE docid = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDocid = _cursor.getColumnIndexOrThrow("docid");
      final int _cursorIndexOfChannel = _cursor.getColumnIndexOrThrow("channel");
      final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("readTime");
      final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
      final ReadHistoryDbEntity _result;
      // Only the first matching row is used; with duplicate doc ids the row chosen is not fixed by
      // this query.
      if(_cursor.moveToFirst()) {
        _result = new ReadHistoryDbEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDocid;
        _tmpDocid = _cursor.getString(_cursorIndexOfDocid);
        _result.setDocid(_tmpDocid);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        _result.setChannel(_tmpChannel);
        final long _tmpReadTime;
        _tmpReadTime = _cursor.getLong(_cursorIndexOfReadTime);
        _result.setReadTime(_tmpReadTime);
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

  @Override
  public List<ReadHistoryDbEntity> getAncientEntity(int limit) {
    // Returns the rows with the oldest read time first; with read times 50, 10 and 30 and a limit
    // of 2 it yields the 10 row then the 30 row. Rows with equal read times come back in no set
    // order, and a limit of 0 gives an empty list.
    final String _sql = "SELECT * FROM readHistory ORDER BY readTime ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDocid = _cursor.getColumnIndexOrThrow("docid");
      final int _cursorIndexOfChannel = _cursor.getColumnIndexOrThrow("channel");
      final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("readTime");
      final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
      // Presized to the cursor's row count so adding rows does not resize the list.
      final List<ReadHistoryDbEntity> _result = new ArrayList<ReadHistoryDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReadHistoryDbEntity _item;
        _item = new ReadHistoryDbEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDocid;
        _tmpDocid = _cursor.getString(_cursorIndexOfDocid);
        _item.setDocid(_tmpDocid);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        _item.setChannel(_tmpChannel);
        final long _tmpReadTime;
        // Read time is read as a long to match how it is bound on insert, while the id is read as
        // an int.
        _tmpReadTime = _cursor.getLong(_cursorIndexOfReadTime);
        _item.setReadTime(_tmpReadTime);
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
  public int size() {
    final String _sql = "SELECT COUNT(*) FROM readHistory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // `COUNT(*)` always returns one row; the fallback to 0 covers only an empty cursor.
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
}
