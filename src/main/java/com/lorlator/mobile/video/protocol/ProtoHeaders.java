/*
 * Peeks at a received buffer's header without consuming it. A compact packet has its length in
 * bits 4–15 and its uri in bits 0–3 of the first little-endian short; a full packet has its uri as
 * the int at offset 4.
 */
package com.lorlator.mobile.video.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ProtoHeaders {
    public static boolean peekCompactHeader(final ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        final int head = bb.getInt(0);
        bb.rewind();
        // Bit 31 of the little-endian int is the top bit of byte 3, which is the 0x80 marker
        // setFrameType puts in data packets.
        return (head & 0x80000000) != 0;
    }

    public static int peekCompactUri(final ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        final short head = bb.getShort(0);
        bb.rewind();
        return head & 0xF;
    }

    public static int peekUri(final ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        final int uri = bb.getInt(4);
        return uri;
    }

    public static int peekCompactLength(final ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        final short head = bb.getShort(0);
        bb.rewind();
        // Masking before the shift keeps the result in 0..4095 even when the short is negative.
        return (head & 0xFFF0) >> 4;
    }
}
