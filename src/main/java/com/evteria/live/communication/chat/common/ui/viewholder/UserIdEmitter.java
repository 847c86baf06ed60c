/*
 * On subscription, emits one id from fetchMiliaoId and then completes. It uses the card item
 * captured at construction, unlike CardMessageIdEmitter, which reads the item from its holder.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import com.evteria.live.communication.chat.common.message.UserCardChatMessageItem;

import rx.Observable;
import rx.Subscriber;

class UserIdEmitter
        implements Observable.OnSubscribe {
    final SendCardChatMessageViewHolder viewHolder;

    final UserCardChatMessageItem item;

    UserIdEmitter(SendCardChatMessageViewHolder viewholder1, UserCardChatMessageItem userCardChatMessageItem) {
        viewHolder = viewholder1;
        item = userCardChatMessageItem;
    }

    @Override
    public void call(Object obj) {
        emit((Subscriber) obj);
    }

    public void emit(Subscriber<? super Long> subscriber) {
        subscriber.onNext(item.fetchMiliaoId());
        subscriber.onCompleted();
    }
}
