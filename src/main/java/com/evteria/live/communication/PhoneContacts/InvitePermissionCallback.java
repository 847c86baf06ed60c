/*
 * Receives the contacts permission result for InviteContactsActivity. A grant calls loadContacts.
 * A denial hides the loading view and shows state 2, the no-permission state that
 * PermissionClickListener reacts to.
 */
package com.evteria.live.communication.PhoneContacts;

import android.view.View;

import com.base.log.MyLog;
import com.base.permission.PermissionUtils;

class InvitePermissionCallback implements PermissionUtils.IPermissionCallback {

    final InviteContactsActivity activity;

    InvitePermissionCallback(InviteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void okProcess() {
        MyLog.d("InviteContactsActivity", "hasPermission uploadAndMatch");
        activity.loadContacts();
    }

    @Override
    public void failProcess() {
        MyLog.d("InviteContactsActivity", "noPermission show empty view");
        activity.mLoadingView.setVisibility(View.GONE);
        activity.showState(2);
    }
}
