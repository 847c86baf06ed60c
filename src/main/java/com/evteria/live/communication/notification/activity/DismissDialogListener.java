/*
 * Dialog button handler that only closes the dialog it was clicked in. It keeps the follower row's
 * view holder but never reads it.
 */
package com.evteria.live.communication.notification.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final NewFollowersActivity.FollowerViewHolder holder;

    DismissDialogListener(NewFollowersActivity.FollowerViewHolder h) {
        this.holder = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
