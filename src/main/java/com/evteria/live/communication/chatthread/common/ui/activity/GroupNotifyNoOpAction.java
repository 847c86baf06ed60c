/*
 * Success callback for that same acknowledgement; whatever the Observable emits is discarded, so
 * only the error path has any effect.
 */
package com.evteria.live.communication.chatthread.common.ui.activity;

import rx.functions.Action1;

/**
 * 没有任何操作
 */
class GroupNotifyNoOpAction implements Action1<Object>{
    final GroupNotifyActivity activity;
    GroupNotifyNoOpAction(final GroupNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {}
}
