/*
 * Implements the collected-item store on a RoomDatabase. Writes go through the insertion or
 * deletion adapter inside a transaction that commits only if the adapter call returns. Reads
 * acquire a pooled query, walk the cursor, and copy each row's id, docid and extraJson into a new
 * entity. Each read closes its cursor and releases its query in finally, so the pooled statement
 * goes back even when mapping throws. The adapters are built once in the constructor and reused by
 * every call.
 */
package com.xiaomi.mirec.db.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.xiaomi.mirec.db.entity.CollectItemDbEntity;

import java.util.ArrayList;
import java.util.List;

public class CollectItemDao_Impl implements CollectItemDao {
    private final RoomDatabase __db;

    /**
     * Reused for every add, holding the INSERT OR REPLACE statement.
     */
    private final EntityInsertionAdapter<CollectItemDbEntity> __insertionAdapterOfCollectItemDbEntity;

    private final EntityDeletionOrUpdateAdapter<CollectItemDbEntity> __deletionAdapterOfCollectItemDbEntity;

    public CollectItemDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Passing this before construction finishes works here because the adapters only store the
        // reference.
        this.__insertionAdapterOfCollectItemDbEntity = new CollectItemDaoInsertionAdapter(this, __db);
        this.__deletionAdapterOfCollectItemDbEntity = new CollectItemDaoDeletionAdapter(this, __db);
    }

    @Override
    public void add(CollectItemDbEntity item) {
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction rolls the
        // write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCollectItemDbEntity.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(CollectItemDbEntity item) {
        __db.beginTransaction();
        try {
            // handle deletes by id only. An entity with no matching row changes nothing and does
            // not throw.
            __deletionAdapterOfCollectItemDbEntity.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(List<CollectItemDbEntity> item) {
        __db.beginTransaction();
        try {
            // The whole list is deleted in one transaction, so a failure partway through also
            // undoes the deletes made earlier in the list.
            __deletionAdapterOfCollectItemDbEntity.handleMultiple(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public CollectItemDbEntity getByDocid(String docid) {
        final String _sql = "SELECT * from collectItem WHERE docid=?";
        // acquire takes a pooled statement sized for one argument. The release in finally returns
        // it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null docid binds NULL. In SQL, docid=NULL never matches, so the method then returns
        // null.
        if (docid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, docid);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDocid = _cursor.getColumnIndexOrThrow("docid");
            final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
            final CollectItemDbEntity _result;
            // Only the first matching row is read. Other rows with the same docid are ignored, and
            // with no match the result is null.
            if(_cursor.moveToFirst()) {
                _result = new CollectItemDbEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpDocid;
                _tmpDocid = _cursor.getString(_cursorIndexOfDocid);
                _result.setDocid(_tmpDocid);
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
    public List<CollectItemDbEntity> getAll() {
        final String _sql = "SELECT * from collectItem ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDocid = _cursor.getColumnIndexOrThrow("docid");
            final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
            // getCount sizes the list up front. An empty table yields an empty list, not null.
            final List<CollectItemDbEntity> _result = new ArrayList<CollectItemDbEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CollectItemDbEntity _item;
                _item = new CollectItemDbEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpDocid;
                _tmpDocid = _cursor.getString(_cursorIndexOfDocid);
                _item.setDocid(_tmpDocid);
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
    public List<CollectItemDbEntity> get(int limit, int offset) {
        // Uses the same descending id order as getAll, so get(10, 20) skips the first 20 rows and
        // returns the next 10 (the 21st to 30th).
        final String _sql = "SELECT * from collectItem ORDER BY id DESC limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Limit and offset bind as longs in that order, matching the two placeholders. In SQLite,
        // a negative limit means no upper bound.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDocid = _cursor.getColumnIndexOrThrow("docid");
            final int _cursorIndexOfExtraJson = _cursor.getColumnIndexOrThrow("extraJson");
            final List<CollectItemDbEntity> _result = new ArrayList<CollectItemDbEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CollectItemDbEntity _item;
                _item = new CollectItemDbEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpDocid;
                _tmpDocid = _cursor.getString(_cursorIndexOfDocid);
                _item.setDocid(_tmpDocid);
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
