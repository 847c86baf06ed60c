/*
 * Keeps the local SQLite table of group-chat members in step with the app's in-memory member cache
 * and with listeners that watch one group each. Every public read or write takes
 * SmsDatabaseHelper.DataBaseLock, opens the database into the shared mDb field, runs its query,
 * then closes the helper. The private insert, update and existence helpers do not open or lock
 * anything themselves, so they may run only inside such a block. Most writes that change a group's
 * rows then call broadcastMemberChanged, which hands each matching listener's callback to
 * ChannelApplication.execute instead of calling it inline; many also push the change into
 * MucMemberCache.
 */
package com.xiaomi.channel.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.ui.muc.MucMemberCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A single shared instance is built from the application context in getInstance; the constructor
 * is private, so the test helper is the only other place an instance is created directly.
 */
public class MucMemberDbAdapter {
    private static final String TAG = MucMemberDbAdapter.class.getName();

    // 声明成一个静态变量，以避免同时创建两个对象来操作数据库
    private static MucMemberDbAdapter sInstance = null;

    /**
     * Source of the writable database; open() and close() wrap this helper around each operation
     * instead of holding a connection for the adapter's lifetime.
     */
    private final SmsDatabaseHelper mDBHelper;

    /**
     * Every statement in this class targets this table, including the hand-built select and delete
     * strings in the bulk methods.
     */
    private final String TABLE_NAME = "mucMember";

    //字段名称
    public static final class MucMemberColumns implements BaseColumns {
        //成员id
        public static final String MEMBER_ID = "member_id";

        //成员昵称
        public static final String MEMBER_NICK = "member_nick";

        //成员的头像信息
        public static final String MEMBER_AVATAR_URL = "member_avatar_url";

        //成员角色
        public static final String MEMBER_ROLE = "member_role";

        //加入群的时间
        public static final String MEMBER_JOIN_TIME = "member_join_time";

        //群Id
        public static final String MUC_ID = "muc_id";

        //群成员数据的更新时间
        public static final String MEMBER_UPDATE_TIME = "member_update_time";

        //成员状态
        public static final String MEMBER_STATUS = "member_status";

        /**
         * Read back with getString and written from getGender(), so it is handled as text rather
         * than as a number.
         */
        public static final String MEMBER_GENDER = "member_gender";

        /**
         * Read back with getLong, so it holds a numeric time value like the join and update
         * columns.
         */
        public static final String MEMBER_ENABLE_CHAT_TIME = "member_enable_chat_time";
    }

    /**
     * Projection used by every query except the bulk lookup; its order defines the positions that
     * ColumnIndex hard-codes, so adding or moving a column here means changing ColumnIndex to
     * match or every row will be read into the wrong fields.
     */
    private static final String[] MUC_MEMBER_COLUMNS = new String[] {
        MucMemberColumns.MEMBER_ID, //0
            MucMemberColumns.MEMBER_NICK, //1
            MucMemberColumns.MEMBER_AVATAR_URL, //2
            MucMemberColumns.MEMBER_ROLE, //3
            MucMemberColumns.MEMBER_JOIN_TIME, //4
            MucMemberColumns.MUC_ID, //5
            MucMemberColumns.MEMBER_UPDATE_TIME, //6
            MucMemberColumns.MEMBER_STATUS, //7
            MucMemberColumns.MEMBER_GENDER, //8
            MucMemberColumns.MEMBER_ENABLE_CHAT_TIME, //9
    };

    /**
     * Fixed positions into MUC_MEMBER_COLUMNS, used instead of getColumnIndex; they are valid only
     * for cursors queried with that projection.
     */
    private final static class ColumnIndex {
        public static final int MEMBER_ID_INDEX = 0;//成员ID
        public static final int MEMBER_NICK_INDEX = 1;//成员昵称
        public static final int MEMBER_AVATAR_URL_INDEX = 2;//头像地址
        public static final int MEMBER_ROLE_INDEX = 3;//成员角色
        public static final int MEMBER_JOIN_TIME_INDEX = 4;//成员加入群的时间
        public static final int MUC_ID_INDEX = 5;//群ID
        public static final int MEMBER_UPDATE_TIME_INDEX = 6;//成员的最近一次更新时间，单位：millisecond
        public static final int MEMBER_STATUS_INDEX = 7;//成员状态
        public static final int MEMBER_GENDER_INDEX = 8;//成员性别
        public static final int MEMBER_ENABLE_CHAT_TIME_INDEX = 9;//禁言时间

    }
     
    //查询群内成员时排除的成员状态
    private static final String MEMBER_STATUS_IN_MUC = MucMemberColumns.MEMBER_STATUS + "<>-1 AND "
            + MucMemberColumns.MEMBER_STATUS + "<>2 AND "
            + MucMemberColumns.MEMBER_STATUS + "<>3 AND "
            + MucMemberColumns.MEMBER_STATUS + "<>1";

    // 按成员id和群id查找的条件
    private final String MEMBER_ID_MUC_ID_WHERE_CLAUSE = MucMemberColumns.MEMBER_ID
            + " = ? AND " + MucMemberColumns.MUC_ID + " = ?";

    /**
     * @param context Context
     */
    private MucMemberDbAdapter(Context context) {
        // Only the helper is made here; no database is opened until open() runs.
        mDBHelper = new SmsDatabaseHelper(context);
    }

