/*
 * Reads and writes group info and group member rows in the local GreenDao database, and keeps the
 * in-memory GroupMemberManager and the chat thread cache in step with writes. The insert paths
 * first load any stored rows for the same ids and merge them into the incoming models, so stored
 * fields survive partial updates, then write the batch with insertOrReplaceInTx. Each query wraps
 * every returned entity in a fresh model through its loadFrom method. QR codes are cached in
 * preferences under keys built from the current uid and the group id, and are checked with
 * GroupServerDataStore before reuse. All methods are static, and only queryGroupInfoByGroupId is
 * synchronized.
 */
package com.evteria.live.communication.group.data;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.tencent.wcdb.CursorWindowAllocationException;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.clipboard.QRCodeUtil;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.group.data.model.QRCodeModel;
import com.evteria.live.communication.group.modules.icon.GroupIconCreator;
import com.evteria.live.communication.groupmember.FTSGroupMemberDao;
import com.evteria.live.communication.groupmember.GroupMemberManager;
import com.xiaomi.channel.dao.GroupInfo;
import com.xiaomi.channel.dao.GroupInfoDao;
import com.xiaomi.channel.dao.GroupMember;
import com.xiaomi.channel.dao.GroupMemberDao;
import com.xiaomi.channel.data.greendao.GreenDaoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 从本地数据库中取数据
 */
public class GroupLocalDataStore {

