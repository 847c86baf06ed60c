/*
 * Encodes and decodes a fixed 10-byte little-endian acknowledgement: the 2-byte length/uri word,
 * recvStatus, flag, seq and a 4-byte stamp. Flag bits mark a from uid, a sid, an invalid stamp and
 * a sound ack; only the last two have accessors here.
 */
package com.lorlator.mobile.video.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PPackVideoStreamDataAck {

    public static final int URI = 0x06;

    public static final int KFromMask = 1;
    public static final int KSidMask = 2;
    public static final int KInvalidTimestampMask = 0x4;
    public static final int KSoundAckMask = 0x8;

    public static final int PKT_SIZE = 10;

    public byte flag;
    public byte recvStatus;
    public short seq;
    public int stampc;


    /**
     * stamp is valid by default
     */
    public boolean isValidTimeStamp() {
        return ((flag & KInvalidTimestampMask) == 0);
    }

    public void setInvalidTimeStamp() {
        flag |= KInvalidTimestampMask;
    }

    public void setSoundAck() {
        flag |= KSoundAckMask;
    }

    public boolean isSoundAck() {
        return (flag & KSoundAckMask) != 0;
    }

    public static PPackVideoStreamDataAck unmarshal(ByteBuffer bb) {
        assert bb.limit() == PKT_SIZE;
        // With assertions on, the limit must be exactly 10 bytes. Without them, any limit of at
        // least 10 is accepted and the extra bytes are ignored.
        if (bb.limit() < PKT_SIZE)
            return null;

        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.rewind();
        // Skips the length/uri word without checking it.
        bb.position(2);
        PPackVideoStreamDataAck obj = new PPackVideoStreamDataAck();
        obj.recvStatus = bb.get();
        obj.flag = bb.get();
        obj.seq = bb.getShort();
        obj.stampc = bb.getInt();
        return obj;
    }

    public ByteBuffer marshal(ByteBuffer bb) {
        // use buffer with at least PKT_SIZE limit
        assert bb.limit() >= PKT_SIZE;
        bb.clear();
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // (10 << 4) | 6 puts 0xA6 in the length/uri word.
        final short head = (short) ((PKT_SIZE << 4) | URI);
        bb.putShort(head);
        bb.put(recvStatus);
        bb.put(flag);
        bb.putShort(seq);
        bb.putInt(stampc);
        bb.flip();
        return bb;
    }
}
