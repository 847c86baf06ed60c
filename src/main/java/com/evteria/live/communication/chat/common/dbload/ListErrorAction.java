/*
 * Logs any error from the emoticon list stream under EmoticonPresenter.TAG; in that case the view
 * receives no list.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;

import rx.functions.Action1;

class ListErrorAction implements Action1<Throwable> {
    final EmoticonPresenter presenter;

    ListErrorAction(EmoticonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        logListError(throwable);
    }

    public void logListError(Throwable th) {
        MyLog.infoWithThrowable(EmoticonPresenter.TAG, th);
    }
}
