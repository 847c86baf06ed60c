/*
 * Timer callback for the empty-member-list retry: it restarts the builder's icon task for the same
 * group with the attempt count one higher, ignoring the timer value.
 */
package com.evteria.live.communication.group.modules.icon;

import rx.functions.Action1;

class IconRetrySecond implements Action1<Long> {
    final IconCreator creator;

    IconRetrySecond(IconCreator creator) {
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
