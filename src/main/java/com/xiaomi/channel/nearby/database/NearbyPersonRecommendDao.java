/*
 * Stores recommendation payloads as JSON text in nearby_person_recommend, tagging each row with a
 * numeric recommend_type so several kinds share one table. The two insert overloads write one
 * payload or a batch for a given type inside a transaction, optionally replacing only rows of that
 * type, and notify CONTENT_URI. getNearbyGyml reads type 2 rows and getNearbyMF reads type 0 rows.
 * Each parses every payload's "list" array into objects deduplicated by uuid and records the
 * payload's "total" in a field that the matching getter returns later. All database work holds
 * DiscoveryDatabaseHelper.DataBaseLock and opens and closes the database per call.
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
import com.xiaomi.channel.nearby.datas.NearbyGyml;
import com.xiaomi.channel.nearby.datas.NearbyMF;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPersonRecommendDao {
    private static final String TABLE_NAME = "nearby_person_recommend";
    private static NearbyPersonRecommendDao sInstance;
    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.NearbyPersonRecommendDao/uri");

    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_RECOMMEND_DATA = "person_data";
    /**
     * Serves both as the bind index of the first placeholder in the insert SQL and as the cursor
     * index in PROJECTION, so both orders must stay in step.
     */
    private static final int COLUMN_RECOMMEND_DATA_INDEX = 1;

    private static final String COLUMN_RECOMMEND_TYPE = "recommend_type";
    /**
     * Has the same double role: the second placeholder in insert and the third PROJECTION entry.
     */
    private static final int COLUMN_RECOMMEND_TYPE_INDEX = 2;


    private static final String[] COLUMNS = new String[]{
            COLUMN_RECOMMEND_DATA, "TEXT", COLUMN_RECOMMEND_TYPE, "LONG"
    };
    private static final String[] PROJECTION = new String[]{
            COLUMN_ID,
            COLUMN_RECOMMEND_DATA,
            COLUMN_RECOMMEND_TYPE,
    };

    /**
     * mNearbyGymlTotal and mNearbyMFTotal are set as side effects of the matching read methods and
     * kept on the singleton between calls; each stays 0 until a read reaches a row.
     */
    private int mNearbyGymlTotal = 0;
    private int mNearbyIKnowTotal = 0;
    private int mNearbyMFTotal = 0;

    private SQLiteOpenHelper dbHelper;

    public NearbyPersonRecommendDao() {
        dbHelper = new DiscoveryDatabaseHelper(GlobalData.app());
    }

    public static synchronized NearbyPersonRecommendDao getInstance() {
        if (sInstance == null) {
            sInstance = new NearbyPersonRecommendDao();
        }
        return sInstance;
    }

    public void createTable(SQLiteDatabase db) {
        DBUtils.createTable(db, TABLE_NAME, COLUMNS);
    }

    /**
     * Runs on each upgrade, because onUpgrade only receives oldVersion below newVersion, so rows
     * of all types are discarded together.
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

    /**
     * Adds a single payload of the given type. With clear set, only rows of that type are deleted
     * first: clearing with type 2 leaves type 0 rows intact.
     */
    public void insert(String recommendData, boolean clear, int type) {
        synchronized (DiscoveryDatabaseHelper.DataBaseLock){
            SQLiteDatabase db = null;
            SQLiteStatement stat = null;
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "insert into " + TABLE_NAME + "(person_data,recommend_type) values(?,?)";
                stat = db.compileStatement(sql);
                db.beginTransaction();
                if (clear){
                    String whereClause = COLUMN_RECOMMEND_TYPE + " = ?";
                    String[] whereArgs = {Long.toString(type)};
                    db.delete(TABLE_NAME, whereClause, whereArgs);
                }
                stat.bindString(COLUMN_RECOMMEND_DATA_INDEX, recommendData);
                stat.bindLong(COLUMN_RECOMMEND_TYPE_INDEX,type);
                stat.executeInsert();
                db.setTransactionSuccessful();
                GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into nearby_person", ex);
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

    /**
     * Batch form of insert: every string gets the same type, and the delete and all inserts commit
     * or roll back together.
     */
    public void insert(List<String> recommend, boolean clear,int type) {
        synchronized (DiscoveryDatabaseHelper.DataBaseLock){
            SQLiteDatabase db = null;
            SQLiteStatement stat = null;
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "insert into " + TABLE_NAME + "(person_data,recommend_type) values(?,?)";
                stat = db.compileStatement(sql);
                db.beginTransaction();
                if (clear){
                    String whereClause = COLUMN_RECOMMEND_TYPE + " = ?";
                    String[] whereArgs = {Long.toString(type)};
                    db.delete(TABLE_NAME, whereClause, whereArgs);
                }
                // recommend must be non-null; an empty list with clear set just removes that
                // type's rows and notifies.
                for (String nearbyRecommend : recommend) {
                    stat.bindString(COLUMN_RECOMMEND_DATA_INDEX, nearbyRecommend);
                    stat.bindLong(COLUMN_RECOMMEND_TYPE_INDEX,type);
                    stat.executeInsert();
                }
                db.setTransactionSuccessful();
                GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into nearby_person", ex);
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


    /**
     * Reads only type 2 rows in _id order. Each row is a JSON object whose "list" holds the
     * entries and whose "total" overwrites mNearbyGymlTotal, so after several rows the last row's
     * total remains.
     */
    public List<NearbyGyml> getNearbyGyml() {
        List<NearbyGyml> list =  new ArrayList<NearbyGyml>();
        Set<String> idSet = new HashSet<String>();
        synchronized (DiscoveryDatabaseHelper.DataBaseLock){
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                String whereClause = COLUMN_RECOMMEND_TYPE + " = ?";
                String[] whereArgs = {Long.toString(2)};
                cursor = db.query(TABLE_NAME, PROJECTION, whereClause, whereArgs, null, null, COLUMN_ID);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // A row that is not valid JSON, or that lacks "total" or "list", throws
                        // JSONException; this aborts the whole read and returns null rather than
                        // skipping the row.
                        JSONObject dataObj = new JSONObject(cursor.getString(COLUMN_RECOMMEND_DATA_INDEX));
                        mNearbyGymlTotal = dataObj.getInt("total");
                        JSONArray gyml = dataObj.getJSONArray("list");
                        if (gyml != null){
                            for (int i = 0;i < gyml.length();i++){
                                NearbyGyml person = new NearbyGyml(gyml.getJSONObject(i));
                                // Deduplication spans rows: an entry whose uuid appeared in an
                                // earlier row's list is dropped.
                                if (!idSet.contains(person.uuid)){
                                    idSet.add(person.uuid);
                                    list.add(person);
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get getNearbyGyml", ex);
                return null;
            } catch (JSONException ex) {
                MyLog.e("couldn't get getNearbyGyml", ex);
                return null;
            }finally {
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


    /**
     * Follows the same flow as getNearbyGyml for type 0 rows, building NearbyMF entries and
     * setting mNearbyMFTotal.
     */
    public List<NearbyMF> getNearbyMF() {
        List<NearbyMF> list =  new ArrayList<NearbyMF>();
        Set<String> idSet = new HashSet<String>();
        synchronized (DiscoveryDatabaseHelper.DataBaseLock){
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                String whereClause = COLUMN_RECOMMEND_TYPE + " = ?";
                String[] whereArgs = {Long.toString(0)};
                cursor = db.query(TABLE_NAME, PROJECTION, whereClause, whereArgs, null, null, COLUMN_ID);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        JSONObject dataObj = new JSONObject(cursor.getString(COLUMN_RECOMMEND_DATA_INDEX));
                        // A failure later in this row or in a later row still leaves this value in
                        // the field, even though the method returns null.
                        mNearbyMFTotal = dataObj.getInt("total");
                        JSONArray mf = dataObj.getJSONArray("list");
                        if (mf != null){
                            for (int i = 0;i < mf.length();i++){
                                NearbyMF person = new NearbyMF(mf.getJSONObject(i));
                                if (!idSet.contains(person.uuid)){
                                    idSet.add(person.uuid);
                                    list.add(person);
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get getNearbyMF", ex);
                return null;
            } catch (JSONException ex) {
                MyLog.e("couldn't get getNearbyMF", ex);
                return null;
            }finally {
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

    /**
     * Returns the total from the last row read by the most recent getNearbyGyml, or 0 if no call
     * has read a row.
     */
    public int getNearbyGymlTotal(){
        return mNearbyGymlTotal;
    }

    public int getNearbyIKnowTotal(){
        return mNearbyIKnowTotal;
    }

    /**
     * Returns the total from the last row read by the most recent getNearbyMF, or 0 if no call has
     * read a row.
     */
    public int getNearbyMFTotal(){
        return mNearbyMFTotal;
    }



}
