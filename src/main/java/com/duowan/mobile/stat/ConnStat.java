package com.duowan.mobile.stat;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

/**
 * Connection figures of one report period: rates, retries, voice packets and round-trip times.
 * Written as a 2-byte tag and a 4-byte int per field.
 */
public class ConnStat implements Marshallable {

    private static final int FIELDS = 11;

    public int sendBps;
    public int recvBps;
    public int tcpRetry;
    public int udpRetry;
    public int voiceSent;
    public int voiceLost;
    public int voiceAll;
    public int voiceUnique;
    public int avgRtt;
    public int maxRtt;
    public int minRtt;

    @Override
    public int size() {
        return FIELDS * 6;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        int[] values = {sendBps, recvBps, tcpRetry, udpRetry, voiceSent, voiceLost, voiceAll, voiceUnique, avgRtt, maxRtt, minRtt};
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
        return "ConnStat{sendBps=" + sendBps + ", recvBps=" + recvBps + ", tcpRetry=" + tcpRetry + ", udpRetry=" + udpRetry
                + ", voiceSent=" + voiceSent + ", voiceLost=" + voiceLost + ", voiceAll=" + voiceAll + ", voiceUnique=" + voiceUnique
                + ", avgRtt=" + avgRtt + ", maxRtt=" + maxRtt + ", minRtt=" + minRtt + "}";
    }
}
