/*
 * Error handler for the add-to-share request in BCPermissionPresenter; its body does nothing, so
 * an exception reaches no listener.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import rx.functions.Action1;

class AddShareErrorAction implements Action1<Throwable> {

    final BCPermissionPresenter presenter;

    AddShareErrorAction(BCPermissionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {

    }
}
