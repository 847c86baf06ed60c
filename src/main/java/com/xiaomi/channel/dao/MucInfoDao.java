/*
 * Reads and writes one SQLite table of muc info rows through a single shared writable database
 * handle, with every public method synchronized on the one instance. Before each write, the rows
 * it will touch are read into MucInfo objects. The rows that really changed are then posted in a
 * MucInfoDbChangeEvent as pairs tagged 1 for inserted, 2 for updated and 3 for deleted. bulkInsert
 * behaves as an upsert keyed by the mucid column: ids already stored are merged and updated, the
 * rest are inserted, all inside one transaction. Any method that finds the handle null reopens it
 * through MucInfoDbOpenHelper before using it.
 */
package com.xiaomi.channel.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Pair;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.database.openhelper.MucInfoDbOpenHelper;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.pojo.MucInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton holding the muc info table. Every write posts a MucInfoDbChangeEvent on
 * the default EventBus, unless it is called with needNotify false.
 */
public class MucInfoDao extends Dao<MucInfo> implements IEventBus {
    /**
     * Prefix for log lines and for the profiling labels passed to MyLog.ps.
     */
    private static final String TAG = "MucInfoDao";

    /**
     * Column names used both as ContentValues keys and in where clauses; FIELD_MUC_ID is the key
     * every write matches rows on.
     */
    public static final String FIELD_MUC_ID = "mucid";
    public static final String FIELD_MUC_TYPE = "muctype";
    public static final String FIELD_MUC_NAME = "mucname";
    public static final String FIELD_MUC_AVATAR = "mucavatar";
    public static final String FIELD_OWNER_ID = "ownerid";
    public static final String FIELD_CREATE_TIME = "createtime";
    public static final String FIELD_MUC_SEQ = "seq";
    public static final String FIELD_INPUT_MODE = "inputmode";
    public static final String FIELD_EXTRA = "extra";
    public static final String FIELD_MUC_MEMBER_UPDATE_WATAR = "memberupdatewater";

    /**
     * Column order here is what the INDEX_ constants below number, so reordering this array
     * requires renumbering them too.
     */
    public static final String[] FULL_PROJECTION = {
            BaseColumns._ID, FIELD_MUC_ID, FIELD_MUC_TYPE, FIELD_MUC_NAME, FIELD_MUC_AVATAR, FIELD_OWNER_ID, FIELD_CREATE_TIME, FIELD_MUC_SEQ, FIELD_EXTRA, FIELD_INPUT_MODE, FIELD_MUC_MEMBER_UPDATE_WATAR
    };

    /**
     * Positions follow FULL_PROJECTION, not the order the FIELD_ constants are declared in:
     * FIELD_EXTRA sits at 8 and FIELD_INPUT_MODE at 9.
     */
    public static final int INDEX_ID = 0;
    public static final int INDEX_MUC_ID = 1;
    public static final int INDEX_MUC_TYPE = 2;
    public static final int INDEX_MUC_NAME = 3;
    public static final int INDEX_MUC_AVATAR = 4;
    public static final int INDEX_OWNER_ID = 5;
    public static final int INDEX_CREATE_TIME = 6;
    public static final int INDEX_SEQ = 7;
    public static final int INDEX_EXTRA = 8;
    public static final int INDEX_INPUT_MODE = 9;
    public static final int INDEX_MUC_MEMBER_UPDATE_WATAR = 10;

    /**
     * Built eagerly when the class loads, so the database is opened on first use of MucInfoDao.
     */
    private static MucInfoDao sInstance = new MucInfoDao();

    /**
     * Shared by all methods; each one reopens it if it is found null.
     */
    private SQLiteDatabase mDatabase = null;

    private MucInfoDao(){
        mDatabase = MucInfoDbOpenHelper.getInstance().getWritableDatabase();
    }

    public static MucInfoDao getInstance() {
        return sInstance;
    }


    @Override
    public String[] getFullProjection() {
        return FULL_PROJECTION;
    }

    /**
     * 插入
     *
     * @param message
     * @return 插入或更新的记录条数
     */
    @Override
    public synchronized long insert(MucInfo message) {
        if (message == null) {
            return 0L;
        }
        // Reuses the bulk path for a single row, so the result is 1 if the row was inserted or
        // updated and 0 otherwise.
        return bulkInsert(new ContentValues[]{message.toContentValues()}, null);
    }

