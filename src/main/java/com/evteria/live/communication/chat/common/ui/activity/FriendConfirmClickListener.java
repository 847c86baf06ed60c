/*
 * Confirm button of the friend picker. In share mode it hands the checked friends to the callback,
 * if set, hides the keyboard and closes; otherwise it opens the create-label dialog or returns the
 * checked friends.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

import com.base.keyboard.KeyboardUtils;
import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

class FriendConfirmClickListener implements View.OnClickListener {

    final SelectFriendActivity activity;

    FriendConfirmClickListener(SelectFriendActivity friendActivity) {
        this.activity = friendActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.shareMode) {
            if (this.activity.callback != null) {
                this.activity.callback.onFriendsSelected(this.activity.friendAdapter.getItemCheckStatus());
            }
            KeyboardUtils.hideKeyboardImmediately(this.activity);
            this.activity.finish();
            return;
        }
        List<FriendsContactItem> items = this.activity.friendAdapter.getItemCheckStatus();
        // A null list from the adapter makes the tap do nothing.
        if (items != null) {
            // Positions 17 and 18 open the dialog only with at least one friend checked; an empty
            // selection returns directly.
            if (this.activity.selectConfig != null && (this.activity.selectConfig.getPosition() == 17 || this.activity.selectConfig.getPosition() == 18) && items.size() > 0) {
                this.activity.showCreateLabelDialog(items);
            } else {
                this.activity.returnSelectedFriends(items);
            }
        }
    }
}
