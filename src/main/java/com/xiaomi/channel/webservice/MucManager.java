package com.xiaomi.channel.webservice;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.string.XMStringUtils;
import com.evteria.live.communication.group.data.GroupManageServerDataStore;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.data.muccategory.MucTagCategory;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.mucinfo.utils.MucMemberSyncManager;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetAllTagsResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberInfoInGroupsResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.MiliaoGroup.MemberInfoInGroup;
import com.xiaomi.channel.proto.MiliaoGroup.SendJoinGroupInvitationResp;
import com.xiaomi.channel.proto.NewGroupCommon.JoinGroupWaySetting;
import com.xiaomi.channel.proto.NewGroupCommon.SearchGroupWaySetting;
import com.xiaomi.channel.proto.NewGroupCommon.TagEntity;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 群(MUC)相关操作类
 * The server answers these calls with {"code": n, "description": "...", "data": {...}}; code 0
 * is success. The code and description of the last failed call are kept for getErrorCode and
 * getErrorStr.
 */
public class MucManager {

    private static MucManager sInstance;
    private final Context mContext;

    private int mErrorCode;
    private String mErrorStr;

    public static synchronized MucManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MucManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public static MucManager getInstance() {
        return getInstance(GlobalData.app());
    }

    private MucManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 最近一次失败的错误码
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 最近一次失败时服务器给出的描述
     */
    public String getErrorStr() {
        return mErrorStr;
    }

    /**
     * 去掉群账号的后缀，如 "123@muc.xiaomi.com" 得到 "123"
     */
    public static String removeMucTail(String groupId) {
        return JIDUtils.removeMucTail(groupId);
    }

    /**
     * 按角色排序群成员：创建者、管理员在前，普通成员在后；同一角色内保持原来的顺序
     */
    public static List<MucMember> sortMemberListByRole(List<MucMember> memberList) {
        List<MucMember> sortedList = new ArrayList<MucMember>();
        if (memberList != null) {
            sortedList.addAll(memberList);
            Collections.sort(sortedList, new Comparator<MucMember>() {
                @Override
                public int compare(MucMember lhs, MucMember rhs) {
                    if (lhs == null || rhs == null) {
                        return 0;
                    }
                    if (lhs.getMemberRole() > rhs.getMemberRole()) {
                        return -1;
                    } else if (lhs.getMemberRole() < rhs.getMemberRole()) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
        return sortedList;
    }

    /**
     * 从服务器获取群资料
     *
     * @param groupId 群id，可带后缀
     * @param uuid 我的id
     * @param mucInfo 要更新的群资料，为null时新建
     * @param updateByWater 为true时带上本地的LastModifyTime做水位
     * @param isSearch 是否是搜索时的查看
     * @param otherArgs 其它参数，可为null
     * @return 群的"联系人"，bind value 为群资料；失败时返回null
     */
    public BuddyEntry getGroupInfo(String groupId, String uuid, MucInfo mucInfo, boolean updateByWater,
            boolean isSearch, ArrayList<NameValuePair> otherArgs) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uuid)) {
            MyLog.e("MucManager getGroupInfo groupId == " + groupId + " uuid == " + uuid);
            return null;
        }
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(XMConstants.BIG_GROUP_INFO, uuid, gid);
        if (mucInfo == null) {
            mucInfo = new MucInfo();
            mucInfo.setGroupId(gid);
        }
        if (otherArgs == null) {
            otherArgs = new ArrayList<NameValuePair>();
        }
        otherArgs.add(new BasicNameValuePair("uuid", uuid));
        otherArgs.add(new BasicNameValuePair("gid", gid));
        if (isSearch) {
            otherArgs.add(new BasicNameValuePair("search", "1"));
        }
        if (updateByWater && mucInfo.getLastModifyTime() > 0) {
            otherArgs.add(new BasicNameValuePair("water", String.valueOf(mucInfo.getLastModifyTime())));
        }
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, otherArgs, new HttpV3GetProcessorMilink(null));
            MyLog.v("MucManager getGroupInfo result : " + result);
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            JSONObject root = new JSONObject(result);
            int code = root.optInt("code", -1);
            if (code == 0) {
                JSONObject data = root.optJSONObject("data");
                if (data != null) {
                    mucInfo.updateWithJSON(data.toString(), false);
                }
            } else {
                mErrorCode = code;
                mErrorStr = root.optString("description");
                // 45001: 群已解散
                if (code == 45001) {
                    mucInfo.setGroupStatus(3);
                } else {
                    return null;
                }
            }
            BuddyEntry groupBuddy = new BuddyEntry(mucInfo.getGroupIdWithMuc());
            groupBuddy.type = BuddyEntry.TYPE_BIG_GROUP;
            groupBuddy.setBindValue(mucInfo.toJson());
            return groupBuddy;
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return null;
    }

