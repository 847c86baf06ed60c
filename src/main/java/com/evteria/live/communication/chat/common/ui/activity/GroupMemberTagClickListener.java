/*
 * Removes a selected member when its chip is clicked, using the view's tag as the member id.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

class GroupMemberTagClickListener implements View.OnClickListener {
    final SelectToCreateGroupActivity activity;

    GroupMemberTagClickListener(SelectToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            // The tag is parsed as a long for the adapter and passed as a string to removeAvatar;
            // views without a tag are ignored.
            this.activity.adapter.removeCheckedStatus(Long.parseLong(String.valueOf(view.getTag())));
            this.activity.removeAvatar(String.valueOf(view.getTag()));
        }
    }
}
