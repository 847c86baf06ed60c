/*
 * Callback that receives a packet's uri, its buffer, and whether it came over UDP.
 */
package com.lorlator.mobile.video.protocol;

import java.nio.ByteBuffer;

public interface UriDataHandler {
    void onData(int uri, ByteBuffer data, boolean isUdp);
}
