/*
 * Rebuilds a 16-bit sequenced video packet stream, recovering single losses from XOR parity groups
 * and keeping receive statistics. Media packets go into a 400-slot ring where the slot k places
 * after head holds sequence startSeq + 2k. Parity packets go into a second 400-slot ring keyed by
 * a running group id, and each group lists the sequences it covers. When a group arrives, or a
 * packet it covers is stored, the group is checked: with exactly one covered packet missing it is
 * rebuilt and pushed to Env.DUMMY_USER, otherwise it stays linked from each covered slot. Slots
 * leave from the head when a far-ahead sequence needs room or a timed sweep finds frames behind
 * playback, and each departure updates the counters.
 */
package com.lorlator.mobile.video.fec;

import android.os.Handler;
import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.mem.IAllocator;
import com.lorlator.mobile.video.protocol.PPackVideoStreamData;

import java.nio.ByteBuffer;
import java.util.TreeSet;

public class FecReceiver {

    /**
     * Loss runs longer than this are all counted in the last bucket of mLossDist.
     */
    public static final int MAX_CONTINOU_LOSS = 5;

    private final static int MAX_CACHED_DATA = 400;

    /**
     * This bound is compared against a 16-bit sequence difference.
     */
    private final static int MAX_SMALLER_PACKET = 64536;

    private final static int MAX_FEC_FRAMES_GAP = 5;

    /**
     * Minimum milliseconds between two onTimeOut sweeps; the sweep is only triggered from
     * onRecvPacket, so it never runs while no packets arrive.
     */
    private final static int CLEAR_CACHED_DATA_INTERVAL = 500;

    /**
     * Counts head slots that left the ring with nothing stored, plus slots skipped in bulk by
     * calculateStat2.
     */
    private int lossPackets = 0;

    private int totalPackets = 0;

    /**
     * This and the next two counters classify each stored slot by the first match in the order
     * normal, FEC-restored, resent.
     */
    private int linkRecvPackets = 0;

    private int restorePackets = 0;

    private int resendPackets = 0;

    /**
     * Bucket n-1 counts runs of exactly n consecutive slots with no normally received packet, with
     * n capped at MAX_CONTINOU_LOSS.
     */
    private int[] mLossDist = new int[MAX_CONTINOU_LOSS];

    /**
     * Length of the current run; it is flushed into mLossDist when a normally received slot pops.
     */
    private short mContinueLossNum = 0;

    private boolean mLastLoss = false;

    private PacketData[] packets = new PacketData[MAX_CACHED_DATA];

    /**
     * Indexed by fecSeq % MAX_CACHED_DATA; an entry whose fecSeq is -1 is free.
     */
    private FecData[] fecPackets = new FecData[MAX_CACHED_DATA];

    /**
     * Never reset, so a parity slot is reused once MAX_CACHED_DATA newer groups have arrived.
     */
    private int mFecSeq = 0;

    private int head = 0;

    /**
     * Number of slots in use counted from head, including empty gaps below the highest stored
     * sequence.
     */
    private int size = 0;

    private int startSeq = 0;

    /**
     * Packets of frames below this are dropped on arrival; it stays -1 until the first sweep, so
     * nothing is dropped before then.
     */
    private int mLastPlayFrameSeq = -1;

    private long mLastCheckTimeStamp = -1;

    Handler mHandler;

    Runnable mClearCachedDataQueue;

    /**
     * One ring slot: the stored packet, how many copies arrived by each route, and the ids of
     * parity groups still waiting on it.
     */
    private class PacketData {

        private ByteBuffer payload = null;

        private PPackVideoStreamData videoData = null;

        private TreeSet<Integer> fec = new TreeSet<Integer>();

        /**
         * Set by the first stored copy; later duplicates only raise the counters.
         */
        private boolean exist = false;

        private int normal = 0;

        private int restore = 0;

        private int resend = 0;

        public void clear() {
            normal = 0;
            restore = 0;
            resend = 0;
            if (payload != null) {
                mPacketPool.recycle(payload);
            }
            videoData = null;
            payload = null;
            exist = false;
            // The ids are copied and the set emptied before unlinking, because removeFecData edits
            // the fec sets of every covered slot, this one included; ids whose parity slot now
            // holds another group are skipped.
            Object[] array = fec.toArray();
            fec.clear();
            for (int i = 0; i < array.length; i++) {
                int seq = (Integer) array[i];
                FecData data = fecPackets[seq % MAX_CACHED_DATA];
                if (data != null && data.fecSeq == seq) {
                    removeFecData(data);
                }
            }
        }
    }

