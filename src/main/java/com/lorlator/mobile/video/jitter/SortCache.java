/*
 * Routes incoming video packets to the jitter buffer. Packets that are not subframes are copied
 * and pushed at once, while subframe packets pass a sequence-window check and are grouped into one
 * PacketSet per frame sequence. Each PacketSet calls back frameAssembled, which removes the set,
 * remembers the sequence so stragglers are recycled, and pushes the frame. The window bounds
 * mMinSeq and mMaxSeq drive late drops, eviction of old sets and full resets, and pending type-1
 * sequences are kept for hasPendingIFrame.
 */
package com.lorlator.mobile.video.jitter;

import android.util.SparseArray;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.VideoFrame;
import com.lorlator.mobile.video.mem.IAllocator;
import com.lorlator.mobile.video.protocol.PPackVideoStreamData;

import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

public class SortCache implements PacketSet.OnFrameAssembledListener {

    /**
     * A jump of more than 200 outside the window resets everything, a frame more than 10 below the
     * minimum is dropped as late, the window spans at most 50 sequences, and up to 30 assembled
     * sequences are remembered.
     */
    private static final int FRAME_CAPACITY = 50;
    private static final int RESET_SEQ_RANGE = 200;
    private static final int LATE_DROP_RANGE = 10;
    private static final int MAX_CAHED_SIZE = 30;
    private static final boolean DEBUG = false;

    private int mCachedSize;
    /**
     * Recently assembled frame sequences, so segments arriving after assembly are recycled instead
     * of starting a new set.
     */
    private TreeSet<Integer> assembledFrames = new TreeSet<>();
    private SparseArray<PacketSet> mCache;
    private IVideoJitterBuffer mJitterBuffer;

    private int mMinSeq, mMaxSeq;

    private IAllocator mFrameAllocator;
    private IAllocator mPackAllocator;

    private int mValidPacketNum;
    private long mValidPacketBytes;

    /**
     * Sequences of pending sets whose creating packet had frame type 1; guarded by its own lock
     * because hasPendingIFrame reads it.
     */
    private TreeSet<Integer> mIFrameSeqs;
    private Stat mStat;
    private int mPlayPackets = 0;
    private int mResendPackets = 0;

    public SortCache(IVideoJitterBuffer jb, IAllocator frameAllocator, IAllocator packAllocator) {
        mCache = new SparseArray<>();
        mCachedSize = 0;
        mMinSeq = mMaxSeq = 0;
        mJitterBuffer = jb;
        mFrameAllocator = frameAllocator;
        mPackAllocator = packAllocator;

        mValidPacketNum = 0;
        mValidPacketBytes = 0;

        mIFrameSeqs = new TreeSet<>();
    }

    /**
     * check whether has I-Frame packet that has waiting for assembling
     * at or after the given {@code seq}
     *
     * @param seq - valid check seq
     * @return true if has I-Frame
     */
    public boolean hasPendingIFrame(int seq) {
        // tailSet gives sequences at or above seq, so any element means a pending type-1 frame
        // exists at or after it.
        Integer ele;
        synchronized (mIFrameSeqs) {
            SortedSet<Integer> sub = mIFrameSeqs.tailSet(seq);
            ele = (!sub.isEmpty()) ? sub.first() : null;
        }
        if (ele != null) {
            Log.i("yy-jitter", "sortcache: has i-frame " + ele + " after " + seq);
            return true;
       }
        return false;
    }

    public int getValidPacketNum() {
        return mValidPacketNum;
    }

    public long getValidVideoBytes() {
        return mValidPacketBytes;
    }

    public int getPlayPackets() {
        return mPlayPackets;
    }

    public int getResendPackets() {
        return mResendPackets;
    }

    /**
     * Non-subframe packets bypass assembly. A subframe packet whose frame was already assembled
     * still counts in mValidPacketNum but is recycled here; play and resend counters and byte
     * totals grow only when a PacketSet stores the packet.
     */
    public void push(PPackVideoStreamData pp) {
        final int packSize = pp.payload.limit();
        if (!pp.isSubFrame()) {
            pushRawFrame(pp);
            mValidPacketNum++;
        } else {
            final int seq = pp.frameSeq;
            if (tryUpdateSeqRange(seq)) {
                final boolean assembled = assembledFrames.contains(seq);
                mValidPacketNum++;
                boolean exist;
                if (assembled) {
                    exist = false;
                    mPackAllocator.recycle(pp.payload);
                } else if (mCache.indexOfKey(seq) < 0) {
                    PacketSet set = new PacketSet(seq, this, mFrameAllocator, mPackAllocator);
                    mCache.append(seq, set);
                    mCachedSize++;

                    // Only the packet that creates the set decides whether the sequence is tracked
                    // as pending type-1.
                    if (pp.getFrameType() == 1) {
                        synchronized (mIFrameSeqs) {
                            mIFrameSeqs.add(seq);
                        }
                    }
                    exist = set.put(pp);
                } else {
                    final PacketSet tmp = mCache.get(seq);
                    exist = tmp.put(pp);
                }

                // A false result means PacketSet already recycled the payload, or it was recycled
                // above.
                if (exist) {
                    mPlayPackets++;
                    mValidPacketBytes += packSize;
                    if (pp.isResendPack()) {
                        mResendPackets++;
                    }
                } else {
                    if (!pp.isResendPack()) {
                        Log.d("yy-resend",
                                "not calculate normal packet??? seq " + (int) pp.seq + ", frameseq " + pp.frameSeq
                                        + ", assembled " + assembled + ", exist " + exist);
                    }
                }
            } else {
                //not valid, discard it
                mPackAllocator.recycle(pp.payload);
            }
        }
    }

