/*
 * Runs the blocking FeedPrivacyApi.getUserPrivacy call for myUuid and targetUid when subscribed,
 * on the io scheduler that BCPermissionPresenter chooses, and emits the response once before
 * completing.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.mi.live.data.api.FeedPrivacyApi;
import com.evteria.live.proto.FeedsCreate.FeedGetOnePrivacyRsp;

import rx.Observable;
import rx.Subscriber;

class GetUserPermissionSubscribe implements Observable.OnSubscribe<FeedGetOnePrivacyRsp> {
    final BCPermissionPresenter presenter;
    final long myUuid;
    final long targetUid;

    GetUserPermissionSubscribe(BCPermissionPresenter presenter, long myUuid, long targetUid) {
        this.presenter = presenter;
        this.myUuid = myUuid;
        this.targetUid = targetUid;
    }

    @Override
    public void call(Subscriber<? super FeedGetOnePrivacyRsp> subscriber) {
        // An exception thrown here goes to GetUserPermissionErrorAction instead of onNext.
        subscriber.onNext(FeedPrivacyApi.getUserPrivacy(myUuid, targetUid));
        subscriber.onCompleted();
    }
}
