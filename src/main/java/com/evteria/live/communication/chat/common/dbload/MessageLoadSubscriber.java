/*
 * Receives the result of a stored-message load on the main thread and reports it through
 * ChatMessagePresenter.LoadCallback. It also moves the presenter's startSeq below the loaded page
 * so the next load continues from there.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import java.util.List;

import rx.Subscriber;

class MessageLoadSubscriber extends Subscriber {

    final ChatMessagePresenter presenter;
    final ChatMessagePresenter.LoadCallback callback;
    final int loadType;

    MessageLoadSubscriber(ChatMessagePresenter presenter, ChatMessagePresenter.LoadCallback callback, int loadType) {
        this.presenter = presenter;
        this.callback = callback;
        this.loadType = loadType;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // The error is logged even when there is no callback; the callback gets code -1 and the
        // exception message, and a null throwable is only logged.
        MyLog.debugWithThrowable("ChatMessageLogicPresenter", e);
        if (e != null && callback != null) {
            callback.onError(-1, e.getMessage());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object items) {
        List<AbsChatMessageItem> messageItems = (List<AbsChatMessageItem>) items;
        MyLog.verbose("ChatMessageLogicPresenter load message from db onNext ");
        if (messageItems != null && !messageItems.isEmpty()) {
            MyLog.warn("ChatMessageLogicPresenter load message from db onNext size " + messageItems.size());
            if (callback != null) {
                if (!messageItems.isEmpty()) {
                    // Uses the first item's seq: e.g. a first item of 120 sets startSeq to 119,
                    // which loadMessages then uses as its upper bound; with no callback, startSeq
                    // is left unchanged.
                    presenter.startSeq = messageItems.get(0).getMsgSeq() - 1;
                }
                callback.onLoaded(messageItems, loadType);
            }
        } else if (callback != null) {
            // A null or empty result is reported as an error: -55 for loadType 1, -1 otherwise.
            if (loadType == 1) {
                callback.onError(-55, "messageItems == null");
            } else {
                callback.onError(-1, "messageItems == null");
            }
        }
    }
}
