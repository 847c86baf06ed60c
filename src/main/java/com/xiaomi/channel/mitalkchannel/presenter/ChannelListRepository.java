/*
 * Fetches the channel list from the server: it sends a getChannelList packet carrying the fcid
 * through PacketSender and parses the reply into GetChannelsRsp. Returns null when no reply
 * arrives or parsing fails, so callers must handle null and check getRet themselves.
 */
package com.xiaomi.channel.mitalkchannel.presenter;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.proto.MiTalkChannel.GetChannelsReq;
import com.xiaomi.channel.proto.MiTalkChannel.GetChannelsRsp;

import java.io.IOException;

public class ChannelListRepository {
    private static final String TAG = "ChannelListRepository";

    public static GetChannelsRsp getChannelList(long fcid) {
        GetChannelsReq req = new GetChannelsReq.Builder()
                .setFCid(fcid)
                .build();

        PacketData data = new PacketData();
        data.setCommand("miliao.cms.getChannelList");
        data.setData(req.toByteArray());
        MyLog.debugWithTag(TAG, "getChannelList request : \n" + req.toString());
        // Blocking call, so it must run off the main thread, as ChannelListPresenter does on
        // Schedulers.io().
        PacketData response = PacketSender.getInstance().send(data, 7000);
        if (response != null) {
            try {
                return GetChannelsRsp.parseFrom(response.getData());
            } catch (InvalidProtocolBufferException e) {
                MyLog.logThrowable(e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
