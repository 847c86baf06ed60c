/*
 * Static helpers that cast an untyped item to HotTopicsDbEntity and forward it to the add or
 * delete of the given HotTopicsDao. A wrong type fails at the cast.
 */
package com.xiaomi.mirec.db.dao;

import com.xiaomi.mirec.db.entity.HotTopicsDbEntity;

public final class HotTopicsDao$_CC {
    public static void $default$add(HotTopicsDao _this, Object item) {
        _this.add((HotTopicsDbEntity) item);
    }

    public static void $default$delete(HotTopicsDao _this, Object interestDbEntity) {
        _this.delete((HotTopicsDbEntity) interestDbEntity);
    }
}
