/*
 * Describes a zone as shown to the current user: its ZoneItem, description, member and post
 * counts, join status, the user's role and a channel list. One constructor takes every field. The
 * other reads a CurrentZoneItem and fills only the item, description and join status, leaving
 * counts and role at 0 and the channel list null. The id, name and avatar helpers read through the
 * ZoneItem and fall back to defaults when it is absent.
 */
package com.xiaomi.channel.community.substation.module;

import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.proto.MiTalkZone.CurrentZoneItem;

import java.util.List;

public class ZoneInfo {
    public final static int JOIN_STATUS_NOT_JOIN = 0;
    public final static int JOIN_STATUS_JOINED = 1;

    private ZoneItem zoneItem;
    private String zoneDesc;
    private int memberNum;
    private int postNum;
    /**
     * 0:未加入，1:已加入
     */
    private int joinStatus;
    /**
     * 用户在该zone里的角色 0:普通用户之类，1:圈主，2:管理员
     */
    private int userRole;
    private List<Channel> mChannelList;

    /**
     * Role values for userRole; the CurrentZoneItem constructor leaves userRole at 0, which equals
     * ROLE_NORMAL.
     */
    public final static int ROLE_NORMAL = 0;
    public final static int ROLE_OWNER = 1;
    public final static int ROLE_ADMIN = 2;

    public ZoneInfo(ZoneItem zoneItem, String zoneDesc, int memberNum, int postNum, int joinStatus, int userRole,
                    List<Channel> channelList) {
        this.zoneItem = zoneItem;
        this.zoneDesc = zoneDesc;
        this.memberNum = memberNum;
        this.postNum = postNum;
        this.joinStatus = joinStatus;
        this.userRole = userRole;
        this.mChannelList = channelList;
    }

    /**
     * zoneItem stays null when the message has none, a case the getZoneId, getZoneName and
     * getZoneAvatar fallbacks handle.
     */
    public ZoneInfo(CurrentZoneItem item) {
        if(item.hasZoneItem()) {
            this.zoneItem = new ZoneItem(item.getZoneItem());
        }
        this.zoneDesc = item.getZoneDesc();
        this.joinStatus = item.getJoinStatus();
    }

    public ZoneItem getZoneItem() {
        return zoneItem;
    }

    public void setZoneItem(ZoneItem zoneItem) {
        this.zoneItem = zoneItem;
    }

    public String getZoneDesc() {
        return zoneDesc;
    }

    public void setZoneDesc(String zoneDesc) {
        this.zoneDesc = zoneDesc;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    /**
     * Only an exact 1 counts as joined; 0 and any other code read as not joined.
     */
    public boolean hasJoined() {
        return joinStatus == JOIN_STATUS_JOINED;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public List<Channel> getChannelList() {
        return mChannelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.mChannelList = channelList;
    }

    /**
     * Returns 0 without a zoneItem; the name and avatar helpers below return "" in the same case.
     */
    public int getZoneId(){
        if(zoneItem != null){
            return zoneItem.getZoneId();
        }
        return 0;
    }

    public String getZoneName(){
        if(zoneItem != null){
            return zoneItem.getZoneName();
        }
        return "";
    }

    public String getZoneAvatar(){
        if(zoneItem != null){
            return zoneItem.getAvatar();
        }
        return "";
    }
}
