/*
 * Stores forum posts in bbs_post_table keyed by post id and board id, keeping each post's full
 * JSON in the extra column so it can be rebuilt as a BbsPostInfo. The static createTable,
 * dropTable and upgradeTable are driven by BBSDataBaseHelper. An instance owns its own helper and
 * a single mDb field, which every public method opens through openDb, uses, and closes again
 * before returning. Each public method holds BBSDataBaseHelper.LOCK for that whole span, so calls
 * on one instance do not interleave on mDb. SQLite errors are logged and surface as false, null or
 * zero results.
 */
package com.xiaomi.channel.community.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.community.datas.BbsPostInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取的帖子数据库信息
 */
public class BbsPostDbAdapter {

    public static final class COLUMN {
        public static final String PID = "pid";
        public static final String BOARD_ID = "board_id";
        public static final String EXTRA = "extra";
        public static final String TIME = "time";
    }

    /**
     * Cursor positions for queries that use COLUMNS as the projection; they must follow the order
     * of COLUMNS.
     */
    private static final class ColumnIndex {
        public static final int PID = 0;
        public static final int BOARD_ID = 1;
        public static final int EXTRA = 2;
        public static final int TIME = 3;
    }

    private static final String TABLE_NAME = "bbs_post_table" ;

    private static final String TAG = BbsPostDbAdapter.class.getName() ;

    private static final String[] COLUMNS = new String[] {
            COLUMN.PID,
            COLUMN.BOARD_ID,
            COLUMN.EXTRA,
            COLUMN.TIME
    };

    /**
     * Name and type pairs that createTable reads two entries at a time.
     */
    private static final String[] CREATE_COLUMNS = new String[] {
            COLUMN.PID, " TEXT ",
            COLUMN.BOARD_ID, " TEXT ",
            COLUMN.EXTRA, " TEXT ",
            COLUMN.TIME, " LONG "
    };

    private final BBSDataBaseHelper mDBHelper;

    private SQLiteDatabase mDb;
    
    public BbsPostDbAdapter(Context ctx){
    	mDBHelper = new BBSDataBaseHelper(ctx);
    }

