package com.xiaomi.mirec.db.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class HotTopicsDao_Impl$3 extends SharedSQLiteStatement {
    final HotTopicsDao_Impl dao;

    HotTopicsDao_Impl$3(HotTopicsDao_Impl impl, RoomDatabase database) {
        super(database);
        dao = impl;
    }

    @Override
    public String createQuery() {
        // Empties the whole table. deleteAll reuses this statement via acquire and release.
        return "DELETE FROM hotTopics";
    }
}
