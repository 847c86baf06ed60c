/*
 * Error callback that accepts any value and does nothing with it, so errors passed here are
 * silently dropped.
 */
package com.mi.live.engine.debugfix;

import rx.functions.Action1;

class EmptyErrorAction implements Action1<Object> {

    final DebugFixManager manager;

    EmptyErrorAction(DebugFixManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object t) {

    }
}
