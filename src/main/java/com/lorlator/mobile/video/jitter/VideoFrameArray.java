/*
 * Holds incoming video frames in a fixed ring of slots indexed by frame sequence and hands them
 * out in order through a read cursor. put stores each frame in the slot for its sequence, sliding
 * the window forward when the sequence lies beyond it. It then interpolates timestamps and
 * per-frame intervals across holes, and tracks for each I-frame which following frames form an
 * unbroken decodable chain. queryCurFrame and poll read the slot at the cursor, first moving the
 * head to the oldest known I-frame when the cursor has fallen behind it. queryLeftPlayTime and
 * jumpToNextPlayFrame measure the remaining play time per GOP and drop whole GOPs when too much is
 * buffered. mHead, mHeadFrameSeq, mSize, mCurFrameSeq and the GOP map are shared by all methods
 * and must stay consistent, and none of the methods synchronize.
 */
package com.lorlator.mobile.video.jitter;

import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.VideoFrame;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class VideoFrameArray {
    /**
     * Slot states: MISS is an empty or unjudged slot, SKIP a stored frame not yet known to be
     * decodable (or an empty slot inside a GOP's decodable range once the cursor reaches it), and
     * PLAY a frame inside an I-frame's unbroken reference chain.
     */
    public static final int FRAME_STAT_PLAY = 1;
    public static final int FRAME_STAT_SKIP = 2;
    public static final int FRAME_STAT_MISS = 3;

    /**
     * Preallocated slots reused for the whole lifetime; the slot for sequence s is (mHead + s -
     * mHeadFrameSeq) % mCapacity.
     */
    private VideoFrameData[] mVideoFrames;
    /**
     * Count of slots from mHead through the highest stored sequence, holes included.
     */
    private int mSize;
    private int mHead;

    // the frameSeq of mHead
    private int mHeadFrameSeq;
    /**
     * Read cursor, the sequence handed out next; -1 until the first read realigns it to an
     * I-frame.
     */
    private int mCurFrameSeq;

    // mCapacity is the capacity of VideoFrameArray
    private int mCapacity = 0;
    /**
     * GOP records keyed by I-frame sequence; ascending key order lets the loops treat the first
     * entry as the oldest GOP.
     */
    private TreeMap<Integer, IFrameData> mVideoFrameMap = new TreeMap<Integer, IFrameData>();

    /**
     * Frames skipped over by peekToIFrame() while still holding an unread received frame.
     */
    private int mDiscardFrames;

    private VideoJitterBuffer.OnFrameDropListener mOnFrameDropListener = null;

    /**
     * Snapshot of one slot returned to callers, so they never touch the ring directly.
     */
    public class VideoPollData {
        VideoFrame mVideoFrame = null;
        long playTime = -1;
        int frameInterval = -1;
        int status = FRAME_STAT_MISS;
        int frameSeq = -1;
    }

    /**
     * GOP record: endSeq1 and endSeq2 are the last decodable frames of the two reference chains
     * that follow the I-frame, and stay -1 until set.
     */
    private class IFrameData {
        int iFrameSeq = -1;
        int endSeq1 = -1;
        int endSeq2 = -1;
    }

    private class VideoFrameData {
        VideoFrame mVideoFrame = null;
        int frameInterval = -1;
        // for get average cost of two-frame's timestamp difference
        int timestamp = -1;
        /**
         * Uptime of the first poll of this slot, -1 until polled.
         */
        long playTime = -1;
        int status = FRAME_STAT_MISS;

        /**
         * The received frame, kept until poll hands it out or reset reports it to the drop
         * listener.
         */
        VideoFrame mOrgVideoFrame = null;

        /**
         * Reports a frame that was never handed out as dropped, then clears the slot back to MISS.
         */
        void reset() {
            if (mOrgVideoFrame != null && mOnFrameDropListener != null) {
                mOnFrameDropListener.onDrop(mOrgVideoFrame);
            }
            mVideoFrame = null;
            mOrgVideoFrame = null;
            frameInterval = -1;
            playTime = -1;
            timestamp = -1;
            status = FRAME_STAT_MISS;
        }

        /**
         * The new frame carries only sequence, type, timestamp and interleave flag for interval
         * and GOP bookkeeping, while the received frame is kept for delivery.
         */
        void copyVideoFrame(VideoFrame videoFrame) {
            mOrgVideoFrame = videoFrame;
            mVideoFrame = new VideoFrame(videoFrame.frameSeq, videoFrame.frameType);
            mVideoFrame.timestamp = videoFrame.timestamp;
            mVideoFrame.frameIsRefInterleave = videoFrame.frameIsRefInterleave;
            timestamp = videoFrame.timestamp;
        }
    }

    public VideoFrameArray(int capacity) {
        mCapacity = capacity;
        mVideoFrames = new VideoFrameData[mCapacity];
        for (int i = 0; i < mCapacity; i++) {
            mVideoFrames[i] = new VideoFrameData();
        }
        reset();
    }

    /**
     * Empties every slot, which fires drop callbacks for unread frames, and rewinds head, size,
     * cursor and the GOP records.
     */
    private void reset() {
        for (int i = 0; i < mCapacity; i++) {
            mVideoFrames[i].reset();
        }
        mHead = 0;
        mSize = 0;
        mHeadFrameSeq = 0;
        mCurFrameSeq = -1;
        mVideoFrameMap.clear();
    }

    /**
     * Example with capacity 8, mHead 6, mHeadFrameSeq 100: index 1 gives (1 - 6 + 8) % 8 = 3, so
     * sequence 103; getIndex(103) gives (3 + 6) % 8 = 1 again.
     */
    private int getSeq(int index) {
        return mHeadFrameSeq + (index - mHead + mCapacity) % mCapacity;
    }

    private int getIndex(int seq) {
        return (seq - mHeadFrameSeq + mHead) % mCapacity;
    }

    /**
     * Slides the window so videoFrame.frameSeq becomes its last slot. Example: capacity 8, head
     * sequence 10, new frame 20 gives new head 13; if a frame at 13 or above is stored, the slots
     * for 10 to 12 are cleared, otherwise the whole ring is reset.
     */
    private void removeHead(VideoFrame videoFrame) {
        int newHeadFrameSeq = videoFrame.frameSeq - mCapacity + 1;
        if (mHeadFrameSeq + mSize - 1 >= newHeadFrameSeq) {
            // remove video frame
            while (mHeadFrameSeq < newHeadFrameSeq) {
                Log.d("yy-newjitter", "remove Head seq=" + mHeadFrameSeq + "head=" + mHead);
                mVideoFrames[mHead].reset();
                mHead = (mHead + 1) % mCapacity;
                mHeadFrameSeq++;
            }
            // remove I frame
            Iterator<Map.Entry<Integer, IFrameData>> iter = mVideoFrameMap.entrySet().iterator();
            // GOP records whose I-frame fell out of the window are dropped; the ascending keys
            // allow stopping at the first one still inside.
            while (iter.hasNext()) {
                Map.Entry<Integer, IFrameData> entry = iter.next();
                int iFrameSeq = entry.getKey();
                if (iFrameSeq < mHeadFrameSeq) {
                    iter.remove();
                } else {
                    break;
                }
            }
        } else {
            // No stored frame survives the shift, so an empty window ending at the new frame is
            // started.
            reset();
            mHeadFrameSeq = videoFrame.frameSeq - mCapacity + 1;
            Log.d("yy-newjitter", "reset=" + mHeadFrameSeq + "head=" + mHead);
        }
    }

    /**
     * Returns false for a frame behind the cursor or the head, or whose slot already holds a
     * frame, so duplicates are ignored. A frame past the window pushes the head forward and lands
     * in the last slot.
     */
    public boolean put(VideoFrame videoFrame) {
        if (mCurFrameSeq != -1 && videoFrame.frameSeq < mCurFrameSeq) {
            return false;
        }
        int index = videoFrame.frameSeq - mHeadFrameSeq;
        if (index < 0) {
            return false;
        }
        // when cached list is full, remove early frame
        if (index >= mCapacity) {
            removeHead(videoFrame);
            index = mCapacity - 1;
        }
        int curIndex = (mHead + index) % mCapacity;
        if (mVideoFrames[curIndex].status == FRAME_STAT_MISS) {
            mVideoFrames[curIndex].copyVideoFrame(videoFrame);
            mVideoFrames[curIndex].status = FRAME_STAT_SKIP;
            // mSize grows only when this frame lies past the current end; filling a hole inside
            // the range leaves it unchanged.
            if (mHeadFrameSeq + mSize - 1 < videoFrame.frameSeq) {
                mSize = index + 1;
            }
            updateFrameInterval(curIndex);
            updateGOPInfo(curIndex);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Interpolates across holes on both sides of the new slot: the interval is the timestamp
     * difference divided by the sequence difference (integer division) to the nearest stored
     * neighbour, and every slot in between gets that interval and a timestamp stepped by it.
     * Example: previous seq 5 at ts 1000, new seq 8 at ts 1120 gives interval 40 and timestamps
     * 1000, 1040, 1080 for seqs 5 to 7.
     */
    private void updateFrameInterval(int index) {
        // find previous video frame
        if (index != mHead) {
            int curIndex = (index - 1 + mCapacity) % mCapacity;
            int previousIndex = -1;
            while (true) {
                if (mVideoFrames[curIndex].mVideoFrame != null) {
                    previousIndex = curIndex;
                    break;
                } else {
                    // Reaching the head without finding an earlier stored frame means nothing is
                    // interpolated backwards.
                    if (curIndex == mHead) {
                        break;
                    } else {
                        curIndex = (curIndex - 1 + mCapacity) % mCapacity;
                    }
                }
            }
            if (previousIndex != -1) {
                VideoFrame preVideoFrame = mVideoFrames[previousIndex].mVideoFrame;
                VideoFrame curVideoFrame = mVideoFrames[index].mVideoFrame;
                int delFrameSeq = curVideoFrame.frameSeq - preVideoFrame.frameSeq;
                int delTimestamp = curVideoFrame.timestamp - preVideoFrame.timestamp;
                int frameInterval = delTimestamp / delFrameSeq;
                int timestamp = preVideoFrame.timestamp;
                while (previousIndex != index) {
                    mVideoFrames[previousIndex].frameInterval = frameInterval;
                    mVideoFrames[previousIndex].timestamp = timestamp;
                    previousIndex = (previousIndex + 1) % mCapacity;
                    timestamp += frameInterval;
                }
                // The new frame's own interval is only a fallback; the forward pass below
                // overwrites it when a later frame exists.
                if (mVideoFrames[index].frameInterval == -1) {
                    mVideoFrames[index].frameInterval = frameInterval;
                }
            }
        }
        // find next video frame
        int end = (mHead + mSize - 1) % mCapacity;
        // Nothing lies after the last slot of the stored range.
        if (index == end) {
            return;
        }
        int curIndex = (index + 1) % mCapacity;
        int nextIndex = -1;
        while (true) {
            if (mVideoFrames[curIndex].mVideoFrame != null) {
                nextIndex = curIndex;
                break;
            } else {
                curIndex = (curIndex + 1) % mCapacity;
            }
        }
        if (nextIndex != -1) {
            VideoFrame preVideoFrame = mVideoFrames[index].mVideoFrame;
            VideoFrame nextVideoFrame = mVideoFrames[nextIndex].mVideoFrame;
            int delFrameSeq = nextVideoFrame.frameSeq - preVideoFrame.frameSeq;
            int delTimestamp = nextVideoFrame.timestamp - preVideoFrame.timestamp;
            int frameInterval = delTimestamp / delFrameSeq;
            int timestamp = preVideoFrame.timestamp;
            while (index != nextIndex) {
                mVideoFrames[index].frameInterval = frameInterval;
                mVideoFrames[index].timestamp = timestamp;
                index = (index + 1) % mCapacity;
                timestamp += frameInterval;
            }
            // for next video frame
            if (mVideoFrames[nextIndex].frameInterval == -1) {
                mVideoFrames[nextIndex].frameInterval = frameInterval;
            }
        }
    }

    /**
     * Walks from the new slot to the end of the stored range, extending the GOP's reference chains
     * and marking frames that continue them as PLAY. Example: I-frame 10 with interleaved frames
     * 11 to 14 gives endSeq1 11, endSeq2 12, then endSeq1 13 and endSeq2 14. Because the walk goes
     * past the new frame, a late frame that closes a hole lets the frames waiting behind it join
     * the chain.
     */
    private void updateGOPInfo(int index) {
        IFrameData iFrameData = locateIFrame(index);
        VideoFrameData curVideoFrameData;
        int curFrameSeq;
        if (iFrameData == null) {
            return;
        }
        curFrameSeq = getSeq(index);
        int curPosition = curFrameSeq - mHeadFrameSeq;
        while (curPosition <= mSize - 1) {
            curVideoFrameData = mVideoFrames[index];
            curFrameSeq = getSeq(index);
            int maxFramesSeq = Math.max(iFrameData.endSeq1, iFrameData.endSeq2);
            // Frames more than two past the furthest chain end cannot extend either chain, so the
            // walk ends.
            if (maxFramesSeq > 0 && curFrameSeq - maxFramesSeq > 2)
                return;
            if (curVideoFrameData.mVideoFrame != null) {
                int delValue = curFrameSeq - iFrameData.iFrameSeq;
                if (delValue > 0 && curVideoFrameData.mVideoFrame.frameType == 1) {
                    // the next GOP begins here
                    return;
                }
                // The frame right after the I-frame starts the first chain; the frame two after
                // starts the second chain only if it is interleaved.
                if (delValue == 1) {
                    iFrameData.endSeq1 = curFrameSeq;
                    curVideoFrameData.status = FRAME_STAT_PLAY;
                } else if (delValue == 2 && curVideoFrameData.mVideoFrame.frameIsRefInterleave == true) {
                    iFrameData.endSeq2 = curFrameSeq;
                    curVideoFrameData.status = FRAME_STAT_PLAY;
                } else if (delValue > 0) {
                    // A later frame with no chain started yet means a gap right after the I-frame,
                    // so nothing further can be marked.
                    if (maxFramesSeq == -1) {
                        return;
                    }
                    // A non-interleaved frame must follow endSeq1 by exactly one; a frame equal to
                    // endSeq1 was already counted and is passed over, while any other gap ends the
                    // walk.
                    if (curVideoFrameData.mVideoFrame.frameIsRefInterleave == false) {
                        if ((iFrameData.endSeq1 + 1) == curFrameSeq) {
                            iFrameData.endSeq1 = curFrameSeq;
                            curVideoFrameData.status = FRAME_STAT_PLAY;
                        } else if (curFrameSeq != iFrameData.endSeq1) {
                            return;
                        }
                    } else {
                        // An interleaved frame must follow either chain end by two; one that fits
                        // neither is passed over without ending the walk.
                        if ((iFrameData.endSeq1 + 2) == curFrameSeq) {
                            iFrameData.endSeq1 = curFrameSeq;
                            curVideoFrameData.status = FRAME_STAT_PLAY;
                        } else if ((iFrameData.endSeq2 + 2) == curFrameSeq) {
                            iFrameData.endSeq2 = curFrameSeq;
                            curVideoFrameData.status = FRAME_STAT_PLAY;
                        }
                    }
                }
            }

            index = (index + 1) % mCapacity;
            curPosition++;
        }
    }

    /**
     * Type 1 opens a new GOP record and is itself playable; type 2 joins the GOP of the latest
     * I-frame at or before it; any other type, or a type 2 frame with no earlier I-frame, yields
     * null and no GOP work.
     */
    private IFrameData locateIFrame(int index) {
        VideoFrameData videoFrameData = mVideoFrames[index];
        switch (videoFrameData.mVideoFrame.frameType) {
        case 1:
            IFrameData iFrameData = new IFrameData();
            iFrameData.iFrameSeq = videoFrameData.mVideoFrame.frameSeq;
            videoFrameData.status = FRAME_STAT_PLAY;
            mVideoFrameMap.put(iFrameData.iFrameSeq, iFrameData);
            return iFrameData;
        case 2:
            Map.Entry<Integer, IFrameData> curEntry = null;
            Iterator<Map.Entry<Integer, IFrameData>> iterator = mVideoFrameMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, IFrameData> tmpEntry = iterator.next();
                if (tmpEntry.getKey() > videoFrameData.mVideoFrame.frameSeq) {
                    break;
                }
                curEntry = tmpEntry;
            }
            if (curEntry != null) {
                return curEntry.getValue();
            }
            break;
        }
        return null;
    }

    /**
     * Remaining play time summed over every buffered GOP, in the frames' timestamp units.
     */
    public int queryLeftPlayTime() {
        int sum = 0;
        for (IFrameData iFrameData : mVideoFrameMap.values()) {
            sum += calculateGOPInterval(iFrameData);
        }
        return sum;
    }

    /**
     * Reads the slot at the cursor without taking its frame or advancing the cursor, though
     * getCurFrame may still realign the head.
     */
    public VideoPollData queryCurFrame() {
        VideoFrameData data = getCurFrame();
        if (data == null) {
            return null;
        }
        VideoPollData videoPollData = new VideoPollData();
        videoPollData.mVideoFrame = data.mOrgVideoFrame;
        videoPollData.frameInterval = data.frameInterval;
        videoPollData.playTime = data.playTime;
        videoPollData.status = data.status;
        videoPollData.frameSeq = mCurFrameSeq;
        return videoPollData;
    }

    /**
     * Returns null while no GOP is known or the cursor is past the stored range. A cursor behind
     * the head, including the initial -1, first jumps to the oldest I-frame, and reaching an
     * I-frame drops any older GOPs.
     */
    private VideoFrameData getCurFrame() {
        VideoFrameData data = null;
        if (!mVideoFrameMap.isEmpty()) {
            if (mCurFrameSeq < mHeadFrameSeq) {
                peekToIFrame();
            }
            int position = mCurFrameSeq - mHeadFrameSeq;
            if (position < mSize) {
                int index = getIndex(mCurFrameSeq);
                data = mVideoFrames[index];
                if (data.mOrgVideoFrame != null && data.mOrgVideoFrame.frameType == 1) {
                    // update mCurFrameSeq to latest I frame seq
                    peekToIFrame(data.mOrgVideoFrame.frameSeq);
                }

                // The oldest GOP after any realignment; an empty slot within its decodable range
                // is reported as SKIP rather than MISS.
                IFrameData iFrameData = mVideoFrameMap.entrySet().iterator().next().getValue();
                if (data.status == FRAME_STAT_MISS) {
                    int maxFramesSeq = Math.max(iFrameData.endSeq1, iFrameData.endSeq2);
                    if (mCurFrameSeq <= maxFramesSeq) {
                        data.status = FRAME_STAT_SKIP;
                    }
                }
            }
        }
        return data;
    }

    /**
     * The first poll of a slot stamps its play time and takes the received frame out, so a later
     * poll of the same slot returns a null frame and reset no longer reports it as dropped. Only
     * remove advances the cursor.
     */
    public VideoPollData poll(boolean remove) {
        VideoFrameData data = getCurFrame();
        if (data == null) {
            return null;
        }
        VideoPollData videoPollData = new VideoPollData();

        videoPollData.mVideoFrame = data.mOrgVideoFrame;
        if (data.playTime == -1) {
            data.playTime = SystemClock.uptimeMillis();
        }
        if (data.mOrgVideoFrame != null) {
            data.mOrgVideoFrame = null;
        }
        videoPollData.playTime = data.playTime;
        videoPollData.frameInterval = data.frameInterval;
        videoPollData.frameSeq = mCurFrameSeq;
        videoPollData.status = data.status;
        if (remove) {
            mCurFrameSeq++;
        }
        return videoPollData;
    }

    /**
     * Remaining duration of one GOP from the later of the cursor and its I-frame to its last
     * decodable frame, plus that frame's own interval; 0 once the cursor is past it. Example:
     * I-frame 10 at ts 1000, chain end 14 at ts 1160 with interval 40, cursor 12 at ts 1080 gives
     * 1160 - 1080 + 40 = 120.
     */
    private int calculateGOPInterval(IFrameData iFrameData) {
        int sum = 0;
        int maxFramesSeq = Math.max(iFrameData.endSeq1, iFrameData.endSeq2);
        maxFramesSeq = Math.max(maxFramesSeq, iFrameData.iFrameSeq);
        if (mCurFrameSeq <= maxFramesSeq) {
            int beginFrameSeq = iFrameData.iFrameSeq;
            if (mCurFrameSeq > iFrameData.iFrameSeq) {
                beginFrameSeq = mCurFrameSeq;
            }
            VideoFrameData startVideoFrame = mVideoFrames[getIndex(beginFrameSeq)];
            VideoFrameData endVideoFrame = mVideoFrames[getIndex(maxFramesSeq)];
            int timestampDel = endVideoFrame.timestamp - startVideoFrame.timestamp;
            sum += timestampDel;
            sum += endVideoFrame.frameInterval;
            if (sum < 0) {
                sum = 0;
            }
        }
        return sum;
    }

    /**
     * Drops whole GOPs, oldest first, while the play time left after them is still at least twice
     * bufDelay, then realigns head and cursor to the oldest kept I-frame. Example: leftPlayTime
     * 3000, bufDelay 400 (threshold 800), three GOPs of 1000: the first two go, leaving 2000 and
     * 1000, and the third stops the loop at 0.
     */
    public boolean jumpToNextPlayFrame(int bufDelay, int leftPlayTime) {
        boolean remove = false;
        Iterator<IFrameData> iterator = mVideoFrameMap.values().iterator();
        while (iterator.hasNext()) {
            IFrameData iFrameData = iterator.next();
            int curInterval = calculateGOPInterval(iFrameData);
            leftPlayTime -= curInterval;
            if (leftPlayTime < (bufDelay * 20 / 10)) {
                break;
            } else {
                iterator.remove();
                remove = true;
            }
        }
        if (remove) {
            peekToIFrame();
        }
        return remove;
    }

    /**
     * Frames from the cursor to the end of the stored range, holes included; the whole range
     * before the first read, and never below 0.
     */
    public int getEffSize() {
        int size = 0;
        if (mCurFrameSeq == -1) {
            size = mSize;
        } else {
            size = mSize - (mCurFrameSeq - mHeadFrameSeq);
            if (size < 0) {
                size = 0;
            }
        }
        return size;
    }

    /**
     * Clears every slot before the oldest GOP's I-frame, shrinking mSize and counting slots still
     * holding an unread frame, then sets head sequence and cursor to that I-frame and returns its
     * metadata copy. Returns null and changes nothing when no GOP is known.
     */
    public VideoFrame peekToIFrame() {
        Iterator<Map.Entry<Integer, IFrameData>> iterator = mVideoFrameMap.entrySet().iterator();
        if (!iterator.hasNext()) {
            Log.e("yy-newjitter", "mVideoFrameMap.firstEntry() return null");
            return null;
        }
        Map.Entry<Integer, IFrameData> entry = iterator.next();
        IFrameData minIFrameData = entry.getValue();
        int peekIndex = getIndex(minIFrameData.iFrameSeq);
        while (this.mHead != peekIndex) {
            if (mVideoFrames[this.mHead].mOrgVideoFrame != null) {
                mDiscardFrames++;
            }
            mVideoFrames[this.mHead].reset();
            this.mHead = (this.mHead + 1) % mCapacity;
            mSize -= 1;
        }
        // The head sequence is read from the I-frame's stored copy rather than counted, so that
        // slot must still hold its frame.
        mHeadFrameSeq = mVideoFrames[peekIndex].mVideoFrame.frameSeq;
        mCurFrameSeq = mHeadFrameSeq;
        return mVideoFrames[peekIndex].mVideoFrame;
    }

    /**
     * Drops GOP records older than peekFrameSeq and realigns only if one was dropped, so reaching
     * the oldest GOP's I-frame leaves everything as is.
     */
    private void peekToIFrame(int peekFrameSeq) {
        Iterator<IFrameData> iterator = mVideoFrameMap.values().iterator();
        boolean remove = false;
        while (iterator.hasNext()) {
            IFrameData iFrameData = iterator.next();
            if (iFrameData.iFrameSeq >= peekFrameSeq) {
                break;
            } else {
                iterator.remove();
                remove = true;
            }
        }
        if (remove) {
            peekToIFrame();
        }
    }

    public void setOnFrameDropListener(VideoJitterBuffer.OnFrameDropListener onFrameDropListener) {
        this.mOnFrameDropListener = onFrameDropListener;
    }

    public int getDiscardFrameCount() {
        return mDiscardFrames;
    }
}
