package com.xiaomi.channel.providers;

import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;

abstract public class DbAdapter {
    final SmsDatabaseHelper mDBHelper;
    SQLiteDatabase mDb;

    DbAdapter() {
        mDBHelper = new SmsDatabaseHelper(GlobalData.app());
    }

    boolean openDb() {
        mDb = mDBHelper.getWritableDatabase();
        return mDb != null;
    }

    void close() {
        if (mDb != null) {
            mDb.close();
            mDBHelper.close();
        }
    }
}
