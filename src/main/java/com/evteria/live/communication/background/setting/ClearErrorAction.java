/*
 * Error callback for the task that clears per-thread backgrounds; it casts the Rx error to
 * Throwable and prints its stack trace, and does not use the manager.
 */
package com.evteria.live.communication.background.setting;

import rx.functions.Action1;

class ClearErrorAction implements Action1 {


    final ChatBackgroundManager manager;

    ClearErrorAction(ChatBackgroundManager manager) {
        this.manager = manager;
    }


    @Override
    public void call(Object o) {

        logError((Throwable) o);

    }

    public void logError(Throwable error) {
        error.printStackTrace();
    }
}
