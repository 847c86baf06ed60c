/*
 * Keeps JSON user profiles keyed by the numeric mi_id column and rebuilds BbsUserInfo objects from
 * them. insert looks the id up with getUserInfoByUUId, then updates the stored JSON or inserts a
 * new row. GameDatabaseHelper.DataBaseLock, taken by both methods and shared with the shop
 * category and thread type DAOs, serializes these calls, and the lookup's nested acquisition
 * succeeds because Java monitors are reentrant. Each data call opens a writable handle from the
 * singleton's helper and closes it in finally. createTable, dropTable and upgradeTable work on the
 * database passed in.
 */
package com.xiaomi.channel.community.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.community.datas.BbsUserInfo;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.game.database.GameDatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsUserInfoDao {
    
    private static BbsUserInfoDao sInstance = null;

    private SQLiteOpenHelper dbHelper;

    private static final String TABLE_NAME = "bbs_user_info";

    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.BbsUserInfo/uri");

    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_UUID = "mi_id";

    private static final String COLUMN_DATA = "_data";

    private static final String ZERO_BASED_INT = "INTEGER DEFAULT 0";

    /**
     * mi_id is stored as an INTEGER, so insert takes ids in the long range.
     */
    private static final String[] COLUMNS = new String[] {
            COLUMN_UUID, ZERO_BASED_INT, COLUMN_DATA, "TEXT",
    };
    
    private static final String[] PROJECTION = {
        COLUMN_ID, COLUMN_UUID, COLUMN_DATA
    };
    
    /**
     * Positions of mi_id and _data in PROJECTION, after _id at 0; they must track its order.
     */
    private static final int COLUMN_UUID_INDEX = 1;
    private static final int COLUMN_DATA_INDEX = 2;

    public BbsUserInfoDao() {
        dbHelper = new BBSDataBaseHelper(GlobalData.app());
    }

    /**
     * Synchronized so two first calls cannot each create an instance with its own helper.
     */
    public static synchronized BbsUserInfoDao getInstance() {
        if (sInstance == null) {
            sInstance = new BbsUserInfoDao();
        }
        return sInstance;
    }

    public void createTable(SQLiteDatabase db) {
        DBUtils.createTable(db, TABLE_NAME, COLUMNS);
    }

    /**
     * Any version increase drops and recreates the table empty, so stored profiles are lost.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            dropTable(db);
            createTable(db);
        }
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * 插入表
     * 
     * @param UUID 用户id
     * @param josnObj
     */
    public void insert(String UUID, JSONObject josnObj) {
        // A stored row that fails to parse counts as absent and leads to a duplicate insert. The
        // lookup and the write run under the same lock.
        synchronized (GameDatabaseHelper.DataBaseLock) {
        BbsUserInfo buI = getUserInfoByUUId(UUID);
        // The lookup opened and closed its own handle; this branch opens a fresh one.
        if(null != buI){
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put(COLUMN_DATA, josnObj.toString());
                    String[] args = {String.valueOf(UUID)};
                    // Rewrites _data in every row with this mi_id; the id column itself is
                    // unchanged.
                    db.update(TABLE_NAME, cv, COLUMN_UUID + "=?", args);
                } catch (SQLException ex) {
                    MyLog.e("couldn't update bbsUserInfo", ex);
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
        } else {
                SQLiteDatabase db = null;
                try {
                    // Long.valueOf throws NumberFormatException for a non-numeric id or one
                    // beyond the long range, and that exception is not caught here.
                    long boardid = Long.valueOf(UUID);
                    db = dbHelper.getWritableDatabase();
                    String insertSql = "insert into " + TABLE_NAME + "(" + COLUMN_UUID + ","
                            + COLUMN_DATA + ") values(?,?)";
                    SQLiteStatement stat = db.compileStatement(insertSql);
                    try {
                        // Stores the parsed number, so "10086" becomes the integer 10086; the text
                        // argument in getUserInfoByUUId matches it through the column's numeric
                        // affinity.
                        stat.bindLong(1, boardid);
                        stat.bindString(2, josnObj.toString());
                        stat.executeInsert();
                    } finally {
                        // Releases the compiled statement even when binding or executeInsert
                        // throws.
                        stat.close();
                    }
                } catch (SQLException ex) {
                    MyLog.e("couldn't insert into bbsUserInfo", ex);
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
        }
        }
    }
    
    /**
     * Parses _data of the first matching row in _id order. Returns null for no match, unparseable
     * JSON (only printed) or a logged SQLException; String.valueOf turns a null id into the text
     * "null", which matches no integer row.
     */
    public BbsUserInfo getUserInfoByUUId(String UUID) {
        synchronized (GameDatabaseHelper.DataBaseLock) {
            String[] selectionArgs = {
                    String.valueOf(UUID)
            };
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                cursor = db.query(TABLE_NAME, PROJECTION, COLUMN_UUID + " = ?", selectionArgs,
                        null, null, COLUMN_ID);
                if (cursor != null && cursor.moveToFirst()) {
                    JSONObject josnObj = null;
                    try {
                        josnObj = new JSONObject(cursor.getString(COLUMN_DATA_INDEX));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(null == josnObj){
                        return null;
                    }
                    // BbsUserInfo is built from the stored JSON alone; the mi_id column is not
                    // read back here.
                    return new BbsUserInfo(josnObj);
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get bbsUserInfo", ex);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
            return null;
        }
    }
}
