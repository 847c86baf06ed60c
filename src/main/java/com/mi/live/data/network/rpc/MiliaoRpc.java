package com.mi.live.data.network.rpc;

import com.evteria.live.statistics.ProtoRequestSender;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

/**
 * Sends a Wire request under a command and returns the answer read with the adapter, or null.
 */
public class MiliaoRpc {

    public static <T> T request(Message request, String command, ProtoAdapter<T> adapter) {
        return ProtoRequestSender.sendSync(request, command, adapter);
    }
}
