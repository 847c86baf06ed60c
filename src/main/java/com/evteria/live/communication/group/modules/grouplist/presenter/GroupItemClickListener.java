/*
 * Handles a click on a group row: it reads the GroupInfoModel stored as the view's tag and asks
 * the presenter to check membership and enter that group.
 */
package com.evteria.live.communication.group.modules.grouplist.presenter;

import android.view.View;

import com.evteria.live.communication.group.data.model.GroupInfoModel;

class GroupItemClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    GroupItemClickListener(GroupListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        // A tag that is not a GroupInfoModel throws ClassCastException, and a null tag throws
        // NullPointerException on the next line.
        GroupInfoModel model = (GroupInfoModel) view.getTag();
        adapter.presenter.checkGroupAndEnter(model.getGroupId(), model.getGroupName());
    }
}
