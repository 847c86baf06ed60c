/*
 * Callback interface through which one buffer of compact-protocol data is handed to a receiver.
 */
package com.lorlator.mobile.video.protocol;

import java.nio.ByteBuffer;

public interface IOnCompactProtoData {
    void onData(ByteBuffer buf);
}
