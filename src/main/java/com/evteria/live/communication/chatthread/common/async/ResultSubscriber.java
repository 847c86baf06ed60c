/*
 * Passes each Boolean result of a ChatThreadSettingPresenter job straight to its ResultCallback,
 * false included. It clears the shared static ChatThreadSettingPresenter.topSubscription when the
 * stream completes. Errors are only logged under the ChatThreadSettingPresenter tag and leave
 * topSubscription as it was.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.log.MyLog;

import rx.Subscriber;

final class ResultSubscriber extends Subscriber {

    final ChatThreadSettingPresenter.ResultCallback listener;

    ResultSubscriber(ChatThreadSettingPresenter.ResultCallback resultCallback) {
        listener = resultCallback;
    }

    @Override
    public void onCompleted() {
        ChatThreadSettingPresenter.topSubscription = null;
    }

    @Override
    public void onError(Throwable e) {
        MyLog.debugWithThrowable("ChatThreadSettingPresenter", e);
    }

    @Override
    public void onNext(Object o) {
        dispatchResult((Boolean) o);
    }

    public void dispatchResult(Boolean result) {
        if (null != listener) {
            listener.onResult(result);
        }
    }
}
