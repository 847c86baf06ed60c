/*
 * Consumer that casts each received value to Boolean and writes it into the manager's debugFix
 * field, with no other effect.
 */
package com.mi.live.engine.debugfix;

import rx.functions.Action1;

class SetDebugFixAction implements Action1<Object> {

    final DebugFixManager manager;

    SetDebugFixAction(DebugFixManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object debugFixEnabled) {
        this.manager.debugFix = (Boolean) debugFixEnabled;
    }
}
