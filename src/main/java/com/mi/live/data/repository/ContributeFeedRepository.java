/*
 * Sends one request for a user's contribution feed over the packet channel and returns the decoded
 * reply only when the server reports success. A protobuf request is serialized to bytes, wrapped
 * in a PacketData with a command string and sent synchronously, and the reply bytes are parsed
 * back into the matching response type. No reply, a parse error and a non-zero ret all end in
 * null, so callers must null-check the result.
 */
package com.mi.live.data.repository;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetContributeFeedReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetContributeFeedRsp;

import java.io.IOException;

public class ContributeFeedRepository {

    /**
     * 发送数据
     */
    private static PacketData sendPacket(byte[] body, String cmd) {
        PacketData packetData = new PacketData();
        packetData.setCommand(cmd);
        packetData.setData(body);
        // Blocks on PacketSender with 7000 as the wait argument and returns its result unchanged;
        // getContributeFeed treats a null result as failure.
        return PacketSender.getInstance().send(packetData, 7000);
    }

    /**
     * 查看更多的贡献历程
     */
    public static GetContributeFeedRsp getContributeFeed(long uid, int flag, long start) {
        // uid, flag and start are copied into the request as they are, so paging from start is
        // driven entirely by the caller's values.
        GetContributeFeedReq.Builder req = new GetContributeFeedReq
                .Builder().setUid(uid).setFeedStatusFlag(flag).setStart(start);
        byte[] data = req.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.feed.contributeList");
        if (packetData != null) {
            try {
                GetContributeFeedRsp rsp = GetContributeFeedRsp.parseFrom(packetData.getData());
                if (rsp != null) {
                    // Only ret 0 counts as success; for example ret 5 is logged and falls through
                    // to the final return null.
                    if (rsp.getRet() == 0) {
                        return rsp;
                    } else {
                        MyLog.debugWithTag("ContributeFeedRepository", "MiTalkFeedsList.GetContributeFeedRsp errorCode = " + rsp.getRet());
                    }
                } else {
                    MyLog.debugWithTag("ContributeFeedRepository", "MiTalkFeedsList.GetContributeFeedRsp rsp == null");
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.infoWithThrowable("ContributeFeedRepository",e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
