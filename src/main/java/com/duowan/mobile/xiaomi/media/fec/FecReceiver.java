package com.duowan.mobile.xiaomi.media.fec;

import android.util.SparseArray;

import com.duowan.mobile.xiaomi.media.MediaProto$ChatQualityVoiceExRes;
import com.duowan.mobile.xiaomi.media.MediaProto$VoiceFecData;
import com.duowan.mobile.xiaomi.media.VoiceDataListener;
import com.lorlator.mobile.mediasdk.IPInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Receive side of the voice FEC: keeps the latest voice packets of each sender (in the
 * {@link FecPacketEncoder} form) and, when a parity
 * packet arrives for a group that misses exactly one packet, rebuilds that packet and hands it to the
 * registered listener as received voice.
 */
public class FecReceiver {

    private static final int KEEP = 64;
    private static FecReceiver sInstance;

    private VoiceDataListener listener;
    private final Map<Integer, SparseArray<byte[]>> packetsByUid = new HashMap<Integer, SparseArray<byte[]>>();

    public static synchronized FecReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new FecReceiver();
        }
        return sInstance;
    }

    public synchronized void register(VoiceDataListener listener) {
        this.listener = listener;
    }

    /** Keeps a received voice packet; only packets covered by FEC are kept. */
    public synchronized void handleVoiceData(boolean fec, byte[] rawPacket, int seq, int uid, IPInfo ip) {
        if (!fec || rawPacket == null) {
            return;
        }
        SparseArray<byte[]> packets = packetsByUid.get(uid);
        if (packets == null) {
            packets = new SparseArray<byte[]>();
            packetsByUid.put(uid, packets);
        }
        packets.put(seq, rawPacket);
        while (packets.size() > KEEP) {
            packets.removeAt(0);
        }
    }

    public synchronized void handleFecData(MediaProto$VoiceFecData fec, IPInfo ip) {
        SparseArray<byte[]> packets = packetsByUid.get(fec.fromUid);
        int n = fec.colCount * Math.max(1, fec.rowCount);
        if (packets == null || n <= 0 || fec.payload == null || fec.payload.length < 2 * n) {
            return;
        }
        int missing = -1;
        for (int i = 0; i < n; i++) {
            if (packets.get(fec.seq + i) == null) {
                if (missing >= 0) {
                    return; // more than one lost: nothing can be rebuilt
                }
                missing = i;
            }
        }
        if (missing < 0) {
            return;
        }
        int length = (fec.payload[2 * missing] & 0xff) | ((fec.payload[2 * missing + 1] & 0xff) << 8);
        if (length > fec.payload.length - 2 * n) {
            return;
        }
        byte[] rebuilt = new byte[length];
        for (int j = 0; j < length; j++) {
            byte b = fec.payload[2 * n + j];
            for (int i = 0; i < n; i++) {
                if (i != missing) {
                    byte[] p = packets.get(fec.seq + i);
                    if (j < p.length) {
                        b ^= p[j];
                    }
                }
            }
            rebuilt[j] = b;
        }
        packets.put(fec.seq + missing, rebuilt);
        MediaProto$ChatQualityVoiceExRes res = FecPacketEncoder.decode(rebuilt);
        if (listener != null && res != null) {
            listener.onVoiceExData(res, ip);
        }
    }
}
