/*
 * Runs the blocking FeedPrivacyApi.getPrivacyConfig call for the given user, type and feedId when
 * subscribed, and emits the resulting friend list once before completing.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.mi.live.data.api.FeedPrivacyApi;
import com.evteria.live.proto.FeedsCreate.FriendInfo;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class GetShareListSubscribe implements Observable.OnSubscribe<List<FriendInfo>> {
    final BCPermissionPresenter presenter;
    final long myUuid;
    final int type;
    final String feedId;

    GetShareListSubscribe(BCPermissionPresenter presenter, long myUuid, int type, String feedId) {
        this.presenter = presenter;
        this.myUuid = myUuid;
        this.type = type;
        this.feedId = feedId;
    }

    @Override
    public void call(Subscriber<? super List<FriendInfo>> subscriber) {
        // Any exception from this call skips onNext and reaches GetShareListErrorAction through
        // RxJava.
        subscriber.onNext(FeedPrivacyApi.getPrivacyConfig(myUuid, type, feedId));
        subscriber.onCompleted();
    }
}