    /**
     * One parity group: its id, the parity packet, whose payload this receiver keeps, and the
     * sequences it covers.
     */
    private class FecData {

        private int fecSeq = -1;

        private PPackVideoStreamData videoData = null;

        private TreeSet<Integer> fec = new TreeSet<Integer>();

        public void clear() {
            fecSeq = -1;
            if (videoData != null) {
                // The payload is recycled here because onRecvPacket returned false for it.
                mPacketPool.recycle(videoData.payload);
                videoData.payload = null;
                videoData = null;
            }
            fec.clear();
        }
    }

    public int getLossPackets() {
        return lossPackets;
    }

    public int getTotalPackets() {
        return totalPackets;
    }

    public int getLinkRecvPackets() {
        return linkRecvPackets;
    }

    public int getRestorePackets() {
        return restorePackets;
    }

    public int getVideoResendPackets() {
        return resendPackets;
    }

    /**
     * Returns the live array, so callers see later updates.
     */
    public int[] getLossDist() {
        return mLossDist;
    }

    IAllocator mPacketPool;

    public FecReceiver(IAllocator packPool) {
        mPacketPool = packPool;
    }

    /**
     * Reads the head slot before popHead clears it. A restored slot still extends the loss run,
     * since only normal > 0 ends it: slots normal, missing, restored, normal give one run of 2 and
     * raise mLossDist[1].
     */
    private void calculateStat() {
        ++totalPackets;
        if (packets[head] == null || !packets[head].exist) {
            ++lossPackets;
        } else {
            if (packets[head].normal > 0) {
                ++linkRecvPackets;
            } else if (packets[head].restore > 0) {
                ++restorePackets;
            } else if (packets[head].resend > 0) {
                ++resendPackets;
            }
        }
        if (packets[head] == null || packets[head].normal == 0) {
            if (!mLastLoss) {
                mLastLoss = true;
            }
            ++mContinueLossNum;
        } else {
            if (mContinueLossNum > 0) {
                // Caps the run so the histogram index stays in range.
                if (mContinueLossNum > MAX_CONTINOU_LOSS) {
                    mContinueLossNum = MAX_CONTINOU_LOSS;
                }
                ++mLossDist[mContinueLossNum - 1];
            }
            mLastLoss = false;
            mContinueLossNum = 0;
        }
    }

    /**
     * Accounts for slots skipped after the ring emptied: each one counts as lost and lengthens the
     * current run without touching any slot.
     */
    private void calculateStat2(int lossNum) {
        totalPackets += lossNum;
        lossPackets += lossNum;
        if (!mLastLoss) {
            mLastLoss = true;
        }
        mContinueLossNum += lossNum;
    }

    /**
     * Maps any int into 0..65535; for example -2 gives 65534 and 65537 gives 1.
     */
    private int loopBack(int seq) {
        return (0x10000 + seq) & 0xFFFF;
    }

    private int next(int idx) {
        if (++idx == MAX_CACHED_DATA) {
            idx = 0;
        }
        return idx;
    }

    private boolean isEmpty() {
        return size == 0;
    }

    /**
     * Stats must run before clear wipes the slot; startSeq moves by 2 because each slot spans two
     * sequence numbers.
     */
    private boolean popHead() {
        if (isEmpty()) {
            return false;
        }
        calculateStat();
        if (packets[head] != null) {
            packets[head].clear();
        }
        head = next(head);
        startSeq = loopBack(startSeq + 2);
        --size;
        return true;
    }

    private void markRecvPacket(PPackVideoStreamData data, PacketData packetData) {
        if (data.isResendPack()) {
            ++packetData.resend;
        } else if (data.restored) {
            ++packetData.restore;
        } else {
            ++packetData.normal;
        }
    }

    /**
     * Returns the ring slot for seq, growing size to reach it. With startSeq 100, seq 110 gives
     * gap 10 and slot head + 5; seq 98 gives gap 65534 and -1.
     */
    private int findInQueue(int seq) {
        int gap = loopBack(seq - startSeq);
        int diff = gap / 2;
        // A gap above 64536 means seq lies 1 to 999 behind startSeq, so it is treated as already
        // gone.
        if (gap > MAX_SMALLER_PACKET) {
            return -1;
        } else if (diff >= MAX_CACHED_DATA) {
            // Pops just enough heads to make room: with startSeq 100 and seq 900, diff is 400, one
            // slot pops, and seq lands in the last slot with startSeq realigned to 102.
            int toPop = diff + 1 - MAX_CACHED_DATA;
            int count = toPop;
            for (int i = 0; i < toPop; ++i) {
                if (!popHead()) {
                    count = i;
                    break;
                }
            }
            // Pops stop early once the ring empties; the remaining skipped slots are counted as
            // lost.
            if (count != toPop) {
                calculateStat2(toPop - count);
            }
            diff = MAX_CACHED_DATA - 1;
            startSeq = loopBack(seq - 2 * diff);
        }
        int idx = (head + diff) % MAX_CACHED_DATA;
        if (++diff > size) {
            size = diff;
        }
        return idx;
    }

