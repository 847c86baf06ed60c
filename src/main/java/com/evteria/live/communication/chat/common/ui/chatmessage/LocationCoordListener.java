/*
 * Receives location fixes for the location screen: each fix becomes the fragment's current
 * position, is cached globally and is drawn on the map.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.location.Location;

import com.base.app.GlobalData;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.evteria.live.communication.chat.common.utils.LocationProvider;

class LocationCoordListener implements LocationProvider.LocationCallback {
    private final LocationShowFragment locationFragment;

    LocationCoordListener(LocationShowFragment ls) {
        locationFragment = ls;
    }

    @Override
    public void onCoordFetched(BDLocation bdLoc, Location location, LocationProvider provider) {
        // Fixes that arrive after the fragment is destroyed, or that carry no location, are
        // dropped.
        if (locationFragment.isDestroyed) {
            return;
        }
        if (bdLoc == null) {
            return;
        }
        locationFragment.currentLocation = new LatLng(bdLoc.getLatitude(), bdLoc.getLongitude());
        // ratioY keeps the latitude and ratioX the longitude, which the fragment reads the next
        // time it builds its map.
        GlobalData.ratioY = bdLoc.getLatitude();
        GlobalData.ratioX = bdLoc.getLongitude();
        locationFragment.updateMyLocation();
    }

    @Override
    public void onCoordFailed(LocationProvider provider) {
    }
}
