/*
 * Reads and writes the group-member table through the MucMemberDao singleton, mostly with
 * selections on the groupid and memberId columns. Single-member lookups and updates use bound
 * selection arguments. The list lookups build a raw OR selection from id strings, keeping only
 * all-digit ids and logging any SQLiteException instead of throwing. getMemberNick builds on the
 * single lookup, and getMucMembersByIds converts Long ids to strings for the list lookup. Most
 * methods return null, 0 or an empty collection when their ids are empty or out of range.
 */
package com.xiaomi.channel.biz;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Pair;

import com.base.log.MyLog;
import com.xiaomi.channel.dao.MucMemberDao;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.utils.MucInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 和群成员表相关的Biz
 */
public class MucMemberBiz {

    private static final String TAG = "MucMemberBiz";

    public static List<MucMember> queryAllMembersOfMuc(String groupId, boolean excludeDeleted) {
        List<MucMember> mucMembers = null;
        // A null or empty groupId returns null rather than an empty list; with excludeDeleted,
        // only rows whose deletestatus is 0 are returned.
        if (!TextUtils.isEmpty(groupId)) {
            groupId = MucInfoUtils.removeMucOrGroupTail(groupId);
            String selection = excludeDeleted ? "groupid = ? and deletestatus = 0" : "groupid = ?";
            mucMembers = MucMemberDao.getInstance().query(selection, new String[] { groupId }, null, null, null, null);
        }
        return mucMembers;
    }

    public static MucMember queryMemberOfMuc(long groupId, long memberId) {
        // Both ids must be positive; otherwise, or when no row matches, the result is null, and
        // only the first matching row is returned.
        if (groupId > 0 && memberId > 0) {
            String selection = "groupid = ? and memberId = ?";
            String[] selectionArgs = new String[]{String.valueOf(groupId), String.valueOf(memberId)};
            List<MucMember> mucMembers = MucMemberDao.getInstance().query(selection, selectionArgs, null, null, null, null);
            if (mucMembers != null && mucMembers.size() >= 1) {
                return mucMembers.get(0);
            }
        }
        return null;
    }

    public static int updateMemberDeleteStatus(long groupId, long memberId, int deleteStatus) {
        int rowId = 0;
        // Changes only deletestatus for the one group and member pair and returns the DAO update
        // result, or 0 when either id is not positive.
        if (groupId > 0 && memberId > 0) {
            ContentValues cv = new ContentValues();
            cv.put("deletestatus", deleteStatus);
            String selection = "groupid = ? and memberId = ?";
            String[] selectionArgs = new String[]{String.valueOf(groupId), String.valueOf(memberId)};
            rowId = MucMemberDao.getInstance().update(cv, selection, selectionArgs);
        }
        return rowId;
    }

    public static int updateMucMemberAvatarInEveryMuc(long memberId, String avatarUrl) {
        int rowId = 0;
        // The selection filters on memberId alone, so the avatar is updated in every group row for
        // this member; a negative id or an empty URL skips the update and returns 0.
        if (memberId >= 0 && !TextUtils.isEmpty(avatarUrl)) {
            ContentValues cv = new ContentValues();
            cv.put("memberavatar", avatarUrl);
            String selection = "memberId = ?";
            rowId = MucMemberDao.getInstance().update(cv, selection, new String[]{String.valueOf(memberId)});
        }
        return rowId;
    }

    public static int updateMucMemberRole(String groupId, long memberId, int role) {
        int rowId = 0;
        // Here groupId is used as given, without removeMucOrGroupTail, and memberId may be 0; only
        // memberrole is written.
        if (!TextUtils.isEmpty(groupId) && memberId >= 0) {
            ContentValues cv = new ContentValues();
            cv.put("memberrole", role);
            String selection = "groupid = ? and memberId = ?";
            String[] selectionArgs = new String[]{String.valueOf(groupId), String.valueOf(memberId)};
            rowId = MucMemberDao.getInstance().update(cv, selection, selectionArgs);
        }
        return rowId;
    }

    public static List<MucMember> queryMemberOfMuc(long groupId, List<String> memberIds) {
        List<MucMember> mucMembers = new ArrayList<MucMember>();
        if (groupId >= 0 && memberIds != null && !memberIds.isEmpty()) {
            StringBuilder selection = new StringBuilder();
            // Each all-digit id adds one parenthesized term joined by OR. For group 7 and ids
            // "12", "a3" and "", the selection is (groupid=7 AND memberId=12). If no id passes, no
            // query runs and the empty list is returned.
            for (String memberId : memberIds) {
                // only numeric ids are put into the raw selection
                if (!TextUtils.isEmpty(memberId) && TextUtils.isDigitsOnly(memberId)) {
                    if (selection.length() > 0) {
                        selection.append(" OR ");
                    }
                    selection.append("(").append("groupid")
                            .append("=")
                            .append(groupId)
                            .append(" AND ")
                            .append("memberId")
                            .append("=")
                            .append(memberId)
                            .append(")");
                }
            }
            if (selection.length() > 0) {
                try {
                    MyLog.v("MucMemberBiz queryMemberOfMuc selection : " + selection.toString());
                    mucMembers = MucMemberDao.getInstance().query(selection.toString(), null, null, null, null, null);
                } catch (SQLiteException e) {
                    MyLog.e(e);
                }
            }
        }
        return mucMembers;
    }