    /**
     * Returns false only for late packets; a far jump resets state and still accepts. Example with
     * window (100,120): seq 350 is 230 above the max and resets it to (350,350); seq 85 is 15
     * below the min and is dropped; seq 95 becomes the new min.
     */
    private boolean tryUpdateSeqRange(int seq) {
        final int distance = mMinSeq - seq;
        if (distance > RESET_SEQ_RANGE || seq - mMaxSeq > RESET_SEQ_RANGE) {
            // some thing unusual, reset the frame counter
            Log.w("yy-jitter", "[sortcache]reset JB:old=(" + mMinSeq + "," + mMaxSeq + "),new=" + seq);
            reset();
            mMaxSeq = seq;
            mMinSeq = seq;
            mJitterBuffer.resetSeq();
            return true;
        } else {
            // too late to play, if too off to min seq, we need to drop it
            if (distance > LATE_DROP_RANGE) {
                Log.w("yy-jitter", "[sortcache]drop:min=" + mMinSeq + ",new=" + seq);
                return false;
            }

            // else, it's a valid frame, update the seq range
            if (mMinSeq == 0 && mMaxSeq == 0) {
                mMaxSeq = seq;
                mMinSeq = seq;
            } else {
                // the seq may be smaller than the current minimal seq
                if (seq < mMinSeq) {
                    mMinSeq = seq;
                } else if (seq > mMaxSeq) {
                    mMaxSeq = seq;
                }
                // range exceeds the capacity, drop the oldest sets
                if (mMaxSeq - mMinSeq > FRAME_CAPACITY) {
                    final int destSeq = mMaxSeq - FRAME_CAPACITY;
                    int seq2 = mMinSeq;
                    for (; seq2 < destSeq; seq2++) {
                        PacketSet ps = mCache.get(seq2);
                        if (ps != null) {
                            mCache.remove(seq2);
                            mCachedSize--;
                            synchronized (mIFrameSeqs) {
                                mIFrameSeqs.remove(ps.frameSeq());
                            }
                            ps.clear();
                        }
                    }
                    mMinSeq = destSeq;
                }
            }
            return true;
        }
    }

    /**
     * Releases every cached set's payloads and forgets assembled and pending sequences; the caller
     * then sets the new window.
     */
    private void reset() {
        mMaxSeq = 0;
        mMinSeq = 0;
        int size = mCache.size();
        for (int i = 0; i < size; ++i) {
            PacketSet ps = mCache.valueAt(i);
            if (ps != null) {
                ps.clear();
            }
        }
        mCache.clear();
        mCachedSize = 0;
        assembledFrames.clear();
        synchronized (mIFrameSeqs) {
            mIFrameSeqs.clear();
        }
    }

    /**
     * Copies the packet payload into a frame buffer, flips it for reading, rewinds and recycles
     * the packet buffer, then pushes the frame straight to the jitter buffer.
     */
    private void pushRawFrame(PPackVideoStreamData pp) {
        VideoFrame frame = new VideoFrame(pp);
        frame.payload = mFrameAllocator.obtain();
        frame.payload.put(pp.payload);
        frame.payload.flip();
        pp.payload.rewind();
        mPackAllocator.recycle(pp.payload);
        mJitterBuffer.push(frame);
    }

    public int size() {
        return mCachedSize;
    }

    @Override
    public void frameAssembled(int seq, VideoFrame outFrame) {
        mCache.remove(seq);
        mCachedSize--;
        if (assembledFrames.size() >= MAX_CAHED_SIZE) {
            assembledFrames.remove(assembledFrames.first());
        }
        assembledFrames.add(seq);
        if (outFrame.frameType == 1) {
            synchronized (mIFrameSeqs) {
                mIFrameSeqs.remove(seq);
            }
        }
        mJitterBuffer.push(outFrame);
    }

    /**
     * Counters that are logged and zeroed together every 100 packets.
     */
    private static class Stat {
        private static final int THRES_COUNT = 100;
        private int packNum;
        private int rawFrameNum;
        private int asmFrameNum;

        public void incPackNum() {
            ++packNum;
            if (packNum >= THRES_COUNT) {
                Log.d("yy-jitter", toString());
                reset();
            }
        }

        public void incRawFrameNum() {
            ++rawFrameNum;
        }

        public void incAsmFrameNum() {
            ++asmFrameNum;
        }

        private void reset() {
            packNum = rawFrameNum = asmFrameNum = 0;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "[sortcache]stat:pack=%d,raw=%d,asm=%d", packNum, rawFrameNum, asmFrameNum);
        }
    }

}
