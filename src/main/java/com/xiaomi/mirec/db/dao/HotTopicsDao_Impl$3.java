package com.xiaomi.mirec.db.dao;

import android.arch.persistence.room.g;
import android.arch.persistence.room.k;

class HotTopicsDao_Impl$3 extends k {
    final HotTopicsDao_Impl dao;

    HotTopicsDao_Impl$3(HotTopicsDao_Impl impl, g database) {
        super(database);
        dao = impl;
    }

    @Override
    public String createQuery() {
        // Empties the whole table. deleteAll reuses this statement via acquire and release.
        return "DELETE FROM hotTopics";
    }
}
