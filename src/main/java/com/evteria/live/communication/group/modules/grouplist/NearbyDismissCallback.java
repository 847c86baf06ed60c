/*
 * Finishes the nearby-groups screen once the permission dialog has been dismissed; nothing is done
 * before dismissal.
 */
package com.evteria.live.communication.group.modules.grouplist;

import com.base.dialog.MyAlertDialog;

class NearbyDismissCallback implements MyAlertDialog.DismissCallback {
    final GroupNearbyActivity activity;

    NearbyDismissCallback(GroupNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeDismissCallBack() {
    }

    @Override
    public void afterDismissCallBack() {
        this.activity.finish();
    }
}
