/*
 * Builds and reads the compact little-endian video data packet. It has a 12-byte fixed header: the
 * 2-byte length/uri word, ssrc, frame type, seq, frame seq, codec type and flag. Optional fields
 * follow only when their flag bit is set, always in the order from, fec, timestamp, status,
 * segment index, sid, and then comes the payload. The optional-field setters store the value and
 * raise its flag bit, so marshal, unmarshal, optionalHeaderLength, getPayloadOffset, preSend and
 * fetchInfo must all walk the fields in that same order and with the same sizes. The static
 * helpers patch or peek at an already marshalled buffer by absolute offset, without decoding all
 * of it.
 */
package com.lorlator.mobile.video.protocol;

import com.lorlator.mobile.video.env.Env;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PPackVideoStreamData {
    /**
     * setFrameType always sets this bit in the stored frame type byte; as byte 3 of the packet it
     * is the top bit that ProtoHeaders.peekCompactHeader tests.
     */
    public static final byte KPackPacketFlagMask = (byte)0x80;
    public byte ssrc = 0;
    public static final byte KSidMask = (byte)0x80;   //use flag byte
    public static final byte KFrameTypeMask = (byte)0x07; //use frame type byte
    /**
     * Besides the 3-bit type, this byte carries marker bits: 0x80 packet flag, 0x40 congestion
     * control, 0x20 interleave, 0x10 P2P and 0x08 resend. getFrameType masks back to the low 3
     * bits.
     */
    private byte frameType = 0; //use frame type byte  3bit for frame type
    public short seq = 0;
    public int frameSeq = 0;
    /**
     * The low 3 bits hold the codec (KCodecTypeMask), and setSoundPacket adds bit 0x08.
     */
    public byte codecType = 0;
    public boolean isFrameHead;
    public boolean isFrameEnd;
    public static final byte KStatusMask = (byte)0x08;
    public static final byte KFromMask = (byte)0x01;
    public static final byte KTimeStampMask = (byte)0x04;
    private byte flag = 0;  /* optional header fields: sid 0x80, segment end 0x20, segment index 0x10, status 0x08, timestamp 0x04, fec 0x02, from 0x01 */
    private int from = 0;
    private byte fecData = 0;
    private int timestamp = 0;
    private byte status = 0;

    public static final int URI = 0x05;
    public static final int FRAMESEQ_OFFSET = 6;
    private static final int FRAMETYPE_OFFSET = 3;
    private static final int FLAG_OFFSET = 11;
    /**
     * Size of the header-only packet from marshal(ByteBuffer): the 12 fixed bytes plus 2 zero
     * bytes.
     */
    public static final int SOUND_PACKET_LEN = 14;
    public static final int SEQ_OFFSET = 4;
    /**
     * 32 covers the largest header marshal can write: 12 fixed bytes, 15 optional bytes with every
     * flag bit set, and the 4-byte frame timestamp, which makes 31.
     */
    public static final int MAX_HEAD_LEN = 32;

    public static final byte KCodecTypeMask = 0x07;
    public static final byte KSoundPacketMask = (byte)0x08;
    public static final byte KResendPacketMask = (byte)0x08;
    public static final byte KFecMask = (byte)0x02;
    public static final byte KFrameIsInterleaveMask = (byte)0x20;

    public static final byte KSegmentIndexMask = (byte)0x10;   //use flag byte
    private byte segmentIndex = 0;
    public static final byte KEndOfSegmentMask = (byte)0x20;  //use flag byte

    public static final byte KServerDispatchMask = (byte)0x40;
    public static final byte KP2PPacketMask = (byte)0x10;

    public static final byte KCongestionControlMask = (byte)0x40;  //use frame type byte

    private int sid = 0;
    public ByteBuffer data;
    public ByteBuffer payload = null;
    public int fecDelay = 0;
    public boolean restored = false;

    public short getLinkSeq() {
        // Under congestion control, the low 16 bits of the timestamp field double as the link
        // sequence; otherwise the result is 0. Example: timestamp 0x0001F2A3 gives 0xF2A3, which
        // is negative as a short.
        return isCongestionControl() ? (short)(timestamp & 0xFFFF) : (short)0;
    }

    public void setFrameType(final byte b) {
        // Keeps only the low 3 bits of the argument and wipes any marker bits set earlier. Call it
        // before setInterleaveMode, setP2PPacket or setCongestionControl, as VideoFrameSplitter
        // does.
        frameType = (byte)(KPackPacketFlagMask | (b & KFrameTypeMask));
    }
    public byte getFrameType() {
        return (byte)(frameType & KFrameTypeMask);
    }

    public void setFromUid(final int uid) {
        from = uid;
        // Each optional-field setter raises its flag bit, and that bit is what makes marshal emit
        // the field; none of the setters clears a bit.
        flag |= KFromMask;
    }
    public int getFromUid() { return from; }

    public void setFecData(final byte fec) {
        fecData = fec;
        flag |= KFecMask;
    }
    public byte getFecData() {
        return fecData;
    }

    public void setTimestamp(final int tm) {
        timestamp = tm;
        flag |= KTimeStampMask;
    }
    public int getTimestamp() { return timestamp; }

    public void setStatus(final byte st) {
        status = st;
        flag |= KStatusMask;
    }
    public byte getStatus() { return status; }

    public void setSegmentIndex(final byte index) {
        segmentIndex = index;
        flag |= KSegmentIndexMask;
    }
    public byte getSegmentIndex() { return segmentIndex; }

    public byte getFlag() { return flag; }

    public void setSid(final int vsid) {
        sid = vsid;
        flag |= KSidMask;
    }
    public int getSid() { return sid; }

    public int getSeq() {
        return seq;
    }

    public void setSegmentEnd() {
        flag |= KEndOfSegmentMask;
    }

    public void setP2PPacket() { frameType |= KP2PPacketMask; }
    public void setSoundPacket() { codecType |= KSoundPacketMask; }
    public boolean isSoundPacket() { return (codecType & KSoundPacketMask) != 0; }

    public boolean isSegmentEnd() {
        // The > 0 test works on the signed flag byte because 0x20 lies below the sign bit.
        return (flag & KEndOfSegmentMask) > 0;
    }

    public boolean isSubFrame() {
        // A segment index being present is what makes a packet a sub-frame; VideoFrameSplitter
        // sets it only when a frame is split into more than one packet.
        return (flag & KSegmentIndexMask) != 0;
    }

    public boolean isResendPack() { return (frameType & KResendPacketMask) != 0; }

    public boolean isP2PPacket() { return (frameType & KP2PPacketMask) != 0; }

    public void setCongestionControl() {
        frameType |= KCongestionControlMask;
    }

    public boolean isCongestionControl() {
        return (frameType & KCongestionControlMask) != 0;
    }

    public static class PreSendInfo
    {
        public boolean iframe;
        public int seq;
        public int timestamp;
    }

    public void setInterleaveMode(){ frameType |= KFrameIsInterleaveMask; }
    public boolean getInterleaveMode(){ return (frameType & KFrameIsInterleaveMask) > 0; }

    public static void updateFecSeq(final ByteBuffer bb, int linkSeqResult)
    {
        if (bb == null) return;

        // Keeps the low 16 bits and writes them as a 4-byte int over the frame seq field at offset
        // 6, in the buffer's current byte order; the position does not move.
        linkSeqResult = linkSeqResult & 0xFFFF;
        bb.putInt(FRAMESEQ_OFFSET, linkSeqResult);
    }

    public static PreSendInfo preSend(ByteBuffer bb, final int timestamp, final boolean resend)
    {
        // Patches a marshalled packet in place just before it is sent. It swaps in the given
        // timestamp and marks resends, then reports the old timestamp, whether the frame type is
        // 1, and the seq read unsigned. A null buffer gives null.
        if (bb == null) return null;

        final PreSendInfo out = new PreSendInfo();
        final byte flag = bb.get(FLAG_OFFSET);
        if ((flag & KTimeStampMask) != 0) {
            // The timestamp comes after from (4 bytes) and fec (1 byte) when those are present.
            // Example: a flag with from, fec and timestamp set gives 12 + 4 + 1 = 17.
            int offset = FLAG_OFFSET + 1;   //begin timestamp
            if ((flag & KFromMask) != 0)
                offset += 4;
            if ((flag & KFecMask) != 0)
                offset += 1;
            // Little-endian order stays set on the caller's buffer. If the flag has no timestamp
            // bit, out.timestamp stays 0 and nothing is written.
            bb.order(ByteOrder.LITTLE_ENDIAN);
            out.timestamp = bb.getInt(offset);
            bb.putInt(offset, timestamp);
        }
        final byte frameType = bb.get(FRAMETYPE_OFFSET);
        if (resend) {
            // The resend bit 0x08 lies outside the type mask 0x07, so the frame type read just
            // below is not affected by it.
            bb.put(FRAMETYPE_OFFSET, (byte) (frameType | KResendPacketMask));
        }
        out.iframe = (frameType & KFrameTypeMask) == 1;
        // Reads the 2-byte seq at the seq offset, unsigned.
        out.seq = bb.getShort(SEQ_OFFSET) & 0xFFFF;
        // Absolute gets and puts never move the position, but rewind still resets it to 0 and
        // drops any mark, so the whole packet stays readable.
        bb.rewind();

        return out;
    }

    public static int getPayloadOffset(ByteBuffer bb)
    {
        if (bb == null) return -1;

        // Adds the length of each optional field the flag announces to the 12-byte fixed header.
        // Example: timestamp plus segment index gives 12 + 4 + 1 = 17. The 4-byte frame timestamp
        // that marshal can append is not counted, since no flag bit records it.
        int len = FLAG_OFFSET + 1;
        byte flag = bb.get(FLAG_OFFSET);
        if ((flag & KFromMask) != 0) {
            len += 4; //fromUid length
        }
        if ((flag & KFecMask) != 0) {
            len += 1; //fec data length
        }
        if ((flag & KTimeStampMask) != 0) {
            len += 4; //timestamp length
        }
        if ((flag & KStatusMask) != 0) {
            len += 1; //status length
        }
        if ((flag & KSegmentIndexMask) != 0) {
            len += 1; //segment index length
        }
        if ((flag & KSidMask) != 0)
            len += 4; //sid length

        return len;
    }

    public static class BasicInfo
    {
        public boolean isVideoFrame;
        public short seq;
        public int timestamp;
        public boolean isResend;
    }

    public static BasicInfo fetchInfo(final ByteBuffer bb)
    {
        if (bb == null) return null;

        // Read-only counterpart of preSend: the buffer is left unchanged and seq stays a signed
        // short. Frame type 0 is reported as not a video frame.
        BasicInfo info = new BasicInfo();
        final byte flag = bb.get(FLAG_OFFSET);
        if ((flag & KTimeStampMask) != 0) {
            int offset = FLAG_OFFSET + 1;   //begin timestamp
            if ((flag & KFromMask) != 0)
                offset += 4;
            if ((flag & KFecMask) != 0)
                offset += 1;
            bb.order(ByteOrder.LITTLE_ENDIAN);
            info.timestamp = bb.getInt(offset);
        }
        final byte frameType = bb.get(FRAMETYPE_OFFSET);
        info.isResend = (frameType & KResendPacketMask) != 0;
        info.isVideoFrame = (frameType & KFrameTypeMask) != 0;
        info.seq = bb.getShort(SEQ_OFFSET);

        return info;
    }

    public ByteBuffer marshal(final byte[] payload, final int length, final boolean flagAddTimestamp, final int frameTimeStamp)
    {
        // The buffer is borrowed from the shared video pack pool and returned to the caller.
        // Header plus payload must fit its capacity, or the relative puts throw
        // BufferOverflowException.
        ByteBuffer bb = Env.VIDEO_PACK_POOL.borrow();
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // Placeholder for the length/uri word, which is filled in at the end once the total length
        // is known.
        bb.putShort((short)0);
        bb.put(ssrc);
        bb.put(frameType);
        bb.putShort(seq);
        bb.putInt(frameSeq);
        bb.put(codecType);
        bb.put(flag);
        if ((flag & KFromMask) != 0)
            bb.putInt(from);
        if ((flag & KFecMask) != 0)
            bb.put(fecData);
        if ((flag & KTimeStampMask) != 0)
            bb.putInt(timestamp);
        if ((flag & KStatusMask) != 0)
            bb.put(status);
        if ((flag & KSegmentIndexMask) != 0)
            bb.put(segmentIndex);
        if ((flag & KSidMask) != 0)
            bb.putInt(sid);
        // The frame timestamp is written only when asked for; VideoFrameSplitter asks for it only
        // on a frame's first packet. No flag bit marks it, so a reader must know to expect it.
        if (flagAddTimestamp)
            bb.putInt(frameTimeStamp);
        bb.put(payload, 0, length);
        bb.flip();
        final short totalLen = (short)bb.limit();
        // The length goes in the top 12 bits and uri 5 in the low 4. Example: 100 bytes gives (100
        // << 4) | 5 = 0x645. Only totals up to 4095 fit in those 12 bits.
        final short head = (short) ((totalLen << 4) | URI);
        bb.putShort(0, head);
        return bb;
    }

    public ByteBuffer marshal(ByteBuffer bb) {
        // use buffer with at least SOUND_PACKET_LEN limit
        assert bb.limit() >= SOUND_PACKET_LEN;
        // Writes a 14-byte packet from position 0 with head (14 << 4) | 5 = 0xE5. No optional
        // fields are written even when their flag bits are set, and the last two bytes are zeros.
        bb.clear();
        int length = SOUND_PACKET_LEN;

        bb.order(ByteOrder.LITTLE_ENDIAN);
        final short head = (short) ((length << 4) | URI);
        bb.putShort(head);
        bb.put(ssrc);
        bb.put(frameType);
        bb.putShort(seq);
        bb.putInt(frameSeq);
        bb.put(codecType);
        bb.put(flag);
        bb.put(new byte[2], 0, 2);
        bb.flip();
        return bb;
    }

    public static PPackVideoStreamData unmarshal(ByteBuffer bb, ByteBuffer payload) {
        // Reads from the buffer's current position in its current byte order. Anything shorter
        // than the 12-byte fixed header gives null.
        if (bb.remaining() < FLAG_OFFSET + 1)
            return null;
        PPackVideoStreamData obj = new PPackVideoStreamData();
        bb.getShort(); // skip compact head
        obj.ssrc = bb.get();
        obj.frameType = bb.get();
        obj.seq = bb.getShort();
        obj.frameSeq = bb.getInt();
        obj.codecType = bb.get();
        obj.flag = bb.get();
        final byte flag = obj.flag;
        // A second length check, made now that the flag tells how many optional bytes follow.
        if (bb.remaining() < optionalHeaderLength(flag))
            return null;
        if ((flag & KFromMask) != 0)
            obj.from = bb.getInt();
        if ((flag & KFecMask) != 0)
            obj.fecData = bb.get();
        if ((flag & KTimeStampMask) != 0)
            obj.timestamp = bb.getInt();
        if ((flag & KStatusMask) != 0)
            obj.status = bb.get();
        if ((flag & KSegmentIndexMask) != 0)
            obj.segmentIndex = bb.get();
        if ((flag & KSidMask) != 0)
            obj.sid = bb.getInt();
        // Everything after the header is payload and is copied into the caller's buffer; the
        // result is null if that buffer has less room left than the payload needs.
        if (bb.remaining() > payload.remaining())
            return null;
        payload.put(bb);
        // flip exposes everything from 0 to the copied end. The payload buffer should therefore be
        // empty, at position 0, on entry so that it holds only this packet.
        payload.flip();
        obj.payload = payload;
        return obj;
    }

    private static int optionalHeaderLength(final byte flag) {
        // At most 15 bytes, reached when all six bits are set; these sizes must match the ones
        // marshal writes.
        int len = 0;
        if ((flag & KFromMask) != 0)
            len += 4;
        if ((flag & KFecMask) != 0)
            len += 1;
        if ((flag & KTimeStampMask) != 0)
            len += 4;
        if ((flag & KStatusMask) != 0)
            len += 1;
        if ((flag & KSegmentIndexMask) != 0)
            len += 1;
        if ((flag & KSidMask) != 0)
            len += 4;
        return len;
    }
}
