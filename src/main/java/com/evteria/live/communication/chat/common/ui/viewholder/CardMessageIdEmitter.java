/*
 * On subscription, emits one id and then completes. The id comes from fetchMiliaoId on the
 * holder's cardItem, read at that moment rather than at construction, and the fetch runs on the
 * subscribing thread.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import rx.Observable;
import rx.Subscriber;

class CardMessageIdEmitter
        implements Observable.OnSubscribe {

    final CardChatMessageSendViewHolder holder;

    CardMessageIdEmitter(CardChatMessageSendViewHolder viewholder1) {
        holder = viewholder1;
    }

    @Override
    public void call(Object obj) {

        emit((Subscriber) obj);
    }

    public void emit(Subscriber<? super Long> subscriber) {
        subscriber.onNext(holder.cardItem.fetchMiliaoId());
        subscriber.onCompleted();
    }
}
