/*
 * Rx action that stores the captured interact notification list through the repository's bulk
 * insert. It is used as the end step of a stream whose emitted value does not matter.
 */
package com.evteria.live.communication.notification.activity;

import java.util.List;

import com.evteria.live.communication.notification.manager.InteractNotifyRepository;

import rx.functions.Action1;

class InteractMarkReadAction implements Action1 {

    final InteractNotifyActivity activity;
    final List list;

    InteractMarkReadAction(InteractNotifyActivity act, List list) {
        this.activity = act;
        this.list = list;
    }

    @Override
    public void call(Object obj) {
        this.markListRead((Integer) obj);
    }

    public void markListRead(Integer integer) {
        // The Integer argument is ignored. Only the list captured at construction is written.
        InteractNotifyRepository.bulkInsertNotifyItems(this.list);
    }
}
