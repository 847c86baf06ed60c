/*
 * Error callback for the settings load; it casts the Rx error to Throwable and prints its stack
 * trace, and posts no loaded event.
 */
package com.evteria.live.communication.background.setting;

import rx.functions.Action1;

class LoadErrorAction implements Action1 {


    final ChatBackgroundManager manager;

    LoadErrorAction(ChatBackgroundManager manager) {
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
