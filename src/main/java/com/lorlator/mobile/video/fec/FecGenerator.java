/*
 * Adds forward-error-correction (FEC) packets to one video stream. addPacket queues packets in a
 * 40-slot ring. setFecEnv fixes the frame type, sequence and config, and genResult then empties
 * the queue into mSendPackets. The first getSendArraySize() entries of that array are the unsent
 * video packets mixed with XOR parity packets. Config bits choose one parity per group of up to
 * five packets, a row-and-column grid of up to 25, or no parity. Current-frame P-frame packets may
 * be held, with pooled payload copies, so a later call can group them.
 */
package com.lorlator.mobile.video.fec;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.VideoFrame;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.mem.ByteBufPool;
import com.lorlator.mobile.video.mem.IAllocator;
import com.lorlator.mobile.video.protocol.PPackVideoStreamData;

import java.nio.ByteBuffer;

public class FecGenerator {
    public static final int FEC_ROW_M_1 = 5;
    /**
     * Sizes mIndices; one parity packet refers to at most five ring indices here, since M+1 groups
     * and grid rows and columns are all capped at five.
     */
    public static final int MAX_FEC_REFERRED_NUM = FEC_ROW_M_1 * 2;
    public static final int MAX_CAPACITY = MAX_FEC_REFERRED_NUM * 4;
    public static final int MAX_SEND_PACKET_NUM = MAX_FEC_REFERRED_NUM * 6;
    /**
     * Index i across these four tables is one grid rule: FEC_VIDEO_PACKETS[i] equals FEC_ROW[i] *
     * FEC_COL[i] (e.g. 3 * 4 = 12), and FEC_FEC_PACKETS_NUM[i] equals FEC_ROW[i] + FEC_COL[i], the
     * parity count one full grid yields.
     */
    public static final int[] FEC_VIDEO_PACKETS = {4, 6, 9, 12, 16, 20, 25};
    public static final int[] FEC_ROW = {2, 2, 3, 3, 4, 4, 5};
    public static final int[] FEC_COL = {2, 3, 3, 4, 4, 5, 5};
    public static final int[] FEC_FEC_PACKETS_NUM = {4, 5, 6, 7, 8, 9, 10};
    public static final int MAX_FEC_RULE = FEC_VIDEO_PACKETS.length - 1;

    /**
     * Scratch list of ring indices handed to packFecPacket2; it is overwritten for every parity
     * packet.
     */
    private int[] mIndices = new int[MAX_FEC_REFERRED_NUM];

    /**
     * hasSend keeps a packet from entering the send list twice when it stays queued across calls;
     * needRecycle marks videoData as a pool copy that must be returned when the slot is released.
     */
    public class PacketData {
        PPackVideoStreamData videoPacket = null;
        ByteBuffer videoData = null;
        boolean hasSend = false;
        boolean needRecycle = false;
    }
    /**
     * Ring of queued packets: live entries run from mVideoPacketsStart for mVideoPacketsLength
     * slots, and released slots have videoPacket and videoData set to null.
     */
    private PacketData[] mVideoPacketsData = new PacketData[MAX_CAPACITY];
    private int mVideoPacketsStart = 0;
    private int mVideoPacketsLength = 0;

    /**
     * Output of genResult and clearCached; only the first mSendPacketsIndex entries belong to the
     * last call.
     */
    public PPackVideoStreamData[] mSendPackets = new PPackVideoStreamData[MAX_SEND_PACKET_NUM];
    private int mSendPacketsIndex = 0;

    private IFrameGenerator mIFrameGenerator = new IFrameGenerator();
    private PFrameGenerator mPFrameGenerator = new PFrameGenerator();

    /**
     * Adding MAX_CAPACITY first lets offsets down to -40 wrap, e.g. getIndex(-1) = 39, which the
     * backward steps of genFecMPlusNOnePacket rely on.
     */
    private int getIndex(int index) {
        return ((index + MAX_CAPACITY) % MAX_CAPACITY);
    }

    private final IAllocator mPFramePacketPool = new IAllocator() {
        private ByteBufPool mPktPool = new ByteBufPool(1076, 5);

        @Override
        public ByteBuffer obtain() {
            return mPktPool.borrow();
        }

        @Override
        public boolean recycle(ByteBuffer bb) {
            return mPktPool.giveBack(bb);
        }

        @Override
        public ByteBuffer reference(ByteBuffer bb) {
            // Reference counting is not offered by this allocator; it always returns null.
            return null;
        }

        @Override
        public void reset() {
            mPktPool.reset();
        }
    };

