/*
 * Receives the result of the contacts permission check that PhoneContactsActivity starts. A grant
 * hands off to the activity's upload-or-pull step, and a denial hides the spinner and shows the
 * no-permission empty state.
 */
package com.evteria.live.communication.PhoneContacts;

import android.view.View;

import com.base.log.MyLog;
import com.base.permission.PermissionUtils;

class ContactsPermissionCallback implements PermissionUtils.IPermissionCallback {

    final PhoneContactsActivity activity;

    ContactsPermissionCallback(PhoneContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void okProcess() {
        MyLog.d("PhoneContactsActivity", "hasPermission uploadAndMatch");
        activity.onPermissionGranted();
    }

    @Override
    public void failProcess() {
        MyLog.d("PhoneContactsActivity", "noPermission show empty view");
        activity.mLoadingImg.setVisibility(View.GONE);
        // Status 2 makes showStatus reveal the action button with tag 2, which
        // EmptyActionClickListener needs before it opens the permission manager.
        activity.showStatus(2);
    }
}
