/*
 * Sorts places by distanceSquared from the shared position in GlobalData, smallest first, for the
 * location picker's list.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import com.baidu.mapapi.search.core.PoiInfo;
import com.base.app.GlobalData;

import java.util.Comparator;

class PoiDistanceComparator implements Comparator {

    final LocationSelectActivity activity;

    PoiDistanceComparator(LocationSelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public int compare(Object poiInfo1, Object poiInfo2) {
        // Raw Comparator: arguments that are not PoiInfo throw ClassCastException.
        return compareDistance((PoiInfo) poiInfo1, (PoiInfo) poiInfo2);
    }

    public int compareDistance(PoiInfo poiInfo1, PoiInfo poiInfo2) {
        // Places without a location sort before any located place and tie with each other.
        if (poiInfo1.location == null && poiInfo2.location == null) {
            return 0;
        }
        if (poiInfo1.location == null) {
            return -1;
        }
        if (poiInfo2.location == null) {
            return 1;
        }
        // Both places are measured against the same GlobalData point, which is left unchanged by a
        // 0,0 fix.
        return Double.compare(LocationSelectActivity.distanceSquared(poiInfo1.location.latitude, poiInfo1.location.longitude, GlobalData.latitude, GlobalData.longitude), LocationSelectActivity.distanceSquared(poiInfo2.location.latitude, poiInfo2.location.longitude, GlobalData.latitude, GlobalData.longitude));
    }
}
