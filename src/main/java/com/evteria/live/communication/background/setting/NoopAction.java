/*
 * Success callback for background saves; it ignores any emitted value, since a save only signals
 * completion.
 */
package com.evteria.live.communication.background.setting;

import rx.functions.Action1;

class NoopAction implements Action1<Object> {


    final ChatBackgroundManager manager;

    NoopAction(ChatBackgroundManager manager) {
        this.manager = manager;
    }


    @Override
    public void call(Object o) {

    }
}
