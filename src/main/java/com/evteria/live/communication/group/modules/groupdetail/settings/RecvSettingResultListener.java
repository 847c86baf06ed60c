/*
 * Receives the outcome of the async no-disturb change. It posts an Events.StatusEvent on the
 * default EventBus carrying the chosen type: 1 or 2, the dialog index plus one. The event is
 * posted whether isSuc is true or false.
 */
package com.evteria.live.communication.group.modules.groupdetail.settings;

import org.greenrobot.eventbus.EventBus;

import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chatthread.common.async.ChatThreadSettingPresenter;

class RecvSettingResultListener implements ChatThreadSettingPresenter.ResultCallback {

    final RecvSettingDialogListener dialogListener;
    /**
     * The no-disturb type, not the raw dialog index.
     */
    final int position;

    RecvSettingResultListener(RecvSettingDialogListener dialogListener, int position) {
        this.dialogListener = dialogListener;
        this.position = position;
    }


    @Override
    public void onResult(boolean isSuc) {
        EventBus.getDefault().post(new Events.StatusEvent(position));
    }
}
