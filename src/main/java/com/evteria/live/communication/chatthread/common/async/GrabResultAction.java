/*
 * Success handler for RedBagPresenter.sendRedBag that forwards the Boolean result to the caller's
 * ResultCallback on the main thread.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.callback.ResultCallback;

import rx.functions.Action1;

class GrabResultAction implements Action1 {

    final RedBagPresenter presenter;
    final ResultCallback callback;

    GrabResultAction(RedBagPresenter pres, ResultCallback callback){
        presenter = pres;
        this.callback = callback;
    }

    @Override
    public void call(Object o) {
        onGrabResult((Boolean)o);
    }

    public void onGrabResult(Boolean result){
        // With a null callback the result is dropped and nothing fails.
        if (null != callback) {
            callback.onObtain(result);
        }
    }
}
