package com.xiaomi.channel.webservice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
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
import com.xiaomi.channel.mucinfo.datas.MucAdv;
import com.xiaomi.channel.mucinfo.datas.MucRecommendList;
import com.xiaomi.channel.mucinfo.datas.RecommendMucAdapter;
import com.xiaomi.channel.mucinfo.utils.MucMemberSyncManager;
import com.xiaomi.channel.namecard.PublicMucAndWall;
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

    /** 最近一次申请加入的群的类型，如 "public,needCheck,"；见 getGroupTypeStr */
    private String mGroupTypeStr;

    // The requests below have paths of our own: the tree names none for them. They follow the
    // scheme of the other addresses in XMConstants: BASE_URL + "/user/<my id>/<request>[/<group id>]".
    /** 确认（同意或拒绝）一条群通知；path of our own: the tree names none */
    private static final String CONFIRM_NOTIFICATION = XMConstants.BASE_URL + "/user/%s/confirm_notification/%s";
    /** 群里我的好友，分页；path of our own: the tree names none */
    private static final String GET_FRIENDS_IN_GROUP_LIMIT = XMConstants.BASE_URL + "/user/%s/get_friends_in_group_limit/%s";
    /** 群成员最后发言的时间；path of our own: the tree names none */
    private static final String GET_GROUP_MEMBERS_BY_SPEAK = XMConstants.BASE_URL + "/user/%s/get_group_members_by_speak/%s";
    /** 公司或学校的图标；path of our own: the tree names none */
    private static final String GET_ICON_OF_CORPS = XMConstants.BASE_URL + "/user/%s/get_icon_of_corps";
    /** 找群页的群广告；path of our own: the tree names none */
    private static final String GET_MUC_ADV = XMConstants.BASE_URL + "/user/%s/get_muc_adv";
    /** 群成员还常去的群；path of our own: the tree names none */
    private static final String GET_OFFEN_GOES_OF_GROUP = XMConstants.BASE_URL + "/user/%s/get_offen_goes_of_group/%s";
    /** 群里不在线的成员；path of our own: the tree names none */
    private static final String GET_OFFLINE_MEMBER_LIST = XMConstants.BASE_URL + "/user/%s/get_offline_member_list/%s";
    /** 公开群排行榜；path of our own: the tree names none */
    private static final String GET_PUBLIC_GROUPS_RANK = XMConstants.BASE_URL + "/user/%s/get_public_groups_rank";
    /** 一个用户公开的群；path of our own: the tree names none */
    private static final String GET_PUBLIC_MUC_LIST = XMConstants.BASE_URL + "/user/%s/get_public_muc_list/%s";
    /** 一个分类下的群标签；path of our own: the tree names none */
    private static final String GET_TAG_LABELS_BY_CATEGORY = XMConstants.BASE_URL + "/user/%s/get_tag_labels_by_category";
    /** 搜索推荐的群；path of our own: the tree names none */
    private static final String SEARCH_RECOMMEND_GROUPS = XMConstants.BASE_URL + "/user/%s/search_recommend_groups";
    /** 在一个分类下搜索群标签；path of our own: the tree names none */
    private static final String SEARCH_TAG_LABELS_BY_CATEGORY = XMConstants.BASE_URL + "/user/%s/search_tag_labels_by_category";
    /** 发送群认证邮件；path of our own: the tree names none */
    private static final String SEND_GROUP_ACTIVE_EMAIL = XMConstants.BASE_URL + "/user/%s/send_group_active_email/%s";
    /** 管理员以邮件或短信邀请入群；path of our own: the tree names none */
    private static final String SEND_INVITE_EMAIL_OR_SMS = XMConstants.BASE_URL + "/user/%s/send_invite_email_or_sms/%s";
    /** 申请群的人工认证；path of our own: the tree names none */
    private static final String SEND_MUC_AUDI = XMConstants.BASE_URL + "/user/%s/send_muc_audi/%s";
    /** 设置是否接收群的历史消息；path of our own: the tree names none */
    private static final String SET_SHOW_GROUP_HISTORY_MESSAGE = XMConstants.BASE_URL + "/user/%s/set_show_group_history_message/%s";
    /** 设置群消息的接收方式；path of our own: the tree names none */
    private static final String SWITCH_GROUP_MSG = XMConstants.BASE_URL + "/user/%s/switch_group_msg/%s";
    /** 开启或关闭群的邮箱域名认证；path of our own: the tree names none */
    private static final String VALIDATE_GROUP = XMConstants.BASE_URL + "/user/%s/validate_group/%s";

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
        JSONObject data = requestData(url, nameValues, false, "getGroupMembers");
        if (data == null) {
            return null;
        }
        try {
            List<com.xiaomi.channel.common.data.MucMember> members = new ArrayList<com.xiaomi.channel.common.data.MucMember>();
            if (data.optInt("cnt") > 0) {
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
        return postRequest(url, nameValues, "batchChangeMemberPermission");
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
        mGroupTypeStr = null;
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
            } else {
                // 申请的回复不带群的类型：取一次群资料，记下类型供 getGroupTypeStr 使用
                MucInfo mucInfo = new MucInfo();
                if (getGroupInfo(groupId, uuid, mucInfo, false, true, null) != null) {
                    mGroupTypeStr = mucInfo.getGroupType();
                }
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
     * 最近一次申请加入的群的类型（如 "public,needCheck,"），由 requestToJoinGroup 成功后记下；
     * 没有时为null
     */
    public String getGroupTypeStr() {
        return mGroupTypeStr;
    }

    /**
     * 发出请求并取回答的 "data"；code 不为0时记下错误码和说明
     *
     * @param isPost 为true时以POST发出，否则GET
     * @return 回答的 "data"（没有时为空对象）；失败时返回null
     */
    private JSONObject requestData(String url, List<NameValuePair> nameValues, boolean isPost, String tag) {
        try {
            String result = isPost
                    ? HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3PostProcessorMilink(), true)
                    : HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3GetProcessorMilink(null));
            MyLog.v("MucManager " + tag + " result : " + result);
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
            JSONObject data = root.optJSONObject("data");
            return data != null ? data : new JSONObject();
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return null;
    }

    /**
     * 以POST发出请求
     *
     * @return 服务器回答 code 为0时返回true
     */
    private boolean postRequest(String url, List<NameValuePair> nameValues, String tag) {
        return requestData(url, nameValues, true, tag) != null;
    }

    /**
     * 确认一条群通知（同意或拒绝入群的邀请、申请）
     *
     * @param senderId 通知的发出人
     * @param groupId 群id，可带后缀
     * @param notiId 通知的id
     * @param key 通知附带的标识
     * @param status 3 同意，4 拒绝
     * @return 是否成功；失败时说明见 getErrorCode、getErrorStr（45001：群已解散）
     */
    public boolean confirmNotification(String senderId, String groupId, long notiId, String key, int status) {
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(CONFIRM_NOTIFICATION, myId, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myId));
        nameValues.add(new BasicNameValuePair("gid", gid));
        nameValues.add(new BasicNameValuePair("id", senderId));
        nameValues.add(new BasicNameValuePair("msgid", String.valueOf(notiId)));
        if (!TextUtils.isEmpty(key)) {
            nameValues.add(new BasicNameValuePair("key", key));
        }
        nameValues.add(new BasicNameValuePair("status", String.valueOf(status)));
        return postRequest(url, nameValues, "confirmNotification");
    }

    /**
     * 分页拉取群里我的好友
     *
     * @return 回答的 "data"：{"cnt": 总数, "list": [群成员]}；失败时返回null
     */
    public String getFriendsInGroupLimit(String uuid, String groupId, int limit, int offset) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(groupId)) {
            return null;
        }
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(GET_FRIENDS_IN_GROUP_LIMIT, uuid, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", uuid));
        nameValues.add(new BasicNameValuePair("gid", gid));
        nameValues.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        nameValues.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        JSONObject data = requestData(url, nameValues, false, "getFriendsInGroupLimit");
        return data != null ? data.toString() : null;
    }

    /**
     * 群成员最后一次发言的时间
     *
     * @return 成员id 到发言时间（毫秒）；失败时为空
     */
    public HashMap<String, Long> getGroupMembersBySpeak(String groupId) {
        HashMap<String, Long> talkTimeMap = new HashMap<String, Long>();
        if (TextUtils.isEmpty(groupId)) {
            return talkTimeMap;
        }
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(GET_GROUP_MEMBERS_BY_SPEAK, myId, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myId));
        nameValues.add(new BasicNameValuePair("gid", gid));
        JSONObject data = requestData(url, nameValues, false, "getGroupMembersBySpeak");
        if (data != null) {
            JSONArray list = data.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject member = list.optJSONObject(i);
                    if (member != null && !TextUtils.isEmpty(member.optString("memberId"))) {
                        talkTimeMap.put(member.optString("memberId"), member.optLong("time"));
                    }
                }
            }
        }
        return talkTimeMap;
    }

    /**
     * 群里不在线的成员
     *
     * @return 成员id；失败时为空
     */
    public List<String> getOfflineMemberList(String groupId) {
        List<String> memberIds = new ArrayList<String>();
        if (TextUtils.isEmpty(groupId)) {
            return memberIds;
        }
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(GET_OFFLINE_MEMBER_LIST, myId, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myId));
        nameValues.add(new BasicNameValuePair("gid", gid));
        JSONObject data = requestData(url, nameValues, false, "getOfflineMemberList");
        if (data != null) {
            JSONArray list = data.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    String memberId = list.optString(i);
                    if (!TextUtils.isEmpty(memberId)) {
                        memberIds.add(memberId);
                    }
                }
            }
        }
        return memberIds;
    }

    /**
     * 公司或学校的图标
     *
     * @param nameList 公司或学校的名字
     * @param isCompany 为true时是公司，否则是学校
     * @return 名字到图标url；失败时返回null
     */
    public Map<String, String> getIconOfCorps(List<String> nameList, boolean isCompany) {
        if (nameList == null || nameList.isEmpty()) {
            return null;
        }
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String url = String.format(GET_ICON_OF_CORPS, myId);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myId));
        // 多个名字以逗号分隔
        nameValues.add(new BasicNameValuePair("names", XMStringUtils.join(nameList, ",")));
        nameValues.add(new BasicNameValuePair("type", isCompany ? "company" : "school"));
        JSONObject data = requestData(url, nameValues, false, "getIconOfCorps");
        if (data == null) {
            return null;
        }
        Map<String, String> iconMap = new HashMap<String, String>();
        for (String name : nameList) {
            String icon = data.optString(name);
            if (!TextUtils.isEmpty(icon)) {
                iconMap.put(name, icon);
            }
        }
        return iconMap;
    }

    /**
     * 找群页的群广告，每条带它推荐的群
     *
     * @param key 广告的key；isHistory 为true时为广告的id
     * @param isHistory 为true时查这个专题的往期广告
     * @param isAll 为true时连已下线的广告也一并取回（调用方都只取在线的）
     * @return 广告；失败时返回null
     */
    public List<MucAdv> getMucAdv(String key, boolean isHistory, boolean isAll) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String url = String.format(GET_MUC_ADV, myId);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myId));
        nameValues.add(new BasicNameValuePair(isHistory ? "id" : "key", key));
        nameValues.add(new BasicNameValuePair("all", String.valueOf(isAll)));
        JSONObject data = requestData(url, nameValues, false, "getMucAdv");
        if (data == null) {
            return null;
        }
        List<MucAdv> advList = new ArrayList<MucAdv>();
        JSONArray list = data.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject advObj = list.optJSONObject(i);
                if (advObj == null) {
                    continue;
                }
                MucAdv adv = new MucAdv();
                adv.id = advObj.optInt("id");
                adv.key = advObj.optString("key");
                adv.title = advObj.optString("title");
                adv.pic = advObj.optString("pic");
                adv.picWidth = advObj.optInt("picWidth");
                adv.picHeight = advObj.optInt("picHeight");
                adv.templateNum = advObj.optInt("templateNum");
                JSONArray groups = advObj.optJSONArray("groups");
                if (groups != null) {
                    for (int j = 0; j < groups.length(); j++) {
                        JSONObject group = groups.optJSONObject(j);
                        if (group != null) {
                            adv.getRecommendGroupBuddyList().add(new RecommendMucAdapter.RecommendGroupBuddy(group.toString()));
                        }
                    }
                }
                advList.add(adv);
            }
        }
        return advList;
    }

    /**
     * 群成员还常去的群
     *
     * @return 群资料；失败时返回null
     */
    public List<MucInfo> getOffenGoesOfGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(GET_OFFEN_GOES_OF_GROUP, myId, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myId));
        nameValues.add(new BasicNameValuePair("gid", gid));
        JSONObject data = requestData(url, nameValues, false, "getOffenGoesOfGroup");
        if (data == null) {
            return null;
        }
        List<MucInfo> mucInfoList = new ArrayList<MucInfo>();
        JSONArray list = data.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject group = list.optJSONObject(i);
                if (group != null) {
                    MucInfo mucInfo = new MucInfo();
                    mucInfo.updateWithJSON(group.toString(), false);
                    mucInfoList.add(mucInfo);
                }
            }
        }
        return mucInfoList;
    }

    /**
     * 分页拉取公开群排行榜
     *
     * @return 服务器的回答原文：{"code": n, "data": {"groups": [...], "more", "offset", "cnt"}}；
     *         没有回答时返回null
     */
    public String getPublicGroupsRank(int offset, int limit) {
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String url = String.format(GET_PUBLIC_GROUPS_RANK, myId);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myId));
        nameValues.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        nameValues.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        String result = HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3GetProcessorMilink(null));
        MyLog.v("MucManager getPublicGroupsRank result : " + result);
        return result;
    }

    /**
     * 分页拉取一个用户公开的群
     *
     * @param targetId 用户id
     * @param category 群的类别，如 "3"
     * @param limit 每页个数
     * @param page 页码，从1开始
     * @return 总数和这一页的群；失败时返回null（说明见 getErrorStr）
     */
    public PublicMucAndWall.OpenMucInfo getPublicMucList(String targetId, String category, String limit, String page) {
        if (TextUtils.isEmpty(targetId)) {
            return null;
        }
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String url = String.format(GET_PUBLIC_MUC_LIST, myId, targetId);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myId));
        nameValues.add(new BasicNameValuePair("id", targetId));
        nameValues.add(new BasicNameValuePair("category", category));
        nameValues.add(new BasicNameValuePair("limit", limit));
        nameValues.add(new BasicNameValuePair("page", page));
        JSONObject data = requestData(url, nameValues, false, "getPublicMucList");
        if (data == null) {
            return null;
        }
        PublicMucAndWall.OpenMucInfo openMucInfo = new PublicMucAndWall.OpenMucInfo();
        openMucInfo.mCnt = data.optInt("cnt");
        JSONArray list = data.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject group = list.optJSONObject(i);
                if (group != null) {
                    PublicMucAndWall.ExtraMucInfo extraMucInfo = new PublicMucAndWall.ExtraMucInfo(group.toString());
                    extraMucInfo.description = group.optString("description");
                    extraMucInfo.tags = group.optString("groupTags");
                    openMucInfo.mMucInfos.add(extraMucInfo);
                }
            }
        }
        return openMucInfo;
    }

    /**
     * 分页拉取一个分类下的群标签
     *
     * @param labelList 这一页的标签加在这里
     * @return 这个分类的标签总数；失败时返回0
     */
    public int getTagLabelsByCategory(int categoryId, int offset, int count,
            List<com.xiaomi.channel.mucinfo.datas.MucTagCategory.TagLabel> labelList) {
        return requestTagLabels(GET_TAG_LABELS_BY_CATEGORY, categoryId, offset, count, null, labelList,
                "getTagLabelsByCategory");
    }

    /**
     * 在一个分类下按关键字分页搜索群标签
     *
     * @param labelList 这一页的标签加在这里
     * @return 搜到的标签总数；失败时返回0
     */
    public int searchTagLabelsByCategory(int categoryId, int offset, int count, String keyword,
            List<com.xiaomi.channel.mucinfo.datas.MucTagCategory.TagLabel> labelList) {
        return requestTagLabels(SEARCH_TAG_LABELS_BY_CATEGORY, categoryId, offset, count, keyword, labelList,
                "searchTagLabelsByCategory");
    }

    private int requestTagLabels(String urlFormat, int categoryId, int offset, int count, String keyword,
            List<com.xiaomi.channel.mucinfo.datas.MucTagCategory.TagLabel> labelList, String tag) {
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String url = String.format(urlFormat, myId);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myId));
        nameValues.add(new BasicNameValuePair("categoryId", String.valueOf(categoryId)));
        nameValues.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        nameValues.add(new BasicNameValuePair("limit", String.valueOf(count)));
        if (keyword != null) {
            nameValues.add(new BasicNameValuePair("keyword", keyword));
        }
        JSONObject data = requestData(url, nameValues, false, tag);
        if (data == null) {
            return 0;
        }
        JSONArray list = data.optJSONArray("list");
        if (list != null && labelList != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject label = list.optJSONObject(i);
                if (label != null) {
                    labelList.add(new com.xiaomi.channel.mucinfo.datas.MucTagCategory.TagLabel(label.toString()));
                }
            }
        }
        return data.optInt("cnt");
    }

    /**
     * 按关键字分页搜索推荐的群
     *
     * @param keyword 关键字，可为空
     * @param start 起始位置
     * @param count 每页个数
     * @param type 群的类别，0 为全部
     * @return 这一页的群和总数，不足一页时标记已到尽头；失败时为空（说明见 getErrorStr）
     */
    public MucRecommendList searchRecommendGroups(String keyword, int start, int count, int type) {
        MucRecommendList recommendList = new MucRecommendList();
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String url = String.format(SEARCH_RECOMMEND_GROUPS, myId);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myId));
        if (!TextUtils.isEmpty(keyword)) {
            nameValues.add(new BasicNameValuePair("keyword", keyword));
        }
        nameValues.add(new BasicNameValuePair("offset", String.valueOf(start)));
        nameValues.add(new BasicNameValuePair("limit", String.valueOf(count)));
        nameValues.add(new BasicNameValuePair("type", String.valueOf(type)));
        JSONObject data = requestData(url, nameValues, false, "searchRecommendGroups");
        if (data == null) {
            return recommendList;
        }
        List<RecommendMucAdapter.RecommendGroupBuddy> page = new ArrayList<RecommendMucAdapter.RecommendGroupBuddy>();
        JSONArray list = data.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject group = list.optJSONObject(i);
                if (group != null) {
                    page.add(new RecommendMucAdapter.RecommendGroupBuddy(group.toString()));
                }
            }
        }
        recommendList.addOnePageResult(page);
        recommendList.total = data.optInt("total");
        if (page.size() < count) {
            recommendList.reachEnd();
        }
        return recommendList;
    }

    /**
     * 向群的认证邮箱发送激活邮件
     *
     * @param email 认证邮箱
     * @param domains 认证的邮箱域名，多个以逗号分隔
     * @return 是否成功（说明见 getErrorStr）
     */
    public boolean sendGroupActiveEmail(String email, String groupId, String uuid, String domains) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uuid)) {
            return false;
        }
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(SEND_GROUP_ACTIVE_EMAIL, uuid, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", uuid));
        nameValues.add(new BasicNameValuePair("gid", gid));
        nameValues.add(new BasicNameValuePair("email", email));
        if (!TextUtils.isEmpty(domains)) {
            nameValues.add(new BasicNameValuePair("domains", domains));
        }
        return postRequest(url, nameValues, "sendGroupActiveEmail");
    }

    /**
     * 管理员以邮件或短信邀请入群
     *
     * @param emails 邮箱，多个以逗号分隔，可为空
     * @param emailBody 邮件正文
     * @param phones 手机号，多个以逗号分隔，可为空
     * @return 是否成功（说明见 getErrorStr）
     */
    public boolean sendInviteEmailOrSms(String uuid, String groupId, String emails, String emailBody, String phones) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(groupId)
                || (TextUtils.isEmpty(emails) && TextUtils.isEmpty(phones))) {
            return false;
        }
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(SEND_INVITE_EMAIL_OR_SMS, uuid, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", uuid));
        nameValues.add(new BasicNameValuePair("gid", gid));
        if (!TextUtils.isEmpty(emails)) {
            nameValues.add(new BasicNameValuePair("email", emails));
            nameValues.add(new BasicNameValuePair("body", emailBody));
        }
        if (!TextUtils.isEmpty(phones)) {
            nameValues.add(new BasicNameValuePair("phone", phones));
        }
        return postRequest(url, nameValues, "sendInviteEmailOrSms");
    }

    /**
     * 申请群的人工认证，附上名片的图片
     *
     * @return 是否成功（说明见 getErrorStr）
     */
    public boolean sendMucAudi(String uuid, String groupId, String nameCardUrl) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(groupId)) {
            return false;
        }
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(SEND_MUC_AUDI, uuid, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", uuid));
        nameValues.add(new BasicNameValuePair("gid", gid));
        nameValues.add(new BasicNameValuePair("namecard", nameCardUrl));
        return postRequest(url, nameValues, "sendMucAudi");
    }

    /**
     * 设置新成员是否能看到群的历史消息
     *
     * @return 是否成功（说明见 getErrorStr）
     */
    public boolean setShowGroupHistoryMessage(Activity activity, String uuid, String groupId, boolean isShow) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(groupId)) {
            return false;
        }
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(SET_SHOW_GROUP_HISTORY_MESSAGE, uuid, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", uuid));
        nameValues.add(new BasicNameValuePair("gid", gid));
        nameValues.add(new BasicNameValuePair("show", String.valueOf(isShow)));
        return postRequest(url, nameValues, "setShowGroupHistoryMessage");
    }

    /**
     * 设置我接收群消息的方式（如 100、201，即群资料里的 acceptMsg 值）
     *
     * @return 是否成功（说明见 getErrorStr）
     */
    public boolean switchGroupMsg(String uuid, String groupId, int acceptMsg) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(groupId)) {
            return false;
        }
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(SWITCH_GROUP_MSG, uuid, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", uuid));
        nameValues.add(new BasicNameValuePair("gid", gid));
        nameValues.add(new BasicNameValuePair("acceptMsg", String.valueOf(acceptMsg)));
        return postRequest(url, nameValues, "switchGroupMsg");
    }

    /**
     * 开启或关闭群的邮箱域名认证（开启后只有认证邮箱的人能加入）
     *
     * @return 是否成功（说明见 getErrorStr）
     */
    public boolean validateGroup(String uuid, String groupId, boolean isEnable) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(groupId)) {
            return false;
        }
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(VALIDATE_GROUP, uuid, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", uuid));
        nameValues.add(new BasicNameValuePair("gid", gid));
        nameValues.add(new BasicNameValuePair("enable", String.valueOf(isEnable)));
        return postRequest(url, nameValues, "validateGroup");
    }

    /**
     * 创建群的回调
     */
    public interface OnCreateMucFinishListener {
        void onPreCreate();

        void onCreateFinish(boolean isSuccess, String info);

        void onCreateCanceled();
    }

    /** 群相册一页图片消息的请求。path of our own: the tree names none */
    private static final String BIG_GROUP_IMAGES = XMConstants.BASE_URL + "/user/%s/big_group_images/%s";

    /** 群相册图片的赞状态的请求。path of our own: the tree names none */
    private static final String BIG_GROUP_IMAGE_LIKE_STATUS = XMConstants.BASE_URL
            + "/user/%s/big_group_image_like_status/%s";

    /** 赞群相册图片的请求。path of our own: the tree names none */
    private static final String BIG_GROUP_LIKE_IMAGE = XMConstants.BASE_URL + "/user/%s/big_group_like_image/%s";

    /**
     * 从服务器分页拉取群的图片消息（群相册）
     *
     * @param groupId 群id，可带后缀
     * @param count 本页个数
     * @param seq 从这条消息的seq开始，-1 时从最新的开始
     * @param direction 1: seq 增大的方向，0: seq 减小的方向
     * @return 一页图片消息；失败时返回null
     */
    public com.xiaomi.channel.mucinfo.activity.MucAlbumActivity.MucImageResult getMucImageResult(String groupId,
            int count, long seq, int direction) {
        return getMucImageResult(groupId, count, seq, direction, 0);
    }

    /**
     * 从服务器分页拉取群的图片消息（群相册）
     *
     * @param type 0: 群里的全部图片，1: 选入公开相册的图片（群资料的 albumPrivilege 也按这个取值）
     * @return 一页图片消息，"more" 为服务器是否还有下一页；失败时返回null
     */
    public com.xiaomi.channel.mucinfo.activity.MucAlbumActivity.MucImageResult getMucImageResult(String groupId,
            int count, long seq, int direction, int type) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(BIG_GROUP_IMAGES, myId, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myId));
        nameValues.add(new BasicNameValuePair("gid", gid));
        nameValues.add(new BasicNameValuePair("count", String.valueOf(count)));
        nameValues.add(new BasicNameValuePair("seq", String.valueOf(seq)));
        nameValues.add(new BasicNameValuePair("direction", String.valueOf(direction)));
        nameValues.add(new BasicNameValuePair("type", String.valueOf(type)));
        JSONObject data = requestData(url, nameValues, false, "getMucImageResult");
        if (data == null) {
            return null;
        }
        try {
            com.xiaomi.channel.mucinfo.activity.MucAlbumActivity.MucImageResult imageResult =
                    new com.xiaomi.channel.mucinfo.activity.MucAlbumActivity.MucImageResult();
            imageResult.more = data.optBoolean("more");
            JSONArray list = data.optJSONArray("list");
            if (list != null) {
                long target = Long.parseLong(gid);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    // 群消息（buddyType 1），content 为图片附件的 JSON
                    com.xiaomi.channel.pojo.ChatMessage message = new com.xiaomi.channel.pojo.ChatMessage();
                    message.setTarget(target);
                    message.setBuddyType(1);
                    message.setSender(item.optLong("sender"));
                    message.setServerSeq(item.optLong("seq"));
                    message.setSenderMsgId(item.optString("id"));
                    message.setMsgType(item.optInt("msgType", 2));
                    message.setContent(item.optString("att"));
                    message.setSentTime(item.optLong("ts"));
                    message.setReceivedTime(item.optLong("ts"));
                    message.setIsInbound(!myId.equals(String.valueOf(message.getSender())));
                    message.setOutboundStatus(message.isInbound() ? 0 : 2);
                    message.setMsgStatus(0);
                    imageResult.mucMessageList.add(message);
                }
            }
            return imageResult;
        } catch (JSONException e) {
            MyLog.e(e);
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        return null;
    }

    /**
     * 从服务器获取群相册图片的赞状态，写回每条消息（我是否赞过、赞的个数，并标记为已更新）
     *
     * @param msgList 同一个群的图片消息
     * @return 第一条消息我是否赞过；请求失败时返回false
     */
    public boolean getLikeStatusOfMsg(List<com.xiaomi.channel.data.MucMessage> msgList) {
        if (msgList == null || msgList.isEmpty()) {
            return false;
        }
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String gid = JIDUtils.removeMucTail(msgList.get(0).getGroupId());
        String url = String.format(BIG_GROUP_IMAGE_LIKE_STATUS, myId, gid);
        List<String> seqList = new ArrayList<String>(msgList.size());
        for (com.xiaomi.channel.data.MucMessage msg : msgList) {
            seqList.add(String.valueOf(msg.getMsgSeq()));
        }
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myId));
        nameValues.add(new BasicNameValuePair("gid", gid));
        // 多个seq以逗号分隔
        nameValues.add(new BasicNameValuePair("seq", XMStringUtils.join(seqList, ",")));
        JSONObject data = requestData(url, nameValues, false, "getLikeStatusOfMsg");
        if (data == null) {
            return false;
        }
        try {
            JSONArray list = data.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    long seq = item.optLong("seq");
                    for (com.xiaomi.channel.data.MucMessage msg : msgList) {
                        if (msg.getMsgSeq() == seq) {
                            msg.setLikedByMe(item.optBoolean(com.xiaomi.channel.data.MucMessage.KEY_IS_LIKED_BY_ME));
                            msg.setLikeNum(item.optInt("likeNum"));
                            msg.setUpdatedLike(true);
                        }
                    }
                }
            }
            return msgList.get(0).isLikedByMe();
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * 赞（或取消赞）群相册里的一张图片
     *
     * @param groupId 群id，可带后缀
     * @param seq 图片消息的seq
     * @param type 操作类型，原样交给服务器
     * @return 是否成功
     */
    public boolean likeAlbumPhoto(String groupId, long seq, String type) {
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        String myId = XiaoMiJID.getInstance(mContext).getUUID();
        String gid = JIDUtils.removeMucTail(groupId);
        String url = String.format(BIG_GROUP_LIKE_IMAGE, myId, gid);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myId));
        nameValues.add(new BasicNameValuePair("gid", gid));
        nameValues.add(new BasicNameValuePair("seq", String.valueOf(seq)));
        nameValues.add(new BasicNameValuePair("type", type));
        return postRequest(url, nameValues, "likeAlbumPhoto");
    }

    /** 禁用一个群二维码；path of our own: the tree names none */
    private static final String DISABLE_GROUP_BARCODE = XMConstants.BASE_URL + "/user/%s/disable_group_barcode/%s";

    /**
     * 禁用一个群二维码（群管理员在"通过二维码入群"的群消息上操作，之后该二维码不能再用来入群）：
     * 在后台发出请求，并在界面上提示结果
     *
     * @param uuid 我的id
     * @param groupId 群id，可带后缀
     * @param qrcode 要禁用的二维码
     */
    public void disableBarcodeBitmap(final Context context, final String uuid, final String groupId,
            final String qrcode) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(qrcode)) {
            return;
        }
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                String gid = JIDUtils.removeMucTail(groupId);
                String url = String.format(DISABLE_GROUP_BARCODE, uuid, gid);
                List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
                nameValues.add(new BasicNameValuePair("uuid", uuid));
                nameValues.add(new BasicNameValuePair("gid", gid));
                nameValues.add(new BasicNameValuePair("qrcode", qrcode));
                return postRequest(url, nameValues, "disableBarcodeBitmap");
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                ToastUtils.showToast(context, result ? R.string.group_member_operation_success
                        : R.string.group_member_operation_failed);
            }
        };
        AsyncTaskUtils.exe(2, task, new Void[0]);
    }

    /**
     * 确认后把一个成员踢出群（见 asyncDeleteGroupMember）。可在非UI线程调用：对话框在UI线程弹出
     *
     * @param groupId 群id，可带后缀
     * @param memberNick 成员的群昵称，显示在确认框中
     * @param memberId 成员id，可为完整帐号
     * @param cancelListener 取消按钮的回调，可为null
     */
    public void showRemoveMemberDialog(final Context context, final String groupId, final String memberNick,
            final String memberId, final DialogInterface.OnClickListener cancelListener) {
        if (context == null || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(memberId)) {
            return;
        }
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
                builder.setMessage(context.getString(R.string.muc_remove_member_confirm, memberNick, "1"));
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        asyncDeleteGroupMember(Long.parseLong(JIDUtils.removeMucTail(groupId)),
                                JIDUtils.getSmtpLocalPart(memberId),
                                context instanceof Activity ? (Activity) context : null);
                    }
                });
                builder.setNegativeButton(R.string.cancel, cancelListener);
                builder.show();
            }
        });
    }
}
