/*
 * Error consumer for the open-redbag subscription. call forwards the Throwable to handleError,
 * whose body takes no action.
 */
package com.evteria.live.communication.chat.redbag;

import rx.functions.Action1;

class OpenRedbagErrorAction implements Action1<Throwable> {
    final OpenRedbagClickListener owner;

    OpenRedbagErrorAction(OpenRedbagClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable throwable) {
        this.handleError(throwable);
    }

    public void handleError(Throwable t) {
    }
}
