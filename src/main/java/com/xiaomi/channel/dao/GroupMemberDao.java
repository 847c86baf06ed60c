package com.xiaomi.channel.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * DAO for table "GROUP_MEMBER", which the schema upgrades create and drop; version 94 and later
 * keep no such table.
 */
public class GroupMemberDao {

    public static final String TABLENAME = "GROUP_MEMBER";

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MEMBER\"";
        db.execSQL(sql);
    }
}
