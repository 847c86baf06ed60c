/*
 * Callbacks for connection, incoming data, relayed data tagged with a server id, and errors.
 */
package com.lorlator.mobile.video.network;

import java.nio.ByteBuffer;

public interface ILinkHandler {
    void onConnected();
    void onData(ByteBuffer in);
    void onRelayedData(int serverId, ByteBuffer in);
    void onError();
}
