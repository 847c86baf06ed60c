/*
 * Main-thread receiver for a GroupNotifyPresenter page. Each emitted list goes to the presenter's
 * ObtainListener together with the append flag fixed at construction. Errors, including the
 * empty-page error, are only printed.
 */
package com.evteria.live.communication.chatthread.common.async;

import java.util.List;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import rx.Subscriber;

class NotifyLoadSubscriber extends Subscriber{

    final GroupNotifyPresenter presenter;
    final boolean append;

    /**
     * The parameter named hasMore carries the append flag from loadNotifications.
     */
    NotifyLoadSubscriber(GroupNotifyPresenter pres, boolean hasMore){
        presenter = pres;
        append = hasMore;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(Object o) {
        deliverResult((List<AbsChatMessageItem>) o);
    }

    public void deliverResult(List<AbsChatMessageItem> datas) {
        // With a null listener the page is dropped.
        if (null != presenter.callback) {
            presenter.callback.onObtain(datas, append);
        }
    }
}
