package com.evteria.live.communication.group.modules.memberlist;

import android.view.View;

/**
 * The clear icon of the search box empties the query (SearchTextWatcher then clears the results).
 */
class ClearSearchListener implements View.OnClickListener {

    final GroupMemberListExActivity activity;

    ClearSearchListener(GroupMemberListExActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEditText.setText("");
    }
}
