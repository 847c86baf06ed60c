/*
 * Error handler for the preview bitmap load that drops the throwable, so a failed load leaves the
 * image view as it was.
 */
package com.evteria.live.communication.background;

import rx.functions.Action1;

class ErrorIgnoreAction implements Action1<Throwable> {

    final PreviewBackgroundView view;

    ErrorIgnoreAction(PreviewBackgroundView view) {
        this.view = view;
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        //NOP
    }

}
