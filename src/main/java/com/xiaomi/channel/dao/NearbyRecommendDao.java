/*
 * Stores recommendation entries for the nearby feature as raw JSON strings in one SQLite table,
 * each tagged with an integer type, and reads them back per type as parsed objects. Writers call
 * insert, which can first wipe the existing rows of the same type in the same transaction, then
 * notify observers of CONTENT_URI. Readers query one type ordered by _id and drop later rows whose
 * parsed uuid repeats an earlier one. Every insert and query runs under
 * DiscoveryDatabaseHelper.DataBaseLock and opens and closes its own database handle, while
 * createTable, upgradeTable and dropTable work on a database the caller supplies and neither lock
 * nor close it.
 */
package com.xiaomi.channel.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DiscoveryDatabaseHelper;
import com.xiaomi.channel.pojo.NearbyPerson;
import com.xiaomi.channel.pojo.NearbyPymk;
import com.xiaomi.channel.pojo.NearbyRecommendItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NearbyRecommendDao {

    private static final String TABLE_NAME = "nearby_recommend";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_RECOMMEND_DATA = "recommend_data";
    /**
     * Position of recommend_data in PROJECTION, not in COLUMNS; reordering PROJECTION requires
     * updating this and the type index together.
     */
    private static final int COLUMN_RECOMMEND_DATA_INDEX = 1;
    private static final String COLUMN_RECOMMEND_TYPE = "recommend_type";
    private static final int COLUMN_RECOMMEND_TYPE_INDEX = 2;

    /**
     * Type codes stored in recommend_type; getNearbyPymk and getNearbyFriends hard-code PYMK and
     * FRIEND, while getNearbyRecommend accepts any of them.
     */
    public static final int NEARBY_RECOMMEND_TYPE_MF        = 0;
    public static final int NEARBY_RECOMMEND_TYPE_IKNOW     = 1;
    public static final int NEARBY_RECOMMEND_TYPE_GYML      = 2;
    public static final int NEARBY_RECOMMEND_TYPE_PYMK      = 3;
    public static final int NEARBY_RECOMMEND_TYPE_FRIEND    = 4;

    public static final Uri CONTENT_URI = Uri
                                .parse("content://com.xiaomi.channel.dao.NearbyRecommendDao/uri");
    /**
     * Alternating column name and SQL type entries handed to CommonUtils.createTable; _id is not
     * listed here.
     */
    private static final String[] COLUMNS = new String[] {
            COLUMN_RECOMMEND_DATA, "TEXT",
            COLUMN_RECOMMEND_TYPE, "LONG"
    };

    private static final String[] PROJECTION = new String[] {
            COLUMN_ID,COLUMN_RECOMMEND_DATA,COLUMN_RECOMMEND_TYPE
    };

    /**
     * Each instance builds its own helper on the application context, and every insert or query
     * below opens and closes a database through it.
     */
    private SQLiteOpenHelper dbHelper = new DiscoveryDatabaseHelper(GlobalData.app());

    private static NearbyRecommendDao sInstance;

    /**
     * Lazily creates the single shared instance; synchronized so two concurrent first calls cannot
     * create two instances.
     */
    public synchronized static NearbyRecommendDao getInstance() {
        if (sInstance == null) {
            sInstance = new NearbyRecommendDao();
        }
        return sInstance;
    }

    public void createTable(SQLiteDatabase db) {
        CommonUtils.createTable(db, TABLE_NAME, COLUMNS);
    }

    /**
     * Any version increase drops the table and recreates it empty, so stored rows of every type
     * are discarded rather than migrated; equal or lower versions leave it untouched.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            dropTable(db);
            createTable(db);
        }
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
    }

    /**
     * Appends each JSON string as one row tagged with type, optionally replacing all existing rows
     * of that type. The delete and the inserts share one transaction, so a SQLException on any
     * insert rolls back the delete too and keeps the old rows; it is logged, not rethrown, and no
     * change is notified. Example: type 3 with isClearAll true and two strings removes every type
     * 3 row and adds two rows with recommend_type 3. An empty list with isClearAll true just
     * clears that type.
     */
    public void insert(List<String> jsonDatas,
                       boolean isClearAll,
                       int type) {
        SQLiteDatabase db = null;
        SQLiteStatement stat = null;
        synchronized(DiscoveryDatabaseHelper.DataBaseLock) {
            try {
                db = dbHelper.getWritableDatabase();
                String query = "insert into " + TABLE_NAME
                            + "(" + COLUMN_RECOMMEND_DATA + ","+ COLUMN_RECOMMEND_TYPE +")"
                            + " values(?,?)";

                MyLog.v("INSERT NearbyRecommend =" + query);

                // Compiled once and rebound per row; both parameters are overwritten on every
                // iteration, so no clearing between rows is needed.
                stat = db.compileStatement(query);
                db.beginTransaction();
                if(isClearAll) {
                    // only the rows of this type are deleted
                    String where = COLUMN_RECOMMEND_TYPE + " = ?";
                    // The type is bound as its decimal text, so type 3 matches the value "3".
                    String[] whereArgs = new String[] {
                              Long.toString(type)
                    };
                    db.delete(TABLE_NAME, where, whereArgs);
               }
                for (String jsonData : jsonDatas) {
                   stat.bindString(1, jsonData);
                   stat.bindLong(2, type);
                   stat.executeInsert();
                }

                // Marking success is what makes endTransaction in finally commit; without it every
                // change in this call is rolled back.
                db.setTransactionSuccessful();
                // Observers hear of the change only on this success path.
                GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into nearby_person", ex);
            } finally {
                if (stat != null) {
                    stat.close();
                }
                if (db != null) {
                    // Ending the transaction here commits when success was marked and rolls back
                    // otherwise, including after an exception.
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
     * Returns the rows of the given type in _id order, parsed into NearbyRecommendItem, keeping
     * only the first row for each uuid; for example, rows with uuids a, b, a yield two items, a
     * then b. Returns an empty list when nothing matches and null on SQLException, so callers must
     * handle both.
     */
    public List<NearbyRecommendItem> getNearbyRecommend(int type) {
        List<NearbyRecommendItem> nearbyOtherImList = new ArrayList<NearbyRecommendItem>();
        Set<String> UUIDSet = new HashSet<String>();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        synchronized(DiscoveryDatabaseHelper.DataBaseLock) {
            try {
                db = dbHelper.getWritableDatabase();

                String where = COLUMN_RECOMMEND_TYPE + " = ?";
                String[] whereArgs = new String[] {
                           Long.toString(type)
                };

                cursor = db.query(TABLE_NAME, PROJECTION, where,
                              whereArgs, null, null, COLUMN_ID);
                // moveToFirst is false on an empty result, which leaves the list empty.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        MyLog.v("getNearbyRecommend =" + cursor.getString(COLUMN_RECOMMEND_DATA_INDEX));
                        NearbyRecommendItem item = new NearbyRecommendItem(
                                      cursor.getString(COLUMN_RECOMMEND_DATA_INDEX), type);
                        // A later row whose uuid was already seen is skipped, so the earliest
                        // stored copy wins.
                        if (!UUIDSet.contains(item.uuid)) {
                            UUIDSet.add(item.uuid);
                            nearbyOtherImList.add(item);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get nearby_person", ex);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                if (db != null) {
                   if (db.isOpen()) {
                      db.close();
                   }
                }
            }
        }

        return nearbyOtherImList;
    }

    /**
     * Same query and uuid de-duplication as getNearbyRecommend, fixed to
     * NEARBY_RECOMMEND_TYPE_PYMK and parsed as NearbyPymk; empty list if none, null on
     * SQLException.
     */
    public List<NearbyPerson> getNearbyPymk() {
        List<NearbyPerson> nearbyOtherImList = new ArrayList<NearbyPerson>();
        Set<String> UUIDSet = new HashSet<String>();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        synchronized(DiscoveryDatabaseHelper.DataBaseLock) {
            try {
                db = dbHelper.getWritableDatabase();

                String where = COLUMN_RECOMMEND_TYPE + " = ?";
                String[] whereArgs = new String[] {
                           Long.toString(NEARBY_RECOMMEND_TYPE_PYMK)
                };

                cursor = db.query(TABLE_NAME, PROJECTION, where,
                              whereArgs, null, null, COLUMN_ID);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        NearbyPerson item = new NearbyPymk(
                                      cursor.getString(COLUMN_RECOMMEND_DATA_INDEX));
                        if (!UUIDSet.contains(item.uuid)) {
                            UUIDSet.add(item.uuid);
                            nearbyOtherImList.add(item);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get getNearbyPymk", ex);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                if (db != null) {
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }

        return nearbyOtherImList;
    }

    /**
     * Same pattern fixed to NEARBY_RECOMMEND_TYPE_FRIEND and parsed as plain NearbyPerson; empty
     * list if none, null on SQLException.
     */
    public List<NearbyPerson> getNearbyFriends() {
        List<NearbyPerson> nearbyOtherImList = new ArrayList<NearbyPerson>();
        Set<String> UUIDSet = new HashSet<String>();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        synchronized(DiscoveryDatabaseHelper.DataBaseLock) {
            try {
                db = dbHelper.getWritableDatabase();

                String where = COLUMN_RECOMMEND_TYPE + " = ?";
                String[] whereArgs = new String[] {
                           Long.toString(NEARBY_RECOMMEND_TYPE_FRIEND)
                };

                cursor = db.query(TABLE_NAME, PROJECTION, where,
                              whereArgs, null, null, COLUMN_ID);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        NearbyPerson item = new NearbyPerson(
                                      cursor.getString(COLUMN_RECOMMEND_DATA_INDEX));
                        if (!UUIDSet.contains(item.uuid)) {
                            UUIDSet.add(item.uuid);
                            nearbyOtherImList.add(item);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get getNearbyPymk", ex);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                if (db != null) {
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }

        return nearbyOtherImList;
    }
}
