package com.duowan.mobile.stat;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

/**
 * Playing figures of one report period: frames played, lost and discarded, and the jitter buffer length.
 * Written as a 2-byte tag and a 4-byte int per field.
 */
public class PlayStat implements Marshallable {

    private static final int FIELDS = 4;

    public int playNum;
    public int lossNum;
    public int discardNum;
    public int jitterLen;

    @Override
    public int size() {
        return FIELDS * 6;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        int[] values = {playNum, lossNum, discardNum, jitterLen};
        for (int i = 0; i < values.length; i++) {
            out.putShort((short) (i + 1));
            out.putInt(values[i]);
        }
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        // reports are only sent
    }

    @Override
    public String toString() {
        return "PlayStat{playNum=" + playNum + ", lossNum=" + lossNum + ", discardNum=" + discardNum + ", jitterLen=" + jitterLen + "}";
    }
}
