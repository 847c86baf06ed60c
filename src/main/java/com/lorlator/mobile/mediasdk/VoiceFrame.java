/*
 * Converts received voice packets of four message types into one frame model and checks that a
 * payload's size matches its codec and frame count. Flag bit 7 (PACK_PACKET) marks the packed
 * form; within it the FEC_MASK and RESEND_MASK bits classify the frame, and the static predicates
 * read those bits. The two plain message types always produce flag 0x7F and fnum 4, so they count
 * as unpacked; the two extended types copy flag and fnum from the message and may join two
 * payloads.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.util.Logger;

public class VoiceFrame {
    public static final byte PACK_PACKET = (byte) 0x80;
    public static final byte FEC_MASK = 0x02;
    public static final byte RESEND_MASK = 0x04;

    public int fromUid;
    public int codecType;
    public int seq;
    public boolean silence;
    public byte[] payload;
    public int timestamp;
    public int fnum;
    public byte flag;

    public static boolean isFec(VoiceFrame frame) {
        // flag is a byte, so it widens with sign extension and the mask with ~0x7F is nonzero
        // exactly when bit 7 is set.
        if ((frame.flag & ~0x7F) != 0 && (frame.flag & FEC_MASK) != 0) {
            return true;
        }
        return false;
    }
    public static boolean isPack(VoiceFrame frame) {
        if ((frame.flag & ~0x7F) != 0) {
            return true;
        }
        return false;
    }
    public static boolean isUnpack(VoiceFrame frame) {
        if ((frame.flag & ~0x7F) == 0) {
            return true;
        }
        return false;
    }
    public static boolean isResend(VoiceFrame frame) {
        if ((frame.flag & ~0x7F) != 0 && (frame.flag & RESEND_MASK) != 0) {
            return true;
        }
        return false;
    }
    public static boolean isNormal(VoiceFrame frame) {
        // Normal means packed with neither the resend nor the FEC bit set; a flag of 0x80 alone
        // qualifies.
        if ((frame.flag & ~0x7F) != 0 && (frame.flag & RESEND_MASK) == 0 && (frame.flag & FEC_MASK) == 0) {
            return true;
        }
        return false;
    }

    public VoiceFrame (MediaProto$ChatQualityVoiceRes msg) {
        fromUid = msg.from;
        codecType = msg.type;
        seq = msg.seq;
        // A clear low bit of fec_id marks the frame as silent.
        silence = (msg.fec_id & 1) == 0;
        payload = msg.payload;
        timestamp = msg.stamp;

        // Bit 7 is clear in 0x7F, so isPack, isFec, isResend and isNormal return false and
        // isUnpack true for these frames.
        this.flag = (byte) 0x7F;
        this.fnum = 4;
    }

    public VoiceFrame(MediaProto$ChatQualityVoice msg) {
        fromUid = msg.from;
        codecType = msg.type;
        seq = msg.seq;
        silence = (msg.fec_id & 1) == 0;
        payload = msg.payload;
        timestamp = msg.stamp;

        this.flag = (byte) 0x7F;
        this.fnum = 4;
    }

    public VoiceFrame(MediaProto$ChatQualityVoiceExRes msg) {
        fromUid = msg.from;
        codecType = msg.type;
        seq = msg.seq;
        // Silence comes from bit 0x40 of foff1; with two frames, foff2 must have that bit set as
        // well.
        silence = (msg.foff1 & 0x40) == 0x40 ;

        this.flag = msg.flag;
        this.fnum = msg.fnum;
        // Two frames are concatenated into one payload, payload1 first; any count other than 1 or
        // 2 throws.
        if (this.fnum == 1) {
            payload = msg.payload1;
        } else if (this.fnum == 2) {
            byte[] payload1 = new byte[msg.payload1.length + msg.payload2.length];
            System.arraycopy(msg.payload1, 0, payload1, 0, msg.payload1.length);
            System.arraycopy(msg.payload2, 0, payload1, msg.payload1.length, msg.payload2.length);
            payload = payload1;
            silence = silence && ((msg.foff2 & 0x40) == 0x40);
        } else {
            throw new IllegalStateException("Invalid ChatQualityVoiceExRes, fnum=" + msg.fnum);
        }

        timestamp = msg.stamp;
    }

    /**
     * Same mapping as the ChatQualityVoiceExRes constructor, including the fnum check.
     */
    public VoiceFrame(MediaProto$ChatQualityVoiceEx msg) {
        fromUid = msg.from;
        codecType = msg.type;
        seq = msg.seq;
        silence = (msg.foff1 & 0x40) == 0x40 ;

        this.flag = msg.flag;
        this.fnum = msg.fnum;
        if (this.fnum == 1) {
            payload = msg.payload1;
        } else if (this.fnum == 2) {
            byte[] payload1 = new byte[msg.payload1.length + msg.payload2.length];
            System.arraycopy(msg.payload1, 0, payload1, 0, msg.payload1.length);
            System.arraycopy(msg.payload2, 0, payload1, msg.payload1.length, msg.payload2.length);
            payload = payload1;
            silence = silence && ((msg.foff2 & 0x40) == 0x40);
        } else {
            throw new IllegalStateException("Invalid ChatQualityVoiceExRes, fnum=" + msg.fnum);
        }

        timestamp = msg.stamp;
    }

    public boolean validate() {
        boolean pass = true;
        int framesSize = payload.length;

        // Any codec type not listed fails validation.
        switch (codecType) {
            case 2:
            case 97: {
                int pos = 0, numFrames = 0;
                // each frame starts with two header bytes: the low length byte, then a 0xFC marker
                // whose two lowest bits carry the high length bits
                while (pos < framesSize && pos + 2 <= framesSize) {
                    byte low = payload[pos];
                    byte high = payload[pos + 1];
                    if ((high & 0xFC) != 0xFC) {
                        Logger.e("yy-audio", String.format("the silk frame length is wrong, length=%02X%02X", high, low));
                        break;
                    }
                    // The length is the low byte ORed with the high bits shifted by 8, then
                    // the two header bytes are added.
                    pos += ((low & 0xFF) | (high & 0x03) << 8) + 2;
                    numFrames++;
                }
                if ((pos != framesSize) || (numFrames != fnum)) {
                    pass = false;
                    break;
                }
            }
            break;
            case 0:
                // Fixed-size frames: the payload must be a whole multiple of the frame size and
                // hold exactly fnum frames, so for type 0 a 76-byte payload passes only with fnum
                // 2.
                if (((framesSize % 38) != 0) || (framesSize / 38 != fnum)) {
                    pass = false;
                }
                break;
            case 23:
                if (((framesSize % 15) != 0) || (framesSize / 15 != fnum)) {
                    pass = false;
                }
                break;
            case 21:
                if (((framesSize % 20) != 0) || (framesSize / 20 != fnum)) {
                    pass = false;
                }
                break;
            default:
                pass = false;
                break;
        }

        if (!pass) {
            Logger.e("yy-audio", "invalid voice packet found seq=" + seq + ", codecType=" + codecType);
        }

        return pass;
    }
}