    /**
     * Returns false when the receiver has kept or recycled the payload itself, true otherwise; a
     * nonzero frame type marks media, and type 0 marks parity.
     */
    public boolean onRecvPacket(PPackVideoStreamData videoData) {
        boolean rst = true;
        byte type = videoData.getFrameType();

        long curTime = SystemClock.uptimeMillis();
        // Every call checks the sweep timer, so a late packet can trigger onTimeOut before it is
        // stored.
        if (mLastCheckTimeStamp == -1) {
            mLastCheckTimeStamp = curTime;
        } else if (mLastCheckTimeStamp + CLEAR_CACHED_DATA_INTERVAL < curTime) {
            onTimeOut();
            mLastCheckTimeStamp = curTime;
        }

        if (type != 0) {
            if (videoData.frameSeq < mLastPlayFrameSeq) {
                return rst;
            }
            // This lookup may pop old slots to make room.
            int idx = findInQueue(videoData.seq);
            if (idx != -1) {
                if (packets[idx] == null) {
                    packets[idx] = new PacketData();
                }
                markRecvPacket(videoData, packets[idx]);
                if (!packets[idx].exist) {
                    packets[idx].exist = true;
                    packets[idx].videoData = videoData;
                    // A pool reference keeps the payload alive after this call; PacketData.clear
                    // recycles it.
                    packets[idx].payload = mPacketPool.reference(videoData.payload);
                    // Only a first copy can complete a waiting group; duplicates are not
                    // rechecked.
                    checkNormalData(idx);
                }
            }
        } else if (videoData.getFecData() > 0) {
            int fecIdx = mFecSeq % MAX_CACHED_DATA;
            FecData fecData = fecPackets[fecIdx];
            if (fecData == null) {
                fecData = new FecData();
                fecPackets[fecIdx] = fecData;
            } else if (fecData.fecSeq != -1) {
                Log.e("yy-stat", "fec seat is not enough org seq " + fecData.fecSeq
                        + ", new seq " + mFecSeq);
                removeFecData(fecData);
            }
            fecPackets[fecIdx].fecSeq = mFecSeq;
            fecPackets[fecIdx].videoData = videoData;
            onFecData(fecPackets[fecIdx]);
            // The id advances only after onFecData, since checkFecData may store this id into
            // covered slots.
            ++mFecSeq;
            // not release fec packet
            rst = false;
        } else {
            // A parity-typed packet with no covered count is useless, so its payload is recycled
            // here.
            Log.e("yy-fec", "fec packet but no fec data seq "
                    + (videoData.seq & ~0));
            mPacketPool.recycle(videoData.payload);
            videoData.payload = null;
            rst = false;
        }
        return rst;
    }

    /*********************************************************************************************************************************************************/
    /**************************************** Fec Data Process ******************************************************************************************************/
    /*********************************************************************************************************************************************************/

    private FecOverhead mFecOverhead = new FecOverhead();

    private byte mFecPacketArray[] = new byte[1076];

    private byte mNormalPacketArray[] = new byte[1076];

    /**
     * Covered sequences are stored as successive offsets, each added to the previous one with
     * 16-bit wrap: from parity seq 10, offsets 4 and 2 give 14 and 16.
     */
    private void onFecData(FecData fecData) {
        int count = fecData.videoData.getFecData();
        fecData.videoData.payload.rewind();
        mFecOverhead.readFromBytes(fecData.videoData.payload, count, 0);
        int preSeq = fecData.videoData.seq;
        for (int i = 0; i < count; ++i) {
            int tempSeq = loopBack(mFecOverhead.seqs[i] + preSeq);
            fecData.fec.add(tempSeq);
            preSeq = tempSeq;
        }
        checkFecData(fecData);
    }

    /**
     * A newly stored packet may complete any group waiting on it, so each linked group is checked
     * again; a group may unlink itself from this slot during the loop, which is why the ids are
     * copied first.
     */
    private void checkNormalData(int idx) {
        if (!packets[idx].fec.isEmpty()) {
            Object[] array = packets[idx].fec.toArray();
            for (int i = 0; i < array.length; ++i) {
                int seq = (Integer) array[i];
                FecData data = fecPackets[seq % MAX_CACHED_DATA];
                if (data != null && data.fecSeq == seq) {
                    checkFecData(data);
                } else {
                    Log.e("yy-fec",
                            "check normal data frame seq "
                                    + packets[idx].videoData.frameSeq + " index "
                                    + (int) packets[idx].videoData.getSegmentIndex()
                                    + " fec has been removed " + seq);
                }
            }
        }
    }

