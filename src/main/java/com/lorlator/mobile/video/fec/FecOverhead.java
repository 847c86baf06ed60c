/*
 * Holds the header of one XOR parity packet. packFecPacket takes the first video packet's fields
 * and XORs in each later one, recording one-byte sequence deltas. writeToBytes lays out the deltas
 * and then a 10-byte little-endian fixed part. readFromBytes parses that layout back.
 */
package com.lorlator.mobile.video.fec;

import com.lorlator.mobile.video.protocol.PPackVideoStreamData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FecOverhead {
    static final int MAX_FEC_PACKETS = 10;

    /**
     * Fixed part is payloadLen 2 + type 1 + frameseq 4 + codectype 1 + frameindex 1 + flag 1 = 10
     * bytes. Ten packets need 9 delta bytes, giving a 19-byte header inside the 20-byte buffer.
     */
    static final int FIX_FEC_OVERHEAD_OFFSET = 10;
    public static final int MAX_FEC_OVERHEAD_OFFSET = FIX_FEC_OVERHEAD_OFFSET + MAX_FEC_PACKETS;
    static final int FEC_ELEM_OVERHEAD = 1;

    // number of video packets referred by the fec packet
    int fecData;

    short startSeq;
    int lastSeq;

    byte[] seqs = new byte[MAX_FEC_PACKETS];
    short payloadLen;
    byte type;
    int frameseq;
    byte codectype;
    byte frameindex;
    byte flag;

    ByteBuffer mFecOverhead = ByteBuffer.allocateDirect(MAX_FEC_OVERHEAD_OFFSET);
    boolean startGenFec = false;

    public FecOverhead() {
        mFecOverhead.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * E.g. 5 packets: 10 + 4 = 14 bytes, since the first packet needs no delta byte.
     */
    public static int getHeadLen(int packetNum) {
        return FIX_FEC_OVERHEAD_OFFSET + (packetNum - 1) * FEC_ELEM_OVERHEAD;
    }

    /**
     * startGenFec must be cleared before each group's first packet, as packFecPacket2 does;
     * otherwise the fields and the seqs count keep accumulating.
     */
    void packFecPacket(PPackVideoStreamData video, short payloadLen) {
        byte flag = (byte) (video.getFlag() & 0x30);
        if (!startGenFec) {
            startGenFec = true;

            fecData = 0;
            this.payloadLen = payloadLen;
            this.type = video.getFrameType();
            this.frameseq = video.frameSeq;
            this.codectype = video.codecType;
            this.frameindex = video.getSegmentIndex();
            this.flag = flag;

            lastSeq = video.seq;
            startSeq = video.seq;
        } else {
            this.payloadLen = (short) (this.payloadLen ^ payloadLen);
            this.type = (byte) (this.type ^ video.getFrameType());
            this.frameseq = this.frameseq ^ video.frameSeq;
            this.codectype = (byte) (this.codectype ^ video.codecType);
            this.frameindex = (byte) (this.frameindex ^ video.getSegmentIndex());
            this.flag = (byte) (this.flag ^ flag);
        }

        // Difference from the previous seq, truncated to one byte; the first entry is always 0
        // because lastSeq was just set to the same seq.
        seqs[fecData] = (byte) (video.seq - lastSeq);
        lastSeq = video.seq;

        fecData++;
    }

    /**
     * Since XOR undoes itself, applying this with each received packet of the group leaves the
     * fields equal to those of the one missing packet.
     */
    void unpackFecPacket(PPackVideoStreamData video, int len) {
        byte flag = (byte) (video.getFlag() & 0x30);

        payloadLen = (short) (payloadLen ^ len);
        type = (byte) (type ^ video.getFrameType());
        frameseq = frameseq ^ video.frameSeq;
        codectype = (byte) (codectype ^ video.codecType);
        frameindex = (byte) (frameindex ^ video.getSegmentIndex());
        this.flag = (byte) (this.flag ^ flag);
    }

    void writeToBytes(byte[] dstBuffer) {
        // seqs[0] is skipped because it is always 0; readFromBytes sets it back.
        mFecOverhead.clear();
        // sequence deltas first, then the fix part of fec overhead
        for (int i = 1; i < fecData; i++) {
            mFecOverhead.put(seqs[i]);
        }
        mFecOverhead.putShort(payloadLen);
        mFecOverhead.put(type);
        mFecOverhead.putInt(frameseq);
        mFecOverhead.put(codectype);
        mFecOverhead.put(frameindex);
        mFecOverhead.put(flag);

        mFecOverhead.flip();

        int readSize = mFecOverhead.limit();
        mFecOverhead.get(dstBuffer, 0, readSize);
    }

    // mode 0:read total frames
    //      1:read fix part of fec overhead
    //      2:read all fec overhead
    static final int READ_FRAMES = 0;
    static final int READ_FIX_PART = 1;
    static final int READ_ALL = 2;
    /**
     * Switches the caller's buffer to little-endian and leaves its position at zero. READ_FIX_PART
     * skips the frames - 1 delta bytes. Any other value besides the three modes also skips them
     * and reads no fields.
     */
    void readFromBytes(ByteBuffer srcBuffer, int frames, int mode) {
        srcBuffer.rewind();
        srcBuffer.order(ByteOrder.LITTLE_ENDIAN);

        if (mode != READ_FRAMES && mode != READ_ALL) {
            srcBuffer.position(FEC_ELEM_OVERHEAD * (frames - 1));
        } else {
            fecData = frames;
            seqs[0] = 0;
            for (int i = 1; i < fecData; i++) {
                seqs[i] = srcBuffer.get();
            }
        }

        if (mode == READ_FIX_PART || mode == READ_ALL) {
            payloadLen = srcBuffer.getShort();
            type = srcBuffer.get();
            frameseq = srcBuffer.getInt();
            codectype = srcBuffer.get();
            frameindex = srcBuffer.get();
            flag = srcBuffer.get();
        }

        srcBuffer.rewind();
    }

    /**
     * frames must not exceed MAX_FEC_PACKETS, the size of seqs. The copy goes through the same
     * scratch buffer that writeToBytes fills.
     */
    void readFromBytes(byte[] srcBuffer, int frames, int mode) {
        int length = getHeadLen(frames);
        mFecOverhead.clear();
        mFecOverhead.put(srcBuffer, 0, length);
        mFecOverhead.flip();

        readFromBytes(mFecOverhead, frames, mode);
    }
}
