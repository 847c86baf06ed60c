package com.evteria.live.communication.group.modules.groupdetail.info;

import android.os.Bundle;
import android.view.View;

import com.base.callback.ResultCallback;
import com.base.permission.PermissionUtils;
import com.base.router.Router2;
import com.mi.live.data.location.LocationInfo;

/**
 * Once location permission is granted, opens the location picker at the group's current place;
 * a picked place becomes the group's new location on the edit page.
 */
class LocationPermissionCallback implements PermissionUtils.IPermissionCallback {

    final GroupInfoEditActivity activity;

    LocationPermissionCallback(GroupInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void okProcess() {
        Bundle bundle = new Bundle();
        if (activity.locationInfo != null) {
            bundle.putString("init_address_name", activity.locationInfo.getAddressName());
            bundle.putDouble("init_address_lat", activity.locationInfo.getLatitude());
            bundle.putDouble("init_address_lon", activity.locationInfo.getLongitude());
        }
        Router2.route(activity, "mitalk://app/common/select_location", bundle, new ResultCallback() {
            @Override
            public void onObtain(Object data) {
                if (data instanceof LocationInfo) {
                    activity.locationInfo = (LocationInfo) data;
                    activity.locationChanged = true;
                    activity.menuView.addressRow.setVisibility(View.VISIBLE);
                    activity.menuView.addressText.setText(activity.locationInfo.getAddressName());
                    activity.refreshSubmitButton();
                }
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }
}