    @Override
    public synchronized int bulkInsert(ContentValues[] values, List<Object> outputParams) {
        // A null or empty array returns 0 without touching the database or posting an event.
        if (values == null || values.length <= 0) {
            return 0;
        }
        int ps = MyLog.ps(TAG + " bulkInsert");
        int count = 0;
        if (mDatabase == null) {
            mDatabase = MucInfoDbOpenHelper.getInstance().getWritableDatabase();
        }
        ArrayList<MucInfo> updatedUsers = new ArrayList<MucInfo>();
        ArrayList<MucInfo> insertedUsers = new ArrayList<MucInfo>();
        // Keys pending writes by mucid, so duplicates collapse: if two values carry mucid 7, only
        // the later one is written. Each ContentValues must hold FIELD_MUC_ID, because the Long is
        // unboxed into a long.
        HashMap<Long, ContentValues> cvMap = new HashMap<Long, ContentValues>();
        for (ContentValues cv : values) {
            long uuid = cv.getAsLong(FIELD_MUC_ID);
            cvMap.put(uuid, cv);
        }

        Cursor cursor = null;
        // Ids are numbers, so they are joined straight into the clause without bound arguments;
        // keys 5 and 9 give "mucid IN (5,9)" in whatever order the HashMap yields them.
        StringBuilder sb = new StringBuilder();// mucid IN (id1,id2,...)
        sb.append(FIELD_MUC_ID);
        sb.append(" IN (");
        sb.append(XMStringUtils.join(cvMap.keySet(), ","));
        sb.append(")");
        try {
            cursor = mDatabase.query(MucInfoDbOpenHelper.getMucInfoTableName(), getFullProjection(), sb.toString(),
                    null, null, null, null);
            // Each stored row found is removed from cvMap, so what remains afterwards is exactly
            // the set of ids to insert. The stored row is merged with the new values, so the
            // update writes the combined state.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MucInfo user = new MucInfo(cursor);
                    ContentValues newCV = cvMap.remove(user.getUuid());
                    // No pending values match this row's id, so it is neither updated nor
                    // reported.
                    if (newCV == null) {
                        MyLog.v("MucInfoDao bulkInsert map.remove() return null");
                        continue;
                    }

                    user.updateByContentValues(newCV);
                    updatedUsers.add(user);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // update
        mDatabase.beginTransaction();
        try {
            for (int i = 0; i < updatedUsers.size(); i++) {
                ContentValues value = updatedUsers.get(i).toContentValues();
                long uuid = value.getAsLong(FIELD_MUC_ID);
                // Rows whose id is zero or negative are skipped and left out of the change event.
                if (uuid <= 0) {
                    // Decrementing i offsets the loop's increment after a removal. Removing index
                    // 2 of five items sets i to 1, and the loop moves back to 2, which now holds
                    // the next item.
                    updatedUsers.remove(i--);
                    continue;
                }
                try {
                    long result = mDatabase.update(MucInfoDbOpenHelper.getMucInfoTableName(), value, FIELD_MUC_ID + " = ?",
                            new String[]{String.valueOf(uuid)});
                    // Only rows the database reports as changed are counted and kept for the
                    // event.
                    if (result > 0)
                        count++;
                    else
                        updatedUsers.remove(i--);
                } catch (android.database.SQLException e) {
                    MyLog.e(e);
                    updatedUsers.remove(i--);
                }
            }

            // insert
            for (ContentValues cv : cvMap.values()) {
                if (cv == null)
                    continue;
                try {
                    long result = mDatabase.insert(MucInfoDbOpenHelper.getMucInfoTableName(), null, cv);
                    // SQLiteDatabase.insert returns -1 on failure, so only real row ids count. The
                    // reported MucInfo is built from the inserted values alone.
                    if (result > 0) {
                        MucInfo user = new MucInfo();
                        user.updateByContentValues(cv);
                        insertedUsers.add(user);
                        count++;
                    }
                } catch (android.database.SQLException e) {
                    MyLog.e(e);
                }
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
        MyLog.v(TAG + String.format(" bulkInsert() update %s UserBuddy", updatedUsers.size()));
        MyLog.v(TAG + String.format(" bulkInsert() insert %s UserBuddy", insertedUsers.size()));

        // The event is posted after endTransaction, so its rows are already committed. Pair tag 1
        // marks inserts and 2 marks updates, and nothing is posted when both lists are empty.
        ArrayList<Pair<Integer, ArrayList<MucInfo>>> changedList = new ArrayList<Pair<Integer, ArrayList<MucInfo>>>();
        if (insertedUsers.size() > 0) {
            changedList.add(new Pair<Integer, ArrayList<MucInfo>>(1, insertedUsers));
        }
        if (updatedUsers.size() > 0) {
            changedList.add(new Pair<Integer, ArrayList<MucInfo>>(2, updatedUsers));
        }
        if (changedList.size() > 0) {
            EventBus.getDefault().post(new MLEvent.MucInfoDbChangeEvent(changedList));
        }
        MyLog.pe(ps);
        // Updated plus inserted rows: for three values where two ids exist and one is new, all
        // succeeding, the result is 3.
        return count;
    }

    /**
     * 更新
     *
     * @param message
     * @return
     */
    @Override
    public synchronized int update(MucInfo message) {

        // Callers of the Dao interface always get a change event on success.
        return update(message, true);
    }

    /**
     * 更新
     *
     * @param message
     * @param needNotify
     * @return
     */
    public synchronized int update(MucInfo message, boolean needNotify) {
        int result = 0;
        if (message == null) {
            return result;
        }
        if (mDatabase == null) {
            mDatabase = MucInfoDbOpenHelper.getInstance().getWritableDatabase();
        }
        ArrayList<MucInfo> updatedList = new ArrayList<MucInfo>();
        ContentValues cv = message.toContentValues();
        // Without a mucid in the values nothing is written, result stays 0, and no event is
        // posted.
        if (cv != null && cv.containsKey(FIELD_MUC_ID)) {
            String uuid = cv.getAsString(FIELD_MUC_ID);

            MyLog.v("try to update " + MucInfoDbOpenHelper.getMucInfoTableName() + ", uuid= " + uuid);
            // The row is written directly, so needNotify alone decides whether an event is posted.
            result = mDatabase.update(MucInfoDbOpenHelper.getMucInfoTableName(), cv, FIELD_MUC_ID + " = ?",
                    new String[]{uuid});
        }
        if (needNotify) {
            if (result > 0) {
                // The event carries the caller's object as given, not a fresh read of the row.
                updatedList.add(message);
                ArrayList<Pair<Integer, ArrayList<MucInfo>>> changedList = new ArrayList<Pair<Integer, ArrayList<MucInfo>>>();
                changedList.add(new Pair<Integer, ArrayList<MucInfo>>(2, updatedList));
                EventBus.getDefault().post(new MLEvent.MucInfoDbChangeEvent(changedList));
            }
        }
        return result;
    }

    /**
     * 更新
     *
     * @param values      更新值
     * @param where       条件
     * @param whereValues 条件的参数
     * @return 更新的记录条数
     */
    @Override
    public synchronized int update(ContentValues values, String where, String[] whereValues) {
        // Matching rows are read before the write, and the same values are applied to them in
        // memory, so the event shows their new state. The read and the write are separate
        // statements with no transaction around them.
        ArrayList<MucInfo> updatedUsers = new ArrayList<MucInfo>();
        if (mDatabase == null) {
            mDatabase = MucInfoDbOpenHelper.getInstance().getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = mDatabase.query(MucInfoDbOpenHelper.getMucInfoTableName(), FULL_PROJECTION, where, whereValues,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    updatedUsers.add(new MucInfo(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        int result = mDatabase.update(MucInfoDbOpenHelper.getMucInfoTableName(), values, where, whereValues);
        // A zero count posts nothing, even if the earlier query matched rows.
        if (result > 0) {
            // update
            for (MucInfo d : updatedUsers) {
                d.updateByContentValues(values);
            }
            ArrayList<Pair<Integer, ArrayList<MucInfo>>> changedList = new ArrayList<Pair<Integer, ArrayList<MucInfo>>>();
            changedList.add(new Pair<Integer, ArrayList<MucInfo>>(2, updatedUsers));
            EventBus.getDefault().post(new MLEvent.MucInfoDbChangeEvent(changedList));
        }
        MyLog.v(String.format("update %s UserBuddy", result));
        return result;
    }

    /**
     * 删除
     *
     * @param mucInfo
     * @return
     */
    @Override
    public synchronized int delete(MucInfo mucInfo) {
        int result = 0;
        // A null object or an id of zero or less deletes nothing and returns 0.
        if (mucInfo != null) {
            long mucId = mucInfo.getUuid();
            if (mucId > 0) {
                result = delete(FIELD_MUC_ID + " = ?", new String[]{String.valueOf(mucId)}, true);
            }
        }
        return result;
    }

    /**
     * 删除
     *
     * @param where
     * @param whereValues
     * @return
     */
    @Override
    public synchronized int delete(String where, String[] whereValues) {
        // Interface callers always get a delete event.
        return delete(where, whereValues, true);
    }

    public synchronized int delete(String where, String[] whereValues, boolean needNotify) {
        int result = 0;
        MyLog.v("MucInfoDao delete where param : " + where);
        // whereValues may be null, in which case no arguments are logged.
        MyLog.v("MucInfoDao delete whereArgs length : " + (whereValues == null ? 0 : whereValues.length));
        for (int i = 0; whereValues != null && i < whereValues.length; i++) {
            MyLog.v("MucInfoDao delete whereArgs the " + i + " : " + whereValues[i]);
        }
        // Rows are captured before deletion because afterwards they can no longer be read for the
        // event.
        ArrayList<MucInfo> deletedList = new ArrayList<MucInfo>();
        if (mDatabase == null) {
            mDatabase = MucInfoDbOpenHelper.getInstance().getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = mDatabase.query(MucInfoDbOpenHelper.getMucInfoTableName(), FULL_PROJECTION, where, whereValues,
                    null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MucInfo d = new MucInfo(cursor);
                    deletedList.add(d);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns the count the database reports. The event below depends on the pre-read
        // snapshot, not on this count.
        result = mDatabase.delete(MucInfoDbOpenHelper.getMucInfoTableName(), where, whereValues);
        MyLog.v(String.format("delete %s UserBuddy", result));

        // Tag 3 marks deletions; with needNotify false the rows are removed silently.
        if (needNotify && deletedList.size() > 0) {
            ArrayList<Pair<Integer, ArrayList<MucInfo>>> changedList = new ArrayList<Pair<Integer, ArrayList<MucInfo>>>();
            changedList.add(new Pair<Integer, ArrayList<MucInfo>>(3, deletedList));
            EventBus.getDefault().post(new MLEvent.MucInfoDbChangeEvent(changedList));
        }
        return result;
    }

    /**
     * @param where
     * @param whereValues
     * @param groupBy
     * @param having
     * @param orderBy
     * @param limit
     * @return
     */

    public synchronized List<MucInfoForCache> queryMucInfoForCache(String where, String[] whereValues, String groupBy,
                                                                   String having, String orderBy, String limit) {
        // Uses the raw cursor helper and closes the cursor in finally; when no rows match, the
        // result is an empty list, never null.
        Cursor cursor = query(FULL_PROJECTION, where, whereValues, groupBy, having, orderBy, limit);
        List<MucInfoForCache> list = new ArrayList<MucInfoForCache>();

        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MucInfoForCache mucMember = new MucInfoForCache(cursor);
                    list.add(mucMember);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    @Override
    public synchronized List<MucInfo> query(String where, String[] whereArgs, String groupBy,
                                       String having, String orderBy, String limit) {
        // Same flow as queryMucInfoForCache, but builds MucInfo objects and is wrapped in
        // MyLog.ps/pe profiling.
        int ps = MyLog.ps(TAG + " query");
        Cursor cursor = null;
        List<MucInfo> list = new ArrayList<MucInfo>();
        try {
            cursor = query(FULL_PROJECTION, where, whereArgs, groupBy, having, orderBy, limit);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MucInfo mucMember = new MucInfo(cursor);
                    list.add(mucMember);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        MyLog.pe(ps);
        return list;
    }


    @Override
    protected Cursor query(String[] projection, String where, String[] selectionArgs,
                           String groupBy, String having, String sortOrder, String limit) {
        // The returned cursor belongs to the caller, who must close it, as both list queries above
        // do in finally.
        if (mDatabase == null) {
            mDatabase = MucInfoDbOpenHelper.getInstance().getWritableDatabase();
        }

        return mDatabase.query(MucInfoDbOpenHelper.getMucInfoTableName(), projection,
                where, selectionArgs,
                groupBy, having, sortOrder, limit);
    }

    @Override
    public void registerEventBus() {
        // Registers this instance with the default EventBus, the same bus its change events are
        // posted on; each call pairs with unregisterEventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        // Removes this instance from the default EventBus registered in registerEventBus.
        EventBus.getDefault().unregister(this);
    }


}
