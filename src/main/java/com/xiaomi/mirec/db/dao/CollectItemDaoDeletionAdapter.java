/*
 * Supplies the Room delete statement for collected items. Rows are matched by id only, so the
 * other fields of the passed entity do not affect which row is removed.
 */
package com.xiaomi.mirec.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.xiaomi.mirec.db.entity.CollectItemDbEntity;

class CollectItemDaoDeletionAdapter extends EntityDeletionOrUpdateAdapter<CollectItemDbEntity> {
    final CollectItemDao_Impl dao;

    CollectItemDaoDeletionAdapter(CollectItemDao_Impl impl, RoomDatabase database) {
        super(database);
        dao = impl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `collectItem` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, CollectItemDbEntity value) {
        // Only the id is bound to the single placeholder, so an id with no matching row deletes
        // nothing.
        stmt.bindLong(1, value.getId());
    }
}
