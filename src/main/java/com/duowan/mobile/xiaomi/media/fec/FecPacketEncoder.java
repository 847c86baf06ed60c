package com.duowan.mobile.xiaomi.media.fec;

import com.duowan.mobile.xiaomi.media.MediaProto$ChatQualityVoiceExRes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The form a split-voice packet takes inside the voice FEC: its fields in a fixed order (little endian),
 * fnum (1), seq (4), stamp (4), from (4), ssrc (1), type (1), fidx (4), foff1 (1), payload1 (length 2,
 * bytes), foff2 (1), payload2 (length 2, bytes). Sender and receiver build the same bytes from the same
 * fields, so the parity covers them and a lost packet can be rebuilt and read back with {@link #decode}.
 */
public final class FecPacketEncoder {

    private FecPacketEncoder() {
    }

    public static byte[] encode(byte fnum, int seq, int stamp, int from, byte ssrc, byte type, int fidx,
                                byte foff1, byte[] payload1, byte foff2, byte[] payload2) {
        byte[] p1 = payload1 != null ? payload1 : new byte[0];
        byte[] p2 = payload2 != null ? payload2 : new byte[0];
        ByteBuffer out = ByteBuffer.allocate(26 + p1.length + p2.length).order(ByteOrder.LITTLE_ENDIAN);
        out.put(fnum).putInt(seq).putInt(stamp).putInt(from).put(ssrc).put(type).putInt(fidx);
        out.put(foff1).putShort((short) p1.length).put(p1);
        out.put(foff2).putShort((short) p2.length).put(p2);
        return out.array();
    }

    /** Reads bytes made by {@link #encode} back into a voice packet; null when they are not such bytes. */
    public static MediaProto$ChatQualityVoiceExRes decode(byte[] data) {
        try {
            ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            MediaProto$ChatQualityVoiceExRes res = new MediaProto$ChatQualityVoiceExRes();
            res.fnum = in.get() & 0xff;
            res.seq = in.getInt();
            res.stamp = in.getInt();
            res.from = in.getInt();
            res.ssrc = in.get() & 0xff;
            res.type = in.get() & 0xff;
            res.fidx = in.getInt();
            res.foff1 = in.get() & 0xff;
            res.payload1 = new byte[in.getShort() & 0xffff];
            in.get(res.payload1);
            res.foff2 = in.get() & 0xff;
            res.payload2 = new byte[in.getShort() & 0xffff];
            in.get(res.payload2);
            res.rawPacket = data;
            return res;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
