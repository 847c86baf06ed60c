/*
 * Re-runs the nearby search when the map comes to rest at a new center. The start of a move
 * records the current center; the finish compares the final center with that record and searches
 * only if it moved.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.base.log.MyLog;

class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

    final LocationSelectActivity activity;

    MapStatusChangeListener(LocationSelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        MyLog.infoWithTag(this.activity.TAG,"onMapStatusChangeStart");
        // Recording here means a tap that does not move the map triggers no search.
        this.activity.selectedLatLng = mapStatus.target;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        MyLog.infoWithTag(this.activity.TAG,"onMapStatusChangeFinish");
        // Exact double comparison: any change in latitude or longitude counts, and a null record
        // always searches.
        if (this.activity.selectedLatLng == null || this.activity.selectedLatLng.latitude != mapStatus.target.latitude || this.activity.selectedLatLng.longitude != mapStatus.target.longitude) {
            this.activity.selectedLatLng = mapStatus.target;
            this.activity.searchNearby();
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }
}
