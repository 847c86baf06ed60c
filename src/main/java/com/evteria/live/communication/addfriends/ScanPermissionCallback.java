/*
 * Once permission is granted, starts the QR scanner through an implicit action with request code
 * 10001, the code NewAddFriendsActivity.onActivityResult checks.
 */
package com.evteria.live.communication.addfriends;

import android.content.Intent;

import com.base.permission.PermissionUtils;

class ScanPermissionCallback implements PermissionUtils.IPermissionCallback {
    final NewAddFriendsActivity activity;

    ScanPermissionCallback(NewAddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void okProcess() {
        Intent i = new Intent();
        i.setAction("com.evteria.live.main.rqcode");
        activity.startActivityForResult(i, 10001);
    }
}
