/*
 * Defines the schema of a SQLite table holding recommended items in a single item_data text column
 * beside _id, with a lazily created shared instance. Its methods only create, upgrade or drop the
 * table on a database passed in by the caller; none of them read or write rows.
 */
package com.xiaomi.channel.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.database.DiscoveryDatabaseHelper;

/**
 * Table used to store recommended items.
 */
public class RecommendDao {

    private static final String TABLE_NAME = "recommend_item";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_ITEM_DATA = "item_data";
    private static final int COLUMN_ITEM_DATA_INDEX = 1;

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.xiaomi.channel.dao.RecommendDao/uri");

    /**
     * One name and type pair; the trailing comma adds no element.
     */
    private static final String[] COLUMNS = new String[] {
        COLUMN_ITEM_DATA, "TEXT",
    };

    private static final String[] PROJECTION = new String[] {
        COLUMN_ID, COLUMN_ITEM_DATA,
    };

    private SQLiteOpenHelper dbHelper = new DiscoveryDatabaseHelper(GlobalData.app());

    private static RecommendDao sInstance;

    public synchronized static RecommendDao getInstance() {
        if (sInstance == null) {
            sInstance = new RecommendDao();
        }
        return sInstance;
    }

    public void createTable(SQLiteDatabase db) {
        CommonUtils.createTable(db, TABLE_NAME, COLUMNS);
    }

    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is created only when upgrading from version 1 or lower; later upgrades leave
        // it and its rows as they are.
        if (oldVersion <= 1) {
            createTable(db);
        }
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

}
