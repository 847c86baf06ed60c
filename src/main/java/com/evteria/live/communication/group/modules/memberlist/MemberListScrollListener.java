/*
 * Keeps the activity's floating letter header in step with the member list while scrolling, and
 * does nothing in search mode. It treats the adapter's select mode as the last recorded first
 * visible position, and when the next row has item type 2 it slides the float view up as that
 * row's top comes within the float height. When the first visible position changes, it stores the
 * new position, resets the float offset and calls updateFloatView.
 */
package com.evteria.live.communication.group.modules.memberlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.log.MyLog;

class MemberListScrollListener extends RecyclerView.OnScrollListener {

    final GroupMemberListExActivity activity;

    MemberListScrollListener(GroupMemberListExActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (activity.inSearchMode || activity.groupMembers == null) {
            return;
        }
        // Measured here because the title has a height only after layout; it stays 0 until the
        // first state change.
        activity.floatViewHeight = activity.floatTitle.getHeight();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (activity.inSearchMode || activity.groupMembers == null) {
            return;
        }
        int initPosition = activity.mMemberAdapter.getSelectMode();
        if (activity.mMemberAdapter.getItemViewType(initPosition + 1) == 2) {
            MyLog.infoWithTag(activity.TAG, "initPosition:" + initPosition);
            View firstVisibleItem = activity.layoutManager.findViewByPosition(initPosition + 1);
            if (firstVisibleItem != null) {
                if (firstVisibleItem.getTop() <= activity.floatViewHeight) {
                    // E.g. float height 40 and next row top 25 gives setY(-15), pushing the header
                    // up by the overlap.
                    activity.floatView.setY(-(activity.floatViewHeight - firstVisibleItem.getTop()));
                } else {
                    activity.floatView.setY(0);
                }
            }
        }
        if (initPosition != activity.layoutManager.findFirstVisibleItemPosition()) {

            int currentFirst = activity.layoutManager.findFirstVisibleItemPosition();
            activity.mMemberAdapter.setSelectMode(currentFirst);
            activity.floatView.setY(0);
            activity.updateFloatView(currentFirst);
        }
    }

}
