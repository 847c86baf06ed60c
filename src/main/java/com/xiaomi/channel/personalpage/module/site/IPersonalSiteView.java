/*
 * Receives the result of loading a user's zone list.
 */
package com.xiaomi.channel.personalpage.module.site;

import com.xiaomi.channel.community.zone.module.ZoneItem;

import java.util.List;

public interface IPersonalSiteView {
    void onGetSiteListSuccess(List<ZoneItem> zoneItemList);

    void onGetSiteListFailed();
}
