/*
 * Success handler for GroupChatFetchPresenter.fetchMessage: it casts the emitted value to
 * OnlineStatus and passes it to the caller's ResultCallback, on the main thread because the stream
 * observes there.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.callback.ResultCallback;
import com.evteria.live.communication.chat.common.api.OnlineStatus;

import rx.functions.Action1;

class GroupChatFetchAction implements Action1 {
    final GroupChatFetchPresenter presenter;
    final ResultCallback callback;

    GroupChatFetchAction(GroupChatFetchPresenter presenter, ResultCallback<OnlineStatus> callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void call(Object status) {
        onFetchResult((OnlineStatus) status);
    }

    public void onFetchResult(OnlineStatus onlineStatus) {
        // A null callback is accepted, and the fetched status is then dropped.
        if (callback != null)
            callback.onObtain(onlineStatus);
    }
}
