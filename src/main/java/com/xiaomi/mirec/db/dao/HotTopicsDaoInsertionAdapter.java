/*
 * Supplies the insert statement for hot topics and binds id, topicId and extraJson to it. A row
 * that clashes on a key is replaced.
 */
package com.xiaomi.mirec.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.xiaomi.mirec.db.entity.HotTopicsDbEntity;

class HotTopicsDaoInsertionAdapter extends EntityInsertionAdapter<HotTopicsDbEntity> {
    final HotTopicsDao_Impl dao;

    HotTopicsDaoInsertionAdapter(HotTopicsDao_Impl impl, RoomDatabase database) {
        super(database);
        dao = impl;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so new entities are not written under id 0. A
        // nonzero id that already exists overwrites its row.
        return "INSERT OR REPLACE INTO `hotTopics`(`id`,`topicId`,`extraJson`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, HotTopicsDbEntity value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL explicitly instead of being passed to bindString.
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
}
