/*
 * Callable that loads one red bag's details by id through RedPacketApi.getRedPacket. Its
 * RedBagInfo result is the type that RedBagObtainAction casts to and delivers.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.evteria.live.communication.chat.redbag.RedPacketApi;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;

import java.util.concurrent.Callable;

class RedBagLoadCallable implements Callable {
    final RedBagPresenter presenter;
    final long redBagId;

    RedBagLoadCallable(final RedBagPresenter presenter,
                       final long redBagId) {
        this.presenter = presenter;
        this.redBagId = redBagId;
    }

    @Override
    public Object call() {
        return loadRedBag();
    }

    public RedBagInfo loadRedBag() {
        return RedPacketApi.getRedPacket(redBagId);
    }
}
