/*
 * Keeps a full-text index table of group members with one row per member and group. Each row
 * carries an owning user's uid, and searches return only the current user's rows. Reads run raw
 * MATCH queries and map each row to an FTSGroupMember; writes delete and insert rows. All database
 * methods share one handle opened when the singleton is created and end their transaction in
 * finally. An SQLiteException is logged, not thrown: writes then roll back and searches return the
 * rows read so far.
 */
package com.evteria.live.communication.groupmember;

import android.content.ContentValues;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ChineseTextChecker;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.db.LiveDatabaseHelper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class FTSGroupMemberDao {

    /**
     * Both fields are set when the holder class creates the singleton, so the first getInstance
     * call is the first point that opens the database.
     */
    private LiveDatabaseHelper dbHelper = LiveDatabaseHelper.getInstance(GlobalData.app());
    private SQLiteDatabase database = dbHelper.getReadableDatabase();

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class InstanceHolder {
        private static FTSGroupMemberDao INSTANCE = new FTSGroupMemberDao();
    }

    public static FTSGroupMemberDao getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Searches every group, since a groupId of 0 skips the group filter.
     */
    public List<FTSGroupMember> searchByKeyword(String keyword) {
        return searchByKeywordInGroup(keyword, 0);
    }

    /**
     * Finds every indexed membership of one member id that belongs to the current user, by a MATCH
     * on the uuid column, with no further filtering; e.g. member 42 in two groups yields two rows.
     */
    public List<FTSGroupMember> searchByMemberId(long memberId) {
        String querySql = "SELECT *  from " + getTableName() + " where " +
                "GROUPMEMBER_UUID" +
                " MATCH " + memberId +
                " and " + "GM_OWNER" +
                " ="+ UserInfoManager2.getInstance().getUid() + ";";
        MyLog.infoWithTag("FTSGroupMemberDao", "FTS SQL is " + querySql);
        List<FTSGroupMember> ftsgmList = new ArrayList<>();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            cursor = database.rawQuery(querySql, null);
            database.setTransactionSuccessful();
            while (cursor.moveToNext()) {
                long gmId = cursor.getLong(cursor.getColumnIndex("GROUPMEMBER_UUID"));
                long gmOwner = cursor.getLong(cursor.getColumnIndex("GM_OWNER"));
                long gmGroupId = cursor.getLong(cursor.getColumnIndex("GM_GROUP_ID"));
                String gmNickName = cursor.getString(cursor.getColumnIndex("GROUPMEMBER_SEARCH_NICKNAME_KEY"));
                String gmAccountName = cursor.getString(cursor.getColumnIndex("GROUPMEMBER_SEARCH_ACCOUNTNAME_KEY"));
                FTSGroupMember ftsGm = new FTSGroupMember(gmId,gmOwner,gmGroupId,gmNickName,gmAccountName);
                MyLog.infoWithTag("FTSGroupMemberDao","gm id is " + gmId);
                ftsgmList.add(ftsGm);
            }
        } catch (SQLiteException e) {
            MyLog.errorWithTag("FTSGroupMemberDao",e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        MyLog.infoWithTag("FTSGroupMemberDao","ftsgmList size is " + ftsgmList.size());
        return ftsgmList;
    }


    /**
     * Picks the MATCH expression from the keyword: an all-Chinese keyword is quoted as a phrase,
     * and any other keyword becomes a prefix query, e.g. "tom" becomes tom*. The type value is
     * only logged, and types 2 and 3 give the same key.
     */
    public List<FTSGroupMember> searchByKeywordInGroup(String keyword, long groupId) {
        MyLog.infoWithTag("FTSGroupMemberDao", "quaryFTSGMByMatchAccountNameOrNickName keyword is " + keyword);
        String key;
        int type;
        if (ChineseTextChecker.isAllChinese(keyword)) {
            key = "\"" + keyword + "\"";
            type = 1;
        } else if (ChineseTextChecker.containsChinese(keyword)) {
            key = keyword + "*";
            type = 2;
        } else {
            key = keyword + "*";
            type = 3;
        }
        MyLog.infoWithTag("FTSGroupMemberDao","keyword type is " + type);
        // 关键词通过参数绑定传入
        String querySql = "SELECT *  from " + getTableName() + " where (" +
                "GROUPMEMBER_SEARCH_ACCOUNTNAME_KEY" +
                " MATCH ?" +
                " or " + "GROUPMEMBER_SEARCH_NICKNAME_KEY" +
                " MATCH ?" +
                ")";
        // A groupId of 0 or less leaves out the group condition.
        if (groupId > 0){
            querySql = querySql + " and " + "GM_GROUP_ID" + " = " + groupId;
        }
        // Rows are limited to the current user as owner.
        querySql = querySql + " and " + "GM_OWNER" + " =" + UserInfoManager2.getInstance().getUid() + ";";
        MyLog.infoWithTag("FTSGroupMemberDao", "FTS SQL is " + querySql);
        List<FTSGroupMember> ftsgmList = new ArrayList<>();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            cursor = database.rawQuery(querySql, new String[]{key, key});
            database.setTransactionSuccessful();
            while (cursor.moveToNext()) {
                long gmId = cursor.getLong(cursor.getColumnIndex("GROUPMEMBER_UUID"));
                long gmOwner = cursor.getLong(cursor.getColumnIndex("GM_OWNER"));
                long gmGroupId = cursor.getLong(cursor.getColumnIndex("GM_GROUP_ID"));
                String gmNickName = cursor.getString(cursor.getColumnIndex("GROUPMEMBER_SEARCH_NICKNAME_KEY"));
                String gmAccountName = cursor.getString(cursor.getColumnIndex("GROUPMEMBER_SEARCH_ACCOUNTNAME_KEY"));
                FTSGroupMember ftsGm = new FTSGroupMember(gmId, gmOwner, gmGroupId, gmNickName, gmAccountName);
                MyLog.infoWithTag("FTSGroupMemberDao", "gm id is " + gmId);

                // FTS hits are checked again in Java: a row is kept only when the raw keyword
                // occurs, with the same case, in its stored account-name or nickname key; the
                // quotes and asterisk added for MATCH play no part here.
                if ((gmAccountName != null && gmAccountName.contains(keyword)) ||
                        (gmNickName != null && gmNickName.contains(keyword))) {
                    ftsgmList.add(ftsGm);
                }
            }
        } catch (SQLiteException e) {
            MyLog.errorWithTag("FTSGroupMemberDao", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        MyLog.infoWithTag("FTSGroupMemberDao", "ftsgmList size is " + ftsgmList.size());
        return ftsgmList;
    }

    /**
     * Replaces the rows for the given members. Their (uuid, group) rows are first deleted,
     * committed in their own transaction, and then each member is inserted with CONFLICT_REPLACE
     * inside one second transaction. A null list is logged and ignored; an empty list runs both
     * steps with nothing to do.
     */
    public void insertOrUpdate2(List<FTSGroupMember> groupMembers) {
        if (groupMembers == null) {
            MyLog.infoWithTag("FTSGroupMemberDao", "insertOrUpdate(List<FTSGM> groupMembers) groupMembers is null");
            return;
        }
        MyLog.infoWithTag("FTSGroupMemberDao","insertOrUpdate  groupMembers size is " + groupMembers.size());
        deleteMembers(groupMembers);
        if (database != null) {
            try {
                database.beginTransaction();
                for (FTSGroupMember gm : groupMembers) {
                    ContentValues values = new ContentValues();
                    // Column names must match those read back by the search methods; the name keys
                    // are stored exactly as the caller built them.
                    values.put("GROUPMEMBER_UUID", gm.gmId);
                    values.put("GM_OWNER", gm.gmOwner);
                    values.put("GM_GROUP_ID", gm.gmGroupId);
                    values.put("GROUPMEMBER_SEARCH_ACCOUNTNAME_KEY", gm.accountName);
                    values.put("GROUPMEMBER_SEARCH_NICKNAME_KEY", gm.nickName);
                    database.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                database.setTransactionSuccessful();
                MyLog.infoWithTag("FTSGroupMemberDao", "insert groupMembers success");
            } catch (SQLiteException e) {
                MyLog.errorWithTag("FTSGroupMemberDao", e.getMessage());
            } finally {
                if (database.inTransaction()) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * Deletes every row of the group, for all owners, in one statement.
     */
    public void deleteByGroupId(long groupId) {
        MyLog.infoWithTag("FTSGroupMemberDao", "deleteByGroupId groupId is " + groupId);
        try {
            database.beginTransaction();
            String sql = "delete from " + getTableName() + " where " + "GM_GROUP_ID" +
                    "=" + groupId + ";";
            database.execSQL(sql);
            database.setTransactionSuccessful();
            MyLog.infoWithTag("FTSGroupMemberDao", "deleteByGroupId success");
        } catch (SQLiteException e) {
            MyLog.errorWithTag("FTSGroupMemberDao", e.getMessage());
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Each id is deleted only within the given group, one statement per id inside a single
     * transaction; an empty list commits an empty transaction.
     */
    public void deleteByMemberIds(List<Long> groupMemberIds, long groupId) {
        MyLog.infoWithTag("FTSGroupMemberDao", "deleteByMemberIdList groupMemberIdList size is " + groupMemberIds.size());
        try {
            database.beginTransaction();
            for (Long id : groupMemberIds) {
                String sql = "delete from " + getTableName() + " where " +
                        "GROUPMEMBER_UUID" + "=" + id + " and " +
                        "GM_GROUP_ID" + "=" + groupId + ";";
                database.execSQL(sql);
            }
            database.setTransactionSuccessful();
            MyLog.infoWithTag("FTSGroupMemberDao", "deleteByMemberIdList success");
        } catch (SQLiteException e) {
            MyLog.errorWithTag("FTSGroupMemberDao", e.getMessage());
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }


    /**
     * Same per-row delete as deleteByMemberIds, but each pair comes from the member object's own
     * gmId and gmGroupId.
     */
    public void deleteMembers(List<FTSGroupMember> ftsGroupMembers) {
        MyLog.infoWithTag("FTSGroupMemberDao", "delete groupMembers size is " + ftsGroupMembers.size());
        try {
            database.beginTransaction();
            for (FTSGroupMember ftsGm : ftsGroupMembers) {
                String sql = "delete from " + getTableName() + " where " +
                        "GROUPMEMBER_UUID" + "=" + ftsGm.gmId +
                        " and " + "GM_GROUP_ID" + "=" + ftsGm.gmGroupId + ";";
                database.execSQL(sql);
            }
            database.setTransactionSuccessful();
            MyLog.infoWithTag("FTSGroupMemberDao", "delete groupMembers success");
        } catch (SQLiteException e) {
            MyLog.errorWithTag("FTSGroupMemberDao", e.getMessage());
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Single table name used by every query and write here.
     */
    public String getTableName() {
        return "FTS_GM";
    }



    /**
     * Plain row holder for the index table; when built by GroupMemberManager.toFtsMember, nickName
     * and accountName hold the output of SearchIndexUtils.buildSearchKeywords.
     */
    public static class FTSGroupMember {
        public long gmId;
        /**
         * Owner uid; both search methods return only rows whose owner equals the current user's
         * uid.
         */
        public long gmOwner;
        public long gmGroupId;
        public String nickName;
        public String accountName;

        /**
         * No-argument form lets fields be assigned one by one, as toFtsMember does.
         */
        public FTSGroupMember(){

        }

        public FTSGroupMember(long gmId, long gmOwner, long gmGroupId, String nickName, String accountName) {
            this.gmId = gmId;
            this.gmOwner = gmOwner;
            this.gmGroupId = gmGroupId;
            this.nickName = nickName;
            this.accountName = accountName;
        }

    }

}