    /**
     * @return the singleton instance of MucMemberDbAdapter
     */
    public static synchronized MucMemberDbAdapter getInstance() {
        // The whole method is synchronized, so two threads calling at the same moment still end up
        // sharing one adapter and one helper.
        if (sInstance == null) {
            sInstance = new MucMemberDbAdapter(GlobalData.app());
        }
        return sInstance;
    }

    /**
     * @return MucMemberDbAdapter
     */
    public MucMemberDbAdapter open() {
        try {
            // Refreshes the shared mDb field on each call; if getWritableDatabase throws, the
            // error is only logged and mDb keeps whatever value it had before, which is null the
            // first time.
            mDb = mDBHelper.getWritableDatabase();
        } catch (Exception e) {
            MyLog.e(e);
        }
        return this;
    }

    /**
     * Called at the end of every public operation while the lock is still held, so the next caller
     * always reopens through open().
     */
    public void close() {
        try {
            if (mDBHelper != null) {
                mDBHelper.close();
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * Shared by every method and replaced by each open(); it is valid only between an open() and
     * the following close() within the same locked block.
     */
    private SQLiteDatabase mDb;

    /**
     * Returns true only if a row was inserted, or, with isUpdate true, an existing row for the
     * same member and group was changed; an existing row with isUpdate false gives false. The
     * listener broadcast and the cache update still run in that case, and the cache update runs
     * after the lock is released.
     */
    public boolean insertOrUpdateGroupMember(MucMember gm, boolean isUpdate)
            throws SQLiteException {
        boolean isExist = false;
        boolean bret = false;
        if (gm == null) {
            return false;
        }
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            open();
            if (gm != null) {
                // The existence check uses the already-open mDb; a member with an empty member or
                // group id is reported as absent and so goes down the insert path.
                isExist = isExistGroupMember(gm);
                ContentValues cv = new ContentValues();
                if (!isExist) {
                    bret = insertGroupMember(cv, gm);
                } else {
                    if (isUpdate) {
                        bret = updateGroupMember(cv, gm);
                    }
                }
            }
            // The helper is closed before listeners are notified, and notification is only queued
            // on the executor, so no listener runs against this open connection.
            close();
            broadcastMemberChanged(gm.getGroupId());
        }
        // The cache receives the caller's object, which the insert or update helper has just
        // stamped with the current time.
        MucMemberCache.getInstance().updateMucMemberToCache(gm);
        return bret;
    }

    /**
     * Writes every column from gm onto the row matching its member id and group id, and returns
     * true when at least one row changed; with no matching row it returns false and inserts
     * nothing. Needs mDb already open, and it overwrites the update time stored on the passed
     * object.
     */
    private boolean updateGroupMember(ContentValues cv, MucMember gm) {
        boolean result = true;
        if (cv == null || gm == null) {
            return false;
        }

        // The timestamp is set on gm before it is copied into cv, so the stored row and the
        // caller's object carry the same milliseconds value.
        gm.setMemberUptodate(System.currentTimeMillis());

        cv.put(MucMemberColumns.MEMBER_ID, gm.getMemberId());

        cv.put(MucMemberColumns.MUC_ID, gm.getGroupId());

        cv.put(MucMemberColumns.MEMBER_NICK, gm.getMemberNick());

        cv.put(MucMemberColumns.MEMBER_AVATAR_URL, gm.getAvatarUrl());

        cv.put(MucMemberColumns.MEMBER_ROLE, gm.getMemberRole());

        cv.put(MucMemberColumns.MEMBER_JOIN_TIME, gm.getJoinTime());

        cv.put(MucMemberColumns.MEMBER_UPDATE_TIME, gm.getMemberUptodate());

        cv.put(MucMemberColumns.MEMBER_STATUS, gm.getDeleteStatus());

        cv.put(MucMemberColumns.MEMBER_GENDER, gm.getGender());

        cv.put(MucMemberColumns.MEMBER_ENABLE_CHAT_TIME, gm.getEnableChatTime());

        // Order must follow MEMBER_ID_MUC_ID_WHERE_CLAUSE, member id first and group id second.
        String[] whereArgs = new String[] { gm.getMemberId(), gm.getGroupId() };
        if (mDb.update(TABLE_NAME, cv, MEMBER_ID_MUC_ID_WHERE_CLAUSE, whereArgs) <= 0) {
            result = false;
        }
        return result;
    }

    /**
     * Sets the avatar for this member id in every group it belongs to, because the filter leaves
     * out the group id. A null entry or an empty photoUrl leaves the table untouched and returns
     * false; neither listeners nor the cache are told.
     */
    public boolean updateMemberAvatarByBuddyEntry(BuddyEntry be) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            open();
            boolean bret = false;
            if (be != null && !TextUtils.isEmpty(be.photoUrl)) {
                ContentValues cv = new ContentValues();
                cv.put(MucMemberColumns.MEMBER_AVATAR_URL, be.photoUrl);
                String[] whereArgs = new String[] {
                    be.getMiId()
                };
                String WHERE_CLAUSE = MucMemberColumns.MEMBER_ID + "=?";
                if (mDb.update(TABLE_NAME, cv, WHERE_CLAUSE, whereArgs) > 0) {
                    bret = true;
                } else {
                    bret = false;
                }
            }
            close();
            return bret;
        }
    }

