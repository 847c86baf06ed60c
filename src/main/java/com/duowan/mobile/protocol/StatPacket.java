package com.duowan.mobile.protocol;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The packet a statistics report is sent in: the sender uid (4 bytes, little endian) and the report.
 */
public class StatPacket {

    public int uid;
    public Marshallable body;

    public int size() {
        return 4 + (body != null ? body.size() : 0);
    }

    /** Writes the packet at the buffer's position. */
    public ByteBuffer writeTo(ByteBuffer out) {
        out.order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(uid);
        if (body != null) {
            body.marshall(out);
        }
        return out;
    }
}
