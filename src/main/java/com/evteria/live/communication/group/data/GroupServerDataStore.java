/*
 * Wraps group-management server calls as static methods that each build a protobuf request, send
 * it synchronously through ProtoRequestSender under a fixed command string, and return the
 * response or a value derived from it. These methods block the calling thread until the reply
 * arrives. Several pass a null response straight back, so callers must check both nullness and the
 * return code. The group-info updates differ: they return an Observable backed by
 * GroupInfoUpdater, so their request is sent only when subscribed. No state is shared between
 * calls besides the logging tag.
 */
package com.evteria.live.communication.group.data;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.base.callback.ResultCallback;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.location.LocationInfo;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.QRCodeModel;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupQrcodeReq;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupQrcodeResp;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupReq;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetAllTagsReq;
import com.xiaomi.channel.proto.MiliaoGroup.GetAllTagsResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupInfoReq;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupInfoResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupMemInfoListReq;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupMemInfoListResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberGroupListReq;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberGroupListResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberInfoInGroupsReq;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberInfoInGroupsResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetNearbyGroupsReq;
import com.xiaomi.channel.proto.MiliaoGroup.GetNearbyGroupsResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.MiliaoGroup.SendJoinGroupInvitationReq;
import com.xiaomi.channel.proto.MiliaoGroup.SendJoinGroupInvitationResp;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupInfoReq;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupInfoResp;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupMemNickReq;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupMemNickResp;
import com.xiaomi.channel.proto.MiliaoGroup.ValidateGroupQrcodeReq;
import com.xiaomi.channel.proto.MiliaoGroup.ValidateGroupQrcodeResp;
import com.xiaomi.channel.proto.NewGroupCommon.NearbyGroupSettingInfo;

import java.util.List;

import rx.Observable;

/**
 * 处理Group与Server之间的请求
 */
public class GroupServerDataStore {
    private static final String TAG = "GroupServerDataStore";

    /**
     * 拉群列表
     */
    public static GetMemberGroupListResp getMemberGroupListSync(long userId, long lastUpdateTime, int limit) {
        MyLog.infoWithTag(TAG, "getGroupListSync userId=" + userId + " lastUpdateTime=" + lastUpdateTime + " limit=" + limit);
        // Type is fixed at 0 here, and lastUpdateTime and limit go out as given; the response is
        // returned as is, possibly null, and only its code is logged.
        GetMemberGroupListResp resp = ProtoRequestSender.sendSync(new GetMemberGroupListReq.Builder().setUserId(userId)
                .setLastUpdateTime(lastUpdateTime)
                .setType(0)
                .setLimit(limit)
                .build(), "miliao.groupmanage.getMemberGroupList", GetMemberGroupListResp.ADAPTER);

        if (resp != null) {
            MyLog.infoWithTag(TAG, "getGroupListSync resp.code=" + resp.getRetCode());
        }
        return resp;
    }

    public static CreateGroupResp createGroupSync(GroupBaseInfo info, List<Long> userIdList, int visibility) {
        // A null user list returns null before any request, so callers cannot tell it apart from a
        // null response.
        if (userIdList == null) {
            MyLog.warn("GroupServerDataStore createGroupSync failed, userList is null");
            return null;
        }

        MyLog.infoWithTag(TAG, "createGroupSync groupBaseInfo=" + info + " userList=" + userIdList);
        // visibility is sent as the request's type field, and the response is returned without
        // checking its code.
        CreateGroupResp resp = ProtoRequestSender.sendSync(new CreateGroupReq.Builder().setGroupInfo(info).addAllUserIds(userIdList).setType(visibility).build(),
                "miliao.groupmanage.createGroup", CreateGroupResp.ADAPTER);
        MyLog.infoWithTag(TAG, "createGroupSync response=" + resp);
        return resp;
    }

