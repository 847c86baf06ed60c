/*
 * Applies the picker's result to the activity. A null result clears the location and shows the
 * prompt text in a faded color. A LocationInfo becomes the new location and is shown in a darker
 * color.
 */
package com.evteria.live.communication.group.modules.create;

import com.base.callback.ResultCallback;
import com.evteria.live.communication.R;
import com.mi.live.data.location.LocationInfo;

class SelectLocationCallback implements ResultCallback {
    final LocationPermissionCallback parent;

    SelectLocationCallback(LocationPermissionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onObtain(Object data) {
        // Null never passes the instanceof check, so only one branch runs. Results of any other
        // type, and onFailed, leave the location and label unchanged.
        if(data == null){
            parent.activity.location = null;
            parent.activity.addressTextView.setText(R.string.click_select_address);
            parent.activity.addressTextView.setTextColor(
                    parent.activity.getResources().getColor(R.color.color_black_trans_40));
        }
        if (data instanceof LocationInfo) {
            parent.activity.location = (LocationInfo) data;
            parent.activity.addressTextView.setText(parent.activity.location.getAddressName());
            parent.activity.addressTextView.setTextColor(
                    parent.activity.getResources().getColor(R.color.black_90_transparent));
        }
    }

    @Override
    public void onFailed(String errMsg) {}
}
