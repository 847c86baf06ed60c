/*
 * Sends one feed-delete request over the packet channel and reduces the outcome to an int, where
 * only a server retCode of 0 counts as success.
 */
package com.mi.live.data.api;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.FeedsCreate.DeleteFeedReq;
import com.evteria.live.proto.FeedsCreate.DeleteFeedRsp;

import java.io.IOException;

public class FeedDeleteApi {
    /**
     * Wraps the serialized request under the given command and returns what sendSync gives back
     * for a limit argument of 7000; a null result means no reply, which deleteFeed turns into -1.
     */
    private static PacketData sendRequest(byte[] data, String command) {
        PacketData request = new PacketData();
        request.setCommand(command);
        request.setData(data);
        return PacketSender.getInstance().sendSync(request, 7000);
    }

    /**
     * @return 0为成功 -1为失败
     */
    public static int deleteFeed(long uuid, String feedId, long ownerId) {
        DeleteFeedReq request = new DeleteFeedReq.Builder()
                .setUuid(uuid)
                .setFeedId(feedId)
                .setFeedOwner(ownerId)
                .build();
        MyLog.info("GetFeedDetailApi", "deleteFeedReq = " + request.toString());
        PacketData data = sendRequest(request.toByteArray(), "miliao.feed.delete");
        if (data != null) {
            DeleteFeedRsp rsp;
            try {
                rsp = DeleteFeedRsp.parseFrom(data.getData());
                if (rsp != null) {
                    // Any nonzero retCode, such as 3, is logged and falls through to -1, so the
                    // caller cannot tell which code the server sent.
                    if (rsp.getRetCode() == 0) {
                        return 0;
                    } else {
                        MyLog.d("GetFeedDetailApi", "DeleteFeedRsp errorCode = " + rsp.getRetCode());
                    }
                } else {
                    MyLog.d("GetFeedDetailApi", "DeleteFeedRsp rsp == null");
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.error("GetFeedDetailApi", e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached on no reply, a parse exception, a null response or a nonzero retCode.
        return -1;
    }
}