    public static SendJoinGroupInvitationResp sendJoinGroupInvitation(long groupId, List<Long> userIdList, int fromSource, String reason, long inviter, String qrcode) {
        // The request shape depends on fromSource. 3 adds the QR code, plus the reason when it is
        // non-empty. 1 adds only the inviter id and ignores reason and QR code. 2 and 8 add the
        // reason when it is non-empty. 7 does the same as 2 and 8, step by step through a builder.
        SendJoinGroupInvitationReq req = null;
        if (fromSource == 3) {
            req = TextUtils.isEmpty(reason) ?
                    new SendJoinGroupInvitationReq.Builder().setGroupId(groupId).addAllUserid(userIdList).setFromSource(fromSource).setQrCode(qrcode).build() :
                    new SendJoinGroupInvitationReq.Builder().setGroupId(groupId).addAllUserid(userIdList).setFromSource(fromSource).setReason(reason).setQrCode(qrcode).build();
        } else if (fromSource == 1) {
            req = new SendJoinGroupInvitationReq.Builder().setGroupId(groupId).addAllUserid(userIdList).setFromSource(fromSource).setInviterId(inviter).build();
        } else if (fromSource == 2 || fromSource == 8) {
            req = TextUtils.isEmpty(reason) ? new SendJoinGroupInvitationReq.Builder().setGroupId(groupId).addAllUserid(userIdList).setFromSource(fromSource).build() :
                    new SendJoinGroupInvitationReq.Builder().setGroupId(groupId).addAllUserid(userIdList).setFromSource(fromSource).setReason(reason).build();
        } else if (fromSource == 7) {
            SendJoinGroupInvitationReq.Builder builder = new SendJoinGroupInvitationReq.Builder();
            builder.setGroupId(groupId).addAllUserid(userIdList).setFromSource(fromSource);
            if (!TextUtils.isEmpty(reason)){
                builder.setReason(reason);
            }
            req = builder.build();
        }
        SendJoinGroupInvitationResp resp = ProtoRequestSender.sendSync(req, "miliao.groupmanage.sendJoinGroupApplication", SendJoinGroupInvitationResp.ADAPTER);
        MyLog.infoWithTag(TAG, "createGroupSync response=" + resp);
        return resp;
    }

    /**
     * 获取群组详细信息
     */
    public static GetGroupInfoResp getGroupDetailData(long groupId, long userId, long lastUpdateTs,
                                                      final ResultCallback<GetGroupInfoResp> callback) {
        MyLog.infoWithTag(TAG, "getGroupDetailData groupId=" + groupId + " userId=" + userId + " lastUpdateTime=" + lastUpdateTs);

        // A zero group or user id returns null without sending and without calling back, so
        // callback is reached only after a real send.
        if (groupId == 0 || userId == 0) {
            return null;
        }

        GetGroupInfoReq req = new GetGroupInfoReq.Builder().setGroupId(groupId)
                .setUserId(userId)
                .setLastUpdateTime(lastUpdateTs)
                .build();
        GetGroupInfoResp resp = ProtoRequestSender.sendSync(req, "miliao.groupmanage.getGroupInfo", GetGroupInfoResp.ADAPTER);

        // The callback runs on the calling thread before the return and receives the same
        // response, which may be null.
        if (callback != null) {
            callback.onObtain(resp);
        }

        return resp;
    }

    /**
     * 获取群成员数据
     */
    @WorkerThread
    public static GetGroupMemInfoListResp getGroupMembersSync(final long groupId, final long lastUpdateTime, int limit, boolean isNeedMiStaff) {
        MyLog.infoWithTag(TAG, "getGroupMembersData groupId=" + groupId + " timeStamp=" + lastUpdateTime + " limit:" + limit);

        // groupId, limit, lastUpdateTime and isNeedMiStaff go out unchanged; only the response's
        // update time is logged.
        GetGroupMemInfoListResp resp = ProtoRequestSender.sendSync(new GetGroupMemInfoListReq.Builder().setGroupId(groupId)
                .setLimit(limit)
                .setLastUpdateTime(lastUpdateTime)
                .setIsNeedMiStaff(isNeedMiStaff)
                .build(), "miliao.groupmanage.getGroupMemberList", GetGroupMemInfoListResp.ADAPTER);

        if (resp != null) {
            MyLog.infoWithTag(TAG, "getGroupMembersData response.lastUpdateTs=" + resp.getLastUpdateTime());
        }

        return resp;
    }

