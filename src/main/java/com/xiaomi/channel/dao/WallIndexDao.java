/*
 * Stores wall index records (group id, local id, activity id) in a table of the wall database and
 * reads them back as WallIndexData objects. All access goes through the one shared instance from
 * getInstance, which asks WallDBOpenHelper for the table name and database on every call. Each
 * write opens a transaction, commits it only if no exception occurs, and ends it in finally;
 * errors are logged and leave a 0 count. The object-level insert, update and delete turn a
 * WallIndexData into ContentValues or a local_id match and pass it to the generic methods, while
 * query reads every FULL_PROJECTION column and builds one object per row.
 */
package com.xiaomi.channel.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.log.MyLog;
import com.xiaomi.channel.database.openhelper.WallDBOpenHelper;
import com.xiaomi.channel.wall.data.WallIndexData;

import java.util.ArrayList;
import java.util.List;

public class WallIndexDao extends Dao<WallIndexData> {
    /**
     * 记录列名 group id
     */
    public static final String WALL_INDEX_COLUMN_GROUP_ID = "group_id";
    /**
     * 记录列名 local id
     */
    public static final String WALL_INDEX_COLUMN_LOCAL_ID = "local_id";
    /**
     * 记录列名 activity_id
     */
    public static final String WALL_INDEX_COLUMN_ACTIVITY_ID = "act_id";

    /**
     * Columns read by every object query, in the order group id, local id, activity id;
     * getFullProjection hands out this same array, so it must not be changed in place.
     */
    private static final String[] FULL_PROJECTION = {
            WALL_INDEX_COLUMN_GROUP_ID,
            WALL_INDEX_COLUMN_LOCAL_ID,
            WALL_INDEX_COLUMN_ACTIVITY_ID,
    };

    public String getTableName() {
        return WallDBOpenHelper.getInstance().getWallIndexTableName();
    }

    
    public SQLiteDatabase getWritableDatabase() {
        return WallDBOpenHelper.getInstance().getWritableDatabase();
    }

    
    public SQLiteDatabase getReadableDatabase() {
        return WallDBOpenHelper.getInstance().getReadableDatabase();
    }


    private WallIndexDao() {
    }

    /**
     * Created eagerly when the class loads; with the constructor private this stays the only
     * instance.
     */
    private static WallIndexDao sInstance = new WallIndexDao();

    public static WallIndexDao getInstance() {
        return sInstance;
    }



    /**
     * 在一个事务中批量插入数据库
     *
     * @param aryValues 数据集合
     * @return 插入的数据条数
     */
    @Override
    protected int bulkInsert(ContentValues[] aryValues, List<Object> resultList) {
        int _resCount = 0;
        if (aryValues != null && aryValues.length > 0) {
            try {
                // Every step below fetches the database from the helper again; the begin, the
                // inserts, the commit and the end must all reach the same open database on this
                // thread for them to share one transaction.
                getWritableDatabase().beginTransaction();
                for (ContentValues cv : aryValues) {
                    getWritableDatabase().insert(getTableName(), null, cv);
                    // Counts the insert calls made, so a batch of 3 values returns 3 once the
                    // transaction commits.
                    _resCount++;
                }
                getWritableDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                // Exceptions are logged and swallowed; the caller receives 0 because the rows
                // were not committed.
                MyLog.e(e);
                _resCount = 0;
            } finally {
                // Skips the end when beginTransaction itself failed; ending without
                // setTransactionSuccessful rolls back the inserts.
                if (getWritableDatabase().inTransaction()) {
                    getWritableDatabase().endTransaction();
                }
            }
        }
        return _resCount;
    }


    @Override
    protected Cursor query(String[] projection, String selection, String[] mSelectionArgs, String groupBy, String having, String sortOrder, String limit) {
        return getReadableDatabase().query(getTableName(), projection, selection, mSelectionArgs, groupBy, having, sortOrder, limit);
    }

