/*
 * Fetches an OnlineStatus for a given id off the main thread and returns it through a
 * ResultCallback: GroupChatFetchCallable runs on io, GroupChatFetchAction receives the result on
 * the main thread, GroupChatFetchErrorAction handles failures, and the stream stops once the
 * presenter reaches DESTROY.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.callback.ResultCallback;
import com.base.lifecycle.BasePresenter2;
import com.evteria.live.communication.chat.common.api.OnlineStatus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupChatFetchPresenter extends BasePresenter2 {
    public void fetchMessage(long msgId, ResultCallback<OnlineStatus> callback) {
        Observable
                .fromCallable(new GroupChatFetchCallable(this, msgId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<OnlineStatus>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new GroupChatFetchAction(this, callback), new GroupChatFetchErrorAction(this));
    }
}