    public class IFrameGenerator {
        /**
         * Both hooks return packetNum unchanged, so getPacketNumber reports no extra packets.
         */
        public int onRecvMPlus1IFrame(int packetNum) {
            int fecPacketNum = packetNum;

            return fecPacketNum;
        }

        public int onRecvMPlusNIFrame(int packetNum) {
            int fecPacketNum = packetNum;

            return fecPacketNum;
        }

        public void genFecPacket() {
            // Bit 0x02 selects M+1 for I-frames; it is tested before bit 0x01, so it wins when
            // both are set.
            if ((mFecConfig.fecCalType & 0x02) > 0) {
                // E.g. 12 queued packets: groups of 5 and 5, then the remaining 2 get their own
                // parity, so the whole queue is flushed.
                while (mVideoPacketsLength > FEC_ROW_M_1) {
                    genFecMPlus1Packet(FEC_ROW_M_1);
                }
                if (mVideoPacketsLength > 0) {
                    genFecMPlus1Packet(mVideoPacketsLength);
                }
            } else if ((mFecConfig.fecCalType & 1) > 0) {
                // Full 25-packet grids while more than 25 remain, then one grid sized by getRule
                // for the rest.
                while (mVideoPacketsLength > FEC_VIDEO_PACKETS[MAX_FEC_RULE]) {
                    genFecMPlusNPacket(FEC_VIDEO_PACKETS[MAX_FEC_RULE]);
                }
                if (mVideoPacketsLength > 0) {
                    genFecMPlusNPacket(mVideoPacketsLength);
                }
            } else {
                // No FEC bit: only unsent packets are emitted and every slot is released.
                // mVideoPacketsStart advances each pass, so each iteration reads the next slot.
                for (int i = 0; i < mVideoPacketsLength; i++) {
                    PacketData packetData = mVideoPacketsData[mVideoPacketsStart];
                    if (!packetData.hasSend) {
                        mSendPackets[mSendPacketsIndex++] = packetData.videoPacket;
                        packetData.hasSend = true;
                    }
                    packetData.videoData = null;
                    packetData.videoPacket = null;
                    mVideoPacketsStart = getIndex(mVideoPacketsStart + 1);
                }
                mVideoPacketsLength = 0;
            }
        }
    }

    public class PFrameGenerator {
        public int onRecvPFrame(int packetNum) {
            int fecPacketNum = packetNum;

            return fecPacketNum;
        }

        /**
         * Sends what is still unsent and gives each held packet a pooled copy of its bytes. The
         * later parity pass then reads the copy through videoData. The original buffer is rewound,
         * so its position is back at zero for sending.
         */
        private void genVideoDataForCurPFrame() {
            for (int i = 0; i < mVideoPacketsLength; i++) {
                int index = getIndex(mVideoPacketsStart + i);
                PacketData packetData = mVideoPacketsData[index];

                if (!packetData.hasSend) {
                    mSendPackets[mSendPacketsIndex++] = packetData.videoPacket;
                    packetData.hasSend = true;
                }

                packetData.videoData = mPFramePacketPool.obtain();
                packetData.videoData.clear();
                packetData.videoData.put(packetData.videoPacket.data);
                packetData.videoPacket.data.rewind();
                packetData.videoData.flip();
                packetData.needRecycle = true;
            }
        }

