/*
 * Base for database adapters: each instance builds its own SmsDatabaseHelper on the application
 * context, and subclasses call openDatabase before using database and closeDatabase when done.
 */
package com.xiaomi.channel.providers;

import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;

abstract public class DbAdapter {
    final SmsDatabaseHelper mDBHelper;
    SQLiteDatabase database;

    DbAdapter() {
        mDBHelper = new SmsDatabaseHelper(GlobalData.app());
    }

    boolean openDatabase() {
        database = mDBHelper.getWritableDatabase();
        return database != null;
    }

    void closeDatabase() {
        if (database != null) {
            database.close();
            mDBHelper.close();
        }
    }
}
