/*
 * Loads one page of group notification messages from ChatMessageDBRepository for
 * GroupNotifyPresenter, using the presenter's cursor and pageSize, and writes the paging state
 * back into it. A non-empty page is emitted and sets lastSeq, and a short page also clears
 * hasMore. A null or empty result clears hasMore and ends the stream with an error.
 */
package com.evteria.live.communication.chatthread.common.async;

import java.util.List;

import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import rx.Observable;
import rx.Subscriber;

class NotifyLoadOnSubscribe implements Observable.OnSubscribe {

    final GroupNotifyPresenter presenter;

    NotifyLoadOnSubscribe(GroupNotifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        loadNotifications((Subscriber) o);
    }

    public void loadNotifications(Subscriber<? super List<AbsChatMessageItem>> subscriber) {
        List<AbsChatMessageItem> datas = ChatMessageDBRepository.loadGroupNotifyMessages(
                104L,
                104,
                presenter.cursor,
                presenter.pageSize);
        if (null != datas && datas.size() > 0) {
            subscriber.onNext(datas);
            // With pageSize 20, a page of 20 items keeps hasMore true and sets lastSeq to item
            // 20's sequence. A page of 7 items sets lastSeq to item 7's sequence and clears
            // hasMore.
            presenter.lastSeq = datas.get(datas.size() - 1).getMsgSeq();
            if (datas.size() < presenter.pageSize) {
                presenter.hasMore = false;
            }
            subscriber.onCompleted();
        } else {
            presenter.hasMore = false;
            // Because an empty page is signalled as an error, NotifyLoadSubscriber only prints it
            // and the listener is not called.
            subscriber.onError(new Throwable("GroupNotifyPresenter error !"));
        }
    }
}
