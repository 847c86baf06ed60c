/*
 * Applies a per-thread message setting when subscribed. It first posts the new status locally
 * through ChatMessageAndThreadProcessor and then sends it to the server according to type. Types
 * 1, 103 and 3 use setChatUserSetting. Type 2 uses updateGroupSetting plus a local
 * GroupDataManager status update. Other types get only the local post.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadCloudStore;
import com.evteria.live.communication.group.data.GroupDataManager;

import rx.Observable;
import rx.Subscriber;

final class MessageSettingUpdateAction implements Observable.OnSubscribe {

    final long threadId;
    final boolean enabled;
    final int type;
    final int messageType;

    /**
     * The argument order differs from the field order: settingType goes to type and sourceType
     * goes to messageType.
     */
    MessageSettingUpdateAction(long tid, int settingType, int sourceType, boolean setting) {
        threadId = tid;
        messageType = sourceType;
        type = settingType;
        enabled = setting;
    }

    @Override
    public void call(Object o) {
        updateMessageSettings((Subscriber) o);
    }

    public void updateMessageSettings(Subscriber<? super Boolean> subscriber) {
        ChatMessageAndThreadProcessor.getInstance().postChatThreadStatus(threadId, type, messageType, enabled);

        if (type == 1 ||
                type == 103 ||
                type == 3) {
            // The flag travels in the third position as 1 or -1, with 0 in the second. For
            // example, enabled true on type 3 sends (threadId, 0, 1, messageType, 3).
            ChatThreadCloudStore.setChatUserSetting(threadId, 0, enabled ? 1 : -1, messageType, type);
        }
        if (type == 2) {
            ChatThreadCloudStore.updateGroupSetting(threadId, 0, enabled ? 1 : -1, messageType);
            // 更新本地
            GroupDataManager.setGroupStatus(threadId, messageType);
        }

        // The server calls' results are not checked, so true is emitted whenever no call throws.
        subscriber.onNext(true);
        subscriber.onCompleted();
    }
}
