/*
 * Persists NewsItemDbEntity objects in the `newsItems` table through the Room database passed to
 * the constructor. Inserts and deletes by id go through adapters built once in the constructor,
 * and deletes by channel go through a reusable compiled statement. Every write runs inside a
 * transaction that commits only when setTransactionSuccessful is reached. The queries acquire a
 * pooled RoomSQLiteQuery and map cursor columns by name into new entities. They close the cursor
 * and release the query in a finally block, so a mapping failure still frees both.
 */
package com.xiaomi.mirec.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.xiaomi.mirec.db.entity.NewsItemDbEntity;

import java.util.ArrayList;
import java.util.List;

public class NewsItemDao_Impl implements NewsItemDao {
  private final RoomDatabase db;

  /**
   * Shared by insertAll and addOrUpdate, so both follow the same replace-on-conflict insert.
   */
  private final EntityInsertionAdapter<NewsItemDbEntity> insertionAdapterOfNewsItemDbEntity;

  private final EntityDeletionOrUpdateAdapter<NewsItemDbEntity> deletionAdapterOfNewsItemDbEntity;

  /**
   * Single compiled statement for deleteNewsItemByChannel, acquired and released on each call.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteNewsItemByChannel;

  public NewsItemDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfNewsItemDbEntity = new EntityInsertionAdapter<NewsItemDbEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound through nullif as NULL instead of 0. OR REPLACE makes a conflicting
        // row be overwritten, which is how addOrUpdate updates an existing item.
        return "INSERT OR REPLACE INTO `newsItems`(`id`,`docid`,`channel`,`time`,`readTime`,`extraJson`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsItemDbEntity value) {
        // Null docid, channel and extraJson are bound as explicit NULLs because Android's
        // bindString rejects null. The time and readTime fields are always bound as longs.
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
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getReadTime());
        if (value.getExtraJson() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExtraJson());
        }
      }
    };
    this.deletionAdapterOfNewsItemDbEntity = new EntityDeletionOrUpdateAdapter<NewsItemDbEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone; the other fields of the passed entity play no part in choosing the
        // row.
        return "DELETE FROM `newsItems` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsItemDbEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.preparedStmtOfDeleteNewsItemByChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every item of one channel in a single statement rather than deleting row by row.
        final String _query = "DELETE FROM newsItems WHERE channel = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<NewsItemDbEntity> ne) {
    db.beginTransaction();
    try {
      // Writes the whole list in one transaction, so a failure on any element rolls back every
      // element.
      insertionAdapterOfNewsItemDbEntity.insert(ne);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void addOrUpdate(NewsItemDbEntity ne) {
    db.beginTransaction();
    try {
      // Runs the same INSERT OR REPLACE as insertAll: a new item is added, and an item that
      // conflicts on a key replaces the stored row.
      insertionAdapterOfNewsItemDbEntity.insert(ne);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteNewsItem(NewsItemDbEntity ne) {
    db.beginTransaction();
    try {
      deletionAdapterOfNewsItemDbEntity.handle(ne);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteList(List<NewsItemDbEntity> list) {
    db.beginTransaction();
    try {
      // Runs the delete-by-id statement once per item, all inside this one transaction.
      deletionAdapterOfNewsItemDbEntity.handleMultiple(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteNewsItemByChannel(String channelId) {
    // The statement is acquired before the transaction and released in the finally block, so it
    // returns to the shared slot even if the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteNewsItemByChannel.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null channel binds NULL, and `channel = NULL` never matches, so nothing is deleted.
      if (channelId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, channelId);
      }
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteNewsItemByChannel.release(_stmt);
    }
  }

  @Override
  public List<NewsItemDbEntity> loadNewsItemByChannel(String channelId) {
    // The query has no ORDER BY, so the order of the returned items is not fixed by this code.
    final String _sql = "SELECT * FROM newsItems WHERE channel = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null channel matches no row and yields an empty list.
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDocid = _cursor.getColumnIndexOrThrow("docid");
      final int _cursorIndexOfChannel = _cursor.getColumnIndexOrThrow("channel");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("readTime");
      final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
      // The list is presized from the cursor's row count so it is not regrown while rows are
      // copied.
      final List<NewsItemDbEntity> _result = new ArrayList<NewsItemDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsItemDbEntity _item;
        _item = new NewsItemDbEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDocid;
        _tmpDocid = _cursor.getString(_cursorIndexOfDocid);
        _item.setDocid(_tmpDocid);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        _item.setChannel(_tmpChannel);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final long _tmpReadTime;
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
    // COUNT(*) always returns one row. The else branch still falls back to 0 if the cursor comes
    // back empty.
    final String _sql = "SELECT COUNT(*) FROM newsItems";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _result;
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
  public List<NewsItemDbEntity> getAncientEntity(int size) {
    // Takes the items with the smallest ids first. With ids 4, 7 and 10 and a size of 2, it
    // returns 4 and 7. A size larger than the row count returns every row, and in SQLite a
    // negative LIMIT means no limit.
    final String _sql = "SELECT * FROM newsItems ORDER BY id ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, size);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDocid = _cursor.getColumnIndexOrThrow("docid");
      final int _cursorIndexOfChannel = _cursor.getColumnIndexOrThrow("channel");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("readTime");
      final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
      final List<NewsItemDbEntity> _result = new ArrayList<NewsItemDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsItemDbEntity _item;
        _item = new NewsItemDbEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDocid;
        _tmpDocid = _cursor.getString(_cursorIndexOfDocid);
        _item.setDocid(_tmpDocid);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        _item.setChannel(_tmpChannel);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final long _tmpReadTime;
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
  public NewsItemDbEntity getNewsItemByDocid(String docid) {
    // No ORDER BY is given, so when several rows share a docid, which one is returned is not fixed
    // by this query.
    final String _sql = "SELECT * FROM newsItems WHERE docid = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docid);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDocid = _cursor.getColumnIndexOrThrow("docid");
      final int _cursorIndexOfChannel = _cursor.getColumnIndexOrThrow("channel");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("readTime");
      final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
      final NewsItemDbEntity _result;
      // Only the first row is mapped; no match gives null, which callers must check before use.
      if(_cursor.moveToFirst()) {
        _result = new NewsItemDbEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDocid;
        _tmpDocid = _cursor.getString(_cursorIndexOfDocid);
        _result.setDocid(_tmpDocid);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        _result.setChannel(_tmpChannel);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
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
}
