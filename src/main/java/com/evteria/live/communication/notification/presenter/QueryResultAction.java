/*
 * Value handler for pullFromServer; it ignores anything it receives.
 */
package com.evteria.live.communication.notification.presenter;

import rx.functions.Action1;

class QueryResultAction implements Action1<Object> {
    final NotifyListPresenter presenter;

    QueryResultAction(NotifyListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
    }
}
