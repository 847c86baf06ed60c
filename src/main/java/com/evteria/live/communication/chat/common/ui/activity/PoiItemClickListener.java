/*
 * Handles taps on the place list under the map. The list position minus the header count indexes
 * poiList. In search mode the tap leaves search mode and, if the place has a location, selects it
 * and moves the map there; otherwise the map moves to the tapped place unless a header was tapped.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.base.log.MyLog;

class PoiItemClickListener implements AdapterView.OnItemClickListener {

    final LocationSelectActivity activity;

    PoiItemClickListener(LocationSelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.isSearchMode) {
            // Example: with one header, list position 3 is poiList index 2.
            this.activity.selectedIndex = position - this.activity.poiListView.getHeaderViewsCount();
            PoiInfo poiInfo = this.activity.poiList.get(position - this.activity.poiListView.getHeaderViewsCount());
            this.activity.resetSearchMode();
            if (poiInfo.location != null) {
                this.activity.selectedLatLng = poiInfo.location;
                this.activity.moveMapTo(poiInfo.location);
                // Redraw only when the map moved; a place without a location leaves the list as it
                // was.
                this.activity.poiAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        this.activity.selectedIndex = position - this.activity.poiListView.getHeaderViewsCount();
        MyLog.infoWithTag(this.activity.TAG,position + "    " + this.activity.selectedIndex);
        // A header tap gives a negative index, which is stored but nothing else happens.
        if (this.activity.selectedIndex >= 0) {
            this.activity.moveMapTo(this.activity.poiList.get(this.activity.selectedIndex).location);
            // selectedLatLng is set to the tapped POI.
            this.activity.selectedLatLng = this.activity.poiList.get(this.activity.selectedIndex).location;
            this.activity.poiAdapter.notifyDataSetChanged();
        }
    }
}
