package com.xiaomi.mirec.db.dao;

import android.arch.persistence.a.f_2;
import android.arch.persistence.room.c_2;
import android.arch.persistence.room.g;

import com.xiaomi.mirec.db.entity.CollectItemDbEntity;

class CollectItemDao_Impl$1 extends c_2<CollectItemDbEntity> {
    final CollectItemDao_Impl dao;

    CollectItemDao_Impl$1(CollectItemDao_Impl impl, g database) {
        super(database);
        dao = impl;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL rather than 0. OR REPLACE overwrites any existing
        // row that clashes on a key instead of failing.
        return "INSERT OR REPLACE INTO `collectItem`(`id`,`docid`,`extraJson`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public void bind(f_2 stmt, CollectItemDbEntity value) {
        stmt.a(1, value.getId());
        if (value.getDocid() == null) {
            stmt.a(2);
        } else {
            stmt.a(2, value.getDocid());
        }
        if (value.getExtraJson() == null) {
            stmt.a(3);
        } else {
            stmt.a(3, value.getExtraJson());
        }
    }
}
