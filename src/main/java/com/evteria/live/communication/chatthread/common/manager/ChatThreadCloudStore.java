/*
 * Builds protobuf requests for private and group thread operations, sends each one through
 * ProtoRequestSender.sendSync and returns the decoded response to the caller. Every method is
 * static and the class has no fields. The user id is read from the account singletons on each
 * call. The only stored values touched are the sync timestamps read from KeyboardHeightPrefs and
 * the say-hello entry written to Prefs. Several operations have a two-argument form whose
 * onDuoliao flag picks the command name sent, plus a one-argument overload that passes false.
 */
package com.evteria.live.communication.chatthread.common.manager;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatUserSetting;
import com.xiaomi.channel.proto.MiTalkChatMessage.ClearChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.ClearChatMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.ClearGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.ClearGroupMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteGroupThreadRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteGroupThreadResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteThreadRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteThreadResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.GetChatUserSettingRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.GetChatUserSettingResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SayHelloMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SayHelloMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SetChatUserSettingRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SetChatUserSettingResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatThreadsRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatThreadsResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupThreadsRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupThreadsResponse;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupSettingReq;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupSettingResp;

public class ChatThreadCloudStore {

    /**
     * Asks the server for private threads of the given chat type changed since the last saved sync
     * point. Chat type 5 reads the snap timestamp key and any other value reads the general chat
     * key. With no saved value the request carries 0. This method only reads the timestamp;
     * storing the response timestamp is left to the caller, as SnapChatThreadSync does.
     */
    public static SyncChatThreadsResponse syncChatThreads(int chatType){
        long uuid = UserAccountManager.getInstance().getUuid();
        String syncTimeKey = chatType == 5 ? "sync_snap_thread_timestamp" : "sync_chat_thread_timestamp";
        long expireTime = KeyboardHeightPrefs.getSyncTimestamp(GlobalData.getApplication(), syncTimeKey, 0);
        SyncChatThreadsRequest request = new SyncChatThreadsRequest.Builder().setUid(uuid).setChatType(chatType).setTimestamp(expireTime).build();
        return ProtoRequestSender.sendSync(request, "miliaov2.chat.syncThreads", SyncChatThreadsResponse.ADAPTER);
    }

    public static SyncGroupThreadsResponse syncGroupThreads() {
        return syncGroupThreads(false);
    }

    /**
     * 从服务器同步群会话列表
     *
     * @return 请求结果
     */
    public static SyncGroupThreadsResponse syncGroupThreads(boolean onDuoliao) {
        long uuid = UserAccountManager.getInstance().getUuid();
        // A missing key yields 0, which turns the request into a resync below.
        long groupExpireTime = KeyboardHeightPrefs.getSyncTimestamp(GlobalData.getApplication(), "sync_group_thread_times", 0);

        SyncGroupThreadsRequest.Builder builder = new SyncGroupThreadsRequest.Builder()
                .setFrom(uuid);
        // 时间戳不大于0时，请求resync
        if (groupExpireTime <= 0) {
            builder.setResync(true);
        }

        // ts是更新群列表的时间
        builder.setTimestamp(groupExpireTime);

        SyncGroupThreadsRequest request = builder.build();
        MyLog.verbose("ChatThreadCloudStore sync group chat thread request.toString() : " + request.toString());

        // onDuoliao changes only the command name; the request body is the same. A non-zero ret is
        // logged but the response is still returned, so callers must check getRet() themselves. A
        // null response is passed back without a log line.
        SyncGroupThreadsResponse response = ProtoRequestSender.sendSync(request, onDuoliao ? "duoliao.group.syncThreads" : "miliaov2.group.syncThreads", SyncGroupThreadsResponse.ADAPTER);
        if (null != response && response.getRet() != 0) {
            MyLog.e("ChatThreadCloudStore syncGroupThreads code:" + response.getRet() + " msg: " + response.getErrorMsg());
        }
        return response;
    }

    /**
     * 删除私聊 服务器接口
     */
    public static DeleteThreadResponse deleteThread(long threadTarget) {
        return deleteThread(threadTarget, false);
    }

