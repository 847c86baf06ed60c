/*
 * Loads one chat message from the database by its raw id, emits it once and completes, with the
 * query running on whatever thread subscription happens.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import rx.Observable;
import rx.Subscriber;

class LoadMessageOnSubscribe implements Observable.OnSubscribe<AbsChatMessageItem> {
    final ChatMessageFragment fragment;
    final String key;

    LoadMessageOnSubscribe(ChatMessageFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void call(Subscriber<? super AbsChatMessageItem> subscriber) {
        loadMessage(subscriber);
    }

    public void loadMessage(Subscriber<? super AbsChatMessageItem> subscriber) {
        // Whatever the query returns, including null, is emitted as the single item before
        // completion.
        subscriber.onNext(ChatMessageDBRepository.queryChatMessageByRawId(key));
        subscriber.onCompleted();
    }
}
