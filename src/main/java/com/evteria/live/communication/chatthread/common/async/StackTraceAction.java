/*
 * Error handler that casts the emitted value to Throwable and prints its stack trace to standard
 * error.
 */
package com.evteria.live.communication.chatthread.common.async;

import rx.functions.Action1;

class StackTraceAction implements Action1 {
    final RedBagPresenter presenter;

    StackTraceAction(final RedBagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object err) {
        logError((Throwable) err);
    }

    public void logError(Throwable err) {
        err.printStackTrace();
    }
}
