/*
 * Keeps the group-member full-text index in step with group data and searches it. Writes are
 * handed to DatabaseExecutor as Runnables that call static helpers. These convert GroupMember
 * objects with toFtsMembers and call FTSGroupMemberDao. search runs on the caller's thread and
 * merges FTS hits with rows found through remark names, adding at most one remark-based row per
 * group.
 */
package com.evteria.live.communication.groupmember;

import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.database.DatabaseExecutor;
import com.mi.live.data.ftsmail.GroupSearchKeyUtil;
import com.evteria.live.communication.groupmember.FTSGroupMemberDao.FTSGroupMember;
import com.evteria.live.image.SearchIndexUtils;
import com.xiaomi.channel.dao.GroupMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GroupMemberManager {

    private static class InstanceHolder {
        private static GroupMemberManager INSTANCE = new GroupMemberManager();
    }

    public static GroupMemberManager getInstance() {
        return GroupMemberManager.InstanceHolder.INSTANCE;
    }

    private GroupMemberManager() {
    }

    //step 1 通过 fts  keyword去fts manger里面查找出结果 （insert 的时间，已经把全文索引的结果放进去了）
    //step 2 通过 name manager，有些人的备注，但是它的全文索引查不出来 （通过remarkName manger里面去查找出结果）
    //step 3 去掉重复的结果
    public List<FTSGroupMember> search(String keyword) {
        // gids dedupes by group, so each group adds at most one remark-name hit. Groups already
        // returned by the FTS search in the first step are recorded in it too.
        HashSet<Long> gids = new HashSet<>();
        List<FTSGroupMember> pList = new ArrayList<>();
        // FTS hits across every group come first and are kept as they are, even when several share
        // a group.
        pList.addAll(FTSGroupMemberDao.getInstance().searchByKeyword(keyword));
        for (FTSGroupMember ftsGm : pList) {
            gids.add(ftsGm.gmGroupId);
        }
        HashMap<Long, String> remarkNames = RemarkNameManager.getInstance().getRemarkNames();
        ArrayList<Long> matchedUids = new ArrayList<>();
        // Splitting on runs of whitespace gives the keywords matched against each remark name,
        // e.g. "ab  cd" gives ["ab", "cd"]; a leading space yields an empty first element.
        String[] keywords = keyword.split("\\s+");
        // 匹配remark name
        for (Map.Entry<Long, String> entry : remarkNames.entrySet()) {
            if (GroupSearchKeyUtil.matchKeywords(entry.getValue(), keywords, true)) {
                matchedUids.add(entry.getKey());
            }
        }
        // 转化为gid
        for (Long uid : matchedUids) {
            for (FTSGroupMember ftsGm : FTSGroupMemberDao.getInstance().searchByMemberId(uid)) {
                if (!gids.contains(ftsGm.gmGroupId)) {
                    pList.add(ftsGm);
                    gids.add(ftsGm.gmGroupId);
                }
            }
        }
        return pList;
    }

    /**
     * 仅用于更新fts_gm数据库表
     */

    public void removeGroup(final long groupId) {
        // The delete is handed to DatabaseExecutor as a Runnable rather than run here.
        DatabaseExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                deleteGroupSync(groupId);
            }
        });
    }

    private static void deleteGroupSync(long groupId) {
        FTSGroupMemberDao.getInstance().deleteByGroupId(groupId);
    }

    /**
     * The list reference is read when the Runnable runs; a null list is ignored there.
     */
    public void updateMembers( final List<GroupMember> groupMembers) {
        DatabaseExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                updateMembersSync(groupMembers);
            }
        });
    }

    private static void updateMembersSync(List<GroupMember> groupMembers) {
        if (groupMembers == null) {
            return;
        }
        // Members are converted first, so each row gets the current uid as owner and search keys
        // for both names.
        FTSGroupMemberDao.getInstance().insertOrUpdate2(toFtsMembers(groupMembers));
    }


    /**
     * Handed to DatabaseExecutor like removeGroup; only the given ids inside group gId are
     * deleted.
     */
    public void removeMembers(final List<Long> gmIds, final long gId) {
        DatabaseExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                removeMembersSync(gmIds, gId);
            }
        });
    }

    private static void removeMembersSync(List<Long> gmIds, long gId) {
        FTSGroupMemberDao.getInstance().deleteByMemberIds(gmIds, gId);
    }

    /**
     * 把数据库对象组成全文索引对象
     */
    public static List<FTSGroupMember> toFtsMembers(List<GroupMember> gmData) {
        // Null or empty input gives a new empty list, and null elements are skipped, so the result
        // can be shorter than the input.
        if (gmData == null || gmData.size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<FTSGroupMember> ftsGmList = new ArrayList<>(gmData.size());
        for (GroupMember gm : gmData) {
            FTSGroupMember ftsGm = toFtsMember(gm);
            if (ftsGm != null) {
                ftsGmList.add(ftsGm);
            }
        }
        return ftsGmList;
    }

    /**
     * Returns null for null input; the owner is the uid current at conversion time, and both names
     * go through buildSearchKeywords, whose output is what the MATCH queries search.
     */
    public static FTSGroupMember toFtsMember(GroupMember gm) {
        if (gm == null) {
            return null;
        }
        FTSGroupMember ftsGm = new FTSGroupMember();
        ftsGm.gmId = gm.getMemberId();
        ftsGm.gmOwner = UserInfoManager2.getInstance().getUid();
        ftsGm.gmGroupId = gm.getGroupId();
        ftsGm.accountName = SearchIndexUtils.buildSearchKeywords(gm.getAccountNickName());
        ftsGm.nickName = SearchIndexUtils.buildSearchKeywords(gm.getMemberNickName());
        return ftsGm;
    }

}