    /**
     * 群认证邮箱域名统一以 "@" 开头，如 "xiaomi.com" 得到 "@xiaomi.com"
     */
    public String checkMucVerifyDomain(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            if (!domain.startsWith("@")) {
                domain = "@" + domain;
            }
        }
        return domain;
    }

    /**
     * 从服务器分页拉取群成员
     *
     * @param groupId 群id，可带后缀
     * @param uuid 我的id
     * @param offset 起始位置
     * @param limit 本页个数
     * @return 群成员；失败时返回null
     */
    public List<com.xiaomi.channel.common.data.MucMember> getGroupMembers(String groupId, String uuid, int offset,
            int limit) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uuid)) {
            return null;
        }
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(MucMemberSyncManager.BIG_GROUP_GET_GROUP_MEMBERS_TOTAL, uuid, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("type", "manage"));
        nameValues.add(new BasicNameValuePair("uuid", uuid));
        nameValues.add(new BasicNameValuePair("gid", gid));
        nameValues.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        nameValues.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3GetProcessorMilink(null));
            MyLog.v("MucManager getGroupMembers result : " + result);
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            JSONObject root = new JSONObject(result);
            int code = root.optInt("code", -1);
            if (code != 0) {
                mErrorCode = code;
                mErrorStr = root.optString("description");
                return null;
            }
            List<com.xiaomi.channel.common.data.MucMember> members = new ArrayList<com.xiaomi.channel.common.data.MucMember>();
            JSONObject data = root.optJSONObject("data");
            if (data != null && data.optInt("cnt") > 0) {
                String list = data.optString("list", "");
                if (!TextUtils.isEmpty(list)) {
                    JSONArray memberArray = new JSONArray(list);
                    for (int i = 0; i < memberArray.length(); i++) {
                        members.add(new com.xiaomi.channel.common.data.MucMember(memberArray.getJSONObject(i).toString()));
                    }
                }
            }
            return members;
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return null;
    }

    /**
     * 拉取群的一页成员
     */
    public List<com.xiaomi.channel.common.data.MucMember> getGroupMembersOnePage(MucInfo mucInfo, String uuid, int offset,
            int limit) {
        if (mucInfo == null) {
            return null;
        }
        return getGroupMembers(mucInfo.getGroupId(), uuid, offset, limit);
    }

    /**
     * 增量同步群成员：水位为群资料里的成员更新时间（0 时全量），请求与入库由
     * MucMemberSyncManager 完成；成功后群资料标记为成员无需更新
     *
     * @return 服务器返回的成员数；失败时返回-1
     */
    public int getMucMembersOfGroupIncrement(MucInfo mucInfo) {
        if (mucInfo == null || TextUtils.isEmpty(mucInfo.getGroupId())) {
            return -1;
        }
        int cnt = MucMemberSyncManager.getInstance().getMucMembersOfGroupIncrement(toGroupId(mucInfo.getGroupId()),
                mucInfo.getMemberUpdateTime());
        if (cnt >= 0) {
            mucInfo.setMemberNeedUpdate(false);
        }
        return cnt;
    }

    /**
     * 从服务器拉取群中的单个成员
     *
     * @return 群成员；失败时返回null
     */
    public com.xiaomi.channel.common.data.MucMember getOneGroupMember(String groupId, String memberId) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(memberId)) {
            return null;
        }
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(XMConstants.BIG_GROUP_GET_ONE_GROUP_MEMBER, myId, gid, memberId);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("gid", gid));
        nameValues.add(new BasicNameValuePair("uuid", myId));
        nameValues.add(new BasicNameValuePair("memberId", memberId));
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3GetProcessorMilink(null));
            MyLog.v("MucManager getOneGroupMember result : " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                int code = root.optInt("code", -1);
                if (code == 0) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        return new com.xiaomi.channel.common.data.MucMember(data.toString());
                    }
                } else {
                    mErrorCode = code;
                    mErrorStr = root.optString("description");
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return null;
    }

    /**
     * 批量修改群成员的权限
     *
     * @param groupId 群id
     * @param memberIdList 成员id
     * @param type "admin" 或 "member"
     * @return 是否成功
     */
    public boolean batchChangeMemberPermission(String groupId, List<String> memberIdList, String type) {
        if (TextUtils.isEmpty(groupId) || memberIdList == null || memberIdList.isEmpty()) {
            return false;
        }
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(XMConstants.BIG_GROUP_CHANGE_PERMISSION, myId, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("type", type));
        // 多个成员id以逗号分隔
        nameValues.add(new BasicNameValuePair("id", XMStringUtils.join(memberIdList, ",")));
        nameValues.add(new BasicNameValuePair("uuid", myId));
        nameValues.add(new BasicNameValuePair("gid", gid));
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3PostProcessorMilink(), true);
            MyLog.v("MucManager batchChangeMemberPermission result : " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                int code = root.optInt("code", -1);
                if (code == 0) {
                    return true;
                }
                mErrorCode = code;
                mErrorStr = root.optString("description");
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * 批量删除群成员（由管理员踢出）
     *
     * @return 是否成功
     */
    public boolean batchDeleteGroupMembers(String groupId, List<String> memberIdList) {
        if (TextUtils.isEmpty(groupId) || memberIdList == null || memberIdList.isEmpty()) {
            return false;
        }
        try {
            List<Long> memberIds = new ArrayList<Long>(memberIdList.size());
            for (String memberId : memberIdList) {
                memberIds.add(Long.parseLong(memberId));
            }
            // 2: 被管理员踢出
            return GroupManageServerDataStore.removeGroupMembers(getMyId(), memberIds, toGroupId(groupId), 2);
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * 删除一个群成员（由管理员踢出）
     */
    public boolean deleteGroupMember(String groupId, String memberId) {
        List<String> memberIdList = new ArrayList<String>(1);
        memberIdList.add(memberId);
        return batchDeleteGroupMembers(groupId, memberIdList);
    }

    /**
     * 把群转让给群成员
     */
    public boolean transferGroup(String groupId, String memberId) {
        try {
            return waitResult(GroupManageServerDataStore.transferGroup(toGroupId(groupId), Long.parseLong(memberId), getMyId()));
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * 解散群
     */
    public boolean deleteGroup(String uuid, String groupId) {
        try {
            return waitResult(GroupManageServerDataStore.dismissGroup(toGroupId(groupId), Long.parseLong(uuid)));
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * 禁止群成员发言一天
     */
    public boolean forbiddenChat(String groupId, String memberId) {
        return setForbidChat(groupId, memberId, 24 * 60 * 60 * 1000);
    }

    /**
     * 允许群成员发言
     */
    public boolean permitChat(String groupId, String memberId) {
        return setForbidChat(groupId, memberId, 0);
    }

    private boolean setForbidChat(String groupId, String memberId, int banChatInterval) {
        try {
            List<Long> memberIds = new ArrayList<Long>(1);
            memberIds.add(Long.parseLong(memberId));
            return waitResult(GroupManageServerDataStore.setForbidList(toGroupId(groupId), getMyId(), memberIds, 1,
                    banChatInterval));
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * 修改我在群里的昵称
     */
    public boolean changeMyGroupNickName(String groupId, String myId, String nickName) {
        try {
            return GroupServerDataStore.updateMemberNickName(toGroupId(groupId), Long.parseLong(myId), nickName);
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        return false;
    }

    private long getMyId() {
        return Long.parseLong(XiaoMiJID.getInstance(mContext).getUUID());
    }

    /**
     * 群id去掉后缀后的数字，如 "123.muc@xiaomi.com" 得到 123
     */
    private static long toGroupId(String groupId) {
        return Long.parseLong(JIDUtils.removeMucTail(groupId));
    }

    /**
     * 在当前(后台)线程上等待请求的结果；请求出错时返回false
     */
    private static boolean waitResult(Observable<Boolean> observable) {
        try {
            return observable.toBlocking().firstOrDefault(Boolean.FALSE);
        } catch (RuntimeException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * 同步群列表，水位取自 "pref_key_group_list_water"（置0时全量同步）
     *
     * @return 本次同步的群数量
     */
    public int getGroupsAndSync() {
        String uuid = XiaoMiJID.getInstance(mContext).getUUID();
        long water = MLPreferenceUtils.getSettingLong(mContext, "pref_key_group_list_water", 0);
        return BuddyDownloadManager.getInstance().syncMucInfo(mContext, uuid, 0,
                BuddyDownloadManager.SYNC_MUC_PAGE_SIZE, water);
    }

    /**
     * 从服务器获取我在群里的角色，写入 mucInfo（不在群里时为 -10）
     *
     * @return 成功时返回0，否则返回错误码（说明见 getErrorStr）
     */
    public int getMyPrivilege(String groupId, String myId, MucInfo mucInfo) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(myId) || mucInfo == null) {
            return -1;
        }
        try {
            GetMemberInfoInGroupsResp resp = GroupServerDataStore.queryMemberInGroup(Long.parseLong(myId),
                    toGroupId(groupId));
            MyLog.v("MucManager getMyPrivilege result : " + resp);
            if (resp == null || resp.getRetCode() == null) {
                mErrorCode = -1;
                mErrorStr = null;
                return -1;
            }
            if (resp.getRetCode() != 0) {
                mErrorCode = resp.getRetCode();
                mErrorStr = resp.getRetMsg();
                return resp.getRetCode();
            }
            MemberInfoInGroup info = resp.getInfos();
            if (info != null && Boolean.TRUE.equals(info.getIsInGroup()) && info.getMemberRole() != null) {
                mucInfo.setMyRole(info.getMemberRole());
            } else {
                mucInfo.setMyRole(-10);
            }
            return 0;
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        return -1;
    }

    /**
     * 修改群资料："name" 改群名，"announce" 改群公告；其它资料项没有对应的修改请求，遇到时返回false
     *
     * @return 是否全部修改成功
     */
    public boolean editGroupInfo(String groupId, String myId, List<NameValuePair> nameValues, boolean needUpdateLocation,
            Activity activity) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(myId) || nameValues == null || nameValues.isEmpty()) {
            return false;
        }
        try {
            long gid = toGroupId(groupId);
            long uid = Long.parseLong(myId);
            for (NameValuePair pair : nameValues) {
                boolean bret;
                if ("name".equals(pair.getName())) {
                    bret = waitResult(GroupServerDataStore.updateGroupName(pair.getValue(), uid, gid));
                } else if ("announce".equals(pair.getName())) {
                    bret = waitResult(GroupServerDataStore.updateGroupAnnounce(pair.getValue(), uid, gid));
                } else {
                    MyLog.warn("MucManager editGroupInfo can not edit " + pair.getName());
                    bret = false;
                }
                if (!bret) {
                    return false;
                }
            }
            return true;
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * 设置公开群加入时是否需要验证（需要验证：申请后由管理员审核；不需要：任何人可直接加入）
     */
    public boolean setNeedCheckForPublicMuc(String groupId, boolean enableCheck) {
        try {
            // 1: 任何人可加入，2: 需要验证
            return waitResult(GroupManageServerDataStore.setJoinWay(toGroupId(groupId), enableCheck ? 2 : 1, 1, true));
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * 设置公开群加入时是否需要验证
     *
     * @param enableCheck "true" 或 "false"
     */
    public boolean setNeedCheckForPublicMuc(String groupId, String enableCheck) {
        return setNeedCheckForPublicMuc(groupId, Boolean.parseBoolean(enableCheck));
    }

    /**
     * 同步群列表（水位取自 "pref_key_group_list_water"，调用方置0时全量同步）
     *
     * @return 同步是否完成
     */
    public boolean getGroupsWithWater() {
        return getGroupsAndSync() >= 0;
    }

    /**
     * 后台删除一个群成员（由管理员踢出），成功后本地标记该成员已删除，并在界面上提示结果
     */
    public void asyncDeleteGroupMember(final long groupId, final String memberId, final Activity activity) {
        if (TextUtils.isEmpty(memberId)) {
            return;
        }
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                String gid = String.valueOf(groupId);
                boolean bret = deleteGroupMember(gid, memberId);
                if (bret) {
                    MucMemberDbAdapter.getInstance().updateMemberDeleteStatus(gid, memberId, 2);
                }
                return bret;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (result) {
                    ToastUtils.showToast(activity, R.string.group_member_operation_success);
                } else {
                    ToastUtils.showToast(activity, R.string.group_member_operation_failed);
                }
            }
        };
        AsyncTaskUtils.exe(2, task, new Void[0]);
    }

    /**
     * 邀请好友入群（以我为邀请人发出入群邀请）
     *
     * @param groupId 群id，可带后缀
     * @param uuid 我的id（邀请人）
     * @param personIdList 被邀请人的id
     * @param groupIdList 被邀请的群的id；入群邀请只能发给人，这些群不会被邀请
     * @param reason 邀请附言，可为空
     * @return "requestReturn"："0" 成功，"-2" 失败（"description" 为服务器的说明）；
     *         "inviteCount"：发出邀请的人数
     */
    public Map<String, String> inviteMembersToGroup(String groupId, String uuid, List<String> personIdList,
            List<String> groupIdList, String reason) {
        Map<String, String> result = new HashMap<String, String>();
        if (groupIdList != null && !groupIdList.isEmpty()) {
            MyLog.warn("MucManager inviteMembersToGroup groups can not be invited: " + groupIdList);
        }
        List<Long> userIds = new ArrayList<Long>();
        if (personIdList != null) {
            for (String personId : personIdList) {
                try {
                    userIds.add(Long.parseLong(JIDUtils.getSmtpLocalPart(personId)));
                } catch (NumberFormatException e) {
                    MyLog.e(e);
                }
            }
        }
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uuid) || userIds.isEmpty()) {
            result.put("requestReturn", "-1");
            return result;
        }
        try {
            // 1: 由邀请人邀请
            SendJoinGroupInvitationResp resp = GroupServerDataStore.sendJoinGroupInvitation(toGroupId(groupId), userIds,
                    1, reason, Long.parseLong(uuid), null);
            MyLog.v("MucManager inviteMembersToGroup result : " + resp);
            if (resp != null && resp.getRetCode() != null && resp.getRetCode() == 0) {
                result.put("requestReturn", "0");
                result.put("inviteCount", String.valueOf(userIds.size()));
                return result;
            }
            if (resp != null) {
                mErrorCode = resp.getRetCode() != null ? resp.getRetCode() : -1;
                mErrorStr = resp.getRetMsg();
                result.put("description", resp.getRetMsg());
            }
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        result.put("requestReturn", "-2");
        return result;
    }

    /**
     * 邀请好友入群
     *
     * @param description 失败时写入服务器的说明
     * @param rejectXi 不能入群的成员说明（入群邀请的回复不含这一项，保持为空）
     * @return 成功时返回"0"，失败时返回空串
     */
    public String inviteMembersToGroup(String groupId, String uuid, List<String> personIdList, List<String> groupIdList,
            String reason, StringBuffer description, StringBuffer rejectXi) {
        Map<String, String> result = inviteMembersToGroup(groupId, uuid, personIdList, groupIdList, reason);
        if ("0".equals(result.get("requestReturn"))) {
            return "0";
        }
        if (description != null && !TextUtils.isEmpty(result.get("description"))) {
            description.append(result.get("description"));
        }
        return "";
    }

    /**
     * 申请加入群
     *
     * @param nameValues 申请附带的参数，其中 "reason" 为申请理由
     * @return 成功时返回0，否则返回错误码（说明见 getErrorStr）
     */
    public int requestToJoinGroup(String groupId, String uuid, List<NameValuePair> nameValues) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uuid)) {
            return -1;
        }
        String reason = null;
        if (nameValues != null) {
            for (NameValuePair pair : nameValues) {
                if ("reason".equals(pair.getName())) {
                    reason = pair.getValue();
                }
            }
        }
        try {
            List<Long> userIds = new ArrayList<Long>(1);
            userIds.add(Long.parseLong(uuid));
            // 2: 本人申请加入
            SendJoinGroupInvitationResp resp = GroupServerDataStore.sendJoinGroupInvitation(toGroupId(groupId), userIds,
                    2, reason, 0, null);
            MyLog.v("MucManager requestToJoinGroup result : " + resp);
            if (resp == null || resp.getRetCode() == null) {
                mErrorCode = -1;
                mErrorStr = null;
                return -1;
            }
            if (resp.getRetCode() != 0) {
                mErrorCode = resp.getRetCode();
                mErrorStr = resp.getRetMsg();
            }
            return resp.getRetCode();
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        return -1;
    }

    /**
     * 创建公开群，我是唯一的初始成员
     *
     * @param nameValues 群资料，"name" 为群名，"description" 为群介绍
     * @return 新群的id；失败时返回null（说明见 getErrorStr）
     */
    public String createMuc(List<NameValuePair> nameValues, Activity activity) {
        String groupName = null;
        String description = null;
        if (nameValues != null) {
            for (NameValuePair pair : nameValues) {
                if ("name".equals(pair.getName())) {
                    groupName = pair.getValue();
                } else if ("description".equals(pair.getName())) {
                    description = pair.getValue();
                }
            }
        }
        SearchGroupWaySetting searchGroupWaySetting = new SearchGroupWaySetting.Builder()
                .setCanSearach(true)
                .setSearchWay(1)
                .build();
        JoinGroupWaySetting joinGroupWaySetting = new JoinGroupWaySetting.Builder()
                .setFirstGateWay(2)
                .setOn(true)
                .setSecondGateWay(1)
                .build();
        GroupBaseInfo groupBaseInfo = new GroupBaseInfo.Builder()
                .setCreatorId(UserInfoManager2.getInstance().getUid())
                .setGroupName(groupName)
                .setDescription(TextUtils.isEmpty(description) ? null : description)
                .setGroupCategory(0)
                .setCreateTime(System.currentTimeMillis())
                .setJoinGroupWaySetting(joinGroupWaySetting)
                .setSearchWaySetting(searchGroupWaySetting)
                .setNewMiliaoGroupType(1)
                .build();
        List<Long> members = new ArrayList<Long>();
        members.add(UserInfoManager2.getInstance().getUid());
        return createGroup(groupBaseInfo, members, 1);
    }

    /**
     * 和好友创建一个私有群，在后台线程上创建，结果通过 listener 在后台线程上回调
     *
     * @param uuidList 成员id
     * @param refGroupList 成员所在的群，可为null（私有群只按成员id创建）
     */
    public void createPrivateGroup(Activity activity, final List<String> uuidList, final List<String> refGroupList,
            final OnCreateMucFinishListener listener) {
        if (listener != null) {
            listener.onPreCreate();
        }
        AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                String groupId = createPrivateGroupSync(uuidList);
                if (listener != null) {
                    if (!TextUtils.isEmpty(groupId)) {
                        listener.onCreateFinish(true, groupId);
                    } else {
                        listener.onCreateFinish(false, mErrorStr);
                    }
                }
                return null;
            }
        });
    }

    /**
     * 和好友创建一个私有群，结果在主线程上回调
     */
    public void createMucAsync(Activity activity, List<String> uuidList, OnCreateMucFinishListener listener) {
        createMucAsync(activity, uuidList, null, listener);
    }

    /**
     * 和好友创建一个私有群，结果在主线程上回调
     *
     * @param refGroupList 成员所在的群，可为null（私有群只按成员id创建）
     */
    public void createMucAsync(Activity activity, final List<String> uuidList, List<String> refGroupList,
            final OnCreateMucFinishListener listener) {
        if (listener != null) {
            listener.onPreCreate();
        }
        AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return createPrivateGroupSync(uuidList);
            }

            @Override
            protected void onPostExecute(String groupId) {
                if (listener != null) {
                    listener.onCreateFinish(!TextUtils.isEmpty(groupId), groupId);
                }
            }
        });
    }

    /**
     * 按成员id创建私有群（群名按创建者生成，不可被搜索）
     *
     * @return 新群的id（带后缀）；失败时返回null
     */
    private String createPrivateGroupSync(List<String> uuidList) {
        List<Long> members = new ArrayList<Long>();
        if (uuidList != null) {
            for (String uuid : uuidList) {
                try {
                    members.add(Long.parseLong(JIDUtils.getSmtpLocalPart(uuid)));
                } catch (NumberFormatException e) {
                    MyLog.e(e);
                }
            }
        }
        UserInfoManager2 userInfoManager = UserInfoManager2.getInstance();
        String from = TextUtils.isEmpty(userInfoManager.getAvatarUrl()) ? String.valueOf(userInfoManager.getUid())
                : userInfoManager.getAvatarUrl();
        SearchGroupWaySetting searchSetting = new SearchGroupWaySetting.Builder()
                .setCanSearach(false)
                .build();
        JoinGroupWaySetting joinSetting = new JoinGroupWaySetting.Builder()
                .setFirstGateWay(2)
                .setOn(true)
                .setSecondGateWay(1)
                .build();
        GroupBaseInfo groupInfo = new GroupBaseInfo.Builder()
                .setCreatorId(userInfoManager.getUid())
                .setGroupName(mContext.getString(R.string.moumoumou_s_group, from))
                .setCreateTime(System.currentTimeMillis())
                .setJoinGroupWaySetting(joinSetting)
                .setSearchWaySetting(searchSetting)
                .setNewMiliaoGroupType(0)
                .build();
        String groupId = createGroup(groupInfo, members, 0);
        return TextUtils.isEmpty(groupId) ? null : JIDUtils.formatMucAccount(groupId);
    }

    /**
     * 向服务器创建群
     *
     * @return 新群的id；失败时返回null
     */
    private String createGroup(GroupBaseInfo groupBaseInfo, List<Long> members, int mode) {
        CreateGroupResp resp = GroupServerDataStore.createGroupSync(groupBaseInfo, members, mode);
        MyLog.v("MucManager createGroup result : " + resp);
        if (resp == null || resp.getRetCode() == null) {
            mErrorCode = -1;
            mErrorStr = null;
            return null;
        }
        if (resp.getRetCode() == 0 && resp.getGroupId() != null) {
            return String.valueOf(resp.getGroupId());
        }
        mErrorCode = resp.getRetCode();
        mErrorStr = resp.getRetMsg();
        return null;
    }

    /**
     * 把群推荐给别人（非管理员的邀请），请求为 group_share_url：
     * "type" 为方式（1 米聊、2 短信、3 邮件），"id" 为接收人，"gid" 为群id
     *
     * @param to 接收人，多个以逗号分隔
     * @param toGid 接收的群；这个请求只发给人，这些群不会收到
     * @param reason 附言；这个请求不带附言
     * @param description 失败时写入服务器的说明
     * @return 是否成功
     */
    public boolean shareGroup(String uuid, String groupId, String to, String toGid, int type, String reason,
            StringBuffer description) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(to)) {
            return false;
        }
        if (!TextUtils.isEmpty(toGid) || !TextUtils.isEmpty(reason)) {
            MyLog.warn("MucManager shareGroup groups and reason are not sent: " + toGid);
        }
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(NetworkUrls.GROUP_SHARE_URL, uuid, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("type", String.valueOf(type)));
        nameValues.add(new BasicNameValuePair("id", to));
        nameValues.add(new BasicNameValuePair("uuid", uuid));
        nameValues.add(new BasicNameValuePair("gid", gid));
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3PostProcessorMilink(), true);
            MyLog.v("MucManager shareGroup result : " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                int code = root.optInt("code", -1);
                if (code == 0) {
                    return true;
                }
                mErrorCode = code;
                mErrorStr = root.optString("description");
                if (description != null && !TextUtils.isEmpty(mErrorStr)) {
                    description.append(mErrorStr);
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * 群分类：服务器的群标签树，一级标签为分类，其子标签为第二层，顺序即服务器给出的顺序。
     * 这个请求只带我的id，返回同一棵标签树（不带图标），isCreate、isUser、iconType 没有对应的参数
     *
     * @return 分类列表；失败时返回null
     */
    public List<MucTagCategory> getMuctagCategoryList(boolean isCreate, boolean isUser, String iconType) {
        GetAllTagsResp resp = GroupServerDataStore.getGroupTagsSync(UserInfoManager2.getInstance().getUid());
        MyLog.v("MucManager getMuctagCategoryList result : " + resp);
        if (resp == null) {
            mErrorCode = -1;
            mErrorStr = null;
            return null;
        }
        if (resp.getRetCode() != 0) {
            mErrorCode = resp.getRetCode();
            mErrorStr = resp.getRetMsg();
            return null;
        }
        List<MucTagCategory> categoryList = new ArrayList<MucTagCategory>();
        List<TagEntity> tags = resp.getTagsList();
        for (int i = 0; i < tags.size(); i++) {
            TagEntity tag = tags.get(i);
            MucTagCategory category = new MucTagCategory();
            category.setId(tag.getTagId());
            category.setName(tag.getTagName());
            category.setRank(i);
            Map<Integer, MucTagCategory.TagCategoryLevel1> childrenMap = new HashMap<Integer, MucTagCategory.TagCategoryLevel1>();
            List<TagEntity> childTags = tag.getChildTagList();
            for (int j = 0; j < childTags.size(); j++) {
                TagEntity childTag = childTags.get(j);
                MucTagCategory.TagCategoryLevel1 child = new MucTagCategory.TagCategoryLevel1();
                child.setParentId(category.getId());
                child.setParentName(category.getName());
                child.setParentRank(i);
                child.setId(childTag.getTagId());
                child.setName(childTag.getTagName());
                child.setRank(j);
                childrenMap.put(child.getId(), child);
            }
            category.setTagChildrenMap(childrenMap);
            categoryList.add(category);
        }
        return categoryList;
    }

    /**
     * 创建群的回调
     */
    public interface OnCreateMucFinishListener {
        void onPreCreate();

        void onCreateFinish(boolean isSuccess, String info);

        void onCreateCanceled();
    }
}
