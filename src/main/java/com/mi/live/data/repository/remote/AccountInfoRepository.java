/*
 * Fetches account info for a user id with one request. getAccountInfo encodes a GetAccountInfoReq,
 * sendPacket sends it through PacketSender with a 7000 ms timeout, and the reply is decoded and
 * returned only when its return code is 0. Every other outcome ends in null: no reply, a failed
 * decode, a null parse result or a non-zero code.
 */
package com.mi.live.data.repository.remote;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.Account.GetAccountInfoReq;
import com.evteria.live.proto.Account.GetAccountInfoRsp;

import java.io.IOException;

public class AccountInfoRepository {

    /**
     * Uses PacketSender's synchronous send with a 7000 ms timeout and passes its result on
     * unchecked; getAccountInfo treats null as no reply.
     */
    private static PacketData sendPacket(byte[] data, String opcode) {
        PacketData request = new PacketData();
        request.setCommand(opcode);
        request.setData(data);
        PacketData rsp = PacketSender.getInstance().sendSync(request, 7000);
        return rsp;
    }

    public static GetAccountInfoRsp getAccountInfo(long uuid) {
        GetAccountInfoReq.Builder builder = new GetAccountInfoReq.Builder();
        builder.setUuid(uuid);

        PacketData data = sendPacket(builder.build().toByteArray(), "miliao.account.getaccountinfo");

        if (data != null) {
            try {
                GetAccountInfoRsp rsp = GetAccountInfoRsp.parseFrom(data.getData());
                if (rsp != null) {
                    // A non-zero code is logged with its value and falls through to the final
                    // null.
                    if (rsp.getRetCode().intValue() == 0) {
                        return rsp;
                    } else {
                        MyLog.warnWithTag("AccountInfoRepository", "GetAccountInfoRsp errorCode = " + rsp.getRetCode());
                    }
                } else {
                    MyLog.warnWithTag("AccountInfoRepository", "GetAccountInfoRsp rsp == null");
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.infoWithThrowable("AccountInfoRepository", e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