        public void genFecPacket() {
            // Bits 0x20 (M+1) and 0x10 (grid) mirror the I-frame bits 0x02 and 0x01.
            if ((mFecConfig.fecCalType & 0x20) > 0) {
                // Uses >= here, so an exact group of five is flushed now and at most four packets
                // are left over.
                while (mVideoPacketsLength >= FEC_ROW_M_1) {
                    genFecMPlus1Packet(FEC_ROW_M_1);
                }

                if (mVideoPacketsLength > 0) {
                    // Leftover packets from an earlier frame are flushed with their own parity.
                    // Leftovers of the current frame stay queued with copied payloads, so the next
                    // call can group them with new packets.
                    if (mVideoPacketsData[mVideoPacketsStart].videoPacket.frameSeq != mFecEnv.frameSeq) {
                        genFecMPlus1Packet(mVideoPacketsLength);
                    } else {
                        genVideoDataForCurPFrame();
                    }
                }
            } else if ((mFecConfig.fecCalType & 0x10) > 0) {
                while (mVideoPacketsLength > FEC_VIDEO_PACKETS[MAX_FEC_RULE]) {
                    genFecMPlusNPacket(FEC_VIDEO_PACKETS[MAX_FEC_RULE]);
                }

                if (mVideoPacketsLength > 0) {
                    if (mVideoPacketsData[mVideoPacketsStart].videoPacket.frameSeq != mFecEnv.frameSeq) {
                        genFecMPlusNPacket(mVideoPacketsLength);
                    } else {
                        genVideoDataForCurPFrame();
                    }
                }
            } else {
                for (int i = 0; i < mVideoPacketsLength; i++) {
                    PacketData packetData = mVideoPacketsData[mVideoPacketsStart];
                    // fecDelay 0 marks packets sent without parity.
                    packetData.videoPacket.fecDelay = 0;

                    if (!packetData.hasSend) {
                        mSendPackets[mSendPacketsIndex++] = packetData.videoPacket;
                        packetData.hasSend = true;
                    }

                    if (packetData.needRecycle) {
                        mPFramePacketPool.recycle(packetData.videoData);
                        packetData.needRecycle = false;
                    }

                    packetData.videoData = null;
                    packetData.videoPacket = null;
                    mVideoPacketsStart = getIndex(mVideoPacketsStart + 1);
                }
                mVideoPacketsLength = 0;
            }
        }
    }

    /**
     * Every slot is created up front, so ring lookups never return a null PacketData.
     */
    public FecGenerator() {
        for (int i = 0; i < MAX_CAPACITY; ++i) {
            mVideoPacketsData[i] = new PacketData();
        }
    }

    public class FecEnv {
        public byte ssrc;
        public byte frameType;
        public int frameSeq;
        public int timestamp;
    }
    private FecEnv mFecEnv = new FecEnv();
    /**
     * mSetFecConfig takes setConfig changes at any time, but setFecEnv copies it into mFecConfig.
     * Changes therefore take effect from the next frame.
     */
    private FecConfig mFecConfig = new FecConfig();
    private FecConfig mSetFecConfig = new FecConfig();

    /**
     * Parity payload buffer, with the header written at its start; mBytePos is the longest payload
     * XORed so far.
     */
    private byte[] mByteCache = new byte[1076];
    private int mBytePos = 0;

    /**
     * Emits the first fecReferredNum queued packets (unsent ones only), then one parity packet
     * over them, then releases those slots. E.g. with 5 fresh packets, 6 send entries are added
     * and each video packet gets fecDelay 50.
     */
    private void genFecMPlus1Packet(int fecReferredNum) {
        //先放被参考的视频包
        for (int i = 0; i < fecReferredNum; i++) {
            mIndices[i] = getIndex(mVideoPacketsStart + i);
            PacketData packetData = mVideoPacketsData[mIndices[i]];
            mVideoPacketsData[mIndices[i]].videoPacket.fecDelay = fecReferredNum * 10;

            if (!packetData.hasSend) {
                mSendPackets[mSendPacketsIndex++] = packetData.videoPacket;
                packetData.hasSend = true;
            }
        }

        // wrapFecPacket marshals at once, before the next packFecPacket2 call overwrites the
        // shared mByteCache.
        byte[] fecData = packFecPacket2(mIndices, fecReferredNum);
        PPackVideoStreamData fecPacket = wrapFecPacket(fecData);
        mSendPackets[mSendPacketsIndex++] = fecPacket;

        for (int i = 0; i < fecReferredNum; i++) {
            PacketData packetData = mVideoPacketsData[mVideoPacketsStart];
            if (packetData.needRecycle) {
                mPFramePacketPool.recycle(packetData.videoData);
                packetData.needRecycle = false;
            }
            packetData.videoData = null;
            packetData.videoPacket = null;
            mVideoPacketsStart = getIndex(mVideoPacketsStart + 1);
        }
        mVideoPacketsLength -= fecReferredNum;
    }

    /**
     * Called for each occupied grid cell in order. It emits a row parity when the cell ends its
     * row, and a column parity when the cell lies in the last row. E.g. in a 2x3 grid, local 5
     * yields a row parity over locals 3, 4, 5 and a column parity over 2, 5.
     */
    private void genFecMPlusNOnePacket(int index, int row, int col) {
        int local = getIndex(index - mVideoPacketsStart);

        // A parity for a row or column is only produced when the cell completing it holds a
        // packet, since empty cells never reach this method.
        if ((local + 1) % col == 0) {
            for (int i = 0; i < col; i++) {
                mIndices[col - 1 - i] = getIndex(index - i);
            }
            byte[] fecData = packFecPacket2(mIndices, col);
            PPackVideoStreamData fecPacket = wrapFecPacket(fecData);
            mSendPackets[mSendPacketsIndex++] = fecPacket;
        }

        if (((local / col) + 1) == row) {
            for (int i = 0; i < row; i++) {
                mIndices[row - 1 - i] = getIndex(index - i * col);
            }
            byte[] fecData = packFecPacket2(mIndices, row);
            PPackVideoStreamData fecPacket = wrapFecPacket(fecData);
            mSendPackets[mSendPacketsIndex++] = fecPacket;
        }
    }

