/*
 * A contract for a location source: start begins a lookup whose outcome arrives through the
 * callback as fetched coordinates or a failure, and stop cancels it.
 */
package com.evteria.live.communication.chat.common.utils;

import android.location.Location;

import com.baidu.location.BDLocation;

/**
 * Get location by a variety of ways.
 */
public interface LocationProvider {
    interface LocationCallback {

        void onCoordFetched(BDLocation baiduLocation, Location globalLocation, LocationProvider provider);

        void onCoordFailed(LocationProvider provider);
    }

    void start(LocationCallback callback, boolean ascyn);

    void stop();
}
