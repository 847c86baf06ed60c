/*
 * Keeps at most one category open: when a group expands, every other group position is collapsed.
 */
package com.evteria.live.communication.group.modules.grouptype;

import android.widget.ExpandableListView;

/**
 * 群组扩展监听器
 */

class GroupTypeExpandListener implements ExpandableListView.OnGroupExpandListener {

    final SelectGroupTypeActivity activity;

    GroupTypeExpandListener(SelectGroupTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Counts positions from the activity's category list, which is filled from the same map as
        // the adapter's groups.
        for (int i = 0; i < activity.groupTypes.size(); i++) {
            if (groupPosition != i) {
                activity.expandableList.collapseGroup(i);
            }
        }
    }
}
