package com.xiaomi.channel.addfriend.api;

import android.text.TextUtils;
import android.util.Pair;

import com.base.log.MyLog;
import com.evteria.live.dao.NewFollowerNotification;
import com.evteria.live.statistics.ProtoRequestSender;
import com.mi.live.addfriend.AcceptFriendReq;
import com.mi.live.addfriend.AcceptFriendRsp;
import com.mi.live.addfriend.AddFriendReplyReq;
import com.mi.live.addfriend.AddFriendReplyRsp;
import com.mi.live.addfriend.AddFriendReq;
import com.mi.live.addfriend.AddFriendRsp;
import com.mi.live.data.account.UserAccountManager;

/**
 * 加好友请求：申请、同意、回复
 * Each method reports -1 when no response comes back, so callers treat it as a failure.
 */
public class AddFriendApi {
    private static final String TAG = "AddFriendApi";

    public static final String CMD_ADD_FRIEND = "miliao.relation.addfriend";
    public static final String CMD_ACCEPT_FRIEND = "miliao.relation.acceptfriend";
    public static final String CMD_ADD_FRIEND_REPLY = "miliao.relation.addfriend_reply";

    /**
     * @return the server code, and the time at which the request expires
     */
    public static Pair<Integer, Long> sendAddRequest(long targetUid, String reason, int source) {
        AddFriendReq.Builder builder = new AddFriendReq.Builder();
        builder.setUserId(UserAccountManager.getInstance().getUuid());
        builder.setTargetId(targetUid);
        builder.setSourceId(source);
        if (!TextUtils.isEmpty(reason)) {
            builder.setRemark(reason);
        }
        AddFriendRsp rsp = ProtoRequestSender.send(builder.build(), CMD_ADD_FRIEND, AddFriendRsp.ADAPTER);
        if (rsp == null) {
            MyLog.errorWithTag(TAG, "sendAddRequest rsp is null");
            return new Pair<>(-1, 0L);
        }
        return new Pair<>(rsp.getCode(), rsp.getExpireTime());
    }

    /**
     * Accepts the request in the record; the peer is whichever side of it is not the current user.
     */
    public static int sendAgreeRequest(NewFollowerNotification record) {
        long uid = UserAccountManager.getInstance().getUid();
        AcceptFriendReq req = new AcceptFriendReq.Builder()
                .userId(uid)
                .targetId(peerOf(record, uid))
                .expireTime(record.getExpireTime())
                .build();
        AcceptFriendRsp rsp = ProtoRequestSender.send(req, CMD_ACCEPT_FRIEND, AcceptFriendRsp.ADAPTER);
        if (rsp == null) {
            MyLog.errorWithTag(TAG, "sendAgreeRequest rsp is null");
            return -1;
        }
        return rsp.getCode();
    }

    /**
     * Sends a reply message on the request in the record. The response carries only the code, so
     * the second value (the server id of the reply) stays null.
     */
    public static Pair<Integer, Long> sendReplyRequest(String content, NewFollowerNotification record) {
        long uid = UserAccountManager.getInstance().getUid();
        long peer = peerOf(record, uid);
        AddFriendReplyReq req = new AddFriendReplyReq.Builder()
                .setUserId(uid)
                .setTargetId(peer)
                .setMessageFrom(uid)
                .setMessageTo(peer)
                .setMessage(content)
                .setExpireTime(record.getExpireTime())
                .build();
        AddFriendReplyRsp rsp = ProtoRequestSender.send(req, CMD_ADD_FRIEND_REPLY, AddFriendReplyRsp.ADAPTER);
        if (rsp == null) {
            MyLog.errorWithTag(TAG, "sendReplyRequest rsp is null");
            return null;
        }
        return new Pair<>(rsp.getCode(), null);
    }

    private static long peerOf(NewFollowerNotification record, long uid) {
        return uid == record.getTargetId() ? record.getFollowerId() : record.getTargetId();
    }
}