    /**
     * Removes the group's info row and every member row in SQL without detaching entities already
     * held in the DAO identity scope, then drops the group from the in-memory member manager so
     * that it does not keep serving deleted members.
     */
    public static void deleteAllByGroupId(final long groupId) {
        MyLog.infoWithTag("GroupLocalDataStore", "deleteAllByGroupId groupId=" + groupId);
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupInfoDao().queryBuilder()
                .where(GroupInfoDao.Properties.GroupId.eq(groupId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupMemberDao().queryBuilder()
                .where(GroupMemberDao.Properties.GroupId.eq(groupId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        GroupMemberManager.getInstance().removeGroup(groupId);
    }

    /**
     * 本地删除群成员
     */
    public static void deleteMember(final long groupId, final List<Long> userIds) {
        MyLog.infoWithTag("GroupLocalDataStore", "deleteMember groupId=" + groupId + " userIds=" + userIds);
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupMemberDao().queryBuilder()
                .where(GroupMemberDao.Properties.GroupId.eq(groupId),
                        GroupMemberDao.Properties.MemberId.in(userIds))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        GroupMemberManager.getInstance().removeMembers(userIds, groupId);
    }


    /**
     * @param groupInfoList 需要更新的群信息，insertOrUpdate的时候会和数据库中的旧值合并
     * @return 返回是否有更新
     */
    public static boolean insertOrUpdateGroupInfo(List<GroupInfoModel> groupInfoList) {
        // Batch upsert in four passes: collect ids and refresh chat threads, load the stored rows
        // with one IN query, merge the stored values into the incoming models, then filter and
        // write in one transaction.
        int timer = MyLog.startTimer("insertOrUpdateGroupInfo size=" + groupInfoList.size());
        boolean needNotifyUpdate = false;
        Map<Long, GroupInfoModel> groupMap = new HashMap<>();
        List<Long> ids = new ArrayList<>();
        for (GroupInfoModel groupInfo : groupInfoList) {
            // A group id of 0 is not looked up, but its model still goes through
            // updateThreadIfNeeded below.
            if (groupInfo.getGroupId() != 0) {
                ids.add(groupInfo.getGroupId());
            }
            updateThreadIfNeeded(groupInfo);
        }
        GroupInfoDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupInfoDao();
        // Only rows that already exist come back, so groupMap holds old values just for groups
        // being updated rather than newly inserted.
        List<GroupInfo> r = dao.queryBuilder().where(GroupInfoDao.Properties.GroupId.in(ids)).list();
        for (GroupInfo v : r) {
            GroupInfoModel model = new GroupInfoModel();
            model.loadFromGroupInfo(v);
            groupMap.put(v.getGroupId(), model);
        }
        if (!groupMap.isEmpty()) {
            for (GroupInfoModel groupInfo : groupInfoList) {
                GroupInfoModel oldInfo = groupMap.get(groupInfo.getGroupId());
                if (oldInfo != null) {
                    // mergeFrom mutates the caller's model in place, so the caller's list also
                    // ends up holding the merged values.
                    groupInfo.mergeFrom(oldInfo);
                }
            }
        }
        List<GroupInfo> list = new ArrayList<>();
        for (GroupInfoModel groupInfo : groupInfoList) {
            // 跳过没有群id和类型为-100的群
            if (groupInfo.getGroupId() != 0 && groupInfo.getGroupType() != -100) {
                list.add(groupInfo.toGroupInfo());
            }
        }
        dao.insertOrReplaceInTx(list);
        MyLog.stopTimer(timer);
        // The result is true whenever at least one row was written, even if its values were
        // unchanged. Example: inputs with ids 0 and 5 where 5 has type -100 give an empty list and
        // return false.
        if (list.size() > 0) {
            needNotifyUpdate = true;
        }
        return needNotifyUpdate;
    }

    /**
     * 群名变化时更新会话
     */
    private static void updateThreadIfNeeded(GroupInfoModel groupInfo) {
        // An empty new name never touches the thread, so a partial update without a name cannot
        // blank the displayed title.
        if (!TextUtils.isEmpty(groupInfo.getGroupName())) {
            // The second argument 2 selects the group-type thread for this id; if no cached thread
            // exists, nothing is posted.
            ChatThreadItem oldThread = ChatThreadItemCache.getInstance().getItem(groupInfo.getGroupId(), 2);
            if (oldThread != null) {
                // 新群名不等于会话的显示名，或者会话没有显示信息时更新
                if (oldThread.displayInfo != null && !groupInfo.getGroupName().equals(oldThread.displayInfo.getName())
                        || oldThread.displayInfo == null) {
                    MyLog.d("GroupLocalDataStore updateThreadIfNeed");
                    oldThread.updateGroupInfo(groupInfo);
                    // Posting the changed thread lets listeners of ChatMessageAndThreadProcessor
                    // refresh it after updateGroupInfo has changed it in place.
                    ChatMessageAndThreadProcessor.getInstance().postThreadUpdate(oldThread);
                }
            }
        }
    }

    /**
     * A null list returns at once. Otherwise, stored members of groupId are merged into the
     * incoming models and every model is written, then the group icon and the memory cache are
     * refreshed.
     */
    public static void insertOrUpdateGroupMember(final long groupId, final List<GroupMemberModel> managerInfoList) {
        if (managerInfoList == null) {
            return;
        }
        int timer = MyLog.startTimer("insertOrUpdateGroupMember size=" + managerInfoList.size());
        Map<Long, GroupMemberModel> memberMap = new HashMap<>();
        List<Long> ids = new ArrayList<>();
        for (GroupMemberModel memberInfo : managerInfoList) {
            // Models with a zero group or member id are not used for the lookup. The lookup itself
            // filters on the groupId parameter, not on each model's own group id.
            if (memberInfo.getGroupId() != 0 && memberInfo.getMemberId() != 0) {
                ids.add(memberInfo.getMemberId());
            }
        }
        GroupMemberDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupMemberDao();
        List<GroupMember> r = dao.queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId),
                GroupMemberDao.Properties.MemberId.in(ids)).list();
        // Counts stored members before the write, capped at 5, so the icon check below looks at
        // the state before this batch.
        List<GroupMember> memberList = dao.queryBuilder()
                .where(GroupMemberDao.Properties.GroupId.eq(groupId)).limit(5).list();
        int size = memberList != null ? memberList.size() : 0;
        for (GroupMember v : r) {
            GroupMemberModel m = new GroupMemberModel();
            m.loadFromGroupMember(v);
            memberMap.put(m.getMemberId(), m);
        }
        if (!memberMap.isEmpty()) {
            for (GroupMemberModel memberInfo : managerInfoList) {
                GroupMemberModel oldInfo = memberMap.get(memberInfo.getMemberId());
                if (oldInfo != null) {
                    memberInfo.mergeFrom(oldInfo);
                }
            }
        }
        List<GroupMember> list = new ArrayList<>();
        // Unlike group info, no model is filtered out here; every entry is written.
        for (GroupMemberModel member : managerInfoList) {
            list.add(member.toGroupMember());
        }
        dao.insertOrReplaceInTx(list);
        // 本地已有群成员少于5个时生成群图标
        if (size != 0 && size < 5) {
            GroupIconCreator.getInstance().createGroupIconAsync(groupId);
        }

        // 更新内存中的群成员数据
        GroupMemberManager.getInstance().updateMembers(list);
        MyLog.stopTimer(timer);
    }

    /**
     * Looks the row up by primary key, since load takes the group id as the key. Any exception is
     * logged and treated as a missing row, so the caller gets null either way.
     */
    public static synchronized GroupInfoModel queryGroupInfoByGroupId(long groupId) {
        MyLog.infoWithTag("GroupLocalDataStore", "queryGroupInfoByGroupId groupId=" + groupId);
        GroupInfoDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupInfoDao();
        GroupInfo gi = null;
        try {
            gi = dao.load(groupId);
        } catch (Exception e) {
            MyLog.e("GroupLocalDataStore", "Error occured calling queryGroupInfoByGroupId", e);
        }
        if (gi == null) {
            return null;
        }
        GroupInfoModel model = new GroupInfoModel();
        model.loadFromGroupInfo(gi);
        return model;
    }

    /**
     * 设置群消息免打扰
     */
    public static void setDisturbMode(final long groupId, int disturbMode) {
        // Does nothing when the group has no stored row. Otherwise it goes through the model and
        // writes the full row back, so only the no-disturb value changes.
        MyLog.infoWithTag("GroupLocalDataStore", "setDisturbMode groupId=" + groupId);
        GroupInfoDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupInfoDao();
        GroupInfo gi = dao.load(groupId);
        if (gi == null) {
            return;
        }
        GroupInfoModel model = new GroupInfoModel();
        model.loadFromGroupInfo(gi);
        model.setNoDisturb(disturbMode);
        dao.insertOrReplace(model.toGroupInfo());
    }

    /**
     * Returns models only for ids found in the database; ids that are not found are silently
     * absent, and the order follows the query result.
     */
    public static List<GroupInfoModel> queryGroupInfoListByGroupIds(List<Long> groupIds) {
        MyLog.infoWithTag("GroupLocalDataStore", "queryGroupInfoByGroupId groupId=" + groupIds);
        List<GroupInfo> list = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupInfoDao().queryBuilder()
                .where(GroupInfoDao.Properties.GroupId.in(groupIds)).list();
        List<GroupInfoModel> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GroupInfoModel model = new GroupInfoModel();
            model.loadFromGroupInfo(list.get(i));
            result.add(model);
        }
        return result;
    }

    /**
     * Returns every stored member of the group, whatever the status, in database order.
     */
    public static List<GroupMemberModel> queryGroupMemberByGroupId(long groupId) {
        List<GroupMember> list = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupMemberDao().queryBuilder()
                .where(GroupMemberDao.Properties.GroupId.eq(groupId)).list();
        List<GroupMemberModel> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GroupMemberModel model = new GroupMemberModel();
            model.loadFromGroupMember(list.get(i));
            result.add(model);
        }
        MyLog.infoWithTag("GroupLocalDataStore", "queryGroupMemberByGroupId groupId=" + groupId + " result.size:" + result.size());
        return result;
    }

