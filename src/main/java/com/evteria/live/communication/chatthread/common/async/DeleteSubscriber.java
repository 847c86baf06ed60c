/*
 * Main-thread end point for ChatThreadDeletePresenter.deleteChatThread. Errors from the deletion
 * chain are logged under the presenter's tag, and completion does nothing.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.log.MyLog;

import rx.Subscriber;

final class DeleteSubscriber extends Subscriber {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        MyLog.debugWithThrowable("ChatThreadDeletePresenter", e);
    }

    @Override
    public void onNext(Object result) {
        onDeleteResult((Boolean) result);
    }


    public void onDeleteResult(Boolean value) {

    }
}
