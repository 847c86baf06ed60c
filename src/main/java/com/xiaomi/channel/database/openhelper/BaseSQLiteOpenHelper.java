package com.xiaomi.channel.database.openhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.channel.database.DBConstants;

import java.util.ArrayList;

/**
 * Base of the app's database helpers: each database has one lock that its writers hold, and
 * names the tables it holds.
 */
public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

    // Column types for the name and type pairs of the helpers' tables.
    protected static final String TEXT = DBConstants.TEXT;
    protected static final String INTEGER = DBConstants.INTEGER;
    protected static final String INTEGER_DEFAULT = DBConstants.INTEGER_DEFAULT;
    protected static final String INTEGER_DEFAULT_ZERO = DBConstants.INTEGER_DEFAULT_ZERO;

    private final Object mDatabaseLock = new Object();

    public BaseSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public Object getDatabaseLockObject() {
        return mDatabaseLock;
    }

    public abstract ArrayList<String> getAllTablesName();

    /**
     * Drops every table that getAllTablesName lists and creates them again, empty (the account's
     * data is cleared this way on logout).
     */
    public void dropAllTables() {
        synchronized (mDatabaseLock) {
            SQLiteDatabase db = getWritableDatabase();
            for (String table : getAllTablesName()) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            onCreate(db);
        }
    }
}
