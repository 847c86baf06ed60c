/*
 * Change listener for the detail screen's do-not-disturb and pin-to-top switches that sends each
 * new state through ChatThreadSettingPresenter.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.widget.CompoundButton;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.async.ChatThreadSettingPresenter;

class ChatSettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SingleDetailActivity activity;

    ChatSettingSwitchListener(SingleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (compoundButton.getId() == R.id.not_disturb_switchbutton) {
            // Do-not-disturb goes through setGroupChatTop with a result callback, and the notify
            // views are updated at once with 1 or 0 without waiting for that result.
            ChatThreadSettingPresenter.setGroupChatTop(this.activity.userId, this.activity.targetType, checked, new SettingResultCallback(this, checked));
            this.activity.updateNotifyViews(checked ? 1 : 0);
        } else if (compoundButton.getId() == R.id.top_switchbutton) {
            // Pin-to-top uses the async call with no callback, so its outcome is not shown.
            ChatThreadSettingPresenter.setGroupChatTopAsync(this.activity.userId, this.activity.targetType, checked, null);
        }
    }
}