    /**
     * Returns true when the group is finished, whether restored, complete or unusable, and false
     * when it must keep waiting.
     */
    private boolean checkFecData(FecData fecData) {
        int nums[] = new int[fecData.fec.size()];
        int num = 0;
        int lossNum = 0;
        int lastRestoredSeq = 0;
        // Covered sequences come in ascending numeric order, and each lookup may pop older slots.
        for (int seq : fecData.fec) {
            int idx = findInQueue(seq);
            nums[num++] = idx;
            if (idx == -1) {
                Log.e("yy-fec", "head " + head + " startseq " + startSeq);
                Log.e("yy-fec", "packet " + loopBack(seq)
                        + " is not in queue but fec " + (fecData.videoData.seq & 0xFFFF)
                        + " refers ");
                // A covered packet already behind the ring, or stored and since freed, makes the
                // group useless.
                lossNum = -1;
                break;
            } else {
                if (packets[idx] == null) {
                    packets[idx] = new PacketData();
                }
                if (packets[idx].exist) {
                    if (packets[idx].payload == null) {
                        Log.e("yy-fec", "packet " + loopBack(seq)
                                + " is removed but fec " + (fecData.videoData.seq & ~0)
                                + " refers ");
                        lossNum = -1;
                        break;
                    }
                } else {
                    lastRestoredSeq = seq;
                    ++lossNum;
                }
            }
        }
        boolean rst = true;
        // With nothing missing the group is not needed, and when unusable (-1) it cannot help, so
        // either way it is freed.
        if (lossNum <= 0) {
            removeFecData(fecData);
        } else if (lossNum == 1) {
            PPackVideoStreamData restoredData = restoreData2(fecData, nums, lastRestoredSeq);
            removeFecData(fecData);
            if (restoredData != null) {
                Env.DUMMY_USER.pushVideo(restoredData, 0);
            }
        } else {
            // This branch runs only when the loop did not break, so every index is valid and its
            // slot exists.
            for (int i = 0; i < nums.length; ++i) {
                int idx = nums[i];
                packets[idx].fec.add(fecData.fecSeq);
            }
            rst = false;
        }
        return rst;
    }

