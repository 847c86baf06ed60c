/*
 * Opens account.db at version 1. On first creation it builds the table through
 * OldAccountDao.createTable inside a transaction, holding the same DB_LOCK that the DAO methods
 * hold.
 */
package com.xiaomi.channel.update.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OldAccountDataBaseHelper extends SQLiteOpenHelper {
    public static final Object DB_LOCK = new Object();
    final static int DB_VERSION = 1;
    final static String DB_NAME = "account.db";


    public OldAccountDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs inside the DAO's open call, which already holds DB_LOCK; Java monitors are
        // reentrant, so taking the lock again on that thread does not block.
        synchronized (DB_LOCK) {
            db.beginTransaction();
            OldAccountDao.createTable(db);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
