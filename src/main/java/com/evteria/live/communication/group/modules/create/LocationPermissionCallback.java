/*
 * Runs once the fine-location permission is granted. It opens the location picker route and passes
 * the result to SelectLocationCallback.
 */
package com.evteria.live.communication.group.modules.create;

import android.os.Bundle;

import com.base.permission.PermissionUtils;
import com.base.router.Router2;

class LocationPermissionCallback implements PermissionUtils.IPermissionCallback {
    final CreateGroupByTypeActivity activity;

    LocationPermissionCallback(CreateGroupByTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void okProcess() {
        final Bundle bundle = new Bundle();
        // Without an earlier choice the bundle stays empty, so the picker opens with no starting
        // address or position.
        if(activity.location != null){
            bundle.putString("init_address_name", activity.location.getAddressName());
            bundle.putDouble("init_address_lat", activity.location.getLatitude());
            bundle.putDouble("init_address_lon", activity.location.getLongitude());
        }
        Router2.route(activity, "mitalk://app/common/select_location", bundle, new SelectLocationCallback(this));
    }
}
