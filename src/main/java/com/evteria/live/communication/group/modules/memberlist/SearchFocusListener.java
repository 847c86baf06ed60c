package com.evteria.live.communication.group.modules.memberlist;

import android.view.MotionEvent;
import android.view.View;

import com.evteria.live.common.view.SearchEditText;

/**
 * A touch on the search box switches the member list into search mode (the reverse of
 * GroupMemberListExActivity.exitSearchMode): title bar and letter index hidden, flat result list.
 */
class SearchFocusListener implements SearchEditText.OnTouchEventListener {

    final GroupMemberListExActivity activity;

    SearchFocusListener(GroupMemberListExActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchEvent(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_UP || activity.inSearchMode) {
            return;
        }
        activity.inSearchMode = true;
        activity.titleBar.setVisibility(View.GONE);
        activity.indexScrollerView.setVisibility(View.GONE);
        activity.floatView.setVisibility(View.GONE);
        activity.searchBack.setVisibility(View.VISIBLE);
        activity.searchEditText.setCursorVisible(true);
        activity.mMemberAdapter.clear();
        activity.mMemberAdapter.setShowHeader(false);
        activity.mMemberAdapter.setFlatList(true);
    }
}
