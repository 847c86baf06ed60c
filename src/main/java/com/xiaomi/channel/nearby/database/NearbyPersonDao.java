/*
 * Caches nearby person records as strings in the nearby_person table of discovery.db and reads
 * them back as NearbyPerson objects. insert stores a batch in one transaction, optionally clearing
 * the table first, and notifies observers of CONTENT_URI. getNearbyPersons reads rows in _id order
 * and keeps only the first record for each uuid. Each call takes
 * DiscoveryDatabaseHelper.DataBaseLock and opens and closes the database itself. Schema changes
 * come from DiscoveryDatabaseHelper, and any version upgrade discards the cached rows.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NearbyPersonDao {
    private static final String TABLE_NAME = "nearby_person";
    private static NearbyPersonDao sInstance;
    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.NearbyPersonDao/uri");

    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_PERSON_DATA = "person_data";
    /**
     * Index into PROJECTION, where _id is 0, not into the table definition; keep it in step with
     * PROJECTION's order.
     */
    private static final int COLUMN_PERSON_DATA_INDEX = 1;

    private static final String[] COLUMNS = new String[]{
            COLUMN_PERSON_DATA, "TEXT",
    };
    private static final String[] PROJECTION = new String[]{
            COLUMN_ID,
            COLUMN_PERSON_DATA,
    };

    private SQLiteOpenHelper dbHelper;

    public NearbyPersonDao() {
        dbHelper = new DiscoveryDatabaseHelper(GlobalData.app());
    }

    /**
     * Lazy singleton; class-level synchronization keeps two threads from creating separate
     * instances, each with its own helper.
     */
    public static synchronized NearbyPersonDao getInstance() {
        if (sInstance == null) {
            sInstance = new NearbyPersonDao();
        }
        return sInstance;
    }

    public void createTable(SQLiteDatabase db) {
        DBUtils.createTable(db, TABLE_NAME, COLUMNS);
    }

    /**
     * Called from onUpgrade, which SQLiteOpenHelper invokes only with oldVersion below newVersion,
     * so this branch runs on each upgrade and the table comes back empty.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion){
            dropTable(db);
            createTable(db);
        }
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public void insert(List<String> persons, boolean clear) {
        synchronized (DiscoveryDatabaseHelper.DataBaseLock){
            SQLiteDatabase db = null;
            SQLiteStatement stat = null;
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "insert into " + TABLE_NAME + "(person_data) values(?)";
                stat = db.compileStatement(sql);
                db.beginTransaction();
                // Because the delete is inside the transaction, the table is emptied only if every
                // insert also succeeds.
                if (clear){
                    db.delete(TABLE_NAME, null, null);
                }
                for (String nearbyPerson : persons) {
                    stat.bindString(1, nearbyPerson);
                    stat.executeInsert();
                }
                db.setTransactionSuccessful();
                // Reached only when no SQLException was thrown, so observers are not told about a
                // rolled-back batch.
                GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into " + TABLE_NAME, ex);
            } finally {
                if (stat != null){
                    stat.close();
                }
                // The transaction must end before the database closes; without
                // setTransactionSuccessful, ending it rolls back the delete and the inserts.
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

    public List<NearbyPerson> getNearbyPersons() {
        List<NearbyPerson> list =  new ArrayList<NearbyPerson>();
        // Holds the uuids already taken so that duplicates from overlapping batches are dropped.
        Set<String> idSet = new HashSet<String>();
        synchronized (DiscoveryDatabaseHelper.DataBaseLock){
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                cursor = db.query(TABLE_NAME, PROJECTION, null, null, null, null, COLUMN_ID);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        NearbyPerson person = new NearbyPerson(cursor.getString(COLUMN_PERSON_DATA_INDEX));
                        // The first occurrence by _id wins: rows with uuids a, b, a yield [a, b].
                        if (!idSet.contains(person.uuid)){
                            idSet.add(person.uuid);
                            list.add(person);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get " + TABLE_NAME, ex);
                // null signals a read failure, distinct from the empty list returned for an empty
                // table.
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
