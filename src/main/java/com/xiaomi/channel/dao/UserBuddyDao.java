/*
 * Reads and writes the user buddy SQLite table through a single shared instance, whose database
 * and table name come from UserBuddyDbOpenHelper. Each write path (delete, bulkInsert, update)
 * first queries the rows it will touch, then changes the table, then posts a
 * UserBuddyDbChangeEvent on the default EventBus. That event carries pairs that tag lists of
 * UserBuddy: 1 for inserted, 2 for updated, 3 for deleted. bulkInsert acts as an upsert inside one
 * transaction: rows whose uuid already exists are merged and updated, and the rest are inserted.
 * Once registered on the bus, the instance also stamps a recent contact time on buddies from chat
 * message events, without posting its own change event.
 */
package com.xiaomi.channel.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.database.openhelper.UserBuddyDbOpenHelper;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.pojo.UserBuddy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserBuddyDao extends Dao<UserBuddy> implements IEventBus {

    public static final String UUID = "uuid";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String COMMENTS = "comments";
    public static final String VERIFIED_TYPE = "verified_type";
    public static final String AVATAR_URL = "avatar_url";
    public static final String RECENT_CONTACT_TIME = "recent_contact_time";
    public static final String RELATION_TS = "relation_ts";
    public static final String USERINFO_TS = "userinfo_ts";
    public static final String DETAIL_INFO = "detail_info";
    public static final String EXTERNAL_ID_INFOS = "external_id_infos";
    public static final String EXTRA_INFO = "extra_info";
    public static final String INPUT_MODE = "input_mode";

    /**
     * The INDEX_ values mirror the column positions in FULL_PROJECTION below, with _id at 0 and
     * input_mode at 13, so reordering one means reordering the other.
     */
    public static final int INDEX_ID = 0;
    public static final int INDEX_UUID = 1;
    public static final int INDEX_NAME = 2;
    public static final int INDEX_TYPE = 3;
    public static final int INDEX_COMMENTS = 4;
    public static final int INDEX_VERIFIED_TYPE = 5;
    public static final int INDEX_AVATAR_URL = 6;
    public static final int INDEX_RECENT_CONTACT_TIME = 7;
    public static final int INDEX_RELATION_TS = 8;
    public static final int INDEX_USERINFO_TS = 9;
    public static final int INDEX_DETAIL_INFO = 10;
    public static final int INDEX_EXTERNAL_ID_INFOS = 11;
    public static final int INDEX_EXTRA_INFO = 12;
    public static final int INDEX_INPUT_MODE = 13;

    /**
     * A selection with one placeholder; callers pass the uuid as the single element of whereArgs.
     */
    public static final String CRITERIA_UUID = UUID + " = ?";

    /**
     * The projection used by the list query and by the bulkInsert lookup, so UserBuddy(Cursor)
     * always receives every column, including _id.
     */
    private static final String[] FULL_PROJECTION = {"_id",
            UUID,
            NAME,
            TYPE,
            COMMENTS,
            VERIFIED_TYPE,
            AVATAR_URL,
            RECENT_CONTACT_TIME,
            RELATION_TS,
            USERINFO_TS,
            DETAIL_INFO,
            EXTERNAL_ID_INFOS,
            EXTRA_INFO,
            INPUT_MODE
    };

    /**
     * A reduced projection for the in-memory cache; queryUserBuddyForCache reads it by position,
     * so uuid must stay at 0 and input_mode at 6.
     */
    private static final String[] PROJECTION_FOR_CACHE = {UUID,
            NAME,
            TYPE,
            COMMENTS,
            AVATAR_URL,
            RECENT_CONTACT_TIME,
            INPUT_MODE
    };

    /**
     * The instance is created eagerly and the constructor is private, so every caller shares this
     * object and its synchronized lock.
     */
    private static UserBuddyDao sInstance = new UserBuddyDao();

    public static UserBuddyDao getInstance() {
        return sInstance;
    }

    private UserBuddyDao() {
    }

    public String getTableName() {
        return UserBuddyDbOpenHelper.getUserBuddyTableName();
    }

    public SQLiteDatabase getWritableDatabase() {
        return UserBuddyDbOpenHelper.getInstance().getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return UserBuddyDbOpenHelper.getInstance().getReadableDatabase();
    }

    /**
     * Reads uuid and type of the matching rows before deleting, because they cannot be read
     * afterwards. The change event, tagged 3, is posted only when at least one row was removed. A
     * null where matches every row both in the pre-query and in the delete.
     */
    @Override
    public synchronized int delete(String where, String[] whereArgs) {

        /*
         * 删除user_buddy表数据前先做查询，找出要删除的数据列表
         */
        ArrayList<UserBuddy> deletedUsers = new ArrayList<UserBuddy>();
        Cursor queryCursor = null;
        try {
            SQLiteDatabase sqls = getReadableDatabase();
            queryCursor = sqls.query(getTableName(), new String[]{
                    UUID, TYPE}, where, whereArgs,
                    null, null, null);
            if (queryCursor != null && queryCursor.moveToFirst()) {
                do {
                    UserBuddy user = new UserBuddy();
                    // Indices 0 and 1 follow this query's two-column projection, not the INDEX_
                    // constants.
                    user.setUuid(queryCursor.getLong(0));
                    user.setType(queryCursor.getInt(1));
                    deletedUsers.add(user);
                } while (queryCursor.moveToNext());
            }
        } finally {
            if (queryCursor != null) {
                queryCursor.close();
            }
        }

        int deleteCount = getWritableDatabase().delete(getTableName(), where, whereArgs);
        MyLog.v(String.format("delete %s UserBuddy", deleteCount));

        /*
         * 如果删除成功，则发送通知
         */
        if (deleteCount > 0) {
            ArrayList<Pair<Integer, ArrayList<UserBuddy>>> deletedList = new ArrayList
                    <Pair<Integer, ArrayList<UserBuddy>>>();
            // Tag 3 tells listeners that this list holds removed buddies; only uuid and type are
            // filled in.
            deletedList.add(new Pair<Integer, ArrayList<UserBuddy>>(3,
                    deletedUsers));
            EventBus.getDefault().post(new MLEvent.UserBuddyDbChangeEvent(deletedList));
        }
        return deleteCount;
    }

    /**
     * Returns how many rows were successfully updated plus inserted; a null or empty array returns
     * 0 and posts no event. Existing uuids are found with one IN query, merged with the incoming
     * values, and written back. All writes share one transaction.
     */
    @Override
    protected synchronized int bulkInsert(ContentValues[] values, List<Object> params) {

        int insertCount = 0;

        if (values != null && values.length > 0) {
            SQLiteDatabase db = getWritableDatabase();

            /*
             * 需要向外通知的
             */
            ArrayList<UserBuddy> updatedUsers = new ArrayList<UserBuddy>();
            ArrayList<UserBuddy> insertedUsers = new ArrayList<UserBuddy>();

            /*
             * 先做query比较，把已有的分辨出来，进行update，其余的insert到数据库。
             */
            HashMap<Long, ContentValues> uuidContentValuesMap = new HashMap<Long, ContentValues>();
            ArrayList<ContentValues> updateList = new ArrayList<ContentValues>();
            for (ContentValues cv : values) {
                // Keyed by uuid, so a later ContentValues with the same uuid replaces an earlier
                // one; for example, two entries for uuid 5 write only the second.
                uuidContentValuesMap.put(cv.getAsLong(UUID), cv);
            }
            StringBuilder queryWhere = new StringBuilder();
            // The uuids are joined straight into the SQL text as an IN list rather than bound as
            // arguments.
            queryWhere.append(UUID).append(" IN (")
                    .append(XMStringUtils.join(uuidContentValuesMap.keySet(), ",")).append(")");

            /*
             * 首先进行query，在Map中把数据库中已经存在的数据标记出来，
             * 进行完毕后，update；剩余的，尝试insert。
             */
            Cursor queryCursor = null;
            try {
                queryCursor = db.query(getTableName(), getFullProjection(),
                        queryWhere.toString(), null, null, null, null);

                if (queryCursor != null && queryCursor.moveToFirst()) {
                    do {
                        UserBuddy user = new UserBuddy(queryCursor);
                        // Removing from the map marks the uuid as existing, so only new uuids
                        // remain afterwards. A second stored row with an already removed uuid gets
                        // null here and is only logged.
                        ContentValues cv = uuidContentValuesMap.remove(user.getUuid());
                        if (cv == null) {
                            MyLog.v("UserBuddy bulkInsert map.remove() return null");
                        } else {
                            // Overlays the incoming values on the stored row, so columns absent
                            // from cv keep their stored values; the merged full row is both
                            // written and reported.
                            user.updateByContentValues(cv);
                            updatedUsers.add(user);
                            updateList.add(user.toContentValues());
                        }
                    } while (queryCursor.moveToNext());
                }
            } finally {
                if (queryCursor != null) {
                    queryCursor.close();
                }
            }

            /*
             * 到此为止，剩下在Map中的即为需要做insert的行，这些行uuid在数据库中不存在
             */
            Collection<ContentValues> insertCollection = uuidContentValuesMap.values();

            // Each row's SQLException is caught and logged, so one bad row does not roll back the
            // others; the transaction is committed unless some other exception escapes.
            db.beginTransaction();
            try {
                /*
                 * update部分先于insert，单行出现SQLException时记录日志并继续
                 */
                for (ContentValues cv : updateList) {
                    if (cv != null) {
                        String uuidString = cv.getAsString(UUID);
                        try {
                            long id = db.update(getTableName(), cv, CRITERIA_UUID,
                                    new String[]{uuidString});
                            // update returns the number of affected rows; a nonzero result counts
                            // toward the same total as inserts.
                            if (id > 0) {
                                insertCount++;
                            }
                        } catch (SQLException e) {
                            MyLog.e(e);
                        }
                    }
                }

                for (ContentValues cv : insertCollection) {
                    if (cv != null) {
                        String uuidString = cv.getAsString(UUID);
                        try {
                            // SQLiteDatabase.insert returns -1 on failure, so only rows with a
                            // positive row id are reported and counted.
                            long id = db.insert(getTableName(), null, cv);
                            if (id > 0) {
                                UserBuddy user = new UserBuddy();
                                user.updateByContentValues(cv);
                                insertedUsers.add(user);
                                insertCount++;
                            }
                        } catch (SQLException e) {
                            MyLog.e(e);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // This figure is the number of rows attempted, not the number that succeeded; the next
            // log line shows the combined successful total.
            MyLog.v(String.format("bulkInsert() update %s UserBuddy", updateList.size()));
            MyLog.v(String.format("bulkInsert() insert %s UserBuddy", insertCount));

            /*
             * 到此为止，向外通知发生了改变的联系人
             */
            ArrayList<Pair<Integer, ArrayList<UserBuddy>>> changedList = new ArrayList<Pair<Integer
                    , ArrayList<UserBuddy>>>();
            // Posted whenever values was non-empty, even if both lists are empty. The updated list
            // also holds rows whose update threw or changed nothing.
            changedList.add(new Pair<Integer, ArrayList<UserBuddy>>(1,
                    insertedUsers));
            changedList.add(new Pair<Integer, ArrayList<UserBuddy>>(2,
                    updatedUsers));
            EventBus.getDefault().post(new MLEvent.UserBuddyDbChangeEvent(changedList));
        }
        return insertCount;
    }

    /**
     * Returns the open cursor unchanged; the caller owns it and must close it.
     */
    @Override
    protected synchronized Cursor query(String[] projection, String selection,
                                        String[] selectionArgs, String groupBy, String having, String orderBy,
                                        String limit) {
        SQLiteDatabase sqls = getReadableDatabase();
        return sqls.query(getTableName(), projection, selection, selectionArgs,
                groupBy, having, orderBy, limit);
    }

    /**
     * Takes a snapshot of the rows matching where and merges values into each copy in memory, so
     * the event reports the new state. The event is posted only when rows changed and fireListener
     * is true. Because the snapshot is read before the write, rows that stop matching where are
     * still reported.
     */
    public synchronized int update(ContentValues values, String where, String[] whereArgs,
                                   boolean fireListener) {

        /*
        更新user_buddy表数据前先做查询，找出要更新的数据列表
         */
        ArrayList<UserBuddy> updatedUsers = new ArrayList<UserBuddy>();
        Cursor queryCursor = null;
        try {
            SQLiteDatabase sqls = getReadableDatabase();
            queryCursor = sqls.query(getTableName(), FULL_PROJECTION, where, whereArgs, null,
                    null, null);
            if (queryCursor != null && queryCursor.moveToFirst()) {
                do {
                    UserBuddy user = new UserBuddy(queryCursor);
                    user.updateByContentValues(values);
                    updatedUsers.add(user);
                } while (queryCursor.moveToNext());
            }
        } finally {
            if (queryCursor != null) {
                queryCursor.close();
            }
        }

        // A null where updates every row, matching the unfiltered snapshot above.
        int updateCount = getWritableDatabase().update(getTableName(), values, where, whereArgs);
        MyLog.v(String.format("update %s UserBuddy", updateCount));

        /*
         * 如果更新成功，则发送通知
         */
        if (updateCount > 0 && fireListener) {
            ArrayList<Pair<Integer, ArrayList<UserBuddy>>> updatedList = new ArrayList<Pair<Integer
                    , ArrayList<UserBuddy>>>();
            updatedList.add(new Pair<Integer, ArrayList<UserBuddy>>(2,
                    updatedUsers));
            EventBus.getDefault().post(new MLEvent.UserBuddyDbChangeEvent(updatedList));
        }
        return updateCount;
    }

    /**
     * The plain form always allows the change event.
     */
    @Override
    public synchronized int update(ContentValues values, String where, String[] whereArgs) {
        return update(values, where, whereArgs, true);
    }

    /**
     * Deletes by the uuid taken from the buddy's ContentValues. A null user, or values without a
     * uuid, returns 0 without touching the table.
     */
    @Override
    public int delete(UserBuddy user) {
        int result = 0;
        if (user != null) {
            ContentValues cv = user.toContentValues();
            if (cv != null && cv.containsKey(UUID)) {
                String uuid = cv.getAsString(UUID);
                MyLog.v("try to delete " + getTableName() + ", uuid= " + uuid);
                result = delete(CRITERIA_UUID, new String[]{
                        uuid
                });
            }
        }
        return result;
    }

    @Override
    public long insert(UserBuddy user) {
        // Routes through bulkInsert, so an existing uuid is merged and updated instead of
        // duplicated; the result is 1 on success and 0 otherwise.
        return user != null ? bulkInsert(new ContentValues[]{user.toContentValues()}, null) : 0L;
    }

    /**
     * Writes every field from toContentValues to the row with the same uuid and posts an updated
     * event; it returns 0 when the user or the uuid is missing.
     */
    @Override
    public int update(UserBuddy user) {
        int result = 0;
        if (user != null) {
            ContentValues cv = user.toContentValues();
            if (cv != null && cv.containsKey(UUID)) {
                String uuid = cv.getAsString(UUID);
                MyLog.v("try to update " + getTableName() + ", uuid= " + uuid);
                result = update(cv, CRITERIA_UUID, new String[]{
                        uuid
                });
            }
        }
        return result;
    }

    /**
     * Materialises every matching row with the full projection and closes the cursor; no match
     * yields an empty list rather than null.
     */
    @Override
    public synchronized List<UserBuddy> query(String selection, String[] selectionArgs,
                                              String groupBy, String having, String orderBy,
                                              String limit) {
        Cursor cursor = null;
        List<UserBuddy> list = new ArrayList<UserBuddy>();
        try {
            cursor = query(getFullProjection(), selection, selectionArgs, groupBy, having,
                    orderBy, limit);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(new UserBuddy(cursor));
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
    public String[] getFullProjection() {
        return FULL_PROJECTION;
    }

    /**
     * 用于查询需要在内存中进行缓存的ub。
     */
    public synchronized List<UserBuddyForCache> queryUserBuddyForCache(String selection,
                                                                       String[] selectionArgs, String groupBy, String having, String orderBy,
                                                                       String limit) {
        Cursor cursor = null;
        List<UserBuddyForCache> list = new ArrayList<UserBuddyForCache>();
        try {
            cursor = query(PROJECTION_FOR_CACHE, selection, selectionArgs, groupBy, having,
                    orderBy, limit);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The positions 0 to 6 follow PROJECTION_FOR_CACHE, not the INDEX_ constants.
                    UserBuddyForCache ufc = new UserBuddyForCache();
                    ufc.setUuid(cursor.getLong(0));
                    ufc.setName(cursor.getString(1));
                    ufc.setType(cursor.getInt(2));
                    ufc.setComments(cursor.getString(3));
                    ufc.setAvatarUrl(cursor.getString(4));
                    ufc.setRecentContactTime(cursor.getLong(5));
                    ufc.setInputMode(cursor.getInt(6));
                    list.add(ufc);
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
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理聊天消息变化，更新联系人最近联系时间
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.ChatMessageDbChangeEvent event) {
        if (event != null) {
            MyLog.v("onEvent ChatMessageDbChangeEvent" + " type=" + event.getEventType());
            if (event.getEventType() == 1) {
                if (event.getTargetContactedByMe() != null && !event.getTargetContactedByMe()
                        .isEmpty()) {
                    updateUserBuddyRecentContactTime(event.getTargetContactedByMe());
                }
            }
        }
    }

    /**
     * Collects the buddies' uuids into a set, so duplicates collapse, and gives them all one
     * timestamp. For example, buddies 5, 7 and 5 become the selection uuid IN (5,7). fireListener
     * is false, so this write posts no UserBuddyDbChangeEvent.
     */
    private void updateUserBuddyRecentContactTime(HashSet<Buddy> targetContactedByMe) {
        Set<Long> uuidSet = new HashSet<Long>();
        for (Buddy buddy : targetContactedByMe) {
            uuidSet.add(buddy.getUuid());
        }
        String s = XMStringUtils.join(uuidSet, ",");
        ContentValues cv = new ContentValues();
        cv.put(RECENT_CONTACT_TIME, System.currentTimeMillis());
        update(cv, UUID + " IN (" + s + ")", null, false);
    }
}
