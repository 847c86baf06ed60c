/*
 * Copies muc member rows from the mucMember table of the old sms.db into the new member store.
 * copy7_3DataTo7_4 walks BuddyDbMigrationHelper.mucIds two ids at a time and fetches their
 * members. copyCVTOBuddyDB converts each row with MucMember_7_3.converseToMucMember and passes the
 * batch to MucMemberBiz.insertOrUpdateMucMember. mucIds has to be filled by buddy migration before
 * this runs.
 */
package com.xiaomi.channel.utils.dbmigrationutil;

import android.content.ContentValues;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.utils.MucInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class MucMemberDbMigrationHelper extends DbMigrationHelper {


    /**
     * Always returns 30, including when mucIds is empty. For example, ids a, b and c produce one
     * query with in('a','b') and then one with ='c'.
     */
    public static int copy7_3DataTo7_4() {
        List<String> mucIds = BuddyDbMigrationHelper.mucIds;
        // members are fetched two groups at a time
        for (int i = 0; i < mucIds.size(); ) {
            int code = MyLog.ps("DbMigrationHelper" + "muc member move");
            String mucId1 = mucIds.get(i);
            String mucId2 = "";
            // With an odd count, the last id runs alone and mucId2 stays empty, which selects the
            // single-id form below.
            if (i + 1 < mucIds.size()) {
                mucId2 = mucIds.get(i + 1);
                i += 2;
            } else {
                i++;
            }
            String sql = MucMember_7_3.MUC_ID + " ='" + mucId1 + "'";
            if (!TextUtils.isEmpty(mucId2)) {
                sql = MucMember_7_3.MUC_ID + " in('" + mucId1 + "','" + mucId2 + "')";
            }
            List<ContentValues> results =
                    fetchAllDataFrom7_3Db(MucMember_7_3.DATABASE, MucMember_7_3.TABLENAME,
                            MucMember_7_3.getFullProjection(), sql);
            // A null result skips the copy and the log lines for that pair, and the loop moves on.
            if (results != null) {
                copyCVTOBuddyDB(results);
                MyLog.pe(code);
                MyLog.v("DbMigrationHelper" + "DBMigration mucMeber" + mucId1 + "," + mucId2);
            }
        }
        return 30;
    }


    /**
     * Skips rows that converseToMucMember rejects, and writes nothing for an empty or null list.
     */
    private static void copyCVTOBuddyDB(List<ContentValues> datas) {
        if (datas != null && datas.size() > 0) {
            List<MucMember> mucMembers = new ArrayList<>();
            for (ContentValues cv : datas) {
                MucMember mucMember = MucMember_7_3.converseToMucMember(cv);
                if (mucMember != null) {
                    mucMembers.add(mucMember);
                }
            }
            if (mucMembers.size() > 0) {
                MucMemberBiz.insertOrUpdateMucMember(mucMembers);
                mucMembers.clear();
            }
        }
    }

    public static class MucMember_7_3 {

        public static final String DATABASE = "sms.db";

        public static final String TABLENAME = "mucMember";

        public static final String _ID = "";
        public static final String MEMBER_ID = "member_id";
        public static final String MUC_ID = "muc_id";
        public static final String MEMBER_NICK = "member_nick";
        public static final String MEMBER_AVATAR_URL = "member_avatar_url";
        public static final String MEMBER_ROLE = "member_role";
        public static final String MEMBER_JOIN_TIME = "member_join_time";
        public static final String MEMBER_UPDATE_TIME = "member_update_time";
        public static final String MEMBER_STATUS = "member_status";
        public static final String MEMBER_GENDER = "member_gender";
        public static final String MEMBER_ENABLE_CHAT_TIME = "member_enable_chat_time";

        public static String[] getFullProjection() {
            return new String[]{
                    MEMBER_ID, MUC_ID, MEMBER_NICK, MEMBER_AVATAR_URL, MEMBER_ROLE, MEMBER_JOIN_TIME,
                    MEMBER_UPDATE_TIME, MEMBER_STATUS, MEMBER_GENDER, MEMBER_ENABLE_CHAT_TIME
            };
        }


        /**
         * Returns null unless both member_id and muc_id are present. Every member gets buddy type
         * 3, and the group id is muc_id after removeMucOrGroupTail. A non-numeric member_id or
         * group id throws NumberFormatException out of this method. Optional columns are copied
         * only when present.
         */
        public static MucMember converseToMucMember(ContentValues cv) {
            MucMember mucMember = null;
            if (cv != null && cv.containsKey(MucMember_7_3.MEMBER_ID) && cv.containsKey(MucMember_7_3.MUC_ID)) {
                mucMember = new MucMember();
                mucMember.setBuddyType(3);
                if (cv.containsKey(MucMember_7_3.MEMBER_ID)) {
                    mucMember.setUuid(Long.parseLong(cv.getAsString(MucMember_7_3.MEMBER_ID)));
                }
                if (cv.containsKey(MucMember_7_3.MUC_ID)) {
                    mucMember.setGroupId(Long.parseLong(MucInfoUtils.removeMucOrGroupTail(cv.getAsString(MucMember_7_3.MUC_ID))));
                }
                if (cv.containsKey(MucMember_7_3.MEMBER_NICK)) {
                    mucMember.setName(cv.getAsString(MucMember_7_3.MEMBER_NICK));
                }
                if (cv.containsKey(MucMember_7_3.MEMBER_AVATAR_URL)) {
                    mucMember.setAvatarUrl(cv.getAsString(MucMember_7_3.MEMBER_AVATAR_URL));
                }
                if (cv.containsKey(MucMember_7_3.MEMBER_ROLE)) {
                    mucMember.setMemberRole(cv.getAsInteger(MucMember_7_3.MEMBER_ROLE));
                }
                if (cv.containsKey(MucMember_7_3.MEMBER_UPDATE_TIME)) {
                    mucMember.setmMemberLastUpdateTimestamp(cv.getAsLong(MucMember_7_3.MEMBER_UPDATE_TIME));
                }
                if (cv.containsKey(MucMember_7_3.MEMBER_JOIN_TIME)) {
                    mucMember.setmJoinTimestamp(cv.getAsLong(MucMember_7_3.MEMBER_JOIN_TIME));
                }
                if (cv.containsKey(MucMember_7_3.MEMBER_STATUS)) {
                    mucMember.setmStatus(cv.getAsInteger(MucMember_7_3.MEMBER_STATUS));
                }
                if (cv.containsKey(MucMember_7_3.MEMBER_GENDER)) {
                    mucMember.setmMemberGender(cv.getAsString(MucMember_7_3.MEMBER_GENDER));
                }
                if (cv.containsKey(MucMember_7_3.MEMBER_ENABLE_CHAT_TIME)) {
                    mucMember.setmEnableChatTimestamp(cv.getAsLong(MucMember_7_3.MEMBER_ENABLE_CHAT_TIME));
                }
            }
            return mucMember;
        }
    }
}
