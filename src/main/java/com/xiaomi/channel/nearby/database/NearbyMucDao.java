/*
 * Caches nearby MUC entries as opaque strings, one per row of the nearby_muc table in
 * discovery.db, and reads them back in insertion order. insert writes a batch inside one
 * transaction, optionally wiping the table first, then signals observers of CONTENT_URI.
 * getNearbyMucs reads every row ordered by _id and wraps each string in a NearbyMuc. Both methods
 * hold DiscoveryDatabaseHelper.DataBaseLock and open and close the database on each call, so no
 * connection is kept between calls. Table creation, upgrade and drop are driven by
 * DiscoveryDatabaseHelper.
 */
package com.xiaomi.channel.nearby.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.nearby.datas.NearbyMuc;

import java.util.ArrayList;
import java.util.List;

public class NearbyMucDao {
    private static final String TABLE_NAME = "nearby_muc";
    private static NearbyMucDao sInstance;
    /**
     * Serves here only as a change signal for content observers; insert notifies it after a
     * successful batch.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.NearbyMucDao/uri");

    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_MUC_DATA = "muc_data";
    /**
     * Position of muc_data in PROJECTION, where _id is 0; reorder both together.
     */
    private static final int COLUMN_MUC_DATA_INDEX = 1;

    /**
     * Column name and SQL type pairs handed to DBUtils.createTable.
     */
    private static final String[] COLUMNS = new String[]{
            COLUMN_MUC_DATA, "TEXT",
    };
    private static final String[] PROJECTION = new String[]{
            COLUMN_ID,
            COLUMN_MUC_DATA,
    };

    private SQLiteOpenHelper dbHelper;

    /**
     * Building the helper does not open the database; SQLiteOpenHelper opens it lazily on
     * getWritableDatabase.
     */
    public NearbyMucDao() {
        dbHelper = new DiscoveryDatabaseHelper(GlobalData.app());
    }

    public static synchronized NearbyMucDao getInstance() {
        if (sInstance == null) {
            sInstance = new NearbyMucDao();
        }
        return sInstance;
    }

    public void createTable(SQLiteDatabase db) {
        DBUtils.createTable(db, TABLE_NAME, COLUMNS);
    }

    /**
     * Unlike the other DAOs, this keeps existing rows. The table is created only when upgrading
     * from version 3 or lower: 3 to 7 creates it, and 5 to 7 leaves it alone.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 3){
            createTable(db);
        }
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public void insert(List<String> mucs, boolean clear) {
        synchronized (DiscoveryDatabaseHelper.DataBaseLock){
            SQLiteDatabase db = null;
            SQLiteStatement stat = null;
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "insert into " + TABLE_NAME + "(muc_data) values(?)";
                stat = db.compileStatement(sql);
                db.beginTransaction();
                // The delete runs inside the same transaction as the inserts, so on failure the
                // old rows survive and nothing new is added.
                if (clear){
                    db.delete(TABLE_NAME, null, null);
                }
                // mucs must be non-null; an empty list still commits and notifies. The one
                // compiled statement is rebound and reused for each row.
                for (String nearbyMuc : mucs) {
                    stat.bindString(1, nearbyMuc);
                    stat.executeInsert();
                }
                db.setTransactionSuccessful();
                GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
            } catch (SQLException ex) {
                // Errors are only logged; callers get no signal that the batch was rolled back.
                MyLog.e("couldn't insert into " + TABLE_NAME, ex);
            } finally {
                if (stat != null){
                    stat.close();
                }
                if (db != null){
                    if (db.inTransaction()){
                        db.endTransaction();
                    }
                    if (db.isOpen()){
                        db.close();
                    }
                }
            }
        }
    }

    public List<NearbyMuc> getNearbyMucs() {
        List<NearbyMuc> list =  new ArrayList<NearbyMuc>();
        synchronized (DiscoveryDatabaseHelper.DataBaseLock){
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                cursor = db.query(TABLE_NAME, PROJECTION, null, null, null, null, COLUMN_ID);
                // For an empty table moveToFirst is false and the empty list is returned; null is
                // returned only after an SQLException.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        NearbyMuc muc = new NearbyMuc(cursor.getString(COLUMN_MUC_DATA_INDEX));
                        list.add(muc);
                    } while (cursor.moveToNext());
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get " + TABLE_NAME, ex);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()){
                    cursor.close();
                }
                if (db != null && db.isOpen()){
                    db.close();
                }
            }
            return list;
        }
    }
}
