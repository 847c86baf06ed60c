/*
 * A mutable record of in-call statistics, covering connection and player counts, network and
 * process figures, loss counts and rates, and two seven-bucket loss breakdowns, that marshals
 * itself as tag/int pairs. Callers fill the public fields, then call size and marshall. Both
 * methods depend on whether echoDelay is positive, which adds one optional trailing entry, so they
 * must stay in agreement.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

public class MediaCallingStat implements Marshallable {
    public int connectorNum;
    public int playerNum;

    public int netType;
    public int processMem;
    public int processCPU;

    public int codec;

    public int playCount;
    public int playLossCount;

    public int linkCount;
    public int linkLossCount;

    public int playLossRate;
    public int linkLossRate;

    public int avgJbSize;

    public int playLossStatic1;
    public int playLossStatic2;
    public int playLossStatic3;
    public int playLossStatic4;
    public int playLossStatic5;
    public int playLossStatic6;
    public int playLossStatic7;

    public int linkLossStatic1;
    public int linkLossStatic2;
    public int linkLossStatic3;
    public int linkLossStatic4;
    public int linkLossStatic5;
    public int linkLossStatic6;
    public int linkLossStatic7;

    /**
     * Only a positive value is written; zero or a negative value leaves its entry out of both
     * marshall and size.
     */
    public int echoDelay = 0;

    /**
     * 28 entries of 6 bytes each (2-byte tag plus 4-byte int) = 168, counting the optional
     * echoDelay entry.
     */
    public static final int SIZE = 168;

    @Override
    public void unmarshall(ByteBuffer in) {
        // not implement
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Tags are written in a fixed order, not a sorted one: 0x85 and 0x84 first, then 0x6b
        // through 0x83 in sequence. The buffer needs size() bytes remaining, or ByteBuffer throws
        // BufferOverflowException.
        out.putShort((short) 0x85);
        out.putInt(connectorNum);

        out.putShort((short) 0x84);
        out.putInt(playerNum);

        out.putShort((short) 0x6b);
        out.putInt(netType);

        out.putShort((short) 0x6c);
        out.putInt(processMem);

        out.putShort((short) 0x6d);
        out.putInt(processCPU);

        out.putShort((short) 0x6e);
        out.putInt(codec);

        out.putShort((short) 0x6f);
        out.putInt(playCount);

        out.putShort((short) 0x70);
        out.putInt(playLossCount);

        out.putShort((short) 0x71);
        out.putInt(linkCount);

        out.putShort((short) 0x72);
        out.putInt(linkLossCount);

        out.putShort((short) 0x73);
        out.putInt(playLossRate);

        out.putShort((short) 0x74);
        out.putInt(linkLossRate);

        out.putShort((short) 0x75);
        out.putInt(avgJbSize);

        out.putShort((short) 0x76);
        out.putInt(playLossStatic1);

        out.putShort((short) 0x77);
        out.putInt(playLossStatic2);

        out.putShort((short) 0x78);
        out.putInt(playLossStatic3);

        out.putShort((short) 0x79);
        out.putInt(playLossStatic4);

        out.putShort((short) 0x7a);
        out.putInt(playLossStatic5);

        out.putShort((short) 0x7b);
        out.putInt(playLossStatic6);

        out.putShort((short) 0x7c);
        out.putInt(playLossStatic7);

        out.putShort((short) 0x7d);
        out.putInt(linkLossStatic1);

        out.putShort((short) 0x7e);
        out.putInt(linkLossStatic2);

        out.putShort((short) 0x7f);
        out.putInt(linkLossStatic3);

        out.putShort((short) 0x80);
        out.putInt(linkLossStatic4);

        out.putShort((short) 0x81);
        out.putInt(linkLossStatic5);

        out.putShort((short) 0x82);
        out.putInt(linkLossStatic6);

        out.putShort((short) 0x83);
        out.putInt(linkLossStatic7);

        // Must stay in step with size(): writing this entry adds 6 bytes.
        if (echoDelay > 0) {
            out.putShort((short) 0x86);
            out.putInt(echoDelay);
        }

        return out;
    }

    @Override
    public int size() {
        // Without echoDelay there are 27 entries × 6 = 162 bytes, which is SIZE - 6.
        if (echoDelay <= 0) {
            return SIZE - 6;
        } else {
            return SIZE;
        }
    }

    @Override
    public String toString() {
        // Reports only echoDelay; no other field appears.
        return "[callingstat]echoDelay=" + echoDelay;
    }
}
