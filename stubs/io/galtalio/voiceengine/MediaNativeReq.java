// Stand-in for the native call engine's event packets: each packet reads its fields from the
// bytes the engine hands to AgoraAudio.onEvent, in the order they are declared.
package io.galtalio.voiceengine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class MediaNativeReq {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    static ByteBuffer wrap(byte[] data) {
        return ByteBuffer.wrap(data == null ? new byte[0] : data).order(ByteOrder.LITTLE_ENDIAN);
    }

    static String popString(ByteBuffer bb) {
        if (bb.remaining() < 2) {
            return "";
        }
        byte[] b = new byte[Math.min(bb.getShort() & 0xffff, bb.remaining())];
        bb.get(b);
        return new String(b, UTF8);
    }

    static void pushString(ByteBuffer bb, String s) {
        byte[] b = (s == null ? "" : s).getBytes(UTF8);
        bb.putShort((short) b.length);
        bb.put(b);
    }

    static int popInt(ByteBuffer bb) {
        return bb.remaining() >= 4 ? bb.getInt() : 0;
    }

    static short popShort(ByteBuffer bb) {
        return bb.remaining() >= 2 ? bb.getShort() : 0;
    }

    static boolean popBool(ByteBuffer bb) {
        return bb.remaining() >= 1 && bb.get() != 0;
    }

    public static class MediaCallParameters {
        public String codec;

        public void unmarshall(byte[] data) {
            codec = popString(wrap(data));
        }
    }

    public static class PMediaResJoinMedia {
        public String channel;
        public int uid;
        public int elapsed;
        public boolean firstSuccess;

        public byte[] marshall() {
            ByteBuffer bb = ByteBuffer.allocate(2 + (channel == null ? 0 : channel.getBytes(UTF8).length) + 9)
                    .order(ByteOrder.LITTLE_ENDIAN);
            pushString(bb, channel);
            bb.putInt(uid).putInt(elapsed).put((byte) (firstSuccess ? 1 : 0));
            return bb.array();
        }

        public void unmarshall(byte[] data) {
            ByteBuffer bb = wrap(data);
            channel = popString(bb);
            uid = popInt(bb);
            elapsed = popInt(bb);
            firstSuccess = popBool(bb);
        }
    }

    public static class PFirstLocalVideoFrame {
        public int width;
        public int height;
        public int elapsed;

        public void unmarshall(byte[] data) {
            ByteBuffer bb = wrap(data);
            width = popInt(bb);
            height = popInt(bb);
            elapsed = popInt(bb);
        }
    }

    public static class PFirstRemoteVideoFrame {
        public int view;
        public int uid;
        public int width;
        public int height;
        public int elapsed;

        public void unmarshall(byte[] data) {
            ByteBuffer bb = wrap(data);
            view = popInt(bb);
            uid = popInt(bb);
            width = popInt(bb);
            height = popInt(bb);
            elapsed = popInt(bb);
        }
    }

    public static class PRemoteVideoStat {
        public int uid;
        public int frameCount;
        public int delay;
        public int receivedBytes;
        public int width;
        public int height;

        public void unmarshall(byte[] data) {
            ByteBuffer bb = wrap(data);
            uid = popInt(bb);
            frameCount = popInt(bb);
            delay = popInt(bb);
            receivedBytes = popInt(bb);
            width = popInt(bb);
            height = popInt(bb);
        }
    }

    public static class PLocalVideoStat {
        public int sentBytes;
        public int sentFrames;
        public int sentQP;
        public int sentRtt;
        public int sentLoss;

        public void unmarshall(byte[] data) {
            ByteBuffer bb = wrap(data);
            sentBytes = popInt(bb);
            sentFrames = popInt(bb);
            sentQP = popInt(bb);
            sentRtt = popInt(bb);
            sentLoss = popInt(bb);
        }
    }

    public static class PMediaResTransportQuality {
        public boolean isAudio;
        public int peer_uid;
        public short delay;
        public short jitter;
        public short lost;

        public void unmarshall(byte[] data) {
            ByteBuffer bb = wrap(data);
            isAudio = popBool(bb);
            peer_uid = popInt(bb);
            delay = popShort(bb);
            jitter = popShort(bb);
            lost = popShort(bb);
        }
    }
}
