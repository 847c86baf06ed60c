/*
 * Builds an exchange-list request for a channel section, sends it synchronously over the packet
 * channel and parses the reply, returning null when nothing usable came back.
 */
package com.xiaomi.channel.mitalkchannel.repository;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.proto.MiTalkChannel.GetHPExchangeListReq;
import com.xiaomi.channel.proto.MiTalkChannel.GetHPExchangeListRsp;

import okio.ByteString;

import java.io.IOException;

public class ChannelChangeReporitory {
    public static final String TAG = ChannelChangeReporitory.class.getSimpleName();

    /**
     * Blocks the calling thread until a reply arrives or 7 * 1000 ms pass. Note that sessionId is
     * written into the request's section id field.
     */
    public GetHPExchangeListRsp changeData(long uid, int opType, ByteString param, int chanId, int sessionId) {
        GetHPExchangeListReq.Builder builder = new GetHPExchangeListReq.Builder()
                .setUid(uid)
                .setOperType(opType)
                .setSectionId(sessionId)
                .setChannelId(chanId);
        // param is optional; a null value leaves the field unset in the request.
        if (param != null) {
            builder.setParam(param);
        }

        GetHPExchangeListReq req = builder.build();
        MyLog.debugWithTag(TAG,"changeData req : " + req.toString());
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.hplist.exchangelist");
        packetData.setData(req.toByteArray());


        PacketData rspData = PacketSender.getInstance().send(packetData, 7 * 1000);
        // rsp stays null if no packet arrived or parsing threw. A parsed reply is returned as is,
        // without its return code being checked here.
        GetHPExchangeListRsp rsp = null;
        if (rspData != null) {
            try {
                rsp = GetHPExchangeListRsp.parseFrom(rspData.getData());
            } catch (InvalidProtocolBufferException e) {
                MyLog.errorWithTag(TAG, " changeData error = " + e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag(TAG, " changeData rspData = null");
        }
        return rsp;
    }
}
