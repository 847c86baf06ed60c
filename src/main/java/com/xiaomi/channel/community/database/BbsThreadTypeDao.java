/*
 * Stores thread type JSON keyed by board id in SQLite and turns it back into ThreadTypeInfo lists
 * through BbsApiManager.analyzeThreadType. insert first calls getThreadTypeById to choose between
 * updating the board's row and inserting a new one, holding GameDatabaseHelper.DataBaseLock across
 * both steps so no other holder of that lock writes in between; the nested acquisition in the
 * lookup succeeds because Java monitors are reentrant. Each data call opens a writable handle from
 * the singleton's helper and closes it before returning. createTable, dropTable and upgradeTable
 * work on the database passed in.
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
import com.xiaomi.channel.community.datas.ThreadTypeInfo;
import com.xiaomi.channel.community.utils.BbsApiManager;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.game.database.GameDatabaseHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsThreadTypeDao {
    
    private static BbsThreadTypeDao sInstance = null;

    private SQLiteOpenHelper dbHelper;

    /**
     * Indexes into PROJECTION (_id, board_id, _data); they must follow its order.
     */
    private static final int COLUMN_BOARD_ID_INDEX = 1;

    private static final int COLUMN_DATA_INDEX = 2;

    private static final String TABLE_NAME = "bbs_thread_type";

    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.BbsThreadType/uri");

    private static final String COLUMN_BOARD_ID = "board_id";

    private static final String ZERO_BASED_INT = "INTEGER DEFAULT 0";

    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_DATA = "_data";

    /**
     * board_id is INTEGER defaulting to 0; ids bound as text still match because SQLite applies
     * the column's numeric affinity in comparisons, so "12" equals a stored 12.
     */
    private static final String[] COLUMNS = new String[] {
            COLUMN_BOARD_ID, ZERO_BASED_INT, COLUMN_DATA, "TEXT",
    };
    
    private static final String[] PROJECTION = {
        COLUMN_ID, COLUMN_BOARD_ID, COLUMN_DATA
    };

    public BbsThreadTypeDao() {
        dbHelper = new BBSDataBaseHelper(GlobalData.app());
    }

    public static synchronized BbsThreadTypeDao getInstance() {
        if (sInstance == null) {
            sInstance = new BbsThreadTypeDao();
        }
        return sInstance;
    }

    public void createTable(SQLiteDatabase db) {
        DBUtils.createTable(db, TABLE_NAME, COLUMNS);
    }

    /**
     * Any version increase drops and recreates the table empty, discarding stored thread types.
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
     * @param board_id 板块id
     * @param josnObj
     */
    public void insert(String board_id, JSONObject josnObj) {
        synchronized (GameDatabaseHelper.DataBaseLock) {
        // Any non-null list, even an empty one, takes the update branch; a null result, which
        // unparseable stored JSON also gives, inserts another row for the board.
        List<ThreadTypeInfo> ttiList = getThreadTypeById(board_id);
        if(null != ttiList){
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put(COLUMN_DATA, josnObj.toString());
                    String[] args = {String.valueOf(board_id)};
                    // Rewrites _data in every row of this board; board_id stays as stored.
                    db.update(TABLE_NAME, cv, COLUMN_BOARD_ID + "=?", args);
                } catch (SQLException ex) {
                    MyLog.e("couldn't update bbsThreadType", ex);
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
        } else {
                SQLiteDatabase db = null;
                try {
                    // Integer.valueOf throws NumberFormatException for a non-numeric id or one
                    // beyond int range, such as "3000000000"; only SQLException is caught, so it
                    // reaches the caller.
                    int boardid = Integer.valueOf(board_id);
                    db = dbHelper.getWritableDatabase();
                    String insertSql = "insert into " + TABLE_NAME + "(" + COLUMN_BOARD_ID + ","
                            + COLUMN_DATA + ") values(?,?)";
                    SQLiteStatement stat = db.compileStatement(insertSql);
                    try {
                        stat.bindLong(1, boardid);
                        stat.bindString(2, josnObj.toString());
                        stat.executeInsert();
                    } finally {
                        // Releases the compiled statement even when binding or executeInsert
                        // throws.
                        stat.close();
                    }
                } catch (SQLException ex) {
                    MyLog.e("couldn't insert into bbsThreadType", ex);
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
        }
        }
    }
    
    /**
     * Only the first row in _id order is read, so if a board has several rows the earliest wins.
     * Returns null for no match, unparseable JSON or a logged SQLException; a JSONException is
     * only printed.
     */
    public List<ThreadTypeInfo> getThreadTypeById(String boardId) {
        synchronized (GameDatabaseHelper.DataBaseLock) {
            String[] selectionArgs = {
                    String.valueOf(boardId)
            };
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                cursor = db.query(TABLE_NAME, PROJECTION, COLUMN_BOARD_ID + " = ?", selectionArgs,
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
                    return BbsApiManager.analyzeThreadType(josnObj);
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get getThreadTypeById", ex);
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
