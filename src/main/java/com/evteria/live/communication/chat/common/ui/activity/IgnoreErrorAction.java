/*
 * Error handler for an Rx subscription on the detail screen that swallows every throwable, so
 * failures neither crash nor show anything.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import rx.functions.Action1;

class IgnoreErrorAction implements Action1<Throwable> {
    final SingleDetailActivity activity;

    IgnoreErrorAction(SingleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        ignoreError(throwable);
    }

    public void ignoreError(Throwable e) {
    }
}
