/*
 * Main-thread receiver for fetchGroupState results. true makes the presenter's view load the
 * thread's messages, while false or null makes it remove them. Errors are logged at verbose level
 * under the presenter's tag and change nothing on screen.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.log.MyLog;

import rx.Subscriber;

class MuteStateSubscriber extends Subscriber {

    final ChatThreadSettingPresenter2 presenter;
    final long threadId;

    MuteStateSubscriber(ChatThreadSettingPresenter2 pres, long threadId){
        presenter = pres;
        this.threadId = threadId;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        MyLog.verboseWithThrowable(presenter.tag, e);
    }

    @Override
    public void onNext(Object o) {
        onStateResult((Boolean) o);
    }

    public void onStateResult(Boolean state) {
        // The null check keeps a null Boolean from throwing when unboxed, and handles it like
        // false.
        if (null != state && state) {
            presenter.view.loadMessage(threadId);
        } else {
            presenter.view.removeMessage(threadId);
        }
    }
}
