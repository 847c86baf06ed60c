/*
 * Holds the reusable statement that empties the hotTopics table. It is acquired and released
 * around each deleteAll call, so the compiled statement can be shared.
 */
package com.xiaomi.mirec.db.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class HotTopicsDaoDeleteAllStatement extends SharedSQLiteStatement {
    final HotTopicsDao_Impl dao;

    HotTopicsDaoDeleteAllStatement(HotTopicsDao_Impl impl, RoomDatabase database) {
        super(database);
        dao = impl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM hotTopics";
    }
}