    /**
     * 按条件删除记录
     *
     * @param mSelection     删除条件
     * @param mSelectionArgs 对应的值
     * @return 删除的记录条数
     */
    @Override
    public int delete(String mSelection, String[] mSelectionArgs) {
        int _resCount = 0;
        try {
            getWritableDatabase().beginTransaction();
            // With a null selection SQLiteDatabase.delete removes every row of the table.
            _resCount = getWritableDatabase().delete(getTableName(), mSelection,
                    mSelectionArgs);
            getWritableDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (getWritableDatabase().inTransaction()) {
                getWritableDatabase().endTransaction();
            }
        }
        // If delete throws, the count stays 0 and the transaction is rolled back in finally.
        return _resCount;
    }

    @Override
    public int update(ContentValues values, String where, String[] selectionArgs) {
        int _resCount = 0;
        try {
            getWritableDatabase().beginTransaction();
            // Only the columns present in values change; a null where clause updates every row.
            _resCount = getWritableDatabase().update(getTableName(), values,
                    where, selectionArgs);
            getWritableDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (getWritableDatabase().inTransaction()) {
                getWritableDatabase().endTransaction();
            }
        }
        return _resCount;
    }

    /**
     * 按local_id删除记录
     *
     * @param wallIndexData 单条数据
     * @return 删除的记录条数
     */
    public int delete(WallIndexData wallIndexData) {
        int _resCount = 0;
        // A null record or a negative localId deletes nothing and returns 0.
        if (wallIndexData != null && wallIndexData.localId >= 0) {
            StringBuilder where = new StringBuilder();
            where.append(WALL_INDEX_COLUMN_LOCAL_ID).append(" =? ");
            // Matches on local_id alone, so every row sharing that id is removed together.
            _resCount = delete(where.toString(),
                    new String[]{String.valueOf(wallIndexData.localId)});
        }
        return _resCount;
    }

    public long insert(WallIndexData wallIndexData) {
        if (wallIndexData == null) {
            return 0;
        }
        // A one-row batch, so the result is 1 on success and 0 for null input or a failed insert.
        ContentValues conValues[] = {wallIndexData.toContentValues()};
        return bulkInsert(conValues, null);
    }

    public int update(WallIndexData wallIndexData) {
        int _resCount = 0;
        // As in delete, a null record or a negative localId updates nothing.
        if (wallIndexData != null && wallIndexData.localId >= 0) {
            StringBuilder where = new StringBuilder();
            where.append(WALL_INDEX_COLUMN_LOCAL_ID).append(" =?");
            // Writes the record's toContentValues onto every row whose local_id equals the
            // record's localId.
            _resCount = update(wallIndexData.toContentValues(), where.toString(),
                    new String[]{String.valueOf(wallIndexData.localId)});
        }
        return _resCount;
    }

    /**
     * 返回数据库中符合条件的WallIndexData数据
     *
     * @param selection     选择的column
     * @param mSelectionArgs 对应的值
     * @param sortOrder     排序的字段
     * @param having        过滤字段
     * @param groupBy       分组的column
     * @param limit         限制的的返回数目
     * @return 符合条件的WallIndexData列表
     */
    @Override
    public List<WallIndexData> query(String selection, String[] mSelectionArgs, String groupBy, String having, String sortOrder, String limit) {
        Cursor cursor = null;
        List<WallIndexData> WallIndexDatas = new ArrayList<WallIndexData>();
        try {
            // The list returned is never null: it is empty when nothing matches or the query
            // fails, and rows read before an exception stay in it.
            cursor = query(FULL_PROJECTION, selection, mSelectionArgs, groupBy, having, sortOrder, limit);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Each row goes to WallIndexData's cursor constructor, which sees the columns
                    // in FULL_PROJECTION order.
                    WallIndexData wallIndexData = new WallIndexData(cursor);
                    WallIndexDatas.add(wallIndexData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (cursor != null) {
                // Closed in finally so an exception partway through the rows does not leave the
                // cursor open.
                cursor.close();
            }
        }
        return WallIndexDatas;
    }

    @Override
    public String[] getFullProjection() {
        return FULL_PROJECTION;
    }

    /**
     * 批量插入数据库
     *
     * @param wallIndexDatas 数据对象集合
     * @return 插入的数据条数
     */
    public int bulkInsert(List<WallIndexData> wallIndexDatas) {
        // Hands the list form to the base Dao.
        return super.bulkInsert(wallIndexDatas);
    }
}
