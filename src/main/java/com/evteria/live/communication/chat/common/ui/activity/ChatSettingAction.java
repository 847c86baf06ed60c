/*
 * Applies a loaded chat user setting to the detail screen's do-not-disturb and pin-to-top
 * switches, then attaches the shared change listener to both.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import com.xiaomi.channel.common.controls.SwitchButton;
import com.mi.live.data.buddycache.ContactsStore;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatUserSetting;

import rx.functions.Action1;

class ChatSettingAction implements Action1<ChatUserSetting> {
    final SingleDetailActivity activity;

    ChatSettingAction(SingleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(ChatUserSetting chatUserSetting) {
        applySetting(chatUserSetting);
    }

    public void applySetting(ChatUserSetting chatUserSetting) {
        int mode = chatUserSetting.getNotDisturb();
        boolean toTop = false;
        // Special users always see do-not-disturb off; otherwise any positive mode turns it on,
        // e.g. mode 2 checks the switch.
        this.activity.notDisturbSwitch.setChecked(!ContactsStore.isSpecialUser(this.activity.userId) && mode > 0);
        if (this.activity.notDisturbSwitch.isChecked()) {
            this.activity.showNoDisturbIcon(true);
        }
        // The raw mode is passed on even when the switch has been forced off.
        this.activity.updateNotifyViews(mode);
        // Listeners are attached only after setChecked, so the initial values set here do not
        // reach the change listener.
        this.activity.notDisturbSwitch.setOnCheckedChangeListener(this.activity.checkedChangeListener);
        SwitchButton switchButton = this.activity.topSwitch;
        // getToTop() is boxed; any positive value checks the pin switch.
        if (chatUserSetting.getToTop().longValue() > 0) {
            toTop = true;
        }
        switchButton.setChecked(toTop);
        this.activity.topSwitch.setOnCheckedChangeListener(this.activity.checkedChangeListener);
    }
}
