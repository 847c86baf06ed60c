/*
 * Receives a translated text for one message and passes it to the adapter by message seq. When
 * that message is the last item, it scrolls the list to the bottom. Errors are only logged.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.message.CanBeTranslatedChatMessageItem;

import rx.Subscriber;

class ScrollToLatestSubscriber extends Subscriber {
    private final ChatMessageFragment fragment;
    private final CanBeTranslatedChatMessageItem message;

    ScrollToLatestSubscriber(final ChatMessageFragment fragment,
                             final CanBeTranslatedChatMessageItem message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onNext(Object o) {
        // The emitted value is cast to String before it is handed to the adapter.
        this.fragment.messageAdapter.updateCallback(this.message.getMsgSeq(), (String) o);
        // keep the last message fully visible once its translation is shown
        if (this.fragment.messageAdapter.findPositionBySeq(this.message.getMsgSeq())
                == this.fragment.messageAdapter.getItemCount() - 1) {
            // With 10 items, only a message at position 9 triggers the scroll, which is posted 50
            // ms later on uiHandler.
            this.fragment.uiHandler.postDelayed(() -> this.fragment.scrollToBottom(), 50L);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        MyLog.logThrowable(throwable);
    }
}
