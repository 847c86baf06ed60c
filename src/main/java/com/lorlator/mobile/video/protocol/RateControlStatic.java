/*
 * Wraps a Marshallable stats body in a little-endian rate-control packet: the total length, a
 * fixed int and short, the local uid, a record count, then the body.
 */
package com.lorlator.mobile.video.protocol;

import com.lorlator.mobile.video.env.Env;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RateControlStatic<T extends Marshallable> {

    public T stats;

    public int size() {
        // 10 header bytes, plus 4 for the uid and 4 for the count. Example: a 12-byte body gives
        // 30 bytes and a count of 12 / 6 = 2.
        return 10 + 8 + stats.size();
    }

    public ByteBuffer marshall(ByteBuffer out) {
        int packetLength = size();
        if (out.capacity() < packetLength) {
            return null;
        }

        out.clear();
        out.order(ByteOrder.LITTLE_ENDIAN);
        // packetLength
        out.putInt(packetLength);
        out.putInt(222722);

        // uri for rate control packet
        out.putShort((short)200);
        // uid
        out.putInt(Env.videoId().uid);
        // RC count
        out.putInt(stats.size() / 6);
        // stats body
        stats.marshall(out);

        out.flip();
        return out;
    }
}
