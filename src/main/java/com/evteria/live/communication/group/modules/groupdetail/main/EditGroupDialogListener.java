/*
 * Positive-button handler of the dialog built by WayOfFindGroupActivity.showEditGroupDialog; it
 * opens GroupInfoEditActivity for the activity's groupId with the model the dialog was shown for,
 * passing true as the last argument.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.DialogInterface;

import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoEditActivity;

class EditGroupDialogListener implements DialogInterface.OnClickListener {
    final WayOfFindGroupActivity activity;
    final GroupInfoModel model;

    EditGroupDialogListener(WayOfFindGroupActivity activity, GroupInfoModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GroupInfoEditActivity.start(activity, activity.groupId, model, true);
    }
}
