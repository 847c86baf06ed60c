/*
 * Callable that fetches one page of opened red packets through
 * RedPacketApi.getOpenedRedPacketList. It uses the offset and count fixed at construction and
 * returns whatever the API returns.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.evteria.live.communication.chat.redbag.RedPacketApi;
import com.xiaomi.channel.proto.redpakect.GetOpenedRedPacketResponse;

import java.util.concurrent.Callable;

class OpenedRedPacketCallable implements Callable {
    final RedBagPresenter presenter;
    /**
     * offset and count are passed to the API unchanged; no bounds are checked here.
     */
    final int offset;
    final int count;

    OpenedRedPacketCallable(final RedBagPresenter presenter,
                            final int offset,
                            final int count) {
        this.presenter = presenter;
        this.offset = offset;
        this.count = count;
    }

    @Override
    public Object call() {
        return loadOpenedRedPackets();
    }

    public GetOpenedRedPacketResponse loadOpenedRedPackets() {
        return RedPacketApi.getOpenedRedPacketList(offset, count);
    }
}
