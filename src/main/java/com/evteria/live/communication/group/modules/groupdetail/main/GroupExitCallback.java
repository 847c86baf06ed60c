/*
 * Once the current group's details arrive, sets the user's status in that group to 1, broadcasts
 * the model in a GroupInfoEvent and closes the detail screen.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import org.greenrobot.eventbus.EventBus;

import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

class GroupExitCallback implements CurrentGroupInfoManager.GroupDetailCallback {
    final GroupDetailActivity activity;

    GroupExitCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupDetail(GroupInfoModel groupInfo) {
        // Changes the received model in place, and this same instance is the one the event
        // carries.
        groupInfo.setMyStatusInGroup(1);
        EventBus.getDefault().post(new Events.GroupInfoEvent(groupInfo));
        // finish() runs after the post, so the event is already sent when the screen closes.
        activity.finish();
    }
}
