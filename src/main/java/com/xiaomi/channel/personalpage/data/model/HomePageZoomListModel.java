/*
 * Wraps the zones a user has joined, converting each protobuf ZoneItem into the app's ZoneItem
 * model in response order.
 */
package com.xiaomi.channel.personalpage.data.model;

import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.proto.MiTalkCommunityZone.GetMyZoneResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Info：个人主页的兔区
 */

public class HomePageZoomListModel {

    public List<ZoneItem> zoneItemList;

    /**
     * The response's joined-zone wrapper is read without a null check, so callers must only pass
     * successful responses.
     */
    public HomePageZoomListModel(GetMyZoneResponse rsp) {
        List<com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem>
                zoneItemList1 = rsp.getMyJoinedZone().getJoinedZoneListList();

        this.zoneItemList = new ArrayList<ZoneItem>();
        for (com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem entity : zoneItemList1) {
            ZoneItem dataModel = new ZoneItem(entity);
            zoneItemList.add(dataModel);
        }
    }
}
