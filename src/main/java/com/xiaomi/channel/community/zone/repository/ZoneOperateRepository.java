/*
 * Sends a join-zone request over MiLink and reports whether the server accepted it. The request is
 * serialized protobuf sent under a fixed command string. The call then blocks in sendSync until a
 * reply packet or null comes back, and the reply is parsed as JoinZoneResponse.
 */
package com.xiaomi.channel.community.zone.repository;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.milink.MiLinkClientAdapter;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.proto.MiTalkCommunityZone.JoinZoneRequest;
import com.xiaomi.channel.proto.MiTalkCommunityZone.JoinZoneResponse;

import java.io.IOException;

/**
 * 管理Zone操作的接口
 */


public class ZoneOperateRepository {
    private final static String TAG = "ZoneOperateRepository";


    /**
     * Returns true only when a reply arrives, parses, and carries retCode 0. A null reply and a
     * parse failure both fall through to false, and errors are logged rather than thrown.
     */
    public boolean joinZone(long uuid, int zoneId) {
        MyLog.d(TAG, "joinZone " + " UID: " + uuid + " zoneId: " + zoneId);
        JoinZoneRequest joinZoneRequest = new JoinZoneRequest.Builder()
                .setUuid(uuid)
                .setZoneId(zoneId)
                .build();

        PacketData data = new PacketData();
        data.setCommand("miliao.zone.joinzone");
        data.setData(joinZoneRequest.toByteArray());
        // The second argument to sendSync is a timeout of 7000. A null result is handled below.
        PacketData rspData = MiLinkClientAdapter.getsInstance().sendSync(data, 7000);
        if (rspData != null) {
            try {
                JoinZoneResponse joinZoneResponse = JoinZoneResponse.parseFrom(rspData.getData());
                return joinZoneResponse.getRetCode() == 0;
            } catch (InvalidProtocolBufferException e1) {
                MyLog.e(TAG, " joinZone error = " + e1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.e(TAG, " joinZone rspData = null");
        }
        return false;
    }
}