    /**
     * Applies the same avatar change across all groups for one member id, but checks its inputs
     * before taking the lock and logs an SQLException instead of throwing it. Nothing is broadcast
     * and the cache is not touched.
     */
    public boolean updateOneMemberInfo(String memberId, String avatarUrl) {
        boolean bret = false;
        if (!TextUtils.isEmpty(memberId) && !TextUtils.isEmpty(avatarUrl)) {
            synchronized (SmsDatabaseHelper.DataBaseLock) {
                String where = MucMemberColumns.MEMBER_ID + "=?";
                ContentValues cv = new ContentValues();
                cv.put(MucMemberColumns.MEMBER_AVATAR_URL, avatarUrl);
                open();
                try {
                    if (mDb.update(TABLE_NAME, cv, where, new String[] {
                        memberId
                    }) > 0) {
                        bret = true;
                    } else {
                        bret = false;
                    }
                } catch (SQLException e) {
                    MyLog.e(e);
                }
                close();
            }
        }
        return bret;
    }

    /**
     * Copies every column from gm into cv and inserts a new row; SQLiteDatabase.insert returns the
     * new row id or -1, so any id of zero or more counts as success. Needs mDb already open, and
     * like the update helper it changes the caller's update time.
     */
    private boolean insertGroupMember(ContentValues cv, MucMember gm) {
        boolean result = false;

        if (cv == null || gm == null) {
            return false;
        }

        gm.setMemberUptodate(System.currentTimeMillis());

        cv.put(MucMemberColumns.MEMBER_ID, gm.getMemberId());

        cv.put(MucMemberColumns.MUC_ID, gm.getGroupId());

        cv.put(MucMemberColumns.MEMBER_NICK, gm.getMemberNick());

        cv.put(MucMemberColumns.MEMBER_AVATAR_URL, gm.getAvatarUrl());

        cv.put(MucMemberColumns.MEMBER_ROLE, gm.getMemberRole());

        cv.put(MucMemberColumns.MEMBER_JOIN_TIME, gm.getJoinTime());

        cv.put(MucMemberColumns.MEMBER_UPDATE_TIME, gm.getMemberUptodate());

        cv.put(MucMemberColumns.MEMBER_STATUS, gm.getDeleteStatus());

        cv.put(MucMemberColumns.MEMBER_GENDER, gm.getGender());

        cv.put(MucMemberColumns.MEMBER_ENABLE_CHAT_TIME, gm.getEnableChatTime());

        if (mDb.insert(TABLE_NAME, null, cv) > -1) {
            result = true;
        }
        return result;
    }

