/*
 * Deletes a chat thread in two layers. deleteChatThread runs DeleteChatThreadOnSubscribe on the io
 * scheduler, and DeleteSubscriber observes the result on the Android main thread. That job calls
 * deleteChatThreadSync to remove the thread on the server. The Subscription is not kept, so a
 * deletion that has started cannot be cancelled.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.log.MyLog;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadCloudStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatThreadDeletePresenter {

    public static void deleteChatThread(final ChatThreadItem item) {
        // The item is captured now and used later on the io thread, so changes made to it in the
        // meantime are seen by the job.
        Observable.OnSubscribe onSubscribe = new DeleteChatThreadOnSubscribe(item);

        Observable.create(onSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteSubscriber());
    }

    /**
     * Chooses the cloud call by target type: 1 deletes a single thread, 2 deletes a group thread,
     * and 3 only updates the group setting when the thread flag is set. Other types are logged and
     * ignored. A null item or a negative target is rejected before any cloud call, but target 0
     * passes.
     */
    static boolean deleteChatThreadSync(ChatThreadItem chatThreadItem) {
        if (chatThreadItem == null) {
            MyLog.warn("ChatThreadDeletePresenter deleteChatThreadSync item == null");
            return false;
        }
        if (chatThreadItem.getTarget2() < 0) {
            MyLog.warn("ChatThreadDeletePresenter deleteChatThreadSync item.getTarget() < 0");
            return false;
        }

        if (chatThreadItem.getTargetType() == 1) {
            ChatThreadCloudStore.deleteThread(chatThreadItem.getTarget2());
        } else if (chatThreadItem.getTargetType() == 2) {
            ChatThreadCloudStore.deleteGroupThread(chatThreadItem.getTarget2());
        } else if (chatThreadItem.getTargetType() == 3) {
            if (chatThreadItem.isThreadFlagSet()) {
                // The arguments are passed to updateGroupSetting exactly as written.
                ChatThreadCloudStore.updateGroupSetting(chatThreadItem.getTarget2(), -1, 0, 0);
            }
        } else {
            MyLog.warn("ChatThreadDeletePresenter unknown ChatThreadItem target : " + chatThreadItem.getTarget2());
        }
        return false;
    }
}
