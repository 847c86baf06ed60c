/*
 * Error handler that prints the stack trace of the emitted Throwable. Any other value type causes
 * a ClassCastException.
 */
package com.evteria.live.communication.chatthread.common.async;

import rx.functions.Action1;

class StackTraceErrorAction implements Action1 {
    final RedBagPresenter presenter;

    StackTraceErrorAction(final RedBagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object throwable) {
        logError((Throwable) throwable);
    }

    public void logError(Throwable t) {
        t.printStackTrace();
    }
}
