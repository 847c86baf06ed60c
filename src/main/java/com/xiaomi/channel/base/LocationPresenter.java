package com.xiaomi.channel.base;

import com.base.lifecycle.BasePresenter2;
import com.mi.live.data.location.LocationInfo;
import com.xiaomi.channel.utils.LocationHelper;

/**
 * Presenter that keeps the last location it was told about; getLocation asks LocationHelper for
 * a fix and stores it in location when it arrives, so location may still be null right after.
 */
public abstract class LocationPresenter extends BasePresenter2 {

    protected LocationInfo location;

    protected void getLocation() {
        LocationHelper.getInstance().getAddress(address -> {
            if (address != null) {
                location = new LocationInfo(address);
            }
        });
    }

    /**
     * Asks for a new fix only when LocationHelper's cached one has gone stale.
     */
    protected void refreshLocationIfNeed() {
        if (location == null || !LocationHelper.isCacheValid()) {
            getLocation();
        }
    }
}
