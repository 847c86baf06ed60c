/*
 * Supplies the delete statement for hot topics, matching rows by id only.
 */
package com.xiaomi.mirec.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.xiaomi.mirec.db.entity.HotTopicsDbEntity;

class HotTopicsDaoDeletionAdapter extends EntityDeletionOrUpdateAdapter<HotTopicsDbEntity> {
    final HotTopicsDao_Impl dao;

    HotTopicsDaoDeletionAdapter(HotTopicsDao_Impl impl, RoomDatabase database) {
        super(database);
        dao = impl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `hotTopics` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, HotTopicsDbEntity value) {
        // Only the id is bound, so the entity's topicId and extraJson play no part. An id with no
        // row deletes nothing.
        stmt.bindLong(1, value.getId());
    }
}
