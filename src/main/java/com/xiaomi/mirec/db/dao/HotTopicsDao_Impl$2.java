package com.xiaomi.mirec.db.dao;

import android.arch.persistence.a.f_2;
import android.arch.persistence.room.b_2;
import android.arch.persistence.room.g;

import com.xiaomi.mirec.db.entity.HotTopicsDbEntity;

class HotTopicsDao_Impl$2 extends b_2<HotTopicsDbEntity> {
    final HotTopicsDao_Impl dao;

    HotTopicsDao_Impl$2(HotTopicsDao_Impl impl, g database) {
        super(database);
        dao = impl;
    }

    @Override
    public String createQuery() {
        // Rows match on id alone; topicId and extraJson are ignored, and an unknown id removes
        // nothing.
        return "DELETE FROM `hotTopics` WHERE `id` = ?";
    }

    @Override
    public void bind(f_2 stmt, HotTopicsDbEntity value) {
        stmt.a(1, value.getId());
    }
}