    //获取群成员详细信息
    public static GetMemberInfoInGroupsResp queryMemberInGroup(long userId, long groupId) {
        // The full request is logged at verbose level, and the response is returned without
        // checking, possibly null.
        GetMemberInfoInGroupsReq req = new GetMemberInfoInGroupsReq.Builder()
                .setUserId(userId)
                .setGroupId(groupId)
                .build();
        MyLog.verbose("GroupServerDataStore queryMemberInGroup request : " + req.toString());
        GetMemberInfoInGroupsResp resp = ProtoRequestSender.sendSync(req, "miliao.groupmanage.getMemberInfoInGroups", GetMemberInfoInGroupsResp.ADAPTER);
        return resp;
    }

    /**
     * Returns true only when the server answers with code 0. Zero ids, a null response or a
     * non-zero code all return false after logging. gShortName is not validated here.
     */
    public static boolean updateMemberNickName(long groupId, long selfId, String gShortName) {
        if (groupId != 0 && selfId != 0) {
            MyLog.infoWithTag(TAG, "updateMemberNickName groupId=" + groupId + " userId=" + selfId + " name=" + gShortName);
            UpdateGroupMemNickResp resp = ProtoRequestSender.sendSync(new UpdateGroupMemNickReq.Builder().setUserId(selfId)
                    .setGroupId(groupId)
                    .setNick(gShortName)
                    .build(), "miliao.groupmanage.updateGroupMemNick", UpdateGroupMemNickResp.ADAPTER);
            if (resp == null) {
                MyLog.errorWithTag(TAG, "updateMemberNickName resp is null");
            } else if (resp.getRetCode() == 0) {
                return true;
            } else {
                MyLog.errorWithTag(TAG, "updateMemberNickName faield :" + "getRetCode = " + resp.getRetCode() + " getRetMsg = " + resp.getRetMsg());
            }
        } else {
            MyLog.errorWithTag(TAG, "updateMemberNickName failed because params groupId = " + groupId + " userId = " + selfId + " name = " + gShortName);
        }
        return false;
    }

    public static boolean verifyQrCode(long groupId, String code) {
        MyLog.infoWithTag(TAG, "verifyQrCode groupId=" + groupId + " code=" + code);

        ValidateGroupQrcodeReq req = new ValidateGroupQrcodeReq.Builder()
                .setGroupId(groupId)
                .setQrcode(code)
                .build();
        ValidateGroupQrcodeResp resp = ProtoRequestSender.sendSync(req, "miliao.groupmanage.validateGroupQrcode", ValidateGroupQrcodeResp.ADAPTER);
        MyLog.infoWithTag(TAG, "resp" + resp);

        // false covers three cases: a null response, a non-zero code, and a reply that marks the
        // code invalid; only the last depends on getIsValidate.
        if (resp != null) {
            if (resp.getRetCode() == 0) {
                return resp.getIsValidate();
            }
        } else {
            MyLog.errorWithTag(TAG, "verifyQrCode resp is null");
        }

        return false;
    }

    public static QRCodeModel generateQrCode(long gid, long userId) {
        MyLog.infoWithTag(TAG, "generateQrCode gid=" + gid + " userId=" + userId);
        CreateGroupQrcodeReq req = new CreateGroupQrcodeReq.Builder().setGroupId(gid).setUserId(userId).build();

        CreateGroupQrcodeResp resp = ProtoRequestSender.sendSync(req, "miliao.groupmanage.createGroupQrcode", CreateGroupQrcodeResp.ADAPTER);
        // A QRCodeModel is built from the response only on code 0; a null response or any other
        // code yields null.
        if (resp != null) {
            if (resp.getRetCode() == 0) {
                return new QRCodeModel(resp);
            } else {
                MyLog.errorWithTag(TAG, "ret code = " + resp.getRetCode());
            }
        } else {
            MyLog.errorWithTag(TAG, "resp is null");
        }

        return null;
    }

    public static Observable<Boolean> updateGroupName(String name, long selfUserId, long groupId) {
        // Flag 2 falls through to GroupInfoUpdater's last branch, which sends name as the group
        // name; the empty strings fill the profile arguments that branch does not read.
        return updateGroupData(name, selfUserId, groupId, 2,
                "", "", "", "", null);
    }

