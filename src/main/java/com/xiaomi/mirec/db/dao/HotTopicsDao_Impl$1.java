package com.xiaomi.mirec.db.dao;

import android.arch.persistence.a.f_2;
import android.arch.persistence.room.c_2;
import android.arch.persistence.room.g;

import com.xiaomi.mirec.db.entity.HotTopicsDbEntity;

class HotTopicsDao_Impl$1 extends c_2<HotTopicsDbEntity> {
    final HotTopicsDao_Impl dao;

    HotTopicsDao_Impl$1(HotTopicsDao_Impl impl, g database) {
        super(database);
        dao = impl;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL instead of 0. OR REPLACE overwrites any existing
        // row that clashes on a key rather than failing.
        return "INSERT OR REPLACE INTO `hotTopics`(`id`,`topicId`,`extraJson`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public void bind(f_2 stmt, HotTopicsDbEntity value) {
        stmt.a(1, value.getId());
        if (value.getTopicId() == null) {
            stmt.a(2);
        } else {
            stmt.a(2, value.getTopicId());
        }
        if (value.getExtraJson() == null) {
            stmt.a(3);
        } else {
            stmt.a(3, value.getExtraJson());
        }
    }
}
