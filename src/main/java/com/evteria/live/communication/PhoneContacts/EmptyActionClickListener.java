/*
 * Handles taps on PhoneContactsActivity's empty-state button. Only when the button's tag is the
 * no-permission status does it flag a recheck and open the permission manager.
 */
package com.evteria.live.communication.PhoneContacts;

import android.view.View;

import com.base.permission.PermissionUtils;

class EmptyActionClickListener implements View.OnClickListener {

    final PhoneContactsActivity activity;

    EmptyActionClickListener(PhoneContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int status = (int) v.getTag();
        // 2: no-permission status
        if (status == 2) {
            // This is set before leaving so that onResume re-runs the permission check once the
            // user comes back.
            activity.mPermissionManager = true;
            PermissionUtils.startPermissionManager(activity);
        }
    }
}
