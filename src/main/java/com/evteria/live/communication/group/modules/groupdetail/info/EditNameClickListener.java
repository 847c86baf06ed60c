/*
 * Opens the group name editor for the group that the header view shows, using the header view's
 * context as the host activity.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evteria.live.communication.group.data.model.GroupInfoModel;

class EditNameClickListener implements View.OnClickListener {
    final GroupInfoHeaderView view;
    final GroupInfoModel groupInfo;

    EditNameClickListener(GroupInfoHeaderView view, GroupInfoModel groupInfo) {
        this.view = view;
        this.groupInfo = groupInfo;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the header view lives inside a FragmentActivity; any other context
        // throws ClassCastException here.
        GroupEditNameActivity.start((FragmentActivity) view.getContext(), groupInfo);
    }
}
