/*
 * Success handler for the sent-red-packet list query. It casts the emitted value to
 * GetSentRedPacketResponse and forwards it to ResultCallback.onObtain.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.callback.ResultCallback;
import com.xiaomi.channel.proto.redpakect.GetSentRedPacketResponse;

import rx.functions.Action1;

class SentRedPacketAction implements Action1 {
    final RedBagPresenter presenter;
    final ResultCallback callback;

    SentRedPacketAction(final RedBagPresenter presenter,
                        final ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void call(Object result) {
        notifySentResult((GetSentRedPacketResponse) result);
    }

    /**
     * Requires a non-null callback, because it is called without a check.
     */
    public void notifySentResult(GetSentRedPacketResponse result) {
        callback.onObtain(result);
    }
}
