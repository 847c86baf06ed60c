/*
 * Receives the result of a chat-thread setting change, passes the success flag to the activity's
 * applyDnd, then posts a status event on the default EventBus.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import org.greenrobot.eventbus.EventBus;

import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chatthread.common.async.ChatThreadSettingPresenter;

class ChatSettingResultCallback implements ChatThreadSettingPresenter.ResultCallback {
    final GroupDetailActivity activity;
    final boolean isAdding;

    ChatSettingResultCallback(GroupDetailActivity activity, boolean isAdding) {
        this.activity = activity;
        this.isAdding = isAdding;
    }

    @Override
    public void onResult(boolean isSuccess) {
        activity.applyDnd(isSuccess);

        // The event carries 1 when isAdding was true at construction and 0 otherwise, and it is
        // posted whether or not the change succeeded.
        EventBus.getDefault().post(new Events.StatusEvent(isAdding ? 1 : 0));
    }
}
