/*
 * Passes location lookups back to the face-to-face activity. A failure clears the entered code,
 * shows a toast and logs a warning. The first successful fix hands the platform Location to the
 * activity, which then builds the group.
 */
package com.evteria.live.communication.group.modules.facetoface;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.base.log.MyLog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.utils.LocationProvider;

class CodeLocationCallback implements LocationProvider.LocationCallback {
    final CreateGroupFaceToFaceActivity activity;

    CodeLocationCallback(CreateGroupFaceToFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCoordFailed(LocationProvider locationProvider) {
        activity.showErrorAndReset(activity.getResources().getString(R.string.create_group_get_location_failed));
        MyLog.warnWithTag(activity.TAG, "get location failed");
    }

    @Override
    public void onCoordFetched(BDLocation bdLocation, Location location, LocationProvider locationProvider) {
        // The provider may report more than one fix. The activity clears this flag before each
        // lookup starts, so only the first fix for a given code triggers a build request.
        if (activity.hasFetchedLocation) {
            return;
        }
        activity.hasFetchedLocation = true;
        activity.onLocationReady(location);
    }
}
