/*
 * Receives the Boolean outcome of a ChatThreadSettingPresenter setting change. Only when that
 * outcome is true does it report the requested enabled value to the ResultCallback. On completion
 * it clears the shared static ChatThreadSettingPresenter.noDisturbSubscription, and errors are
 * only logged.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.log.MyLog;

import rx.Subscriber;

final class ListenerResultSubscriber extends Subscriber {

    final ChatThreadSettingPresenter.ResultCallback listener;
    final boolean enabled;

    ListenerResultSubscriber(ChatThreadSettingPresenter.ResultCallback resultCallback, boolean val){
        listener = resultCallback;
        enabled = val;
    }

    @Override
    public void onCompleted() {
        ChatThreadSettingPresenter.noDisturbSubscription = null;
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
        // A false result sends nothing. On success the listener gets the value that was asked for,
        // not the result itself.
        if (null != listener && result) {
            listener.onResult(enabled);
        }
    }
}
