/*
 * Location row holding the LocationInfo taken from a FeedInfo at construction; the field is
 * package-visible, so classes in this package can replace it.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

import com.mi.live.data.location.LocationInfo;
import com.xiaomi.channel.community.substation.module.FeedInfo;

public class DetailLocationModel extends BaseTypeModel {
    LocationInfo location;

    @Override
    protected void generateViewType() {
        mViewType = DetailViewType.DETAIL_LOCATION;
    }

    public DetailLocationModel(FeedInfo feedInfo) {
        location = feedInfo.getLocation();
    }

    public LocationInfo getLocation() {
        return location;
    }
}
