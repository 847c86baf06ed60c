/*
 * Dismiss hook for the location permission dialog. Nothing happens before dismissal, and once the
 * dialog is gone the face-to-face activity is finished.
 */
package com.evteria.live.communication.group.modules.facetoface;

import com.base.dialog.MyAlertDialog;

class PermissionDismissListener implements MyAlertDialog.DismissCallback {
    final CreateGroupFaceToFaceActivity activity;

    PermissionDismissListener(CreateGroupFaceToFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeDismissCallBack() {
        // empty
    }

    @Override
    public void afterDismissCallBack() {
        activity.finish();
    }
}
