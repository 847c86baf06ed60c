/*
 * Static bridges that cast an untyped argument to PlainTopicsDbEntity and forward it to add or
 * delete, throwing ClassCastException on other types.
 */
package com.xiaomi.mirec.db.dao;

import com.xiaomi.mirec.db.entity.PlainTopicsDbEntity;

public final class PlainTopicsDao$_CC {
    public static void $default$add(PlainTopicsDao dao, Object object) {
        dao.add((PlainTopicsDbEntity) object);
    }

    public static void $default$delete(PlainTopicsDao dao, Object object) {
        dao.delete((PlainTopicsDbEntity) object);
    }
}
