/*
 * Rx action that clears the new-follower notifications. It deletes every stored follow
 * notification, then announces on the default EventBus that the greeting thread was removed.
 */
package com.evteria.live.communication.notification.activity;

import org.greenrobot.eventbus.EventBus;

import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.notification.manager.FollowNotificationRepository;

import rx.functions.Action1;

class NewFollowersReadAction implements Action1 {

    final NewFollowersActivity activity;

    NewFollowersReadAction(NewFollowersActivity act) {
        this.activity = act;
    }

    @Override
    public void call(Object obj) {
        this.clearFollowerUnread((Integer) obj);
    }

    public void clearFollowerUnread(Integer result) {
        // The delete runs before the event is posted, so subscribers that reread storage find it
        // already empty.
        FollowNotificationRepository.deleteAllNotifies();
        // A new event object is posted on each call, and every subscriber to
        // GreetThreadRemovedEvent on the default bus receives it.
        EventBus.getDefault().post(new ChatThreadEvents.GreetThreadRemovedEvent());
    }
}
