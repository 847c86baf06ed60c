/*
 * Implements the hot-topic store on a RoomDatabase. Each write runs through the insertion adapter,
 * the deletion adapter or the shared delete-all statement. Each write sits inside a transaction
 * that commits only when the call returns. Reads acquire a pooled query, map cursor rows to new
 * HotTopicsDbEntity objects by column name, then close the cursor and release the query in
 * finally. The adapters and the statement are created once in the constructor and reused for every
 * call.
 */
package com.xiaomi.mirec.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.xiaomi.mirec.db.entity.HotTopicsDbEntity;

import java.util.ArrayList;
import java.util.List;

public class HotTopicsDao_Impl implements HotTopicsDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<HotTopicsDbEntity> __insertionAdapterOfHotTopicsDbEntity;

    private final EntityDeletionOrUpdateAdapter<HotTopicsDbEntity> __deletionAdapterOfHotTopicsDbEntity;

    /**
     * Acquired and released around each deleteAll, so the next call can reuse the compiled
     * statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HotTopicsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHotTopicsDbEntity = new HotTopicsDaoInsertionAdapter(this, __db);
        this.__deletionAdapterOfHotTopicsDbEntity = new HotTopicsDaoDeletionAdapter(this, __db);
        this.__preparedStmtOfDeleteAll = new HotTopicsDaoDeleteAllStatement(this, __db);
    }

    @Override
    public void addList(List<HotTopicsDbEntity> list) {
        __db.beginTransaction();
        try {
            // The whole list is inserted in one transaction, so if any row fails, none of the list
            // is kept.
            __insertionAdapterOfHotTopicsDbEntity.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void add(HotTopicsDbEntity item) {
        __db.beginTransaction();
        try {
            // Because of OR REPLACE, adding an entity whose id already exists overwrites that row.
            __insertionAdapterOfHotTopicsDbEntity.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(HotTopicsDbEntity interestDbEntity) {
        __db.beginTransaction();
        try {
            // Deletes by id only. An entity that is not stored changes nothing.
            __deletionAdapterOfHotTopicsDbEntity.handle(interestDbEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(List<HotTopicsDbEntity> list) {
        __db.beginTransaction();
        try {
            // All deletes share one transaction, so a failure partway through undoes the earlier
            // ones.
            __deletionAdapterOfHotTopicsDbEntity.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released only after endTransaction,
        // inside finally, so it returns even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<HotTopicsDbEntity> getAll() {
        // There is no ORDER BY, so rows come back in whatever order SQLite produces.
        final String _sql = "SELECT * FROM hotTopics";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("topicId");
            final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
            // An empty table gives an empty list, never null.
            final List<HotTopicsDbEntity> _result = new ArrayList<HotTopicsDbEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HotTopicsDbEntity _item;
                _item = new HotTopicsDbEntity();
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
    public List<HotTopicsDbEntity> getListByIdAscOrder(int limit) {
        // Lowest ids come first. For example, getListByIdAscOrder(5) returns at most the five rows
        // with the smallest ids, or fewer if the table holds fewer.
        final String _sql = "SELECT * FROM hotTopics ORDER BY id ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // In SQLite, a negative limit means no upper bound, so every row is returned.
        _statement.bindLong(_argIndex, limit);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("topicId");
            final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
            final List<HotTopicsDbEntity> _result = new ArrayList<HotTopicsDbEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HotTopicsDbEntity _item;
                _item = new HotTopicsDbEntity();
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
    public int size() {
        final String _sql = "SELECT COUNT(*) FROM hotTopics";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // COUNT(*) yields exactly one row. The 0 fallback only covers a cursor that has none.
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
    public HotTopicsDbEntity getByTopicsId(String id) {
        // Several rows may share a topicId, and only the first one the cursor returns is used.
        final String _sql = "SELECT * FROM hotTopics WHERE topicId = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, which never equals anything in SQL, so the lookup returns null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("topicId");
            final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
            final HotTopicsDbEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new HotTopicsDbEntity();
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
