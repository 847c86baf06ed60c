package com.xiaomi.channel.relationservice.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The buddy database ("buddy.db") that {@link BuddyDao} reads and writes: one table,
 * {@link BuddyDao#TABLE_NAME}, with a row id and the {@link BuddyDao#BUDDY_COLUMNS}.
 * Writers hold {@link #DB_LOCK} while they use the database.
 */
public class BuddyDataBaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "buddy.db";
    private static final int DATABASE_VERSION = 1;

    public static final Object DB_LOCK = new Object();

    private static BuddyDataBaseHelper sInstance;

    private BuddyDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** Keeps the application context, so no Activity is held by the singleton. */
    public static synchronized BuddyDataBaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BuddyDataBaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (DB_LOCK) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(BuddyDao.TABLE_NAME).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            // BUDDY_COLUMNS holds name, type pairs.
            for (int i = 0; i + 1 < BuddyDao.BUDDY_COLUMNS.length; i += 2) {
                sql.append(", ").append(BuddyDao.BUDDY_COLUMNS[i]).append(' ')
                        .append(BuddyDao.BUDDY_COLUMNS[i + 1].trim());
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version exists so far.
    }
}
