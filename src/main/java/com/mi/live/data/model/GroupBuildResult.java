/*
 * Copies the push type, room id and member list out of a build-group response when constructed,
 * and the getters then read those fields.
 */
package com.mi.live.data.model;

import com.xiaomi.channel.proto.FaceToFace.BuildGroupRsp;
import com.xiaomi.channel.proto.FaceToFace.MemberInfo;

import java.util.List;

public class GroupBuildResult {

    /**
     * State values 1 and 2 exposed as static fields.
     */
    public static int STATE_CLOSED = 1;
    public static int STATE_OPEN = 2;

    public List<MemberInfo> getMembers() {
        return members;
    }

    List<MemberInfo> members;

    public int getPushType() {
        return pushType;
    }

    int pushType;
    String roomId;
    private BuildGroupRsp response;

    /**
     * rsp must be non-null, since every field is read from it here.
     */
    public GroupBuildResult(BuildGroupRsp rsp) {
        response = rsp;
        pushType = rsp.getPushType();
        roomId = rsp.getRoomId();
        members = response.getMemberListList();
    }


}
