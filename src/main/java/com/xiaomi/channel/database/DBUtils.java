package com.xiaomi.channel.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.base.log.MyLog;

/**
 * Table helpers for the app's SQLite databases. Columns come as name and type pairs; every table
 * also gets an "_id" row key, which the pairs don't list.
 */
public class DBUtils {

    /**
     * Creates the table; fails if it already exists.
     */
    public static void createTable(SQLiteDatabase db, String tableName, String[] columns) {
        db.execSQL(getCreateTableSql(tableName, columns, false));
    }

    /**
     * Creates the table unless it exists; a failure is logged, not thrown.
     */
    public static void safeCreateTable(SQLiteDatabase db, String tableName, String[] columns) {
        safeExecuteSQL(db, getCreateTableSql(tableName, columns, true));
    }

    public static void safeExecuteSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            MyLog.e(e);
        }
    }

    /**
     * Doubles single quotes, so the text can stand inside a quoted SQL literal.
     */
    public static String sqliteEscape(String keyWord) {
        if (keyWord == null) {
            return null;
        }
        return keyWord.replace("'", "''");
    }

    private static String getCreateTableSql(String tableName, String[] columns, boolean ifNotExists) {
        StringBuilder sql = new StringBuilder(DBConstants.CREATE_TABLE);
        if (ifNotExists) {
            sql.append(" IF NOT EXISTS ");
        }
        sql.append(tableName).append(" (_id").append(DBConstants.INTEGER_PRIMARY_KEY).append("AUTOINCREMENT");
        for (int i = 0; i + 1 < columns.length; i += 2) {
            sql.append(", ").append(columns[i]).append(' ').append(columns[i + 1]);
        }
        return sql.append(')').toString();
    }
}
