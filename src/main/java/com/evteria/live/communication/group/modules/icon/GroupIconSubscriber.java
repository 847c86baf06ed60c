package com.evteria.live.communication.group.modules.icon;

import com.base.log.MyLog;

import rx.Subscriber;

 /**
  * Main-thread subscriber for the async icon chain. Values are ignored; on completion or error it
  * removes the group's entry from the creator's subscriptions map, which lets a later request for
  * the same group start.
  */
 class GroupIconSubscriber extends Subscriber {

    final GroupIconCreator creator;
    final long groupId;
    final String logTag;
    GroupIconSubscriber(GroupIconCreator creator, long groupId, String logTag) {
        super();
        this.creator = creator;
        this.groupId = groupId;
        this.logTag = logTag;
    }

    public void onIconCreated(Void void1) {
    }

    @Override
    public void onNext(Object obj) {
        // GroupIconSaver emits only null, so nothing is done with the value.
        onIconCreated((Void) obj);
    }

    @Override
    public void onCompleted() {
        // Long.valueOf matches the boxed Long key the map was filled with.
        creator.subscriptions.remove(Long.valueOf(groupId));
    }

    @Override
    public void onError(Throwable throwable) {
        MyLog.infoWithTag(logTag, "onError  e=" + throwable);
        throwable.printStackTrace();
        // Errors are logged and the entry is removed as on completion; nothing is retried here.
        creator.subscriptions.remove(Long.valueOf(groupId));
    }


}