    /**
     * Picks the smallest grid that holds fecReferredNum packets. Cells past the queue are counted
     * as padding, and each queued packet is sent before the parities it completes. All row * col
     * slots are released at the end.
     */
    private void genFecMPlusNPacket(int fecReferredNum) {
        int ruleFecNumIdx = getRule(fecReferredNum);
        int row = FEC_ROW[ruleFecNumIdx];
        int col = FEC_COL[ruleFecNumIdx];

        if (fecReferredNum < row * col)  {
            // E.g. 10 packets use the 3x4 rule, so the length grows by 2 and then drops by 12,
            // leaving it 0.
            mVideoPacketsLength += row * col - fecReferredNum;
        }

        for (int i = 0; i < row * col; i++) {
            int index = getIndex(mVideoPacketsStart + i);

            if (mVideoPacketsData[index].videoPacket != null) {
                // E.g. a 3x4 grid gives (12 + 3 + 4) * 10 = 190.
                mVideoPacketsData[index].videoPacket.fecDelay = (row * col + row + col) * 10;

                if (!mVideoPacketsData[index].hasSend) {
                    mSendPackets[mSendPacketsIndex++] = mVideoPacketsData[index].videoPacket;
                    mVideoPacketsData[index].hasSend = true;
                }

                genFecMPlusNOnePacket(index, row, col);
            }
        }

        for (int i = 0; i < row * col; i++) {
            PacketData packetData = mVideoPacketsData[mVideoPacketsStart];
            if (packetData.needRecycle) {
                mPFramePacketPool.recycle(packetData.videoData);
                packetData.needRecycle = false;
            }
            packetData.videoData = null;
            packetData.videoPacket = null;
            mVideoPacketsStart = getIndex(mVideoPacketsStart + 1);
        }
        mVideoPacketsLength -= row * col;
    }

    public void addPacket(PPackVideoStreamData videoPack) {
        int index = getIndex(mVideoPacketsStart + mVideoPacketsLength);
        PacketData packetData = mVideoPacketsData[index];

        // Only the packet's own buffer reference is kept; a copy is made only when a P-frame
        // packet is held.
        packetData.videoData = videoPack.data;
        packetData.videoPacket = videoPack;
        packetData.hasSend = false;
        packetData.needRecycle = false;

        mVideoPacketsLength++;
    }

    /**
     * Resets the output count, so packets listed by the previous call are replaced.
     */
    public void genResult() {
        mSendPacketsIndex = 0;
        if (mFecEnv.frameType == 1) {
            mIFrameGenerator.genFecPacket();
        } else if (mFecEnv.frameType == 2) {
            mPFrameGenerator.genFecPacket();
        } else {
            Log.e("yy-fec", "unknown frame type " + mFecEnv.frameType);
        }
    }

    /**
     * With the environment now set to an I-frame, held P-frame packets carry an older frameSeq.
     * The P-frame path therefore flushes them with parity under the current config.
     */
    public void clearCached() {
        mSendPacketsIndex = 0;
        if (mFecEnv.frameType == 1) {
            mPFrameGenerator.genFecPacket();
        }
    }

    public int getSendArraySize() {
        return mSendPacketsIndex;
    }

    /**
     * Returns the first rule whose grid fits packetNum. E.g. 10: 10 > 9 at i = 2 gives rule 3
     * (3x4). Values up to 4 give rule 0, and anything above 20 gives rule 6.
     */
    private int getRule(int packetNum) {
        for (int i = FEC_VIDEO_PACKETS.length - 2; i >= 0; i--) {
            if (packetNum > FEC_VIDEO_PACKETS[i]) {
                return i + 1;
            }
        }

        return 0;
    }

    public void setFecEnv(byte ssrc, VideoFrame frame) {
        mFecEnv.ssrc = ssrc;
        mFecEnv.frameType = frame.frameType;
        mFecEnv.frameSeq = frame.frameSeq;
        mFecEnv.timestamp = frame.timestamp;
        mSetFecConfig.copyTo(mFecConfig);
    }

