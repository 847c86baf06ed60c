/*
 * Timer callback for the storage-permission retry: when the 5-second timer fires it asks the
 * builder to start a fresh icon task for the same group with the attempt count one higher,
 * ignoring the timer value.
 */
package com.evteria.live.communication.group.modules.icon;

import rx.functions.Action1;

class IconRetryFirst implements Action1<Long> {
    final IconCreator creator;

    IconRetryFirst(IconCreator creator) {
        this.creator = creator;
    }

    @Override
    public void call(Long aLong) {
        retryCreate(aLong);
    }

    public void retryCreate(Long aLong) {
        creator.builder.startCreateIconTask(creator.groupId, creator.retryCount + 1);
    }
}
