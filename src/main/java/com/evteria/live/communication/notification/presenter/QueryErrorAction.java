/*
 * Error handler for pullFromServer: logs the throwable at verbose level under the presenter's
 * class name and does not tell the view.
 */
package com.evteria.live.communication.notification.presenter;

import com.base.log.MyLog;

import rx.functions.Action1;

class QueryErrorAction implements Action1 {
    final NotifyListPresenter presenter;

    QueryErrorAction(NotifyListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        this.handleError((Throwable) o);
    }

    public void handleError(Throwable e) {
        MyLog.verboseWithTagAndThrowable(presenter.getClass().getSimpleName(), "error while querying notify from server", e);
    }
}
