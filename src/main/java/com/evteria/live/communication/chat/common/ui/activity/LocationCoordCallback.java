/*
 * Receives results from LocationProvider for the location picker. On failure it hides the progress
 * bar, disables sending and shows the search-failed text; on success it records the coordinates
 * and city, fills a fresh current place from the fix and shows the user's location. Both paths
 * return early once the activity is finishing, so a closing screen's views are left alone.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.location.Location;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.utils.LocationProvider;

class LocationCoordCallback implements LocationProvider.LocationCallback {

    final LocationSelectActivity activity;

    LocationCoordCallback(LocationSelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public void onCoordFailed(LocationProvider helper) {
        if (this.activity.isFinishing()) {
            MyLog.infoWithTag(this.activity.TAG,"fragment destroyed, return from location callback");
            return;
        }
        MyLog.infoWithTag(this.activity.TAG,"onCoordFailed helper=" + helper);
        this.activity.progressBar.setVisibility(View.GONE);
        // Without a position there is no place to send, so sending is turned off.
        this.activity.setSendEnabled(false);
        this.activity.progressTips.setText(GlobalData.getApplication().getResources().getText(R.string.search_poi_fail));
    }

    @Override
    public void onCoordFetched(BDLocation location, Location loc, LocationProvider helper) {
        if (this.activity.isFinishing()) {
            MyLog.infoWithTag(this.activity.TAG,"fragment destroyed, return from location callback");
            return;
        }
        MyLog.infoWithTag(this.activity.TAG,"onCoordFetched location=" + location + " loc=" + loc + " helper=" + helper);
        // A new PoiInfo replaces the old one on every fix, even one rejected below, in which case
        // it stays empty.
        this.activity.currentPoi = new PoiInfo();
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // Set even for a 0,0 fix, so the confirm button can still move the map there.
        this.activity.currentLatLng = new LatLng(lat, lon);
        // The shared position that PoiDistanceComparator sorts by is written only for a usable
        // position.
        GlobalData.city = location.getCity();
        MyLog.infoWithTag(this.activity.TAG,"location.getAddrStr():" + location.getAddrStr());
        // A fix of exactly 0,0 is taken as no position; any other pair, even with one zero, is
        // kept.
        if (lat != 0.0d || lon != 0.0d) {
            GlobalData.latitude = lat;
            GlobalData.longitude = lon;
            // Rebuilt from the shared fields, which now hold the same latitude and longitude.
            this.activity.currentLatLng = new LatLng(GlobalData.latitude, GlobalData.longitude);
            this.activity.currentPoi.location = this.activity.currentLatLng;
            this.activity.currentPoi.city = location.getCity();
            this.activity.currentPoi.address = location.getAddrStr();
            this.activity.currentPoi.uid = location.getBuildingID();
            this.activity.currentPoi.name = location.getSemaAptag();
            // Runs only after currentPoi is filled, so the shown place carries the fix's address
            // and name.
            this.activity.showMyLocation();
        }
    }
}