    public static void createTable(SQLiteDatabase db) {
        String queryStr ="CREATE TABLE " + TABLE_NAME + "(";
        // With the four pairs, i takes 0, 2, 4 and 6, producing pid, board_id, extra and time with
        // their types, separated by commas, before the key clause is appended.
        for (int i = 0 ; i < CREATE_COLUMNS.length - 1; i+=2) {
            if (i != 0) {
                queryStr +=",";
            }
            queryStr += CREATE_COLUMNS[i] +" "+ CREATE_COLUMNS[i + 1];
        }
        // The compound key makes a second row with the same pid and board_id a conflict, so insert
        // fails for it instead of replacing the first row.
        queryStr += ", primary key (" + COLUMN.PID + "," + COLUMN.BOARD_ID + "));";
        db.execSQL(queryStr);
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < newVersion){
            dropTable(db);
            createTable(db);
        }
    }

    /**
     * Reopens through the helper on every call; returns false only when there is no helper or the
     * helper yields null.
     */
    private boolean openDb(){
        if(mDBHelper != null){
            mDb = mDBHelper.getWritableDatabase();
        }

        return mDb != null;
    }

    private void close() {
        if(mDb != null){
            mDb.close();
        }
    }
    private final String whereClause = COLUMN.PID + "=? AND "+ COLUMN.BOARD_ID + "=?";
    /**
     * The caller must have opened mDb. SQLiteDatabase.insert returns -1 on a conflict or error,
     * which becomes false here, as does a null post.
     */
    private boolean insert(BbsPostInfo b) {
        boolean bret = false;
        if(b != null) {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN.PID, b.getTid());
            cv.put(COLUMN.BOARD_ID, b.getFid());
            cv.put(COLUMN.EXTRA, b.getJson());
            cv.put(COLUMN.TIME, b.getDateline());
            if (mDb.insert(TABLE_NAME, null, cv) > 0) {
                bret = true;
            } 
           
        }

        return bret;
    }
    
    /**
     * Rewrites extra and time of the row matching the post's tid and fid; returns true only when
     * at least one row changed.
     */
    private boolean update(BbsPostInfo b) {
    	 boolean bret = false;
    	if(b != null){
    		  ContentValues cv = new ContentValues();
              cv.put(COLUMN.EXTRA, b.getJson());
              cv.put(COLUMN.TIME, b.getDateline());
              if (mDb.update(TABLE_NAME, cv, whereClause, new String[]{b.getTid(),b.getFid()}) > 0) {
                  bret = true;
              } 
    	}

        return bret;
    }
    
    /**
     * 插入帖子列表到数据库
     * @param postList	帖子列表
     * @return
     */
    public boolean insertSecretBuddyList(List<BbsPostInfo> postList) {
        boolean bret = false;
        // A null list returns false without opening the database.
        if(postList != null) {
            synchronized (BBSDataBaseHelper.LOCK) {
                try {
                    if (openDb()) {
                        mDb.beginTransaction();
                        boolean success = true;
                        for (BbsPostInfo post : postList) {
                            // The non-short-circuit & still calls insert for the remaining posts
                            // after a failure. One failure leaves success false, so the
                            // transaction is never marked successful and the whole batch rolls
                            // back. An empty list commits nothing and returns true.
                            success = success & insert(post);
                        }
                        bret = success;
                        if (bret) {
                            mDb.setTransactionSuccessful();
                        }
                    }
                } catch (SQLiteException e) {
                    MyLog.e(e) ;
                } finally {
                    // If openDb threw, mDb is still the value from an earlier call or null, so
                    // null is checked first.
                    if (mDb != null && mDb.inTransaction())
                        mDb.endTransaction();
                    close();
                }
            }
        }

        return bret;
    }

    /**
     * 按boardid查找帖子列表
     * @return
     */
    public List<BbsPostInfo> getPostListByBoradId(String boardId) {

        List<BbsPostInfo> list = null;
        // An empty boardId, no matching rows or a SQLite error returns null. Rows whose extra is
        // not valid JSON are logged and skipped, so a non-null result can still be empty.
        if (!TextUtils.isEmpty(boardId)){
        	 Cursor c = null;
             synchronized (BBSDataBaseHelper.LOCK) {
                 try {
                     if (openDb()) {
                         String where = COLUMN.BOARD_ID + "=?";
                         // The time column is fetched, but only extra is used to rebuild each
                         // post.
                         c = mDb.query(TABLE_NAME, COLUMNS, where, new String[]{boardId}, null, null, null);
                         if (c.moveToFirst() && c.getCount()  > 0) {
                        	 list = new ArrayList<BbsPostInfo>();
                             do {
                                 String json = c.getString(ColumnIndex.EXTRA);
                                 try {
                                     JSONObject obj = new JSONObject(json);
                                     BbsPostInfo b = new BbsPostInfo(obj);
                                     list.add(b);
                                 } catch (JSONException e) {
                                     MyLog.e(e) ;
                                 }
                             } while (c.moveToNext());
                         }
                     }
                 } catch (SQLiteException e) {
                	 MyLog.e(e) ;
                 } finally {
                     if (c != null) {
                         try {
                             c.close();
                         } catch (Exception e) {
                             // just ignore
                         }
                     }
                     close();
                 }
             
             }
        }
       

        return list;
    }
    
    /**
     * 总数目
     * @return
     */
    public int getCount() {
    	int count = 0 ;
    	synchronized (BBSDataBaseHelper.LOCK) {
            try {
                if (openDb()) {
                    // Counts rows over all boards; any SQLite error leaves the result at 0.
                    Cursor c = mDb.rawQuery("select count(*) from " + TABLE_NAME, null);
                    if (c != null && c.moveToFirst()) {
                    	count =  c.getInt(0);
                    	c.close();
                    }
                }
            } catch (SQLiteException e) {
                MyLog.e(e);
            } finally {
                close();
            }
    	}
    	return count;
    }
    
    /**
     * 按boardid,删除列表数据
     * @param boardId
     * @return
     */
    public boolean deletePostListByBoardId(String boardId) {
    	boolean bret = false;
    	if (!TextUtils.isEmpty(boardId)){
    		synchronized (BBSDataBaseHelper.LOCK) {
    			try {

    				if (openDb()) {
    					String where = COLUMN.BOARD_ID + "=?";
    					// True only when at least one row for that board was removed; an empty
    					// boardId returns false without opening the database.
    					int count = mDb.delete(TABLE_NAME, where, new String[]{boardId});
    					if(count>0){
    						bret = true;
    					}else{
    						bret =  false;
    					}
    				}
    			} catch (SQLiteException e) {
    				MyLog.e(e) ;
    			} finally {
    				close();
    			}
    		}
    	}

        return bret;
    }




}