    public static Observable<Boolean> updateGroupAnnounce(String text, long selfUserId, long groupId) {
        // Flag 1 makes GroupInfoUpdater send text as the announcement, substituting an empty
        // string when text is null.
        return updateGroupData(text, selfUserId, groupId, 1,
                "", "", "", "", null);
    }

    public static Observable<Boolean> updateGroupData(final String text, final long selfUserId, final long groupId,
                                                      final int flag, final String groupName, final String desc,
                                                      final String iconUrl, final String groupTags, final LocationInfo locationInfo) {
        // Only logs and builds the Observable; the request runs on subscription. Argument order
        // differs from GroupInfoUpdater's constructor, which takes flag first and iconUrl before
        // desc. Flags 6 and 8 read groupName, desc, iconUrl, groupTags and locationInfo.
        MyLog.infoWithTag(TAG, "updateGroupData text=" + text + " userId=" + selfUserId + " groupId=" + groupId + " flag=" + flag);

        return Observable.create(new GroupInfoUpdater(flag, text, groupId, iconUrl, desc, groupName, groupTags, locationInfo, selfUserId));
    }

    /**
     * 更新附近群信息
     */
    @WorkerThread
    public static boolean updateNearbyGroupInfo(long groupId, GroupInfoModel groupInfo) {
        // Sends flag 8 with visibility 2, whereas GroupInfoUpdater's flag 8 path sets visibility
        // 1; the user id comes from the current account rather than a parameter.
        NearbyGroupSettingInfo settingInfo = new NearbyGroupSettingInfo.Builder()
                .setVisibility(2)
                .build();
        // groupInfo is dereferenced here, so it must be non-null; only its announcement and name
        // are copied into the request.
        GroupBaseInfo info = new GroupBaseInfo.Builder().setGroupId(groupId)
                .setGroupAnnounce(groupInfo.getGroupAnnounce())
                .setGroupName(groupInfo.getGroupName())
                .setNearbyGroupSettingInfo(settingInfo)
                .build();
        final UpdateGroupInfoResp resp = ProtoRequestSender.sendSync(new UpdateGroupInfoReq.Builder()
                .setUserId(UserAccountManager.getInstance().getUserId())
                .setInfo(info)
                .setFlag(8)
                .build(), "miliao.groupmanage.updateGroupInfo", UpdateGroupInfoResp.ADAPTER);
        // Collapses the reply to a boolean: true only for a non-null response with code 0.
        return resp != null && resp.getRetCode() == 0;
    }

    public static GetAllTagsResp getGroupTagsSync(long userId) {
        MyLog.infoWithTag(TAG, "getGroupTagsSync userId=" + userId);
        // Returns the tags response unchanged, possibly null; its code is only logged.
        GetAllTagsResp resp = ProtoRequestSender.sendSync(new GetAllTagsReq.Builder().setUserId(userId).build(),
                "miliao.groupmanage.getAllGroupTags", GetAllTagsResp.ADAPTER);
        if (resp != null) {
            MyLog.infoWithTag(TAG, "getGroupTagsSync resp.code=" + resp.getRetCode());
        }
        return resp;
    }

    public static GetNearbyGroupsResp getNearbyGroupsSync(long userId, int start, int fetchType, String tag,
                                                           Double latitude, Double longitude) {
        // Page size is fixed at 15 per call; start, tag and fetchType go to the start, keyword and
        // fetch-type fields, and the boxed coordinates are passed through unchanged.
        GetNearbyGroupsResp resp = ProtoRequestSender.sendSync(new GetNearbyGroupsReq.Builder()
                .setUserId(userId).setCount(15).setKeyword(tag).setStart(start)
                .setLatitude(latitude).setLongitude(longitude).setFectchType(fetchType).build(),
                "miliao.groupmanage.getNearByGroup", GetNearbyGroupsResp.ADAPTER);
        if (resp != null) {
            MyLog.infoWithTag(TAG, "getGroupNearbySync resp.code=" + resp.getRetCode());
        }
        return resp;
    }
}