    public static Map<Long, MucMember> getBuddyByUuid(List<String> uuidList){
        List<MucMember> mucMembers = null;
        Map<Long, MucMember> buddyMap = null;
        if(uuidList != null && uuidList.size() >= 0){
            StringBuilder selection = new StringBuilder();
            // Same digit filtering as the group lookup, but each term tests memberId alone, so
            // rows from any group match.
            for (String uuid : uuidList) {
                // only numeric ids are put into the raw selection
                if (!TextUtils.isEmpty(uuid) && TextUtils.isDigitsOnly(uuid)) {
                    if (selection.length() > 0) {
                        selection.append(" OR ");
                    }
                    selection.append("(").append("memberId")
                            .append("=")
                            .append(uuid)
                            .append(")");
                }
            }
            if (selection.length() > 0) {
                try {
                    MyLog.v("MucMemberBiz queryMemberOfMuc selection : " + selection.toString());
                    mucMembers = MucMemberDao.getInstance().query(selection.toString(), null, null, null, null, null);
                } catch (SQLiteException e) {
                    MyLog.e(e);
                }
            }

            // The map is created whenever uuidList is non-null, so a list with no usable ids gives
            // an empty map, while a null list gives null. Rows are keyed by getUuid, so when one
            // uuid has rows in several groups, the last row returned wins.
            buddyMap = new HashMap<>();
            if (mucMembers != null) {
                for(MucMember mucMember : mucMembers) {
                    buddyMap.put(mucMember.getUuid(), mucMember);
                }
            }
        }
        return buddyMap;
    }

    /**
     * 获得groupId下最近加入且有头像的群成员id和头像，前size个
     */
    public static List<Pair<Long, String>> getMemberIdsAndAvatalLatest(String groupId, int size) {
        List<Pair<Long, String>> result = null;
        if (!TextUtils.isEmpty(groupId) && size > 0) {
            String selection = "groupid = ?";
            // Rows come ordered by jointime descending, so the loop starts at the latest joiner
            // and stops once size entries with a non-empty avatar are collected. For size 2 and
            // avatars a, empty, b, c, the result pairs the uuids with a and b.
            List<MucMember> mucMembers = MucMemberDao.getInstance().query(selection, new String[] { MucInfoUtils.removeMucOrGroupTail(groupId) }, null, null, "jointime DESC ",null);
            result = new ArrayList<>();
            for (int i = 0; i < mucMembers.size() && result.size() < size; ++i) {
                MucMember mucMember = mucMembers.get(i);
                if (! TextUtils.isEmpty(mucMember.getAvatarUrl())) {
                    result.add(new Pair<Long, String>(mucMember.getUuid(), mucMember.getAvatarUrl()));
                }
            }
        } else {
            // Invalid input is logged and answered with an empty list rather than null.
            MyLog.e("MucMemberBiz TextUtils.isEmpty(groupId) || size <= 0");
            result = new ArrayList<>();
        }
        return result;
    }

    public static int batchDeleteMucMembers(List<MucMember> memberList) {
        return MucMemberDao.getInstance().batchDelete(memberList);
    }

    public static int batchDeleteMucMembers(String groupId) {
        // Deletes every member row whose groupid equals groupId as given.
        String selection = "groupid = ?";
        return MucMemberDao.getInstance().delete(selection, new String[] { groupId });
    }

    public static int insertOrUpdateMucMember(List<MucMember> mucMembers) {
        return MucMemberDao.getInstance().bulkInsert(mucMembers);
    }

    public static long insertOrUpdateMucMember(MucMember mucMember) {
        return MucMemberDao.getInstance().insert(mucMember);
    }

    public static long updateMucMember(MucMember mucMember) {
        return MucMemberDao.getInstance().update(mucMember);
    }

    public static boolean deleteMemberOfMuc(long groupId, long memberId) {
        //TODO : 删除群成员
        return true;
    }

    public static String getMemberNick(long groupId, long memberId) {
        // Stays an empty string when either id is not positive or no member is found.
        String result = "";
        MucMember mucMember = queryMemberOfMuc(groupId, memberId);
        if (mucMember != null) {
            result = mucMember.getMemberNick();
        }
        return result;
    }

    public static List<MucMember> getMucMembersByIds(long groupId, List<Long> memberIds) {
        List<MucMember> mucMembers = null;
        List<String> memberIdsToString = new ArrayList<>();
        // memberIds must not be null, since it is iterated directly. Non-negative ids pass the
        // all-digit filter of queryMemberOfMuc, but a negative id such as -5 becomes "-5" and is
        // dropped.
        for (Long id : memberIds) {
            memberIdsToString.add("" + id);
        }
        mucMembers = queryMemberOfMuc(groupId, memberIdsToString);
        return mucMembers;
    }
}
