/*
 * Keeps two lists of nearby places in SQLite: plain strings in nearby_poi, and PoiInfoBaidu
 * objects stored as text in nearby_poi_baidu. Each write runs in one transaction under the shared
 * DiscoveryDatabaseHelper.DataBaseLock and can first clear the table. After a successful commit it
 * notifies the table's content URI so observers can reload. Each read returns the rows in _id
 * order, or null on a database error. Every call gets the database from the helper and closes it
 * before it returns, so no connection is kept open between calls.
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
import com.xiaomi.channel.lbs.datas.PoiInfoBaidu;
import com.xiaomi.channel.nearby.datas.NearbyPoi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPoiDao {

    /**
     * Created lazily by getInstance; the class has no other code path that builds an instance.
     */
    private static NearbyPoiDao sInstance;
    /**
     * Only insert notifies this URI, and only after a successful commit; CONTENT_URI_BAIDU plays
     * the same role for insertBaidu.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.NearbyPoiDao/uri");
    public static final Uri CONTENT_URI_BAIDU = Uri.parse("content://com.xiaomi.channel.dao.NearbyPoiDao/baidu/uri");

    private static final String TABLE_NAME = "nearby_poi";
    private static final String TABLE_NAME_BAIDU = "nearby_poi_baidu";
    /**
     * Name and SQL type in pairs, as passed to DBUtils.createTable; both tables use this same
     * single-column layout.
     */
    private static final String[] COLUMNS = {
            "poi_data", "TEXT"
    };

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_POI_DATA = "poi_data";

    private static final String[] PROJECTION = {
            COLUMN_ID, COLUMN_POI_DATA
    };

    /**
     * Position of poi_data in PROJECTION, where _id is at 0; reordering PROJECTION means changing
     * this index too.
     */
    private static final int COLUMN_POI_DATA_INDEX = 1;

    /**
     * Opened with the application context from GlobalData, so the DAO does not hold on to any
     * Activity.
     */
    private SQLiteOpenHelper dbHelper = new DiscoveryDatabaseHelper(GlobalData.app());

    /**
     * Synchronized so that two threads calling this at the same moment cannot each create an
     * instance.
     */
    public static synchronized NearbyPoiDao getInstance() {
        if (sInstance == null) {
            sInstance = new NearbyPoiDao();
        }
        return sInstance;

    }

    public void createTable(SQLiteDatabase db) {
        DBUtils.createTable(db, TABLE_NAME, COLUMNS);
        DBUtils.createTable(db, TABLE_NAME_BAIDU, COLUMNS);
    }

    /**
     * Only databases older than version 7 are rebuilt, and both tables lose their rows; later
     * upgrades leave the tables and data as they are.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 7) {
            dropTable(db);
            createTable(db);
        }
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS nearby_poi");
        db.execSQL("DROP TABLE IF EXISTS nearby_poi_baidu");
    }

    /**
     * Adds each string as a row in nearby_poi; with clearLocation true the delete and the inserts
     * commit together, so readers never see an emptied table without its new rows.
     */
    public void insert(List<String> rawDatas, boolean clearLocation) {
        SQLiteDatabase db = null;
        SQLiteStatement stat = null;
        synchronized (DiscoveryDatabaseHelper.DataBaseLock) {
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "insert into nearby_poi"
                        + "(poi_data) values(?)";
                // The statement is compiled once and rebound for each row, which avoids parsing
                // the SQL again for every insert.
                stat = db.compileStatement(sql);

                db.beginTransaction();

                // Runs inside the transaction, so if an insert fails the deleted rows come back on
                // rollback.
                if (clearLocation) {
                    db.delete(TABLE_NAME, null, null);
                }

                for (String op : rawDatas) {
                    stat.bindString(1, op);
                    stat.executeInsert();
                }

                // If an exception is thrown before this line, endTransaction in finally rolls back
                // the delete and any inserts already made.
                db.setTransactionSuccessful();

                // Sent before the finally block commits, so an observer that reacts at once may
                // query while this thread still holds the lock.
                GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);

            } catch (SQLException ex) {
                // The error is only logged; the caller gets no sign that the write failed.
                MyLog.e("couldn't insert into nearby_poi", ex);

            } finally {

                if (stat != null) {
                    stat.close();
                }
                if (db != null) {
                    // Commits if setTransactionSuccessful was reached and rolls back otherwise; it
                    // must run before close.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
    }

    /**
     * Returns one NearbyPoi per row in _id order, an empty list when the table has no rows, and
     * null when the query throws SQLException.
     */
    public List<NearbyPoi> getNearbyPois() {
        List<NearbyPoi> operations = new ArrayList<NearbyPoi>();

        synchronized (DiscoveryDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;

            try {
                // The writable handle is used for reads too; it is closed in finally like the one
                // used for writes.
                db = dbHelper.getWritableDatabase();

                cursor = db.query(TABLE_NAME, PROJECTION, null, null, null, null, COLUMN_ID);

                if (cursor != null && cursor.moveToFirst()) {
                    NearbyPoi nearbyPoi;
                    do {
                        nearbyPoi = new NearbyPoi(cursor.getString(COLUMN_POI_DATA_INDEX));
                        operations.add(nearbyPoi);
                    } while (cursor.moveToNext());
                }

                // The finally block still runs after this return, so the cursor and database are
                // closed before the caller gets the list.
                return operations;

            } catch (SQLException ex) {
                MyLog.e("couldn't get nearby_poi", ex);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    /**
     * Same flow as insert, but for nearby_poi_baidu. Each item is stored as its toString text, and
     * the reader parses that text back as a JSON object.
     */
    public void insertBaidu(List<PoiInfoBaidu> rawDatas, boolean clearLocation) {
        SQLiteDatabase db = null;
        SQLiteStatement stat = null;
        synchronized (DiscoveryDatabaseHelper.DataBaseLock) {
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "insert into nearby_poi_baidu"
                        + "(poi_data) values(?)";
                stat = db.compileStatement(sql);

                db.beginTransaction();

                if (clearLocation) {
                    db.delete(TABLE_NAME_BAIDU, null, null);
                }

                for (PoiInfoBaidu op : rawDatas) {
                    // getNearbyPoisBaidu turns this text back into an object with new
                    // JSONObject(...), so the text must be valid JSON for the row to be read back
                    // later.
                    stat.bindString(1, op.toString());
                    stat.executeInsert();
                }

                db.setTransactionSuccessful();

                GlobalData.app().getContentResolver().notifyChange(CONTENT_URI_BAIDU, null);

            } catch (SQLException ex) {
                MyLog.e("couldn't insert into nearby_poi", ex);

            } finally {

                if (stat != null) {
                    stat.close();
                }
                if (db != null) {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds each PoiInfoBaidu from its stored JSON text, in _id order. A single row that fails
     * to parse makes the whole call return null, not a partial list.
     */
    public List<PoiInfoBaidu> getNearbyPoisBaidu() {
        List<PoiInfoBaidu> operations = new ArrayList<PoiInfoBaidu>();

        synchronized (DiscoveryDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;

            try {
                db = dbHelper.getWritableDatabase();

                cursor = db.query(TABLE_NAME_BAIDU, PROJECTION, null, null, null, null, COLUMN_ID);

                if (cursor != null && cursor.moveToFirst()) {
                    JSONObject json;
                    PoiInfoBaidu nearbyPoi;
                    do {
                        // Throws JSONException if the stored text is not a JSON object; that
                        // exception leaves the loop and reaches the catch below.
                        json = new JSONObject(cursor.getString(COLUMN_POI_DATA_INDEX));
                        nearbyPoi = new PoiInfoBaidu(json);
                        operations.add(nearbyPoi);
                    } while (cursor.moveToNext());
                }

                return operations;

            } catch (SQLException ex) {
                MyLog.e("couldn't get nearby_poi", ex);
                return null;

            } catch (JSONException ex) {
                MyLog.e("couldn't get nearby_poi", ex);
                return null;
                
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
    }
    
}
