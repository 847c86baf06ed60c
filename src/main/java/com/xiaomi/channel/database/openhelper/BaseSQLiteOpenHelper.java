package com.xiaomi.channel.database.openhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Base of the app's database helpers: each database has one lock that its writers hold, and
 * names the tables it holds.
 */
public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

    private final Object mDatabaseLock = new Object();

    public BaseSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public Object getDatabaseLockObject() {
        return mDatabaseLock;
    }

    public abstract ArrayList<String> getAllTablesName();
}