    /**
     * 插入或是更新一批群成员
     * 
     * @param list 需要插入或更新的成员List
     * @param isUpdate 若是已经存在，是否更新，true表示更新，false表示不更新
     * @return true表示插入或更新成功，false表示失败
     * @throws SQLiteException
     */
    public boolean bulkInsertOrUpdateMemberList(List<MucMember> list, boolean isUpdate)
            throws SQLiteException {
        // The lock covers the existence lookup, the write transaction and the cache update, so no
        // other adapter call can add or delete rows for this group between the lookup and the
        // writes.
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            boolean bret = false;
            if (list != null && list.size() > 0) {
                // Works on a copy so that taking out existing members below does not change the
                // caller's list, which is still handed whole to the cache at the end.
                ArrayList<MucMember> gmList = new ArrayList<MucMember>(list);
                // The first element's group id is used for the whole batch, both in the lookup
                // filter and in the broadcast, so every element is expected to belong to that one
                // group.
                String mucId = gmList.get(0).getGroupId();
                open();
                Cursor cursor = null;
                List<MucMember> membersToUpdate = null;
                // With isUpdate false no lookup is made and membersToUpdate stays null, so every
                // entry in the copy goes to the insert loop.
                if (isUpdate) {
                    try {
                        // Keyed by member id; if the list holds the same id twice, the later
                        // element replaces the earlier one here.
                        HashMap<String, MucMember> memberMap = new HashMap<String, MucMember>();
                        StringBuilder sb = new StringBuilder("select * from ");
                        sb.append(TABLE_NAME).append(" where ")// select * from table
                                .append(MucMemberColumns.MEMBER_ID).append(" in ( ");
                        for (MucMember gm : gmList) {
                            // sqlEscapeString wraps each id in single quotes and doubles any quote
                            // inside it; a null id becomes the text null through String.valueOf.
                            sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(gm.getMemberId()))).append(",");
                            memberMap.put(gm.getMemberId(), gm);
                        }
                        // Swaps the trailing comma for the closing parenthesis: for ids 7 and 8
                        // the text becomes member_id in ( '7','8'), and the group filter is then
                        // added, for example AND muc_id = '1234.muc'.
                        sb.setCharAt(sb.length() - 1, ')');
                        sb.append(" AND ").append(MucMemberColumns.MUC_ID)
                          .append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(mucId)));
                        cursor = mDb.rawQuery(sb.toString(), null);
                        membersToUpdate = new ArrayList<MucMember>();
                        int memberIdIndex = cursor.getColumnIndex(MucMemberColumns.MEMBER_ID);

                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                String memberId = cursor.getString(memberIdIndex);
                                // Example: for list members a, b and c where only b already has a
                                // row in this group, b is moved into membersToUpdate and the copy
                                // keeps a and c for inserting.
                                if (memberMap.containsKey(memberId)) {
                                    MucMember tempGm = memberMap.get(memberId);
                                    membersToUpdate.add(tempGm);
                                    if (gmList.contains(tempGm)) {
                                        // 从list中移除，然后后面剩下的就是剩下insert的数据，从membersToUpdate中就是存在的数据，就是要update的数据
                                        gmList.remove(tempGm);
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (SQLiteException e) {
                        MyLog.e(e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

                // 在do-while完了后对剩下的需要insert的数据就直接insert操作
                ContentValues cv = new ContentValues();
                // All updates and inserts share one transaction, so either all of them are
                // committed or, when a SQLiteException escapes, none are.
                mDb.beginTransaction();
                try {

                    // 比如15个，当时存在10个，那么就更新10个
                    if (membersToUpdate != null && membersToUpdate.size() > 0 && isUpdate) {
                        // 对之前存在的数据进行更新操作
                        for (MucMember gm : membersToUpdate) {
                            // One ContentValues object is reused, so it is cleared before each
                            // member to keep no column from the previous one.
                            cv.clear();
                            updateGroupMember(cv, gm);
                        }
                    }

                    // 比如15个，当时存在10个，剩下的5个作为新插入的数据，插入操作
                    for (MucMember gm : gmList) {
                        cv.clear();
                        // Return values of the update and insert helpers are not checked; bret
                        // below reports only that no SQLiteException left this loop.
                        insertGroupMember(cv, gm);
                    }
                    mDb.setTransactionSuccessful();
                    bret = true;
                } catch (SQLiteException e) {
                    MyLog.e(e);
                } finally {
                    // endTransaction commits when setTransactionSuccessful was reached and rolls
                    // back otherwise.
                    if (mDb.inTransaction()) {
                        mDb.endTransaction();
                    }
                }
                close();
                broadcastMemberChanged(mucId);
            }
            // Runs even when the list was null or empty and nothing was written, and is passed the
            // caller's original list rather than the reduced copy.
            MucMemberCache.getInstance().bulkUpdateMucMembersToCache(list);
            return bret;
        }
    }

    /**
     * Reports whether a row exists for gm's member id and group id; a null member, an empty id or
     * a query error gives false. Needs the caller to hold the lock and to have opened mDb.
     */
    private boolean isExistGroupMember(MucMember gm) {
        boolean bret = false;
        if (gm == null) {
            return false;
        }

        String memberId = gm.getMemberId();
        String mucId = gm.getGroupId();

        if (TextUtils.isEmpty(memberId) || TextUtils.isEmpty(mucId)) {
            return false;
        }

        Cursor cursor = null;
        String[] selectionArgs = new String[] {
                memberId,
                mucId
        };
        try {
            cursor = mDb.query(TABLE_NAME,
                    MUC_MEMBER_COLUMNS,
                    MEMBER_ID_MUC_ID_WHERE_CLAUSE,
                    selectionArgs,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                bret = true;
            }
        } catch (SQLiteException e) {
            MyLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bret;
    }

    /**
     * Builds one member from the row matching both ids, or returns null when either id is empty or
     * no row matches. The group id is used exactly as passed, without formatMucAccount, so the
     * caller must give the stored form.
     */
    public MucMember queryGroupMemberByMemberId(String memberId, String mucId) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            MucMember gm = null;
            if (!TextUtils.isEmpty(memberId) && !TextUtils.isEmpty(mucId)) {
                open();
                Cursor cursor = null;
                String[] selectionArgs = new String[] {
                        memberId,
                        mucId
                };
                try {
                    cursor = mDb.query(TABLE_NAME,
                            MUC_MEMBER_COLUMNS,
                            MEMBER_ID_MUC_ID_WHERE_CLAUSE,
                            selectionArgs,
                            null,
                            null,
                            null);
                    if (cursor != null && cursor.moveToFirst()) {
                        gm = new MucMember();
                        gm.setAvatarUrl(cursor.getString(ColumnIndex.MEMBER_AVATAR_URL_INDEX));
                        gm.setGroupId(cursor.getString(ColumnIndex.MUC_ID_INDEX));
                        gm.setJoinTime(cursor.getLong(ColumnIndex.MEMBER_JOIN_TIME_INDEX));
                        gm.setMemberId(cursor.getString(ColumnIndex.MEMBER_ID_INDEX));
                        gm.setMemberNick(cursor.getString(ColumnIndex.MEMBER_NICK_INDEX));
                        gm.setMemberRole(cursor.getInt(ColumnIndex.MEMBER_ROLE_INDEX));
                        gm.setMemberUptodate(cursor.getLong(ColumnIndex.MEMBER_UPDATE_TIME_INDEX));
                        gm.setDeleteStatus(cursor.getInt(ColumnIndex.MEMBER_STATUS_INDEX));
                        gm.setGender(cursor.getString(ColumnIndex.MEMBER_GENDER_INDEX));
                        gm.setEnableChatTime(cursor
                                .getLong(ColumnIndex.MEMBER_ENABLE_CHAT_TIME_INDEX));
                        // Debug check that the member and group pair matched at most one row.
                        CommonUtils.DebugAssert(!cursor.moveToNext());
                    }
                } catch (SQLiteException e) {
                    MyLog.e(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                close();
            }
            return gm;
        }
    }

    /**
     * Lists members of the group whose role value is above 2 and whose status is not one of the
     * excluded values, highest role first. Returns null, not an empty list, when the id is empty
     * or nothing matches.
     */
    public List<MucMember> getAdminsOfMuc(String mucId) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            List<MucMember> memberList = null;
            if (!TextUtils.isEmpty(mucId)) {
                // The group id is normalised with formatMucAccount before it is used as the filter
                // value.
                String mucAccount = JIDUtils.formatMucAccount(mucId);
                open();
                String whereClause = MucMemberColumns.MUC_ID
                        + " =? "
                        + " AND "
                        + MucMemberColumns.MEMBER_ROLE
                        + " >2 AND "
                        + MEMBER_STATUS_IN_MUC;

                String[] whereArgs = new String[] {
                    mucAccount
                };

                String orderBy = MucMemberColumns.MEMBER_ROLE + " DESC ";

                Cursor cursor = null;
                try {
                    // Uses no Buddy cache lookup, so avatars and names come only from the stored
                    // rows.
                    cursor = mDb.query(TABLE_NAME, MUC_MEMBER_COLUMNS, whereClause, whereArgs,
                            null, null, orderBy);
                    if (cursor != null && cursor.moveToFirst()) {
                        memberList = new ArrayList<MucMember>();
                        do {
                            MucMember gm = new MucMember();
                            gm.setAvatarUrl(cursor.getString(ColumnIndex.MEMBER_AVATAR_URL_INDEX));
                            gm.setGroupId(cursor.getString(ColumnIndex.MUC_ID_INDEX));
                            gm.setJoinTime(cursor.getLong(ColumnIndex.MEMBER_JOIN_TIME_INDEX));
                            gm.setMemberId(cursor.getString(ColumnIndex.MEMBER_ID_INDEX));
                            gm.setMemberNick(cursor.getString(ColumnIndex.MEMBER_NICK_INDEX));
                            gm.setMemberRole(cursor.getInt(ColumnIndex.MEMBER_ROLE_INDEX));
                            gm.setMemberUptodate(cursor.getLong(ColumnIndex.MEMBER_UPDATE_TIME_INDEX));
                            gm.setDeleteStatus(cursor.getInt(ColumnIndex.MEMBER_STATUS_INDEX));
                            gm.setGender(cursor.getString(ColumnIndex.MEMBER_GENDER_INDEX));
                            gm.setEnableChatTime(cursor
                                    .getLong(ColumnIndex.MEMBER_ENABLE_CHAT_TIME_INDEX));
                            memberList.add(gm);
                        } while (cursor.moveToNext());
                    }
                } catch (SQLiteException e) {
                    MyLog.e(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                close();
            }
            return memberList;
        }
    }
    
    /**
     * Returns at most limit members whose role value is above 1 and whose status is not excluded,
     * highest role first; unlike the admin query it always returns a list, empty when the id is
     * empty or nothing matches.
     */
    public List<MucMember> getMembersOfMucWithLimit(String mucId, int limit) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            
            List<MucMember> memberList = new ArrayList<MucMember>();
            if (!TextUtils.isEmpty(mucId)) {
                String mucAccount = JIDUtils.formatMucAccount(mucId);
                open();
                String whereClause = MucMemberColumns.MUC_ID
                        + " =? "
                        + " AND "
                        + MucMemberColumns.MEMBER_ROLE
                        + " >1 AND "
                        + MEMBER_STATUS_IN_MUC;

                String[] whereArgs = new String[] {
                        mucAccount
                };

                // The limit is appended to the order text, so the statement ends in ORDER BY
                // member_role DESC LIMIT n; a limit of 0 gives an empty result.
                String orderBy = MucMemberColumns.MEMBER_ROLE + " DESC LIMIT " + limit;

                Cursor cursor = null;
                try {
                    cursor = mDb.query(TABLE_NAME, MUC_MEMBER_COLUMNS, whereClause, whereArgs,
                            null, null, orderBy);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            MucMember gm = new MucMember();
                            gm.setAvatarUrl(cursor.getString(ColumnIndex.MEMBER_AVATAR_URL_INDEX));
                            gm.setGroupId(cursor.getString(ColumnIndex.MUC_ID_INDEX));
                            gm.setJoinTime(cursor.getLong(ColumnIndex.MEMBER_JOIN_TIME_INDEX));
                            gm.setMemberId(cursor.getString(ColumnIndex.MEMBER_ID_INDEX));
                            gm.setMemberNick(cursor.getString(ColumnIndex.MEMBER_NICK_INDEX));
                            gm.setMemberRole(cursor.getInt(ColumnIndex.MEMBER_ROLE_INDEX));
                            gm.setMemberUptodate(cursor.getLong(ColumnIndex.MEMBER_UPDATE_TIME_INDEX));
                            gm.setDeleteStatus(cursor.getInt(ColumnIndex.MEMBER_STATUS_INDEX));
                            gm.setGender(cursor.getString(ColumnIndex.MEMBER_GENDER_INDEX));
                            gm.setEnableChatTime(cursor
                                    .getLong(ColumnIndex.MEMBER_ENABLE_CHAT_TIME_INDEX));
                            
                            //为联系人取昵称和头像
                            String account = JIDUtils.getFullSmtpName(gm.getMemberId());
                            BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(account);
                            // A non-empty photo in the cached buddy entry takes priority over the
                            // stored avatar for the returned object only; the table keeps its own
                            // value.
                            if (be != null && !TextUtils.isEmpty(be.photoUrl)) {
                                gm.setAvatarUrl(be.photoUrl);
                            }
                            if (be != null) {
                                String comment = be.getLocalDisplayName();
                                // The local display name is stored in comments only when it is
                                // non-empty and differs from the member's displayName.
                                if (!TextUtils.isEmpty(comment) && !comment.equals(gm.displayName)) {
                                    gm.comments = comment;
                                }
                            }
                            
                            memberList.add(gm);
                        } while (cursor.moveToNext());
                    }
                } catch (SQLiteException e) {
                    MyLog.e(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                close();
            }
            
            
            return memberList;
        }
    }
    
