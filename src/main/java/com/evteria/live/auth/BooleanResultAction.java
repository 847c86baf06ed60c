package com.evteria.live.auth;

import rx.functions.Action1;

/**
 * Functional class to handle a boolean result, notifying the listener on failure.
 */
final class BooleanResultAction implements Action1<Boolean> {
    final ProcessTask listener;

    BooleanResultAction(ProcessTask listener) {
        this.listener = listener;
    }

    @Override
    public void call(Boolean ret) {
        handleResult(ret);
    }

    public void handleResult(Boolean ret) {
        // Only a false result reaches the listener; a true result is ignored here and success is
        // reported by the upload callbacks. A null Boolean would throw on unboxing.
        if (!ret && null != listener) {
            listener.process(false);
        }
    }
}
