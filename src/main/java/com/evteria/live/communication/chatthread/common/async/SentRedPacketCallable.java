/*
 * Callable that fetches one page of sent red packets through RedPacketApi.getSentRedPacketList. It
 * uses the offset and count fixed at construction and passes the response back as the call result.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.evteria.live.communication.chat.redbag.RedPacketApi;
import com.xiaomi.channel.proto.redpakect.GetSentRedPacketResponse;

import java.util.concurrent.Callable;

class SentRedPacketCallable implements Callable {
    final RedBagPresenter presenter;
    final int offset;
    /**
     * Passed through unchanged together with offset.
     */
    final int count;

    SentRedPacketCallable(final RedBagPresenter presenter,
                      final int offset,
                      final int count) {
        this.presenter = presenter;
        this.offset = offset;
        this.count = count;
    }

    @Override
    public Object call() {
        return loadSentRedPackets();
    }

    public GetSentRedPacketResponse loadSentRedPackets() {
        return RedPacketApi.getSentRedPacketList(offset, count);
    }
}
