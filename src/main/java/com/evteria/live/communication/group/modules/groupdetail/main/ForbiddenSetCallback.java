/*
 * ResultCallback for GroupForbiddenSetActivity whose failure and result methods both have empty
 * bodies, so neither outcome changes the screen or shows a message.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import com.base.callback.ResultCallback;

class ForbiddenSetCallback implements ResultCallback {
    final GroupForbiddenSetActivity activity;

    ForbiddenSetCallback(GroupForbiddenSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String msg) {
    }

    @Override
    public void onObtain(Object o) {
    }
}
