/*
 * Copies the sequence number and timestamp from either response type and derives one payload and a
 * silence flag.
 */
package com.duowan.mobile.xiaomi.media;

/**
 * Wrap ChatQualityVoiceExRes and ChatQualityVoiceRes, one will be converted to this class
 * whichever received.
 */
public class VoiceFrame {
    public byte[] payload;
    public int timestamp;
    public int seq;
    public boolean silence;


    public VoiceFrame(MediaProto$ChatQualityVoiceExRes chatExRsp) {
        this.seq = chatExRsp.seq;
        // The frame is silent only if bit 0x40 is set in both offsets. foff1 0x41 with foff2 0x40
        // is silent, but foff2 0x00 is not.
        this.silence = (chatExRsp.foff1 & 0x40) == 0x40 && (chatExRsp.foff2 & 0x40) == 0x40;
        if (chatExRsp.fnum == 1) {
            // singleton frame
            payload = chatExRsp.payload1;
        } else if (chatExRsp.fnum == 2) {
            // two frame
            byte[] payload1 = chatExRsp.payload1;
            byte[] payload2 = chatExRsp.payload2;
            int payload1Len = payload1.length;
            int payload2Len = payload2.length;
            // The two frames are joined in order. Payloads of 20 and 30 bytes give 50 bytes, with
            // the second starting at offset 20.
            payload = new byte[payload1Len+payload2Len];
            System.arraycopy(payload1, 0, payload, 0, payload1Len);
            System.arraycopy(payload2, 0, payload, payload1Len, payload2Len);
        } else {
            throw new IllegalStateException("Invalid ChatQualityVoiceExRes, fnum=" + chatExRsp.fnum);
        }

        this.timestamp = chatExRsp.stamp;
    }


    public VoiceFrame(MediaProto$ChatQualityVoiceRes chatRsp) {
        this.seq = chatRsp.seq;
        // The frame is silent when the low bit of fec_id is clear, so a fec_id of 2 is silent and
        // 3 is not.
        this.silence = (chatRsp.fec_id & 0x01) == 0;
        this.payload = chatRsp.payload;
        this.timestamp = chatRsp.stamp;
    }


}
