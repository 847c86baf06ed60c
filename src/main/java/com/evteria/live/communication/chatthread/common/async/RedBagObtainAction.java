/*
 * Success handler that casts the emitted value to RedBagInfo and passes it to
 * ResultCallback.onObtain. With no callback the value is dropped, and a value of another type
 * throws ClassCastException.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.callback.ResultCallback;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;

import rx.functions.Action1;

class RedBagObtainAction implements Action1 {
    final RedBagPresenter presenter;
    final ResultCallback callback;

    RedBagObtainAction(final RedBagPresenter presenter,
                       final ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void call(Object result) {
        notifyObtain((RedBagInfo) result);
    }

    public void notifyObtain(RedBagInfo redBagInfo) {
        if (callback != null) {
            callback.onObtain(redBagInfo);
        }
    }
}
