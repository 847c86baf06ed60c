/*
 * Adapts a reactive success callback to a ResultCallback. Each emitted value is cast to Boolean
 * and passed to onObtain; if no callback was given, the value is dropped.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.callback.ResultCallback;

import rx.functions.Action1;

class BooleanResultAction implements Action1 {
    final RedBagPresenter presenter;
    final ResultCallback callback;

    BooleanResultAction(final RedBagPresenter presenter,
                        final ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void call(Object result) {
        // A value that is not a Boolean throws ClassCastException here, before any callback runs.
        notifyBooleanResult((Boolean) result);
    }

    public void notifyBooleanResult(Boolean result) {
        if (callback != null) {
            callback.onObtain(result);
        }
    }
}
