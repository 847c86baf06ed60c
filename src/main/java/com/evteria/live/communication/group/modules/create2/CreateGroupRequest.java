/*
 * Performs the blocking group-creation call when the presenter's observable is subscribed, on
 * whatever thread that subscription runs on. A non-null response is emitted once and the stream
 * completes; a null response becomes an error with the message "create group failed", which
 * CreateGroupSubscriber forwards to the view with code -1.
 */
package com.evteria.live.communication.group.modules.create2;

import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class CreateGroupRequest implements Observable.OnSubscribe<CreateGroupResp> {
    final CreateGroupPresenter presenter;
    final GroupBaseInfo groupInfo;
    /**
     * Member ids, passed unchanged to createGroupSync.
     */
    final List members;
    final int mode;

    CreateGroupRequest(CreateGroupPresenter presenter, GroupBaseInfo groupInfo, List members, int mode) {
        this.presenter = presenter;
        this.groupInfo = groupInfo;
        this.members = members;
        this.mode = mode;
    }

    @Override
    public void call(Subscriber<? super CreateGroupResp> subscriber) {
        sendCreateRequest(subscriber);
    }

    public void sendCreateRequest(Subscriber<? super CreateGroupResp> subscriber) {
        // Runs synchronously; the presenter subscribes on Schedulers.io() so this does not block
        // the main thread.
        CreateGroupResp createGroupResp = GroupServerDataStore.createGroupSync(groupInfo, members, mode);
        if (createGroupResp != null) {
            subscriber.onNext(createGroupResp);
            subscriber.onCompleted();
        } else {
            subscriber.onError(new Exception("create group failed"));
        }
    }
}
