/*
 * Runs the blocking FeedPrivacyApi.setPrivacy call when subscribed, on the io scheduler that
 * BCPermissionPresenter chooses, and emits its integer result code once before completing.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.mi.live.data.api.FeedPrivacyApi;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class AddShareSubscribe implements Observable.OnSubscribe<Integer> {
    final BCPermissionPresenter presenter;
    final long myUuid;
    final List shareList;
    final int type;
    final int actionType;
    final boolean isEnable ;

    AddShareSubscribe(BCPermissionPresenter presenter, long myUuid, List shareList, int type, int actionType, boolean isEnable) {
        this.presenter = presenter;
        this.myUuid = myUuid;
        this.shareList = shareList;
        this.type = type;
        this.actionType = actionType;
        this.isEnable = isEnable;
    }

    @Override
    public void call(Subscriber<? super Integer> subscriber) {
        // An exception thrown by setPrivacy is not caught here, so RxJava routes it to the
        // subscriber's error action instead of onNext.
        subscriber.onNext(FeedPrivacyApi.setPrivacy(myUuid, shareList, type, actionType, isEnable));
        subscriber.onCompleted();
    }
}
