/*
 * Applies a thread-level flag change when subscribed. It posts the new state locally through
 * ChatMessageAndThreadProcessor, then sends it to the server with setChatUserSetting for types 1
 * and 3 or with updateGroupSetting for type 2. Next it updates a local preference helper for
 * thread ids 103, 104 and 105 or for type 108, and finally emits true.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadCloudStore;
import com.evteria.live.communication.clipboard.FriendRecommendHelper;
import com.evteria.live.communication.notification.BunnyNotifyHelper;
import com.evteria.live.communication.notification.FriendRequestNotifier;
import com.evteria.live.communication.notification.FriendsTopPrefs;

import rx.Observable;
import rx.Subscriber;

final class SettingUpdateAction implements Observable.OnSubscribe {

    final long threadId;
    final boolean enabled;
    final int type;

    SettingUpdateAction(long tid, int settingType, boolean setting) {
        threadId = tid;
        type = settingType;
        enabled = setting;
    }

    @Override
    public void call(Object o) {
        updateSettings((Subscriber) o);
    }

    public void updateSettings(Subscriber<? super Boolean> subscriber) {
        // The literal 2 is always passed as the third argument, whatever the type.
        ChatMessageAndThreadProcessor.getInstance().postChatThreadInfo(threadId, type, 2, enabled);

        if (type == 1 ||
                type == 3) {
            // The flag travels in the second position as 1 or -1, with 0 after it. For example,
            // enabled true on type 3 sends (threadId, 1, 0, 0, 3).
            ChatThreadCloudStore.setChatUserSetting(threadId, enabled ? 1 : -1, 0, 0, type);
        }
        if (type == 2) {
            ChatThreadCloudStore.updateGroupSetting(threadId, enabled ? 1 : -1, 0, 0);
        }

        // These checks compare the thread id, not the type, and are independent of the server
        // branch above. For thread 104 with type 1, both setChatUserSetting and
        // FriendRequestNotifier.setPutTop run.
        if (threadId == 103L) {
            FriendsTopPrefs.setWantToBeFriendsTop(enabled);
        }
        if (threadId == 104L) {
            FriendRequestNotifier.setPutTop(enabled);
        }
        if (threadId == 105L) {
            BunnyNotifyHelper.setPutTop(enabled);
        }
        // This check tests the type, unlike the three thread id checks before it.
        if (type == 108) {
            FriendRecommendHelper.setPutTop(enabled);
        }

        // Server results are not inspected, so true is emitted whenever no call throws.
        subscriber.onNext(true);
        subscriber.onCompleted();
    }
}
