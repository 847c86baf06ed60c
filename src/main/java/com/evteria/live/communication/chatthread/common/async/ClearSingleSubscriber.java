/*
 * Main-thread receiver for a single-chat history clear. It passes the Boolean outcome to the
 * callback, if there is one. On completion it sets the shared clearSubscription slot to null. On
 * error it only logs, so the callback stays silent and the slot keeps its value.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.log.MyLog;

import rx.Subscriber;

final class ClearSingleSubscriber extends Subscriber {
    final ChatThreadSettingPresenter.ResultCallback callback;

    ClearSingleSubscriber(final ChatThreadSettingPresenter.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        ChatThreadSettingPresenter.clearSubscription = null;
    }

    @Override
    public void onError(Throwable e) {
        MyLog.debugWithThrowable("ChatThreadSettingPresenter", e);
    }

    @Override
    public void onNext(Object result) {
        notifyResult((Boolean) result);
    }

    public void notifyResult(Boolean result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
