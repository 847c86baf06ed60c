/*
 * Callable that fetches the stored chat user setting for the detail screen's user and target type
 * from ChatThreadCloudStore.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import com.evteria.live.communication.chatthread.common.manager.ChatThreadCloudStore;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatUserSetting;

import java.util.concurrent.Callable;

class LoadChatSettingCallable implements Callable<ChatUserSetting> {
    final SingleDetailActivity activity;

    LoadChatSettingCallable(SingleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public ChatUserSetting call() {
        return loadChatSetting();
    }

    public ChatUserSetting loadChatSetting() {
        // userId and targetType are read when call() runs, not at construction, so later changes
        // to them are picked up.
        return ChatThreadCloudStore.getChatUserSetting(this.activity.userId, this.activity.targetType).getSetting();
    }
}
