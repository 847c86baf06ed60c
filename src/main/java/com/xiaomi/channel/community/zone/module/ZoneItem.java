/*
 * Serializable value object for a community zone, holding id, name, avatar url, description and a
 * search key. It can be built from raw values or from either of two protobuf messages, which copy
 * different sets of fields. zoneDescribe has no accessor here and is filled only from HPZone, and
 * searchKey is never set by any constructor.
 */
package com.xiaomi.channel.community.zone.module;

import com.xiaomi.channel.proto.Template.HPZone;

import java.io.Serializable;

/**
 * Desc:Zone 的基本信息
 */

public class ZoneItem implements Serializable {

    protected int zoneId;
    protected String zoneName;
    protected String avatar;
    protected String zoneDescribe;
    /**
     * Set only through setSearchKey and null until then.
     */
    private String searchKey; //搜索关键字


    public ZoneItem(int zoneId) {
        this.zoneId = zoneId;
    }

    public ZoneItem(int zoneId, String zoneName, String avatar) {
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.avatar = avatar;
    }

    public ZoneItem(int zoneId, String zoneName) {
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }

    /**
     * Copies id, name and avatar from the community protobuf zone item. The description stays
     * null.
     */
    public ZoneItem(com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem rspZoneItem) {
        this.zoneId = rspZoneItem.getZoneId();
        this.zoneName = rspZoneItem.getZoneName();
        this.avatar = rspZoneItem.getZoneAvatar();
    }

    /**
     * The only constructor that fills zoneDescribe, taking it from getZoneDesc.
     */
    public ZoneItem(HPZone item) {
        this.zoneId = item.getZoneId();
        this.zoneName = item.getZoneName();
        this.zoneDescribe = item.getZoneDesc();
        this.avatar = item.getZoneAvatar();
    }

    public ZoneItem() {

    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
