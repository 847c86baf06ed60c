/*
 * Handles the result of a do-not-disturb change: it updates the icon and posts a StatusEvent
 * carrying 1 or 0 for the requested state.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chatthread.common.async.ChatThreadSettingPresenter;

import org.greenrobot.eventbus.EventBus;

class SettingResultCallback implements ChatThreadSettingPresenter.ResultCallback {
    final ChatSettingSwitchListener outer;
    final boolean checked;

    SettingResultCallback(ChatSettingSwitchListener outer, boolean checked) {
        this.outer = outer;
        this.checked = checked;
    }

    @Override
    public void onResult(boolean result) {
        // The icon first follows the call's result; when the switch was turned off, it is then
        // hidden regardless, e.g. checked false with result true ends hidden.
        this.outer.activity.showNoDisturbIcon(result);
        // The event carries the requested state, not the result.
        EventBus.getDefault().post(new Events.StatusEvent(this.checked ? 1 : 0));
        if (!this.checked) {
            this.outer.activity.showNoDisturbIcon(false);
        }
    }
}
