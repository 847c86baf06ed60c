/*
 * Hands the adapter's checked contacts to the activity's finishWithResult when the submit view is
 * clicked. A null selection leaves the screen open.
 */
package com.evteria.live.communication.group;

import android.view.View;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

/**
 * 提交选中的成员
 */

class MemSelectClickListener implements View.OnClickListener {
    final GroupMemSelectActivity activity;

    MemSelectClickListener(GroupMemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<FriendsContactItem> selectedAccountList = activity.adapter.getItemCheckStatus();
        if (selectedAccountList != null) {
            activity.finishWithResult(selectedAccountList);
        }
    }
}