    public List<MucMember> getMembersOfMuc (String mucId) {
        // Passes 100000 as the row cap, so the result is ordered and filtered like the limited
        // query and is never null.
        return getMembersOfMucWithLimit(mucId, 100000);
    }

    /**
     * Deletes every row of the group after normalising its id and returns the number of rows
     * removed, 0 when the id is empty. The broadcast uses the normalised id, so listeners must be
     * registered with that form to be told; the cache is not touched.
     */
    public int deleteAllMembersOfMuc(String mucId) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            open();
            int iRet = 0;
            if (!TextUtils.isEmpty(mucId)) {
                mucId = JIDUtils.formatMucAccount(mucId);
                String whereClause = MucMemberColumns.MUC_ID + " =? ";
                String[] whereArgs = new String[] { mucId };
                iRet = mDb.delete(TABLE_NAME, whereClause, whereArgs);
            }
            close();
            broadcastMemberChanged(mucId);
            return iRet;
        }
    }

    /**
     * Empties the whole table and returns the deleted row count; no listener is told and the cache
     * is not changed.
     */
    public int deleteAllMembers() {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            open();
            int iRet = mDb.delete(TABLE_NAME, null, null);
            close();
            
            return iRet;
        }
    }

    /**
     * Deletes one member from a normalised group id, returning true only when a row was removed.
     * The broadcast and the cache removal run even when nothing was deleted or an id was empty.
     */
    public boolean deleteMemberOfMuc(String mucId, String memberId) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            open();
            boolean bret = false;
            if (!TextUtils.isEmpty(mucId) && !TextUtils.isEmpty(memberId)) {
                mucId = JIDUtils.formatMucAccount(mucId);
                String[] whereArgs = new String[] {
                        memberId, mucId
                };

                if (mDb.delete(TABLE_NAME, MEMBER_ID_MUC_ID_WHERE_CLAUSE, whereArgs) > 0) {
                    bret = true;
                } else {
                    bret = false;
                }
            }
            close();
            broadcastMemberChanged(mucId);
            // Uses the normalised group id, the same value the delete filter used.
            MucMemberCache.getInstance().removeMucMember(mucId, memberId);
            return bret;
        }
    }

    /**
     * Changes only the status column for one member of one group and returns whether a row
     * changed. The group id is not normalised here, and neither listeners nor the cache are told.
     */
    public boolean updateMemberDeleteStatus(String mucId, String memberId, int deleteStatus) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            boolean bret = false;
            open();
            if (!TextUtils.isEmpty(mucId) && !TextUtils.isEmpty(memberId)) {
                ContentValues cv = new ContentValues();
                cv.put(MucMemberColumns.MEMBER_STATUS, deleteStatus);
                String[] whereArgs = new String[] {
                        memberId, mucId
                };
                if (mDb.update(TABLE_NAME, cv, MEMBER_ID_MUC_ID_WHERE_CLAUSE, whereArgs) > 0) {
                    bret = true;
                } else {
                    bret = false;
                }
            }
            close();
            return bret;
        }
    }

    /**
     * Deletes the listed members with one built statement, using the first element's group id for
     * the whole batch. Cache entries are removed while the statement is being built, before it
     * runs, so they are gone even if execSQL then throws.
     */
    public boolean batchDeleteMucMembers(List<MucMember> gmList) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            String mucId = null;
            boolean bret = false;
            if (gmList != null && gmList.size() > 0) {
                mucId = gmList.get(0).getGroupId();
                open();
                try {
                    StringBuilder sb = new StringBuilder("delete from ");
                    sb.append(TABLE_NAME).append(" where ")
                            .append(MucMemberColumns.MEMBER_ID).append(" in ( ");
                    for (MucMember gm : gmList) {
                        sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(gm.getMemberId()))).append(",");
                        MucMemberCache.getInstance().removeMucMember(mucId, gm.getMemberId());
                    }
                    // Same comma-to-parenthesis swap as the bulk lookup, followed by the group
                    // filter.
                    sb.setCharAt(sb.length() - 1, ')');
                    sb.append(" AND ").append(MucMemberColumns.MUC_ID)
                      .append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(mucId)));
                    mDb.execSQL(sb.toString());
                    // Set whenever execSQL did not throw, however many rows were deleted,
                    // including none.
                    bret = true;
                } catch (SQLException e) {
                    MyLog.e(e);
                }
                close();
                broadcastMemberChanged(mucId);
            }
            return bret;
        }
    }

    /**
     * Same batch delete by plain id strings; the group id is used as given, without
     * formatMucAccount, and a null group id becomes the quoted text null in the filter.
     */
    public boolean batchDeleteMucMembersByID(String mucId, String[] memberIdArray) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            boolean bret = false;
            if (memberIdArray != null && memberIdArray.length != 0) {
                open();
                try {
                    StringBuilder sb = new StringBuilder("delete from ");
                    sb.append(TABLE_NAME).append(" where ")
                            .append(MucMemberColumns.MEMBER_ID).append(" in ( ");
                    for (String memberId : memberIdArray) {
                        sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(memberId))).append(",");
                        MucMemberCache.getInstance().removeMucMember(mucId, memberId);
                    }
                    sb.setCharAt(sb.length() - 1, ')');
                    sb.append(" AND ").append(MucMemberColumns.MUC_ID)
                      .append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(mucId)));
                    mDb.execSQL(sb.toString());
                    bret = true;
                } catch (SQLException e) {
                    MyLog.e(e);
                }
                close();
                broadcastMemberChanged(mucId);
            }
            return bret;
        }
    }

    /**
     * A listener is bound to one group id fixed at construction, and broadcastMemberChanged calls
     * it only for changes to that exact id string.
     */
    public static abstract class MucMemberListener {
        public final String mucId;

        public MucMemberListener(String mucId) {
            this.mucId = mucId;
        }

        public abstract void onMembersUpdated(String mucId);
    }

    /**
     * Does nothing for an empty id. It walks a copy of the listener list, so a listener that
     * registers or unregisters during the walk does not change who is notified this time.
     */
    private void broadcastMemberChanged(String mucId) {
        if (!TextUtils.isEmpty(mucId)) {
            for (final MucMemberListener listener : new ArrayList<MucMemberListener>(mMemberListeners)) {
                if (mucId.equals(listener.mucId)) {
                    // The callback is queued on ChannelApplication.execute rather than run here,
                    // which keeps listener code out of the database lock the callers hold.
                    ChannelApplication.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMembersUpdated(mucId);
                        }
                    }, 0);
                }
            }
        }
    }

    /**
     * A Vector, so add and remove are synchronized without the database lock; registering the same
     * listener twice means it is called twice per change.
     */
    private final Vector<MucMemberListener> mMemberListeners = new Vector<MucMemberListener>();

    /**
     * Null listeners are ignored.
     */
    public void registerMemberListener(MucMemberListener listener) {
        if (listener != null) {
            mMemberListeners.add(listener);
        }
    }

    /**
     * Removes one occurrence; a listener registered twice must be removed twice.
     */
    public void unRegisterMemberListener(MucMemberListener listener) {
        if (listener != null) {
            mMemberListeners.remove(listener);
        }
    }

    /**
     * Maps the current cursor row to a new member by the fixed ColumnIndex positions, so the
     * cursor must come from a query that used MUC_MEMBER_COLUMNS. A null cursor gives null.
     */
    private MucMember buildMemberFromCursor(Cursor cursor) {
        MucMember gm = null;
        if (cursor != null) {
            gm = new MucMember();
            gm.setAvatarUrl(cursor.getString(ColumnIndex.MEMBER_AVATAR_URL_INDEX));
            gm.setGroupId(cursor.getString(ColumnIndex.MUC_ID_INDEX));
            gm.setJoinTime(cursor.getLong(ColumnIndex.MEMBER_JOIN_TIME_INDEX));
            gm.setMemberId(cursor.getString(ColumnIndex.MEMBER_ID_INDEX));
            gm.setMemberNick(cursor.getString(ColumnIndex.MEMBER_NICK_INDEX));
            gm.setMemberRole(cursor.getInt(ColumnIndex.MEMBER_ROLE_INDEX));
            gm.setMemberUptodate(cursor.getLong(ColumnIndex.MEMBER_UPDATE_TIME_INDEX));
            gm.setDeleteStatus(cursor.getInt(ColumnIndex.MEMBER_STATUS_INDEX));
            gm.setGender(cursor.getString(ColumnIndex.MEMBER_GENDER_INDEX));
            gm.setEnableChatTime(cursor.getLong(ColumnIndex.MEMBER_ENABLE_CHAT_TIME_INDEX));
        }
        return gm;
    }

    /**
     * Matches rows whose member id or nickname contains the keyword and whose status is 0, across
     * all groups. Each result is a MucMember placed in a BuddyEntry list, which the compiler
     * accepts only because MucMember is assignable to BuddyEntry. Returns null when nothing
     * matches.
     */
    public List<BuddyEntry> searchMemberByKeyWord(String keyword) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            List<BuddyEntry> retList = null;
            open();
            String whereClause = "(" + MucMemberColumns.MEMBER_ID + " like ? "
                    + "OR " + MucMemberColumns.MEMBER_NICK + " like ? ) "
                    + "AND " + MucMemberColumns.MEMBER_STATUS
                    + "=?";

            // The keyword is bound as a parameter but is not escaped for LIKE, so a % or _ in it
            // acts as a wildcard, and a null keyword becomes the text null inside the pattern.
            String[] whereArgs = new String[] {
                    "%" + keyword + "%", "%" + keyword + "%", String.valueOf(0)
            };

            Cursor cursor = null;
            try {
                cursor = mDb.query(TABLE_NAME,
                        MUC_MEMBER_COLUMNS,
                        whereClause,
                        whereArgs,
                        null,
                        null,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    retList = new ArrayList<BuddyEntry>();
                    do {
                        MucMember gm = buildMemberFromCursor(cursor);
                        retList.add(gm);
                    } while (cursor.moveToNext());
                }
            } catch (SQLException e) {
                MyLog.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            close();
            return retList;
        }
    }

    /**
     * Pages through members with status 0 in all groups, ordered by group id; for example offset
     * 20 and limit 10 returns the 21st to 30th matching rows. Returns null when the page is empty.
     */
    public List<BuddyEntry> getAllMember(int offset, int limit) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            List<BuddyEntry> memberList = null;
            open();

            Cursor cursor = null;
            try {
                cursor = mDb.query(
                        TABLE_NAME,
                        MUC_MEMBER_COLUMNS,
                        MucMemberColumns.MEMBER_STATUS + "=?",
                        new String[] {
                            String.valueOf(0)
                        },
                        null,
                        null,
                        MucMemberColumns.MUC_ID + " ASC LIMIT " + limit + " OFFSET "
                                + offset);
                if (cursor != null && cursor.moveToFirst()) {
                    memberList = new ArrayList<BuddyEntry>();
                    do {
                        MucMember gm = buildMemberFromCursor(cursor);
                        memberList.add(gm);
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                MyLog.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            close();
            return memberList;
        }
    }

    /**
     * Matches nicknames containing the keyword in any group, with no status or role filter. Each
     * row's avatar is replaced by a cached buddy photo when there is one, and the buddy's comments
     * are appended to the display name. Returns null when nothing matches.
     */
    public List<MucMember> getMemberListByKeyword(String keyword) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            List<MucMember> memberList = null;
            open();
            String whereClause = MucMemberColumns.MEMBER_NICK + " like ? ";

            String[] whereArgs = new String[] {
                "%" + keyword + "%"
            };

            Cursor cursor = null;
            try {
                cursor = mDb.query(TABLE_NAME, MUC_MEMBER_COLUMNS, whereClause, whereArgs,
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    memberList = new ArrayList<MucMember>();
                    do {
                        MucMember gm = new MucMember();
                        gm.setAvatarUrl(cursor.getString(ColumnIndex.MEMBER_AVATAR_URL_INDEX));
                        gm.setGroupId(cursor.getString(ColumnIndex.MUC_ID_INDEX));
                        gm.setJoinTime(cursor.getLong(ColumnIndex.MEMBER_JOIN_TIME_INDEX));
                        gm.setMemberId(cursor.getString(ColumnIndex.MEMBER_ID_INDEX));
                        gm.setMemberNick(cursor.getString(ColumnIndex.MEMBER_NICK_INDEX));
                        gm.setMemberRole(cursor.getInt(ColumnIndex.MEMBER_ROLE_INDEX));
                        gm.setMemberUptodate(cursor.getLong(ColumnIndex.MEMBER_UPDATE_TIME_INDEX));
                        gm.setDeleteStatus(cursor.getInt(ColumnIndex.MEMBER_STATUS_INDEX));
                        gm.setGender(cursor.getString(ColumnIndex.MEMBER_GENDER_INDEX));
                        gm.setEnableChatTime(cursor
                                .getLong(ColumnIndex.MEMBER_ENABLE_CHAT_TIME_INDEX));
                        
                        //为联系人取昵称和头像
                        String account = JIDUtils.getFullSmtpName(gm.getMemberId());
                        BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(account);
                        if (be != null && !TextUtils.isEmpty(be.photoUrl)) {
                            gm.setAvatarUrl(be.photoUrl);
                        }
                        if (be != null) {
                            // Reads the buddy's comments field, whereas the limited member query
                            // uses getLocalDisplayName for the same purpose.
                            String comment = be.comments;
                            if (!TextUtils.isEmpty(comment) && !comment.equals(gm.displayName)) {
                                // Example: a displayName of Ann with a comment of Bob becomes
                                // Ann(Bob); if the comment already equals the display name,
                                // nothing is appended.
                                gm.displayName = gm.displayName + String.format("(%s)", comment);
                            }
                        }
                        memberList.add(gm);
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                MyLog.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            close();
            return memberList;
        }
    }

    /**
     * Runs one round trip through the singleton: it stores 100 members with ids 1000 to 1099 and
     * role 4 in group 1234.muc, logs the group's members, batch-deletes the same 100 and logs the
     * group again. The locally built adapter is used only for the final close.
     */
    static public void test(Context context) {
        MucMemberDbAdapter mucDb = new MucMemberDbAdapter(context);
        List<MucMember> memberList = new ArrayList<MucMember>();
        int memberId = 1000;
        String groupId = "1234.muc";
        for (int i = 0; i < 100; i++) {
            MucMember gm = new MucMember();
            gm.setGroupId(groupId);
            gm.setMemberId(String.valueOf(memberId + i));
            gm.setJoinTime(System.currentTimeMillis());
            gm.setMemberNick("Jack" + i);
            // A role of 4 is above the limit of 1 used by getMembersOfMuc, so these members are
            // not removed by that query's role filter.
            gm.setMemberRole(4);
            memberList.add(gm);
        }
        getInstance().bulkInsertOrUpdateMemberList(memberList, true);
        MyLog.v(TAG + "插入之后");
        List<MucMember> list = getInstance().getMembersOfMuc(groupId);
        for (MucMember member : list) {
            MyLog.v(TAG + ": " + member.toJson());
        }
        getInstance().batchDeleteMucMembers(memberList);
        MyLog.v(TAG + "删除之后");
        list = getInstance().getMembersOfMuc(groupId);
        // getMembersOfMuc always returns a list, so after the delete this check falls to the else
        // branch and logs whatever members are left.
        if (list == null) {
            MyLog.v(TAG + ": list is null");
        } else {
            for (MucMember member : list) {
                MyLog.v(TAG + ": " + member.toJson());
            }
        }
        mucDb.close();
    }
}