    /**
     * 查询若干状态为0的群成员，按入群时间升序
     */
    public static List<GroupMemberModel> queryGroupMembersLimited(long groupId, int limit) {
        // Only members with status 0 are counted, and the oldest EnterTs comes first, so a limit
        // of n gives the n earliest-joined such members.
        List<GroupMember> list = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupMemberDao().queryBuilder()
                .where(GroupMemberDao.Properties.GroupId.eq(groupId),
                        GroupMemberDao.Properties.Status.eq(0))
                .orderAsc(GroupMemberDao.Properties.EnterTs)
                .limit(limit).list();

        List<GroupMemberModel> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GroupMemberModel model = new GroupMemberModel();
            model.loadFromGroupMember(list.get(i));
            result.add(model);
        }
        MyLog.infoWithTag("GroupLocalDataStore", "query group member groupId=" + groupId + " result.size:" + result.size());
        return result;
    }

    /**
     * 按照 memberId-groupId 组成的key查群成员
     */
    public static List<GroupMemberModel> queryGroupMembersByMemberKeys(List<FTSGroupMemberDao.FTSGroupMember> keys) {
        // Queries by member id alone across all groups, then keeps a row only if its exact
        // memberId-groupId pair was requested. Example: key (7,100) with stored rows (7,100) and
        // (7,200) returns only the first. Duplicate keys collapse in the set.
        GroupMemberDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupMemberDao();
        List<GroupMemberModel> result = new ArrayList<>();
        List<GroupMember> list;
        Set<String> idMap = new HashSet<>();
        List<Long> uuids = new ArrayList<>(keys.size());
        for (FTSGroupMemberDao.FTSGroupMember key : keys) {
            uuids.add(key.gmId);
            idMap.add(key.gmId + "-" + key.gmGroupId);
        }
        list = dao.queryBuilder().where(GroupMemberDao.Properties.MemberId.in(uuids)).list();
        for (GroupMember member : list) {
            if (idMap.contains(member.getMemberId() + "-" + member.getGroupId())) {
                GroupMemberModel model = new GroupMemberModel();
                model.loadFromGroupMember(member);
                result.add(model);
            }
        }
        return result;
    }

    /**
     * If several rows match, the first is used. A CursorWindowAllocationException is printed and
     * yields null; other exceptions propagate to the caller.
     */
    public static GroupMemberModel queryGroupMember(long groupId, long memberId) {
        MyLog.infoWithTag("GroupLocalDataStore", "queryGroupMember groupId=" + groupId + " memberId=" + memberId);
        GroupMember field = null;
        GroupMemberDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupMemberDao();
        try {
            List<GroupMember> list = dao.queryBuilder().where(GroupMemberDao.Properties.GroupId.eq(groupId),
                    GroupMemberDao.Properties.MemberId.eq(memberId)).list();
            if (list.size() > 0) {
                field = list.get(0);
            }
        } catch (CursorWindowAllocationException e) {
            e.printStackTrace();
        }
        if (field == null) {
            return null;
        }
        GroupMemberModel model = new GroupMemberModel();
        model.loadFromGroupMember(field);
        return model;
    }

    /**
     * Selects groups whose MyStatusInGroup is 0, so groups the user has a different status in are
     * left out.
     */
    public static List<GroupInfoModel> queryAllUnDeleteGroupList() {
        List<GroupInfo> list = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupInfoDao().queryBuilder()
                .where(GroupInfoDao.Properties.MyStatusInGroup.eq(0))
                .list();
        List<GroupInfoModel> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GroupInfoModel model = new GroupInfoModel();
            model.loadFromGroupInfo(list.get(i));
            result.add(model);
        }
        MyLog.infoWithTag("GroupLocalDataStore", " queryAllUnDeleteGroupList result : " + result.size());
        return result;
    }

    // 按群名称搜索群
    public static List<GroupInfoModel> queryGroupsByNameKey(String key) {
        // The key is passed to LIKE as given, so the caller must add any % wildcards; without
        // them, only whole-value matches are found.
        MyLog.infoWithTag("GroupLocalDataStore", "queryGroupsByLikeGroupNameKey keywork=" + key);
        List<GroupInfo> list = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupInfoDao().queryBuilder()
                .where(GroupInfoDao.Properties.SearchKey.like(key))
                .list();
        List<GroupInfoModel> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GroupInfoModel model = new GroupInfoModel();
            model.loadFromGroupInfo(list.get(i));
            result.add(model);
        }
        return result;
    }

    /**
     * Reuses the cached code only if it is non-empty and verifyQrCode accepts it; the cached
     * expiry is not checked locally. Otherwise it generates a new code, stores the code and its
     * expiry, and returns null if generation fails. The image is rebuilt at the requested size on
     * every call.
     */
    public static QRCodeModel showQrCode(long groupId, int size) {
        String keyCode = "pref_key_group_qrcode" + UserInfoManager2.getInstance().getUid() + groupId;
        String keyToken = "pref_key_group_qrtime" + UserInfoManager2.getInstance().getUid() + groupId;
        String qrCode = Prefs.getString2(GlobalData.getApplication(), keyCode, null);
        long expireTime = Prefs.getLong3(GlobalData.getApplication(), keyToken, 0L);
        MyLog.infoWithTag("GroupLocalDataStore", "showQrCode preference get code " + qrCode);
        QRCodeModel model = null;
        if (TextUtils.isEmpty(qrCode) || !isQrCodeValid(groupId, qrCode)) {
            model = GroupServerDataStore.generateQrCode(groupId, UserInfoManager2.getInstance().getUid());
            if (model == null) {
                MyLog.e("GroupLocalDataStore", "showQrCode model is null");
                return null;
            }
            Prefs.putString2(GlobalData.getApplication(), keyCode, model.code);
            Prefs.putLong3(GlobalData.getApplication(), keyToken, model.expireTime);
            qrCode = model.code;
            expireTime = model.expireTime;
        } else {
            model = new QRCodeModel(qrCode, expireTime);
        }
        model.qrCode = QRCodeUtil.createGroupQrCode(groupId, qrCode, size);
        MyLog.infoWithTag("GroupLocalDataStore", "showQrCode result model " + model);
        return model;
    }

    //qr code是否有效
    private static boolean isQrCodeValid(long groupId, String code) {
        // Every call goes to GroupServerDataStore, so even a cached code costs one verification
        // call per showQrCode.
        return GroupServerDataStore.verifyQrCode(groupId, code);
    }

    /**
     * Wipes both group tables and resets the current user's last-update timestamp for the group
     * list to 0, so the stored timestamp no longer refers to rows that are gone.
     */
    public static void clearAllGroupDBData() {
        MyLog.d("  clearAllGroupDBData ");
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupInfoDao().deleteAll();
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).getGroupMemberDao().deleteAll();
        Prefs.putLong3(GlobalData.getApplication(), "pref_key_group_list_last_update_time" + UserAccountManager.getInstance().getUserId(), 0L);
    }
}
