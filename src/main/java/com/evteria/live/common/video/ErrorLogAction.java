/*
 * Error handler for the controls auto-hide timer; it logs the throwable under the fragment's tag.
 */
package com.evteria.live.common.video;

import com.base.log.MyLog;

import rx.functions.Action1;

class ErrorLogAction implements Action1<Throwable> {
    final MessageVideoFragment fragment;

    ErrorLogAction(MessageVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        MyLog.e(MessageVideoFragment.TAG, com.ksyun.ks3.f.c_2.a(throwable));
    }
}
