/*
 * Represents a zone in search results: a ZoneItem built from the zone message, plus its
 * description, member and post counts and a focus flag. The HPItem constructor lets BaseItem
 * handle the shared fields, then parses the payload as Template.ZoneItem and fills the fields
 * through parseFromZoneItem. getZoneId, getZoneName and getZoneCover read through zoneItem, so
 * they need a successful parse. With the no-argument constructor or after a failed parse, zoneItem
 * is null and those three getters throw NullPointerException.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.proto.Template.HPItem;

import java.io.IOException;

public class SearchZoneItem extends BaseItem {
    private ZoneItem zoneItem;
    private String zoneDes;
    private int memberNum;
    private int postNum;
    private boolean isFocus;

    public SearchZoneItem(HPItem hpItem) {
        super(hpItem);
        try {
            com.xiaomi.channel.proto.Template.ZoneItem zoneProto = com.xiaomi.channel.proto.Template.ZoneItem.parseFrom(hpItem.
                    getItemData().toByteArray());
            parseFromZoneItem(zoneProto);
        } catch (InvalidProtocolBufferException e) {
            MyLog.infoWithThrowable(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public SearchZoneItem() {

    }

    private void parseFromZoneItem(com.xiaomi.channel.proto.Template.ZoneItem zoneProto) {
        zoneItem = new ZoneItem(zoneProto.getZone());
        // The description is read from the nested zone message directly, not from the ZoneItem
        // built on the line above.
        zoneDes = zoneProto.getZone().getZoneDesc();
        memberNum = zoneProto.getMemberCnt();
        postNum = zoneProto.getPostCnt();
        isFocus = zoneProto.getIsFocus();
    }


    public int getZoneId() {
        return zoneItem.getZoneId();
    }

    public String getZoneName() {
        return zoneItem.getZoneName();
    }

    public String getZoneDescription() {
        return zoneDes;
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


    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public String getZoneCover() {
        return zoneItem.getAvatar();
    }

}
