package com.evteria.live.communication.group.modules.memberlist;

import android.view.View;

import com.base.keyboard.KeyboardUtils;

/**
 * The back arrow of the search box leaves search mode and shows the whole member list again.
 */
class SearchCancelListener implements View.OnClickListener {

    final GroupMemberListExActivity activity;

    SearchCancelListener(GroupMemberListExActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(activity, activity.searchEditText);
        activity.exitSearchMode();
    }
}
