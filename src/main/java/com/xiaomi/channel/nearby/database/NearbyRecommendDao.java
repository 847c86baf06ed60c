/*
 * Stores recommendation entries as raw strings in the nearby_recommend table, with each entry
 * tagged by an integer type. A write replaces or extends the rows of one type inside a single
 * transaction and then notifies CONTENT_URI. Each reader selects one type in _id order, turns each
 * row into an item object, and drops later rows whose uuid was already seen. All calls take the
 * shared DiscoveryDatabaseHelper.DataBaseLock and close the database before returning. Any schema
 * upgrade drops the table and recreates it empty.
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
import com.xiaomi.channel.nearby.datas.NearbyPerson;
import com.xiaomi.channel.nearby.datas.NearbyPymk;
import com.xiaomi.channel.nearby.datas.NearbyRecommendItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NearbyRecommendDao {

    /**
     * Set once by getInstance and shared by every caller after that.
     */
    private static NearbyRecommendDao sInstance;
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.xiaomi.channel.dao.NearbyRecommendDao/uri");

    /**
     * Values stored in recommend_type; insert and getNearbyRecommend take any of them, while
     * getNearbyPymk and getNearbyFriends always use PYMK (3) and FRIEND (4).
     */
    public static final int NEARBY_RECOMMEND_TYPE_MF = 0;
    public static final int NEARBY_RECOMMEND_TYPE_IKNOW = 1;
    public static final int NEARBY_RECOMMEND_TYPE_GYML = 2;
    public static final int NEARBY_RECOMMEND_TYPE_PYMK = 3;
    public static final int NEARBY_RECOMMEND_TYPE_FRIEND = 4;

    private static final String TABLE_NAME = "nearby_recommend";
    /**
     * Name and SQL type in pairs for DBUtils.createTable; recommend_type holds the type constants
     * above.
     */
    private static final String[] COLUMNS = {
            "recommend_data", "TEXT",
            "recommend_type", "LONG"
    };

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_RECOMMEND_DATA = "recommend_data";
    private static final String COLUMN_RECOMMEND_TYPE = "recommend_type";

    private static final String[] PROJECTION = {
            COLUMN_ID, COLUMN_RECOMMEND_DATA, COLUMN_RECOMMEND_TYPE
    };

    /**
     * Positions in PROJECTION, which starts with _id at 0; keep these in step if PROJECTION
     * changes.
     */
    private static final int COLUMN_RECOMMEND_DATA_INDEX = 1;
    private static final int COLUMN_RECOMMEND_TYPE_INDEX = 2;

    private SQLiteOpenHelper dbHelper = new DiscoveryDatabaseHelper(GlobalData.app());

    public static synchronized NearbyRecommendDao getInstance() {
        if (sInstance == null) {
            sInstance = new NearbyRecommendDao();
        }
        return sInstance;

    }

    public void createTable(SQLiteDatabase db) {
        DBUtils.createTable(db, TABLE_NAME, COLUMNS);
    }

    /**
     * Runs whenever the version goes up, so every upgrade throws away all stored recommendations
     * of every type.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            dropTable(db);
            createTable(db);
        }
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS nearby_recommend");
    }

    /**
     * With clearFriends true, only rows whose recommend_type equals type are deleted before the
     * new rows go in. For example, insert(list, true, 3) replaces the PYMK rows and keeps rows of
     * types 0, 1, 2 and 4.
     */
    public void insert(List<String> rawDatas, boolean clearFriends, int type) {
        SQLiteDatabase db = null;
        SQLiteStatement stat = null;
        synchronized (DiscoveryDatabaseHelper.DataBaseLock) {
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "insert into nearby_recommend"
                        + "(recommend_data,recommend_type) values(?,?)";
                // Logs the fixed SQL text only, not the bound values.
                MyLog.v("INSERT NearbyRecommend =" + sql);
                stat = db.compileStatement(sql);

                // The statement is compiled before the transaction starts. The delete, all inserts
                // and the commit then act as one unit, which endTransaction in finally finishes.
                db.beginTransaction();
                if (clearFriends) {
                    String whereClause = "recommend_type = ?";
                    String[] whereArgs = new String[] {
                        Long.toString(type)
                    };
                    db.delete(TABLE_NAME, whereClause, whereArgs);
                }

                for (String op : rawDatas) {
                    stat.bindString(1, op);
                    // Each row gets the same type as the call, so one call can never write rows of
                    // mixed types.
                    stat.bindLong(2, type);
                    stat.executeInsert();
                }

                // If any executeInsert throws before this line, the rollback in finally also
                // restores the rows that were deleted.
                db.setTransactionSuccessful();

                // Notified for a change to any type; observers cannot tell from the URI which type
                // changed.
                GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);

            } catch (SQLException ex) {
                // Failures are only logged, so the caller cannot tell a failed write from a
                // successful one.
                MyLog.e("couldn't insert into nearby_person", ex);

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
     * Returns the rows of the given type as NearbyRecommendItem, keeping only the first row for
     * each uuid. The result is an empty list when nothing matches and null on SQLException.
     */
    public List<NearbyRecommendItem> getNearbyRecommend(int type) {
        List<NearbyRecommendItem> operations = new ArrayList<NearbyRecommendItem>();
        Set<String> recommendIds = new HashSet<String>();
        synchronized (DiscoveryDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;

            try {
                db = dbHelper.getWritableDatabase();
                String whereClause = "recommend_type = ?";

                String[] whereArgs = new String[] {
                    Long.toString(type)
                };
                cursor = db.query(TABLE_NAME, PROJECTION, whereClause, whereArgs, null, null,
                        COLUMN_ID);

                if (cursor != null && cursor.moveToFirst()) {
                    NearbyRecommendItem recommend;
                    do {
                        // Logs every raw row, including rows that are skipped as duplicates below.
                        MyLog.v("getNearbyRecommend =" + cursor.getString(COLUMN_RECOMMEND_DATA_INDEX));
                        recommend = new NearbyRecommendItem(
                                cursor.getString(COLUMN_RECOMMEND_DATA_INDEX),
                                type);

                        // In a do-while, continue jumps to the moveToNext check, so the cursor
                        // still moves forward. For rows with uuids a, b, a in _id order, the
                        // result is [a, b].
                        if (recommendIds.contains(recommend.uuid))
                            continue;
                        recommendIds.add(recommend.uuid);
                        operations.add(recommend);
                    } while (cursor.moveToNext());
                }

                // The cursor and database are closed in finally before this list reaches the
                // caller.
                return operations;

            } catch (SQLException ex) {
                MyLog.e("couldn't get nearby_person", ex);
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
     * Reads only PYMK rows as NearbyPymk objects, which this method returns as a list of
     * NearbyPerson. It removes duplicates and handles errors the same way as getNearbyRecommend.
     */
    public List<NearbyPerson> getNearbyPymk() {
        List<NearbyPerson> operations = new ArrayList<NearbyPerson>();
        Set<String> recommendIds = new HashSet<String>();
        synchronized (DiscoveryDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;

            try {
                db = dbHelper.getWritableDatabase();
                String whereClause = "recommend_type = ?";

                String[] whereArgs = new String[] {
                    Long.toString(NEARBY_RECOMMEND_TYPE_PYMK)
                };
                cursor = db.query(TABLE_NAME, PROJECTION, whereClause, whereArgs, null, null,
                        COLUMN_ID);

                if (cursor != null && cursor.moveToFirst()) {
                    NearbyPymk recommend;
                    do {
                        recommend = new NearbyPymk(cursor.getString(COLUMN_RECOMMEND_DATA_INDEX));
                        // Keeps the row with the lowest _id for each uuid, because the query is
                        // ordered by _id.
                        if (recommendIds.contains(recommend.uuid))
                            continue;
                        recommendIds.add(recommend.uuid);
                        operations.add(recommend);
                    } while (cursor.moveToNext());
                }

                return operations;

            } catch (SQLException ex) {
                MyLog.e("couldn't get getNearbyPymk", ex);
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
     * Reads only FRIEND rows as NearbyPerson objects, with the same _id order, uuid check, and
     * null result on error as getNearbyPymk.
     */
    public List<NearbyPerson> getNearbyFriends() {
        List<NearbyPerson> operations = new ArrayList<NearbyPerson>();
        Set<String> recommendIds = new HashSet<String>();
        synchronized (DiscoveryDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;

            try {
                db = dbHelper.getWritableDatabase();
                String whereClause = "recommend_type = ?";

                String[] whereArgs = new String[] {
                    Long.toString(NEARBY_RECOMMEND_TYPE_FRIEND)
                };
                cursor = db.query(TABLE_NAME, PROJECTION, whereClause, whereArgs, null, null,
                        COLUMN_ID);

                if (cursor != null && cursor.moveToFirst()) {
                    NearbyPerson recommend;
                    do {
                        recommend = new NearbyPerson(cursor.getString(COLUMN_RECOMMEND_DATA_INDEX));
                        // Uses its own recommendIds set, so a uuid also stored under another type
                        // does not stop the row from being added here.
                        if (recommendIds.contains(recommend.uuid))
                            continue;
                        recommendIds.add(recommend.uuid);
                        operations.add(recommend);
                    } while (cursor.moveToNext());
                }

                return operations;

            } catch (SQLException ex) {
                MyLog.e("couldn't get getNearbyPymk", ex);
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
