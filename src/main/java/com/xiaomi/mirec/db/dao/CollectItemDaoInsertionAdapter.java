/*
 * Supplies the insert statement for collected items and binds an entity's id, docid and extraJson
 * to it. Any row that clashes on a key is replaced.
 */
package com.xiaomi.mirec.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.xiaomi.mirec.db.entity.CollectItemDbEntity;

class CollectItemDaoInsertionAdapter extends EntityInsertionAdapter<CollectItemDbEntity> {
    final CollectItemDao_Impl dao;

    CollectItemDaoInsertionAdapter(CollectItemDao_Impl impl, RoomDatabase database) {
        super(database);
        dao = impl;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so an entity whose id is still 0 is not written
        // under id 0. A nonzero id that already exists overwrites that row through OR REPLACE.
        return "INSERT OR REPLACE INTO `collectItem`(`id`,`docid`,`extraJson`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, CollectItemDbEntity value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL explicitly instead of being passed to bindString.
        if (value.getDocid() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getDocid());
        }
        if (value.getExtraJson() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getExtraJson());
        }
    }
}
