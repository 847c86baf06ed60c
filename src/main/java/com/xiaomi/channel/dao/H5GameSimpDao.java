package com.xiaomi.channel.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table "H5_GAME_SIMP", which the schema creates and its upgrades create or drop; no code reads
 * or writes its rows.
 */
public class H5GameSimpDao {

    public static final String TABLENAME = "H5_GAME_SIMP";

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"H5_GAME_SIMP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"H5_GAME_SIMP\"";
        db.execSQL(sql);
    }
}
