package com.evteria.live.communication.chat.common.api;

import rx.functions.Action1;

/**
 * An Action1 that accepts any item and does nothing with it.
 */
final class NoopAction implements Action1<Object> {
    NoopAction() {
    }

    @Override
    public void call(Object s) {

    }
}
