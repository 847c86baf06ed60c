/*
 * Collects the segments of one video frame into slots indexed by segment position. Once the end
 * segment has arrived and every slot up to its index is filled, it joins their payloads into one
 * buffer from the frame allocator and passes the frame to the listener. The first segment supplies
 * the frame type, codec, interleave mode and a little-endian timestamp. Segment payloads go back
 * to the pack allocator when rejected, on clear and during assembly.
 */
package com.lorlator.mobile.video.jitter;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.VideoFrame;
import com.lorlator.mobile.video.mem.IAllocator;
import com.lorlator.mobile.video.protocol.PPackVideoStreamData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketSet {
    /**
     * Slots start at 20 and grow by 10 when a segment index does not fit; indices at or above 40
     * are rejected, so the array never exceeds 40 slots.
     */
    public static final int DEFAULT_CAPACITY = 20;

    public static final int GROWTH_STEP = 10;
    public static final int MAX_CAPACITY = 40;

    public interface OnFrameAssembledListener {
        void frameAssembled(int frameSeq, VideoFrame outFrame);
    }

    private int mFrameSeq;
    private PPackVideoStreamData[] mPackets;
    private int mCurSize;
    private int mCount;
    private int mLastIndex;
    private boolean mIsFrameEndArrived;
    /**
     * Counts stored segments flagged as resend; it is copied onto the assembled frame.
     */
    private int mResendPackNum = 0;
    private OnFrameAssembledListener mAssembledListener;

    private final IAllocator mFrameAllocator;
    private final IAllocator mPackAllocator;

    public PacketSet(int frameSeq,
                     OnFrameAssembledListener listener,
                     IAllocator allocator,
                     IAllocator packAllocator) {
        mFrameSeq = frameSeq;
        mPackets = new PPackVideoStreamData[DEFAULT_CAPACITY];
        mCurSize = DEFAULT_CAPACITY;
        mCount = 0;
        mLastIndex = 0;
        mIsFrameEndArrived = false;
        mAssembledListener = listener;
        mFrameAllocator = allocator;
        mPackAllocator = packAllocator;
    }

    /**
     * Returns false and recycles the payload when the index is out of range or the slot is already
     * filled; nulling the payload keeps a later clear or assembly from recycling it again.
     */
    public boolean put(PPackVideoStreamData pack) {
        boolean result = true;
        assert (pack.isSubFrame());
        int index = pack.getSegmentIndex();
        if (index < 0 || index >= MAX_CAPACITY) {
            Log.w("yy-jitter", "PacketSet drop packet: index = " + index);
            mPackAllocator.recycle(pack.payload);
            pack.payload = null; // avoid double recycle
            return false;
        }
        // The end segment fixes mLastIndex, the highest index the frame needs. It may arrive
        // before earlier segments, so every segment stored after it retries assembly.
        if (pack.isSegmentEnd()) {
            mIsFrameEndArrived = true;
            mLastIndex = index;
        }
        // Example: index 35 with 20 slots grows the array to 30, then to 40.
        while (index >= mCurSize) {
            Log.w("yy-jitter", "PacketSet is not big enough: index = " + index);
            enlargePacketList(mCurSize + GROWTH_STEP);
        }
        if (mPackets[index] == null) {
            mPackets[index] = pack;
            mCount++;
            if (pack.isResendPack()) {
                mResendPackNum++;
            }
            if (mIsFrameEndArrived) {
                tryAssembleFrame();
            }
        } else {
            mPackAllocator.recycle(pack.payload);
            pack.payload = null; // avoid double recycle
            result = false;
        }
        return result;
    }

    public int frameSeq() {
        return mFrameSeq;
    }

    public void clear() {
        if (mCount > 0) {
            for (int i = 0; i < mCurSize; ++i) {
                if (mPackets[i] != null) {
                    mPackAllocator.recycle(mPackets[i].payload);
                    mPackets[i] = null;
                }
            }
            mCount = 0;
        }
    }

    /**
     * Assembles only when every slot from 0 through mLastIndex is filled; a null result from
     * toVideoFrame means no callback.
     */
    private void tryAssembleFrame() {
        assert (mLastIndex > 0);
        boolean driver = true;
        for (int i = 0; i <= mLastIndex; ++i) {
            if (mPackets[i] == null) {
                driver = false;
                break;
            }
        }
        if (driver && mAssembledListener != null) {
            final VideoFrame frame = toVideoFrame();
            if (frame != null) {
                mAssembledListener.frameAssembled(mFrameSeq, frame);
            }
        }
    }

    private VideoFrame toVideoFrame() {
        assert (mCount > 0 && mIsFrameEndArrived);

        byte ft = mPackets[0].getFrameType();
        VideoFrame frame = new VideoFrame(mFrameSeq, ft);
        frame.codecType = mPackets[0].codecType;
        frame.frameIsRefInterleave = mPackets[0].getInterleaveMode();
        int size = 0;
        for (int i = 0; i < mCount; ++i) {
            size += mPackets[i].payload.limit();
        }
        size -= 4; // exclude the 4-byte timestamp header
        assert (size < 43040);

        // Reading the timestamp advances packet 0's position by 4, so the put below copies only
        // the bytes after it, matching size.
        mPackets[0].payload.order(ByteOrder.LITTLE_ENDIAN);
        frame.timestamp = mPackets[0].payload.getInt();
        final ByteBuffer buffer = mFrameAllocator.obtain();
        // If the frame buffer is too small, all held segments are released and the frame is lost.
        if (buffer.remaining() < size) {
            Log.w("yy-jitter", "PacketSet frame too large: size = " + size);
            mFrameAllocator.recycle(buffer);
            clear();
            return null;
        }
        for (int i = 0; i < mCount; ++i) {
            buffer.put(mPackets[i].payload);
            // put leaves each source at its limit; rewinding restores it before the payload goes
            // back to the pack allocator.
            mPackets[i].payload.rewind();
            mPackAllocator.recycle(mPackets[i].payload);
            mPackets[i] = null;
        }
        buffer.flip();
        frame.payload = buffer;
        frame.resendPackNum = mResendPackNum;
        return frame;
    }

    /**
     * Copies existing slots into a larger array; put only asks for growth while the index is below
     * 40.
     */
    private void enlargePacketList(final int newSize) {
        PPackVideoStreamData[] tmp = new PPackVideoStreamData[newSize];
        System.arraycopy(mPackets, 0, tmp, 0, mCurSize);
        mCurSize = newSize;
        mPackets = tmp;
    }
}
