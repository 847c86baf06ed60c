/*
 * Error callback for a background save; it casts the Rx error to Throwable and prints its stack
 * trace, leaving in-memory state as it was.
 */
package com.evteria.live.communication.background.setting;

import rx.functions.Action1;

class SaveErrorAction implements Action1 {


    final ChatBackgroundManager manager;

    SaveErrorAction(ChatBackgroundManager manager) {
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
