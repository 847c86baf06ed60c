/*
 * Error handler for BCPermissionPresenter.getUserBCPermission; its body does nothing, so a failed
 * request reaches no listener.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import rx.functions.Action1;

class GetUserPermissionErrorAction implements Action1<Throwable> {
    final BCPermissionPresenter presenter;

    GetUserPermissionErrorAction(BCPermissionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {

    }
}
