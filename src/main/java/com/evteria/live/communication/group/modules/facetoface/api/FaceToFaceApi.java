/*
 * Builds the two face-to-face protobuf requests and stamps each with the signed-in user's uid.
 * Each is sent through ProtoRequestSender under its command name, and the decoded response is
 * returned straight to the caller. buildGroup sends the caller's coordinates, coordinate type and
 * room number. sendGroupAction sends an action for a roomId together with a geohash key, and both
 * methods log the request and the response.
 */
package com.evteria.live.communication.group.modules.facetoface.api;

import android.location.Location;

import com.base.log.MyLog;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.FaceToFace.BuildGroupReq;
import com.xiaomi.channel.proto.FaceToFace.BuildGroupRsp;
import com.xiaomi.channel.proto.FaceToFace.GroupActionReq;
import com.xiaomi.channel.proto.FaceToFace.GroupActionRsp;

public class FaceToFaceApi {
    public static String cachedRoomId;

    public static BuildGroupRsp buildGroup(Location location, int coordinateType, String roomNum) {
        BuildGroupReq request = new BuildGroupReq.Builder()
                .setUuid(UserInfoManager2.getInstance().getUid())
                .setCoordinateType(coordinateType)
                .setLat(location.getLatitude())
                .setLon(location.getLongitude())
                .setRoomNum(roomNum).build();
        MyLog.warnWithTag("Face2FaceOperationApi", "sendEnterRoomRequest " + request.toString());
        // The response is decoded with BuildGroupRsp.ADAPTER; the next log line uses string
        // concatenation, which also prints a null rsp.
        BuildGroupRsp rsp = ProtoRequestSender.sendRequest(request, "miliao.friendshake.o2oBuildGroup",
                BuildGroupRsp.ADAPTER);
        MyLog.warnWithTag("Face2FaceOperationApi", "BuildGroupRsp " + rsp);
        return rsp;
    }

    /**
     * actionType, roomId and geohashKey are copied into the request as given; nothing here checks
     * them.
     */
    public static GroupActionRsp sendGroupAction(String roomId, int actionType, String geohashKey) {
        GroupActionReq request = new GroupActionReq.Builder()
                .setUuid(UserInfoManager2.getInstance().getUid())
                .setRoomId(roomId)
                .setActionType(actionType)
                .setGeohashKey(geohashKey)
                .build();
        MyLog.warnWithTag("Face2FaceOperationApi", "sendGroupActionRequest " + request.toString());
        GroupActionRsp rsp = ProtoRequestSender.sendRequest(request, "miliao.friendshake.groupaction",
                GroupActionRsp.ADAPTER);
        MyLog.warnWithTag("Face2FaceOperationApi", "GroupActionRsp " + rsp);
        return rsp;
    }
}
