/*
 * Plain holder for a face-to-face room: its id, its room number and its member list, with getters
 * and setters only.
 */
package com.evteria.live.communication.group.modules.facetoface.model;

import com.xiaomi.channel.proto.FaceToFace.MemberInfo;

import java.util.ArrayList;

public class FaceToFaceInfo {
    String roomId;
    String roomNum;

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public ArrayList<MemberInfo> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MemberInfo> members) {
        this.members = members;
    }

    /**
     * Starts as an empty list; setMembers stores the given list itself, so the caller and this
     * model share it.
     */
    ArrayList<MemberInfo> members = new ArrayList<>();

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
