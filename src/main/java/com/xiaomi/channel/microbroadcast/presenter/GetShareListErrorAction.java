/*
 * Error handler for BCPermissionPresenter.getShareList; its body does nothing, so the listener
 * receives no callback on failure.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import rx.functions.Action1;

class GetShareListErrorAction implements Action1<Throwable> {
    final BCPermissionPresenter presenter;

    GetShareListErrorAction(BCPermissionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {

    }
}