    /**
     * Rebuilds the single missing packet by XOR-ing the FEC payload with
     * every received packet it covers.
     */
    private PPackVideoStreamData restoreData2(FecData fecData, int nums[],
            int lastRestoredSeq) {
        // Uses shared scratch arrays, so a call must finish before the next one starts.
        PPackVideoStreamData fecPacket = fecData.videoData;
        int fecDataLen = fecPacket.payload.limit();
        // The second read takes the restore-time header fields, and getHeadLen gives where the XOR
        // body starts.
        mFecOverhead.readFromBytes(fecPacket.payload, fecPacket.getFecData(), 1);
        int pos = FecOverhead.getHeadLen(fecPacket.getFecData());
        // The body is rejected if its header is longer than the packet or the body exceeds the
        // scratch buffer.
        if (pos < 0 || pos > fecDataLen || fecDataLen - pos > mFecPacketArray.length) {
            Log.e("yy-fec", "invalid fec packet len " + fecDataLen + ", head len " + pos);
            fecPacket.payload.rewind();
            return null;
        }
        fecPacket.payload.position(pos);
        fecPacket.payload.get(mFecPacketArray, 0, fecDataLen - pos);
        byte[] fecData1 = mFecPacketArray;
        // Rewinding lets later readers of the parity payload start from zero.
        fecPacket.payload.rewind();
        for (int i = 0; i < nums.length; ++i) {
            int idx = nums[i];
            // The missing packet's slot has no payload, so only received packets are folded in.
            if (packets[idx] != null && packets[idx].payload != null) {
                int elemLen = packets[idx].payload.limit();
                if (elemLen > mNormalPacketArray.length || elemLen > fecData1.length) {
                    Log.e("yy-fec", "invalid fec elem len " + elemLen);
                    return null;
                }
                packets[idx].payload.get(mNormalPacketArray, 0, elemLen);
                byte[] fecElem = mNormalPacketArray;
                packets[idx].payload.rewind();
                // Each received packet's metadata and length go to mFecOverhead before its bytes
                // are XORed; after the loop its fields are read as the missing packet's header.
                mFecOverhead.unpackFecPacket(packets[idx].videoData, elemLen);
                // Only elemLen bytes change; bytes past a shorter packet keep their earlier value.
                for (int j = 0; j < elemLen; ++j) {
                    fecData1[j] = (byte) (fecData1[j] ^ fecElem[j]);
                }
                Log.d("yy-fec", "restore one packet elem frameseq " + packets[idx].videoData.frameSeq 
                        + ", index " + (int) packets[idx].videoData.getSegmentIndex()
                        + ", len " + elemLen 
                        + ", linkseq " + (packets[idx].videoData.getLinkSeq() & 0xFFFF));
            }
        }
        // The recovered length must fit the scratch buffer before it is copied out.
        if (mFecOverhead.payloadLen < 0 || mFecOverhead.payloadLen > fecData1.length) {
            Log.e("yy-fec", "invalid restored len " + (int) mFecOverhead.payloadLen);
            return null;
        }
        PPackVideoStreamData pack = new PPackVideoStreamData();
        pack.restored = true;
        pack.ssrc = fecPacket.ssrc;
        pack.setFrameType(mFecOverhead.type);
        if (fecPacket.isP2PPacket()) {
            pack.setP2PPacket();
        }
        if (fecPacket.isCongestionControl()) {
            pack.setCongestionControl();
        }
        // The restored packet takes the one missing sequence recorded during checkFecData.
        pack.seq = (short) lastRestoredSeq;
        pack.frameSeq = mFecOverhead.frameseq;
        pack.codecType = mFecOverhead.codectype;
        // Flag bit 0x10 marks a present segment index and bit 0x20 marks the end of a segment.
        if ((mFecOverhead.flag & 0x10) > 0) {
            pack.setSegmentIndex(mFecOverhead.frameindex);
        }
        if ((mFecOverhead.flag & 0x20) > 0) {
            pack.setSegmentEnd();
        }
        // The new packet owns a fresh pool buffer, which is recycled here if it is too small.
        pack.payload = mPacketPool.obtain();
        pack.payload.clear();
        if (pack.payload.remaining() < mFecOverhead.payloadLen) {
            Log.e("yy-fec", "restored len " + (int) mFecOverhead.payloadLen
                    + " exceeds buffer " + pack.payload.remaining());
            mPacketPool.recycle(pack.payload);
            pack.payload = null;
            return null;
        }
        pack.payload.put(fecData1, 0, mFecOverhead.payloadLen);
        pack.payload.flip();
        Log.i("yy-fec", "restore one packet frame seq " + mFecOverhead.frameseq
                + ", index " + (int) mFecOverhead.frameindex
                + ", frametype " + (int) mFecOverhead.type
                + ", seq " + (lastRestoredSeq & 0xFFFF)
                + ", restored len " + (int) mFecOverhead.payloadLen);
        return pack;
    }

    /**
     * Unlinks the group from every covered slot still in the ring, then frees its parity payload
     * and marks the slot free.
     */
    private void removeFecData(FecData fecData) {
        for (int seq : fecData.fec) {
            int idx = findInQueue(seq);
            if (idx != -1 && packets[idx] != null) {
                packets[idx].fec.remove(fecData.fecSeq);
            }
        }
        fecData.clear();
    }

    /*********************************************************************************************************************************************************/
    /**************************************** Process Cached List ******************************************************************************************************/
    /*********************************************************************************************************************************************************/

    private void onTimeOut() {
        // With playback at frame 100 the threshold is 95: stored packets of frames 93 and 94 are
        // popped from the head, and the scan stops at the first packet of frame 95 or later. When
        // no frame is playing, the threshold becomes -6 and nothing is swept.
        int curPlayFrameSeq = Env.DUMMY_USER.getCurPlayFrameSeq();
        mLastPlayFrameSeq = curPlayFrameSeq - 5;
        if (curPlayFrameSeq == -1) {
            return;
        }
        int curHead = head;
        for (int k = 0; k < MAX_CACHED_DATA; ++k) {
            if (isEmpty()) {
                break;
            }
            // Empty slots are skipped without popping; they leave only if an older stored packet
            // lies behind them.
            if (packets[curHead] == null || !packets[curHead].exist
                    || packets[curHead].videoData == null) {
                curHead = next(curHead);
                continue;
            } else if (packets[curHead].videoData.frameSeq >= mLastPlayFrameSeq) {
                break;
            } else if (packets[curHead].videoData.frameSeq < mLastPlayFrameSeq) {
                // Every slot from head up to the old packet is popped, so gaps before it are
                // counted as lost.
                while (head != curHead) {
                    popHead();
                }
                head = curHead;
                popHead();
            }
        }
    }
}
