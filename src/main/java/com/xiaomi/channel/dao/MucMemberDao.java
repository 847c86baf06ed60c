/*
 * Keeps group chat member rows in one SQLite table, turning MucMember objects into ContentValues
 * and back. One instance, created when the class loads, holds a single writable database in
 * mDatabase and runs its read-then-write steps under a private lock object. Write methods report
 * their results on the default EventBus as a MucMemberDbChangeEvent carrying a type code (1
 * insert, 2 update, 3 delete) and the affected members, posted after the database work ends.
 * bulkInsert, which insert also uses, is an upsert: it updates rows that match on both group id
 * and member id and inserts the rest, all in one transaction. Reads build MucMember objects from a
 * cursor over the full projection.
 */
package com.xiaomi.channel.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.database.openhelper.MucMemberDbOpenHelper;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.pojo.MucMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton data-access object; registerEventBus and unregisterEventBus subscribe and unsubscribe
 * this same instance on the default EventBus.
 */
public class MucMemberDao extends Dao<MucMember> implements IEventBus {

    private static final String TAG = "MucMemberDao";

    /**
     * The column order here sets the positions that the INDEX_ constants below name, so reordering
     * one without the other misaligns them.
     */
    private static final String[] FULL_PROJECTION = new String[]{
            "_id",
            "buddyType",
            "memberId",
            "memberName",
            "memberavatar",
            "groupid",
            "gmid",
            "memberrole",
            "memberlastupdate",
            "jointime",
            "memberstatus",
            "membergender",
            "deletestatus",
            "enablechattime",
            "extrainfo"
    };


    /**
     * Each value is a position in FULL_PROJECTION; for example INDEX_MEMBER_ID is 2, the
     * "memberId" column.
     */
    public static final int INDEX_ID = 0;
    public static final int INDEX_BYDDY_TYPE = 1;
    public static final int INDEX_MEMBER_ID = 2;
    public static final int INDEX_MEMBER_NAME = 3;
    public static final int INDEX_AVATAR = 4;
    public static final int INDEX_GROUP_ID = 5;
    public static final int INDEX_GM_ID = 6;
    public static final int INDEX_MEMBER_ROLE = 7;
    public static final int INDEX_MEMBER_LAST_UPDATE = 8;
    public static final int INDEX_JOIN_TIME = 9;
    public static final int INDEX_MEMBER_STATUS = 10;
    public static final int INDEX_MEMBER_GENDER = 11;
    public static final int INDEX_DELETE_STATUS = 12;
    public static final int INDEX_ENABLE_CHAT_TIME = 13;
    public static final int INDEX_EXTRA = 14;

    /**
     * These match the projection's column names and serve both as ContentValues keys and in the
     * where clauses built below.
     */
    public static final String FIELD_BUDDY_TYPE = "buddyType";
    public static final String FIELD_MEMBER_ID = "memberId";
    public static final String FIELD_MEMBER_NAME = "memberName";
    public static final String FIELD_MEMBER_AVATAR = "memberavatar";
    public static final String FIELD_GROUP_ID = "groupid";
    public static final String FIELD_GM_ID = "gmid";
    public static final String FIELD_MEMBER_ROLE = "memberrole";
    public static final String FIELD_MEMBER_LAST_UPDATE = "memberlastupdate";
    public static final String FIELD_JOIN_TIME = "jointime";
    public static final String FIELD_MEMBER_STATUS = "memberstatus";
    public static final String FIELD_MEMBER_GENDER = "membergender";
    public static final String FIELD_DELETE_STATUS = "deletestatus";
    public static final String FIELD_ENABLE_CHAT_TIME = "enablechattime";
    public static final String FIELD_EXTRA = "extrainfo";


    /**
     * Opened in the constructor, and reopened by each method that finds it null.
     */
    private SQLiteDatabase mDatabase = null;

    /**
     * Held across each query-then-write sequence so the rows read and the write that follows are
     * not interleaved with another write from this object.
     */
    private final Object MEMBER_DB_LOCK = new Object();

    /**
     * Eager creation means the database is opened as soon as the class loads.
     */
    private static MucMemberDao sInstance = new MucMemberDao();

    private MucMemberDao() {
        mDatabase = MucMemberDbOpenHelper.getInstance().getWritableDatabase();
    }

    public static MucMemberDao getInstance() {
        return sInstance;
    }

    @Override
    public String[] getFullProjection() {
        return FULL_PROJECTION;
    }

