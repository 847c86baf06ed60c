/*
 * Confirm button of the group-creation picker: takes the checked contacts from the adapter and
 * passes them to sendSelectedResult; a null list does nothing, while an empty one is still sent.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

class GroupConfirmClickListener implements View.OnClickListener {

    final SelectToCreateGroupActivity activity;

    GroupConfirmClickListener(SelectToCreateGroupActivity groupActivity) {
        this.activity = groupActivity;
    }

    @Override
    public void onClick(View view) {
        List<FriendsContactItem> items = this.activity.adapter.getItemCheckStatus();
        if (items != null) {
            this.activity.sendSelectedResult(items);
        }
    }
}