    /**
     * Removes the private thread whose peer is threadTarget, on behalf of the current account
     * uuid. onDuoliao selects the alternate command name.
     */
    public static DeleteThreadResponse deleteThread(long threadTarget, boolean onDuoliao) {
        DeleteThreadRequest req = new DeleteThreadRequest.Builder()
                .setUid(UserAccountManager.getInstance().getUuid())
                .setPeer(threadTarget)
                .build();

        return ProtoRequestSender.sendSync(req, onDuoliao ?  "duoliao.chat.deleteThread" : "miliaov2.chat.deleteThread", DeleteThreadResponse.ADAPTER);
    }

    /**
     * 把该群对话删除 服务器接口
     */
    public static DeleteGroupThreadResponse deleteGroupThread(long gid) {
        return deleteGroupThread(gid, false);
    }

    /**
     * Same pattern as deleteThread, but keyed by group id with the user as sender.
     */
    public static DeleteGroupThreadResponse deleteGroupThread(long gid, boolean onDuoliao) {
        DeleteGroupThreadRequest request = new DeleteGroupThreadRequest.Builder()
                .setFrom(UserAccountManager.getInstance().getUuid())
                .setGroupId(gid)
                .build();
        return ProtoRequestSender.sendSync(request, onDuoliao ? "duoliao.group.deleteThread" : "miliaov2.group.deleteThread", DeleteGroupThreadResponse.ADAPTER);
    }


    /**
     * 清除私聊消息
     */
    public static ClearChatMessageResponse clearChatMessages(long target, int targetType) {

        // Unlike the sync and delete calls, the uid comes from UserInfoManager2 rather than
        // UserAccountManager. targetType 3 is sent as chat type 5 and every other value as 1, so
        // targetType 3 gives 5 and targetType 0 gives 1. The command name is fixed, with no
        // onDuoliao variant.
        ClearChatMessageRequest clearChatMessageRequest = new ClearChatMessageRequest.Builder()
                .setUid(UserInfoManager2.getInstance().getUid())
                .setPeer(target)
                .setChatType(targetType == 3 ? 5 : 1)
                .build();
        return ProtoRequestSender.sendSync(clearChatMessageRequest, "miliaov2.chat.clearMsg", ClearChatMessageResponse.ADAPTER);
    }

    /**
     * 清除群聊天消息
     */
    public static ClearGroupMessageResponse clearGroupMessages(long gid) {

        // Sends only the sender uid and group id. The response comes back unchecked, so a null or
        // non-zero ret is the caller's to handle.
        ClearGroupMessageRequest clearGroupMessageRequest = new ClearGroupMessageRequest.Builder()
                .setFrom(UserInfoManager2.getInstance().getUid())
                .setGroupId(gid)
                .build();
        return ProtoRequestSender.sendSync(clearGroupMessageRequest, "miliaov2.group.clearMsg", ClearGroupMessageResponse.ADAPTER);
    }

    /**
     * @param setTop            1, top, 2, not
     * @param setShield         1, shield, 2, not
     * @param notDisturbSetting 非0时设置免打扰方式
     */
    public static UpdateGroupSettingResp updateGroupSetting(long groupId, int setTop, int setShield, int notDisturbSetting) {
        // For each of the three inputs, 0 means leave unchanged, and the field is then not set on
        // the builder at all. For setTop and setShield, 1 sets true and any other non-zero value
        // sets false. For example, setTop 2, setShield 0 and notDisturbSetting 0 send only
        // isTop=false. A non-zero notDisturbSetting is passed through as is.
        UpdateGroupSettingReq.Builder builder = new UpdateGroupSettingReq.Builder();
        builder.setGroupId(groupId).setUserId(UserInfoManager2.getInstance().getUid());
        if (setTop != 0) {
            builder.setIsTop(setTop == 1);
        }
        if (setShield != 0) {
            builder.setNotDisturb(setShield == 1);
        }
        if (notDisturbSetting != 0) {
            builder.setNotDisturbWay(notDisturbSetting);
        }
        UpdateGroupSettingReq updateGroupSettingReq = builder.build();
        MyLog.verbose("ChatThreadCloudStore setGroupChatTopAsync request : " + updateGroupSettingReq.toString());
        return ProtoRequestSender.sendSync(updateGroupSettingReq, "miliao.groupmanage.updateGroupSetting", UpdateGroupSettingResp.ADAPTER);
    }

