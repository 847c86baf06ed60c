/*
 * Back button of GroupNearDetailActivity; instead of leaving directly it asks the activity to show
 * its cancel dialog.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.view.View;

class NearBackClickListener implements View.OnClickListener {

    final GroupNearDetailActivity nearActivity;

    NearBackClickListener(GroupNearDetailActivity nearActivity) {
        this.nearActivity = nearActivity;
    }

    @Override
    public void onClick(View v) {
        nearActivity.showCancelDialog();
    }

}
