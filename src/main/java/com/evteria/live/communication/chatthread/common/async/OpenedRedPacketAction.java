/*
 * Success handler for the opened-red-packet list query. It casts the emitted value to
 * GetOpenedRedPacketResponse and hands it to ResultCallback.onObtain.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.callback.ResultCallback;
import com.xiaomi.channel.proto.redpakect.GetOpenedRedPacketResponse;

import rx.functions.Action1;

class OpenedRedPacketAction implements Action1 {
    final RedBagPresenter presenter;
    final ResultCallback callback;

    OpenedRedPacketAction(final RedBagPresenter presenter,
                      final ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void call(Object result) {
        notifyOpenedResult((GetOpenedRedPacketResponse) result);
    }

    /**
     * Requires a non-null callback, because it is called without a check, unlike in
     * RedBagObtainAction.
     */
    public void notifyOpenedResult(GetOpenedRedPacketResponse result) {
        callback.onObtain(result);
    }
}