    public static SetChatUserSettingResponse setChatUserSetting(long target, int setTop, int setShield, int notDisturbSetting, int threadType) {
        // Chat type is derived as in clearChatMessages: threadType 3 becomes 5, anything else
        // becomes 1.
        SetChatUserSettingRequest.Builder builder = new SetChatUserSettingRequest.Builder()
                .setUid(UserInfoManager2.getInstance().getUid())
                .setChatType(threadType == 3 ? 5 : 1)
                .setPeer(target);

        // Only fields gated by a non-zero input are set, so the setting message goes out with no
        // fields when setTop and setShield are both 0.
        ChatUserSetting.Builder userSettingBuilder = new ChatUserSetting.Builder();
        if (setTop != 0) {
            // Pinning stores the current time in whole seconds, so 5,250 ms becomes 5. Any other
            // non-zero setTop, such as 2, sends 0.
            userSettingBuilder.setToTop(setTop == 1 ? System.currentTimeMillis() / 1000 : 0);
        }

        if (setShield != 0) {
            // setShield only decides whether the field is set; the value sent is notDisturbSetting
            // itself. For example, setShield 1 with notDisturbSetting 3 sends 3.
            userSettingBuilder.setNotDisturb(notDisturbSetting);
        }
        builder.setSetting(userSettingBuilder.build());
        SetChatUserSettingRequest setChatUserSettingRequest = builder.build();
        MyLog.verbose("ChatThreadCloudStore setSingleChatTopAsync request : " + setChatUserSettingRequest.toString());

        return ProtoRequestSender.sendSync(setChatUserSettingRequest, "miliaov2.chat.setUserSetting", SetChatUserSettingResponse.ADAPTER);
    }

    public static GetChatUserSettingResponse getChatUserSetting(long target, int threadType) {
        // Reads the setting for one peer, with threadType mapped to chat type as in
        // setChatUserSetting.
        GetChatUserSettingRequest setChatUserSettingRequest = new GetChatUserSettingRequest.Builder()
                .setUid(UserInfoManager2.getInstance().getUid())
                .setChatType(threadType == 3 ? 5 : 1)
                .setPeer(target)
                .build();
        MyLog.verbose("ChatThreadCloudStore setSingleChatTopAsync request : " + setChatUserSettingRequest.toString());
        return ProtoRequestSender.sendSync(setChatUserSettingRequest, "miliaov2.chat.getUserSetting", GetChatUserSettingResponse.ADAPTER);
    }

    /**
     * Returns true only when uuid is positive, a response arrives and its ret is 0. A uuid of zero
     * or below returns false without sending any request.
     */
    public static boolean sayHello(long uuid) {
        MyLog.info("ChatThreadCloudStore say hello message request uuid" + uuid);
        if (uuid > 0) {
            SayHelloMessageRequest request = new SayHelloMessageRequest.Builder()
                    .setUid(uuid)
                    .build();
            MyLog.verbose("ChatThreadCloudStore say hello message request.toString() : " + request.toString());
            SayHelloMessageResponse response = ProtoRequestSender.sendSync(request, "miliaov2.chat.helloMsg", SayHelloMessageResponse.ADAPTER);
            if (response == null) {
                MyLog.d("ChatThreadCloudStore say hello message request response == null");
                return false;
            }

            if (response.getRet() != 0) {
                MyLog.d("ChatThreadCloudStore say hello message request response.getRet() != 0, is " + response.getRet());
                return false;
            }
            // On success it stores the current user's uid from UserInfoManager2, not the target
            // uuid, under the say-hello key.
            Prefs.putLong3(GlobalData.getApplication(), "per_key_service_say_hello",
                    UserInfoManager2.getInstance().getUid());
            return true;
        }
        return false;
    }

}
