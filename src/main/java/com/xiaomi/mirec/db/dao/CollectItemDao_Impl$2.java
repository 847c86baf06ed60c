package com.xiaomi.mirec.db.dao;

import android.arch.persistence.a.f_2;
import android.arch.persistence.room.b_2;
import android.arch.persistence.room.g;

import com.xiaomi.mirec.db.entity.CollectItemDbEntity;

/**
 * Deletion matches rows on id alone.
 */
class CollectItemDao_Impl$2 extends b_2<CollectItemDbEntity> {
    final CollectItemDao_Impl dao;

    CollectItemDao_Impl$2(CollectItemDao_Impl impl, g database) {
        super(database);
        dao = impl;
    }

    @Override
    public String createQuery() {
        // Docid and extraJson on the entity are ignored, and an id that is not in the table
        // deletes nothing.
        return "DELETE FROM `collectItem` WHERE `id` = ?";
    }

    @Override
    public void bind(f_2 stmt, CollectItemDbEntity value) {
        stmt.a(1, value.getId());
    }
}
