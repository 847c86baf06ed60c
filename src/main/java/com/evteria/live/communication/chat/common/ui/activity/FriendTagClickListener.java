/*
 * Tapping a selected friend's avatar unselects that friend, unless its tag matches one of the
 * configured tags, which stay selected.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

class FriendTagClickListener implements View.OnClickListener {

    final SelectFriendActivity activity;

    FriendTagClickListener(SelectFriendActivity friendActivity) {
        this.activity = friendActivity;
    }

    @Override
    public void onClick(View view) {
        // Views without a tag are ignored.
        if (view.getTag() != null) {
            boolean canRemove = true;
            if (this.activity.selectConfig.getTags() != null) {
                for (String number : this.activity.selectConfig.getTags()) {
                    // The tag, as a string, is the friend id; it must also parse as a long for the
                    // removal below.
                    if (number.equals(view.getTag().toString())) {
                        canRemove = false;
                        break;
                    }
                }
            }
            if (canRemove) {
                this.activity.friendAdapter.removeCheckedStatus(Long.parseLong(String.valueOf(view.getTag())));
                this.activity.removeAvatar(String.valueOf(view.getTag()));
            }
        }
    }
}