    @Override
    protected int bulkInsert(ContentValues[] aryValues, List<Object> anyExtraInfo) {
        // Returns the number of rows updated plus rows inserted, or 0 for null or empty input or
        // when the lookup or the transaction fails.
        int updateCount = 0;
        if (aryValues == null || aryValues.length <= 0) {
            return 0;
        }
        int pId = MyLog.ps("MucMemberDao bulkInsert");
        if (mDatabase == null) {
            mDatabase = MucMemberDbOpenHelper.getInstance().getWritableDatabase();
        }


        List<MucMember> updateMembers = new ArrayList<MucMember>();
        List<MucMember> newMembers = new ArrayList<MucMember>();

        // Store ContentValues in a HashMap keyed by group id and member id.
        HashMap<String, ContentValues> cvThreadIds = new HashMap<String, ContentValues>();
        List<Long> mucMemberIds = new ArrayList<Long>();

        boolean error = false;
        // Populate the hashmap and list.
        for (ContentValues cv : aryValues) {
            // The key joins group and member ids, e.g. group 100 and member 7 give "100unique7";
            // two entries with the same pair leave only the later one in the map.
            cvThreadIds.put(cv.getAsLong(FIELD_GROUP_ID) + "unique" + cv.getAsLong(FIELD_MEMBER_ID), cv);
            mucMemberIds.add(cv.getAsLong(FIELD_MEMBER_ID));

        }

        // Ids 7 and 9 give "memberId IN (7,9)"; only member id is filtered, so rows of those
        // members in other groups also come back and are skipped when their key is not in the map.
        StringBuilder sbWhere = new StringBuilder();
        try {
            sbWhere.append(FIELD_MEMBER_ID);
            sbWhere.append(" IN (");
            sbWhere.append(
                    XMStringUtils.join(mucMemberIds, ",")
            );
            sbWhere.append(")");
        } catch (Throwable t) {
            MyLog.e(TAG, t);
            error = true;
        }

        // Query existing members, remove them from the map and update them
        // with the new values; whatever stays in the map gets inserted.
        if (!error) {
            synchronized (MEMBER_DB_LOCK) {
                Cursor c = null;
                try {
                    c = mDatabase.query(MucMemberDbOpenHelper.getMucMemberTableName(),
                            getFullProjection(), sbWhere.toString(), null, null, null, null);
                    if (c != null && c.moveToFirst()) {
                        do {
                            MucMember mucMember = new MucMember(c);
                            // Builds the key in the same format as above from the stored row;
                            // removing it leaves in the map only the pairs that have no row yet.
                            ContentValues cvs = cvThreadIds.remove(String.valueOf(mucMember.getGroupId()) + "unique" + String.valueOf(mucMember.getUuid()));
                            if (cvs != null) {
                                // The merged member, not the raw values, is what gets written back
                                // and reported in the update event.
                                mucMember.updateByContentValues(cvs);
                                updateMembers.add(mucMember);
                            }

                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    MyLog.e(TAG, e);
                    error = true;
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                // A failed lookup ends the call before any write; leaving the synchronized block
                // releases the lock.
                if (error) {
                    return 0;
                }

                // A SQLException on one row is logged and skipped, so other rows still commit; any
                // other exception skips setTransactionSuccessful, so endTransaction rolls back the
                // whole batch.
                mDatabase.beginTransaction();
                try {
                    // Loop through the members to be updated.
                    for (int i = 0; i < updateMembers.size(); i++) {
                        MucMember mucMember = updateMembers.get(i);
                        ContentValues cvs = mucMember.toContentValues();
                        try {
                            // Matches on the merged row's group id and member id, the same pair
                            // used to build the map key.
                            long result = mDatabase.update(
                                    MucMemberDbOpenHelper.getMucMemberTableName(),
                                    cvs,
                                    FIELD_GROUP_ID + " = ? and " + FIELD_MEMBER_ID + " =?",
                                    new String[]{cvs.getAsString(FIELD_GROUP_ID),
                                            cvs.getAsString(FIELD_MEMBER_ID)
                                    });
                            if (result > 0) {
                                updateCount++;
                            }
                        } catch (SQLException e) {
                            MyLog.e(e);
                        }
                    }

                    for (ContentValues cv : cvThreadIds.values()) {
                        if (cv != null) {
                            try {
                                long result = mDatabase.insert(
                                        MucMemberDbOpenHelper.getMucMemberTableName(), null, cv);
                                // insert returns -1 on failure, so only positive row ids count as
                                // inserted.
                                if (result > 0) {
                                    // A fresh member is filled from the inserted values so
                                    // listeners get the new row as a MucMember.
                                    MucMember mucMember = new MucMember();
                                    mucMember.updateByContentValues(cv);
                                    newMembers.add(mucMember);
                                    updateCount++;
                                }
                            } catch (SQLException e) {
                                MyLog.e(e);
                            }

                        }
                    }

                    mDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    MyLog.e(TAG, e);
                    error = true;
                } finally {
                    if (mDatabase != null) {
                        mDatabase.endTransaction();
                    }
                }
                // A rolled-back transaction returns 0 here, so no change events are posted.
                if (error) {
                    return 0;
                }
            }

            // These sizes count matched members, which can differ from updateCount when an update
            // affected no rows.
            MyLog.v(TAG + String.format("bulkInsert() update %s mucmember", updateMembers.size()));
            MyLog.v(TAG + String.format("bulkInsert() insert %s mucmember", newMembers.size()));

            // post change events: 1 = insert, 2 = update
            if (newMembers.size() > 0) {
                MLEvent.MucMemberDbChangeEvent event = new MLEvent.MucMemberDbChangeEvent(1, newMembers);
                EventBus.getDefault().post(event);
            }
            if (updateMembers.size() > 0) {
                MLEvent.MucMemberDbChangeEvent event = new MLEvent.MucMemberDbChangeEvent(2, updateMembers);
                EventBus.getDefault().post(event);
            }

            MyLog.pe(pId);
        }

        return updateCount;
    }

    @Override
    public long insert(MucMember mucMember) {
        if (mucMember == null) {
            return 0;
        }

        // Goes through the upsert, so an existing row with the same group and member is updated;
        // the result is a row count of 0 or 1, not a row id.
        return bulkInsert(new ContentValues[]{mucMember.toContentValues()}, null);

    }

    /**
     * @return delete count, not 0 means delete operation is completed.
     */
    @Override
    public synchronized int delete(MucMember mucMember) {
        // This overload is synchronized on the instance as well as taking the member lock inside,
        // and always posts its delete event.
        return delete(mucMember, true);
    }

    /**
     * Passing false suppresses the event so a caller can report several deletes in one event, as
     * batchDelete does.
     */
    public int delete(MucMember mucMember, boolean notifyImmediately) {
        int deleteCount = 0;
        if (mucMember == null) {
            return 0;
        }
        if (mDatabase == null) {
            mDatabase = MucMemberDbOpenHelper.getInstance().getWritableDatabase();
        }
        synchronized (MEMBER_DB_LOCK) {
            // Removes rows matching the member's group id and uuid; a count of 0 means no such row
            // existed.
            deleteCount = mDatabase.delete(
                    MucMemberDbOpenHelper.getMucMemberTableName(),
                    FIELD_GROUP_ID + " = ? and "
                            + FIELD_MEMBER_ID + " = ?",
                    new String[]{String.valueOf(mucMember.getGroupId()),
                            String.valueOf(mucMember.getUuid())});
        }

        MyLog.v("MucMemberDao delete count : " + deleteCount);
        if (deleteCount > 0 && notifyImmediately) {
            List<MucMember> deleteUsers = new ArrayList<MucMember>();
            deleteUsers.add(mucMember);
            MLEvent.MucMemberDbChangeEvent event = new MLEvent.MucMemberDbChangeEvent(3, deleteUsers);
            EventBus.getDefault().post(event);
        }
        return deleteCount;
    }

    /**
     * Deletes each member on its own, with no shared transaction, then posts one delete event
     * listing only the members whose delete removed a row.
     */
    public int batchDelete(List<MucMember> mucMembers) {
        if (mucMembers == null || mucMembers.size() <= 0) {
            return 0;
        }
        int deleteCount = 0;


        List<MucMember> deleteUsers = new ArrayList<MucMember>();
        for (MucMember mucMember : mucMembers) {
            deleteCount = delete(mucMember, false);
            if (deleteCount > 0) {
                deleteUsers.add(mucMember);
            }

        }

        if (deleteUsers.size() > 0) {
            MLEvent.MucMemberDbChangeEvent event = new MLEvent.MucMemberDbChangeEvent(3, deleteUsers);
            EventBus.getDefault().post(event);
        }

        // Returns how many members had a row removed, not the total number of rows removed.
        return deleteUsers.size();
    }

    /**
     * @return delete count, not 0 means delete operation is completed.
     */
    @Override
    public int delete(String selection, String[] selectionArgs) {
        final List<MucMember> deleteUsers = new ArrayList<MucMember>();
        if (mDatabase == null) {
            mDatabase = MucMemberDbOpenHelper.getInstance().getWritableDatabase();
        }
        int count = 0;
        // The read and the delete share the lock so the event lists exactly the rows this delete
        // saw.
        synchronized (MEMBER_DB_LOCK) {
            Cursor cursor = null;
            try {
                cursor = mDatabase.query(MucMemberDbOpenHelper.getMucMemberTableName(), getFullProjection(), selection,
                        selectionArgs, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        MucMember member = new MucMember(cursor);
                        deleteUsers.add(member);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            count = mDatabase.delete(MucMemberDbOpenHelper.getMucMemberTableName(), selection, selectionArgs);
        }

        MyLog.v(TAG + String.format(" delete %s mucmember", count));
        if (count > 0) {
            MLEvent.MucMemberDbChangeEvent event = new MLEvent.MucMemberDbChangeEvent(3, deleteUsers);
            EventBus.getDefault().post(event);
        }

        return count;
    }

    @Override
    public int update(MucMember mucMember) {
        int updateCount = 0;
        if (mucMember != null) {
            if (mDatabase == null) {
                mDatabase = MucMemberDbOpenHelper.getInstance().getWritableDatabase();
            }
            // Writes every field from toContentValues to the row matching the member's group id
            // and uuid, and reuses the general update for its event.
            updateCount = update(mucMember.toContentValues(), FIELD_GROUP_ID + " = ? and " + FIELD_MEMBER_ID + " =?", new String[]{String.valueOf(mucMember.getGroupId()), String.valueOf(mucMember.getUuid())});

        }
        return updateCount;
    }

    @Override
    public int update(ContentValues cv, String selection, String[] selectionArgs) {
        int count = 0;
        final List<MucMember> updateUsers = new ArrayList<MucMember>();
        if (mDatabase == null) {
            mDatabase = MucMemberDbOpenHelper.getInstance().getWritableDatabase();
        }
        synchronized (MEMBER_DB_LOCK) {
            Cursor c = null;
            try {
                c = mDatabase.query(MucMemberDbOpenHelper.getMucMemberTableName(), getFullProjection(), selection,
                        selectionArgs, null, null, null);
                if (c != null && c.moveToFirst()) {
                    do {
                        MucMember MucMember = new MucMember(c);
                        updateUsers.add(MucMember);
                    } while (c.moveToNext());
                }
            } finally {
                if (null != c)
                    c.close();
            }
            count = mDatabase.update(MucMemberDbOpenHelper.getMucMemberTableName(), cv, selection, selectionArgs);
        }

        MyLog.v(TAG + String.format(" update %s mucmember", count));
        if (count > 0) {
            // The same values are applied to the snapshots so listeners receive the members as
            // they are after the update.
            for (MucMember u : updateUsers) {
                u.updateByContentValues(cv);
            }
            MLEvent.MucMemberDbChangeEvent event = new MLEvent.MucMemberDbChangeEvent(2, updateUsers);
            EventBus.getDefault().post(event);
        }
        return count;

    }


    @Override
    protected Cursor query(String[] projection, String selection,
                           String[] selectionArgs, String groupBy, String filter, String sortOrder, String limit) {
        if (mDatabase == null) {
            mDatabase = MucMemberDbOpenHelper.getInstance().getWritableDatabase();
        }
        return mDatabase.query(MucMemberDbOpenHelper.getMucMemberTableName(),
                projection, selection, selectionArgs,
                groupBy, filter, sortOrder, limit);
    }


    @Override
    public List<MucMember> query(String selection, String[] selectionArgs,
                                 String groupBy, String filter, String sortOrder, String limit) {
        List<MucMember> list = new ArrayList<MucMember>();
        int pId = MyLog.ps("MucMember query");

        Cursor cursor = null;
        try {
            cursor = query(getFullProjection(), selection, selectionArgs,
                    groupBy, filter, sortOrder, limit);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MucMember member = new MucMember(cursor);
                    list.add(member);

                } while (cursor.moveToNext());

            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }


        MyLog.pe(pId);


        return list;

    }

    @Override
    public void registerEventBus() {
        // Subscribes this DAO on the default EventBus; call unregisterEventBus to undo it.
        EventBus.getDefault().register(this);
    }
    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
