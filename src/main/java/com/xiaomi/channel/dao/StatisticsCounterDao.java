package com.xiaomi.channel.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table "STATISTICS_COUNTER", which the schema creates and its upgrades create or drop; no code reads
 * or writes its rows.
 */
public class StatisticsCounterDao {

    public static final String TABLENAME = "STATISTICS_COUNTER";

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_COUNTER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_COUNTER\"";
        db.execSQL(sql);
    }
}