    public void getConfig(FecConfig fecConfig) {
        mSetFecConfig.copyTo(fecConfig);
    }

    public void setConfig(FecConfig fecConfig) {
        fecConfig.copyTo(mSetFecConfig);
    }

    /**
     * Every branch returns packetNum unchanged, because the generator hooks do.
     */
    public int getPacketNumber(int packetNum) {
        int fecPacketNum = packetNum;

        if (mFecEnv.frameType == 1) {
            if ((mFecConfig.fecCalType & 0x02) > 0) {
                fecPacketNum = mIFrameGenerator.onRecvMPlus1IFrame(packetNum);
            } else if ((mFecConfig.fecCalType & 1) > 0) {
                fecPacketNum = mIFrameGenerator.onRecvMPlusNIFrame(packetNum);
            }
        } else if (mFecEnv.frameType == 2) {
            fecPacketNum = mPFrameGenerator.onRecvPFrame(packetNum);
        }

        return fecPacketNum;
    }

    /**
     * The parity packet takes the seq of the first packet it covers, frame type 0 and the
     * referenced-packet count. Its length is the longest payload plus the header for that count.
     */
    private PPackVideoStreamData wrapFecPacket(byte[] fecData) {
        PPackVideoStreamData fecStreamPacket = new PPackVideoStreamData();
        fecStreamPacket.ssrc = mFecEnv.ssrc;
        fecStreamPacket.setFrameType((byte) 0);
        fecStreamPacket.seq = mFecOverHead.startSeq;
        fecStreamPacket.frameSeq = 0;
        fecStreamPacket.codecType = 0;

        fecStreamPacket.setFecData((byte)mFecOverHead.fecData);
        if (Env.videoClient().isEnableP2pPacket()) {
            fecStreamPacket.setP2PPacket();
            fecStreamPacket.setFromUid(Env.videoId().uid);
        }

        if (Env.sEnableCongestionControl) {
            fecStreamPacket.setCongestionControl();
            fecStreamPacket.setTimestamp(0);
        }

        fecStreamPacket.data = fecStreamPacket.marshal(fecData, mBytePos + FecOverhead.getHeadLen(mFecOverHead.fecData), false, mFecEnv.timestamp);
        return fecStreamPacket;
    }

    private FecOverhead mFecOverHead = new FecOverhead();
    private byte[] mNormalPacketArray = new byte[1076];

    private byte[] packFecPacket2(int[] indices, int fecReferredNum) {
        // Resetting mBytePos makes the first payload overwrite, not XOR with, bytes left in
        // mByteCache. Clearing startGenFec makes the header restart from that packet.
        mBytePos = 0;
        mFecOverHead.startGenFec = false;
        // Payloads start after the header space: 10 bytes plus one delta byte per packet after the
        // first.
        int offset = FecOverhead.getHeadLen(fecReferredNum);
        for (int i = 0; i < fecReferredNum; i++) {
            int fecIndex = indices[i];
            if (mVideoPacketsData[fecIndex].videoPacket != null) {
                int pos = PPackVideoStreamData.getPayloadOffset(mVideoPacketsData[fecIndex].videoData);
                mVideoPacketsData[fecIndex].videoData.position(pos);
                int length = mVideoPacketsData[fecIndex].videoData.limit() - pos;
                // Payload plus header must fit the 1076-byte arrays, or get or arraycopy throws.
                mVideoPacketsData[fecIndex].videoData.get(mNormalPacketArray, 0, length);
                mVideoPacketsData[fecIndex].videoData.rewind();

                mFecOverHead.packFecPacket(mVideoPacketsData[fecIndex].videoPacket, (short)length);

                byte[] fecElem = mNormalPacketArray;

                // XORs the overlap and appends the tail beyond the longest payload so far, so
                // shorter payloads count as zero-padded. E.g. lengths 100 then 80: 100 bytes are
                // copied, then 80 are XORed, and mBytePos stays 100.
                int max = mBytePos < length ? mBytePos : length;
                for (int j = 0; j < max; j++) {
                    mByteCache[j + offset] = (byte) (mByteCache[j + offset] ^ fecElem[j]);
                }
                if (mBytePos < length) {
                    System.arraycopy(fecElem, mBytePos, mByteCache, mBytePos + offset, (length - mBytePos));
                    mBytePos = length;
                }
            }
        }
        // Writes the header over the start of mByteCache, in the space reserved by offset.
        mFecOverHead.writeToBytes(mByteCache);

        return mByteCache;
    }
}
