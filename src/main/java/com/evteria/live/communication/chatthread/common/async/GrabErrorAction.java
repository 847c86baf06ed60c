/*
 * Error handler for RedBagPresenter.sendRedBag that only prints the stack trace, so the caller's
 * callback hears nothing on failure.
 */
package com.evteria.live.communication.chatthread.common.async;

import rx.functions.Action1;

class GrabErrorAction implements Action1 {

    final RedBagPresenter presenter;

    GrabErrorAction(RedBagPresenter pres){
        presenter = pres;
    }

    @Override
    public void call(Object o) {
        onGrabError((Throwable) o);
    }

    public void onGrabError(Throwable e) {
        e.printStackTrace();
    }
}
