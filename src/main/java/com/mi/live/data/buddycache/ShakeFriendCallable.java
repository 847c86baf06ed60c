/*
 * Sends a shake-friend request from the signed-in user to targetId and returns the parsed
 * ShakeFriendRsp. It returns null when no response arrives or when the response cannot be parsed.
 * call delegates to shakeFriend, so the work runs on whichever thread or executor invokes this
 * Callable.
 */
package com.mi.live.data.buddycache;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.newmiliao.proto.ShakeFriendReq;
import com.xiaomi.newmiliao.proto.ShakeFriendRsp;

import java.io.IOException;
import java.util.concurrent.Callable;

final class ShakeFriendCallable implements Callable {
    final long targetId;

    ShakeFriendCallable(long targetId) {
        this.targetId = targetId;
    }

    @Override
    public Object call() {
        return shakeFriend();
    }

    public ShakeFriendRsp shakeFriend() {
        ShakeFriendRsp rsp = null;
        ShakeFriendReq request = new ShakeFriendReq.Builder().setUserId(UserInfoManager2.getInstance().getUid()).setTargetId(targetId).build();
        PacketData packet = new PacketData();
        packet.setCommand("miliao.relation.shakefriend");
        packet.setData(request.toByteArray());
        PacketData responseData = PacketSender.getInstance().sendSync(packet, 7000);
        if (responseData != null) {
            try {
                // Parse failures are only printed, so callers get null both for a missing response
                // and for an unreadable one.
                rsp = ShakeFriendRsp.parseFrom(responseData.getData());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return rsp;
    }
}
