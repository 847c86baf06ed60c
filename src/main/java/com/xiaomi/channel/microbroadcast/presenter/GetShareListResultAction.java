/*
 * Passes the friend list from the share-list query to the caller's ResultCallback on the main
 * thread.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.base.callback.ResultCallback;
import com.evteria.live.proto.FeedsCreate.FriendInfo;

import java.util.List;

import rx.functions.Action1;

class GetShareListResultAction implements Action1<List<FriendInfo>> {
    final BCPermissionPresenter presenter;
    final ResultCallback<List<FriendInfo>> listener;

    GetShareListResultAction(BCPermissionPresenter presenter, ResultCallback<List<FriendInfo>> listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void call(List<FriendInfo> errorCode) {
        if (this.listener != null) {
            // The list is forwarded unchanged, with no check for null or empty; a null listener
            // means the list is dropped.
            listener.onObtain(errorCode);
        }

    }
}
