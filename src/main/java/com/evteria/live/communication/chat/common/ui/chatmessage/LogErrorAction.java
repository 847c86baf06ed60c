/*
 * An Rx error action that logs at error level under the ChatMessageFragment tag, using as text
 * whatever com.ksyun.ks3.f.c_2.a returns for the throwable.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.log.MyLog;

import rx.functions.Action1;

class LogErrorAction implements Action1<Throwable> {
    private final ChatMessageFragment fragment;

    LogErrorAction(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        MyLog.e("ChatMessageFragment", com.ksyun.ks3.f.c_2.a(throwable));
    }
}
