package com.evteria.live.communication.group.modules.groupdetail.info;

import android.view.View;

import com.evteria.live.communication.chat.common.event.Events;

import org.greenrobot.eventbus.EventBus;

/**
 * Done button of the description editor: hands the text to GroupInfoEditActivity (which listens
 * for Events.StringEventT) and closes the editor.
 */
class GroupEditDescSaveListener implements View.OnClickListener {

    final GroupEditDescActivity activity;

    GroupEditDescSaveListener(GroupEditDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new Events.StringEventT(activity.descEdit.getText().toString().trim()));
        activity.finish();
    }
}
