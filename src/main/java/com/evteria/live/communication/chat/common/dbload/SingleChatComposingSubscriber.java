/*
 * Subscriber for the composing-status stream; every callback is empty, and onNext only casts the
 * value to Boolean before passing it to the empty onComposingResult.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.Subscriber;

class SingleChatComposingSubscriber extends Subscriber {
    final SingleChatMessageLogicPresenter presenter;

    SingleChatComposingSubscriber(SingleChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object b) {
        onComposingResult((Boolean) b);
    }

    public void onComposingResult(Boolean aBoolean) {

    }
}
