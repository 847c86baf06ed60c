package com.duowan.mobile.xiaomi.media.fec;

import com.duowan.mobile.xiaomi.media.MediaConnector;
import com.duowan.mobile.xiaomi.media.MediaProto$VoiceFecData;

/**
 * Forward error correction on sent voice (packets in the {@link FecPacketEncoder} form): every
 * {@link #GROUP_SIZE} voice packets in a row get one
 * parity packet, the XOR of the packets (each padded to the longest), sent through the connector. The
 * parity payload starts with the length of each packet (2 bytes each), so a receiver missing one packet
 * of the group can rebuild it exactly.
 */
public class VoiceFecSender {

    public static final int GROUP_SIZE = 4;

    private MediaConnector connector;
    private final byte[][] group = new byte[GROUP_SIZE][];
    private int firstSeq = -1;
    private int count;
    private int fromUid;

    public void setConnector(MediaConnector connector) {
        this.connector = connector;
    }

    /** Takes a voice packet that was just sent. */
    public synchronized void onVoiceSent(int uid, int seq, byte[] packet) {
        if (packet == null) {
            return;
        }
        if (count > 0 && seq != firstSeq + count) {
            // a gap in the sequence starts a new group
            count = 0;
        }
        if (count == 0) {
            firstSeq = seq;
            fromUid = uid;
        }
        group[count++] = packet;
        if (count == GROUP_SIZE) {
            MediaProto$VoiceFecData fec = new MediaProto$VoiceFecData();
            fec.fromUid = fromUid;
            fec.seq = firstSeq;
            fec.rowCount = 1;
            fec.colCount = GROUP_SIZE;
            fec.payload = parity(group, GROUP_SIZE);
            count = 0;
            if (connector != null) {
                connector.sendVoiceFec(fec);
            }
        }
    }

    /** Lengths (2 bytes each, little endian) followed by the XOR of the packets. */
    static byte[] parity(byte[][] packets, int n) {
        int max = 0;
        for (int i = 0; i < n; i++) {
            max = Math.max(max, packets[i].length);
        }
        byte[] out = new byte[2 * n + max];
        for (int i = 0; i < n; i++) {
            out[2 * i] = (byte) packets[i].length;
            out[2 * i + 1] = (byte) (packets[i].length >> 8);
            for (int j = 0; j < packets[i].length; j++) {
                out[2 * n + j] ^= packets[i][j];
            }
        }
        return out;
    }
}
