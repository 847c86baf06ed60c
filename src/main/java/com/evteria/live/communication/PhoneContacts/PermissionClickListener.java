/*
 * When a view in InviteContactsActivity that carries tag 2 is tapped, it marks the activity as
 * needing a refresh and opens the permission manager; any other tag is ignored.
 */
package com.evteria.live.communication.PhoneContacts;

import android.view.View;

import com.base.permission.PermissionUtils;

class PermissionClickListener implements View.OnClickListener {

    final InviteContactsActivity activity;

    PermissionClickListener(InviteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must already be an Integer set by the activity, because a missing tag would fail
        // when unboxed.
        int status = (int) v.getTag();
        // 2: no-permission status
        if (status == 2) {
            activity.mNeedRefresh = true;
            PermissionUtils.startPermissionManager(activity);
        }
    }
}
