/*
 * Owns the schema of the recommend_item table and nothing else: it creates the table, adds it when
 * upgrading from version 1 or lower, and drops it. It holds a helper, a content URI and column
 * constants, but no method here reads or writes rows.
 */
package com.xiaomi.channel.nearby.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.base.app.GlobalData;
import com.xiaomi.channel.database.DBUtils;

public class RecommendDao {

    private static RecommendDao sInstance;
    private SQLiteOpenHelper dbHelper = new DiscoveryDatabaseHelper(GlobalData.app());

    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.RecommendDao/uri");

    private static final String TABLE_NAME = "recommend_item";
    private static final String[] COLUMNS = {
            "item_data", "TEXT"
    };
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_ITEM_DATA = "item_data";

    private static final String[] PROJECTION = {
            COLUMN_ID, COLUMN_ITEM_DATA
    };

    private static final int COLUMN_ITEM_DATA_INDEX = 1;

    /**
     * Lazily creates the single shared instance; synchronized so that concurrent first calls
     * cannot create two.
     */
    public static synchronized RecommendDao getInstance() {
        if (sInstance == null) {
            sInstance = new RecommendDao();
        }
        return sInstance;
    }

    public void createTable(SQLiteDatabase db) {
        DBUtils.createTable(db, TABLE_NAME, COLUMNS);
    }

    /**
     * Only creates the table when coming from version 1 or lower and never drops it, so rows
     * survive later upgrades.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 1) {
            createTable(db);
        }
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS recommend_item");
    }
}
