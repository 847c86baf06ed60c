/*
 * Callable that passes the red bag given at construction to RedPacketApi.fillBindCardInfo and
 * returns that call's Boolean result as is.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.evteria.live.communication.chat.redbag.RedPacketApi;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;

import java.util.concurrent.Callable;

class RedBagCheckCallable implements Callable {
    final RedBagPresenter presenter;
    /**
     * Held by reference, so the API receives the caller's object itself.
     */
    final RedBagInfo redBagItem;

    RedBagCheckCallable(final RedBagPresenter presenter,
                        final RedBagInfo redBagItem) {
        this.presenter = presenter;
        this.redBagItem = redBagItem;
    }

    @Override
    public Object call() {
        return checkRedBag();
    }

    public Boolean checkRedBag() {
        Boolean result = RedPacketApi.fillBindCardInfo(redBagItem);
        return result;
    }
}
