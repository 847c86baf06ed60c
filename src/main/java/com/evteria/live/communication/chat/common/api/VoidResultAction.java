/*
 * Action for Void items that forwards each one to onVoidResult, which does nothing.
 */
package com.evteria.live.communication.chat.common.api;

import rx.functions.Action1;

final class VoidResultAction implements Action1<Void> {
    VoidResultAction() {
    }

    @Override
    public void call(Void s) {
        onVoidResult(s);
    }

    public void onVoidResult(Void s) {

    }
}
