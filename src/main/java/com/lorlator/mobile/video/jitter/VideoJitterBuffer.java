package com.lorlator.mobile.video.jitter;

import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.VideoFrame;
import com.lorlator.mobile.video.env.PlaybackTime;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Video jitter buffer using a sparse frame list as internal data storage, which hands out
 * video frames in sequence order and paces them against the audio playback gap.
 */
public class VideoJitterBuffer {
    private static final int BUFFER_COUNT = 2;
    private static final int VIDEO_WAIT_BUF = 3;
    private static final int VIDEO_WAIT_TIME = -200;
    private static final int GAP_NORMAL = 0;
    private static final int GAP_FASTER = 400;
    private static final int GAP_JUMP = 2500;

    private int mPlayInterval;
    private AtomicBoolean mIsReady;
    private IFrameList mFrameList;
    private volatile int mLastPlaySeq; // sequence of last played frame
    private OnDataAvailable mDataAvailListener;
    private OnFrameDropListener mFrameDropListener;

    public static interface OnDataAvailable {
        public void dataArrived();
    }

    public static interface OnFrameDropListener {
        public void onDrop(VideoFrame frame);
    }

    public VideoJitterBuffer(int size, int interval) {
        mFrameList = new SparseFrameList(size);
        mPlayInterval = interval;
        mLastPlaySeq = -1;
        mIsReady = new AtomicBoolean(false);
    }

    public boolean isReady() {
        return mIsReady.get();
    }

    public void setPlayInterval(int interval) {
        mPlayInterval = interval;
    }

    public void setOnDataAvailableListener(OnDataAvailable listener) {
        mDataAvailListener = listener;
    }

    public void setOnFrameDropListener(OnFrameDropListener listener) {
        mFrameDropListener = listener;
        mFrameList.setOnFrameDropListener(listener);
    }

    public boolean push(VideoFrame frame) {
        if (frame.frameType == 1) {
            Log.v("yy-jitter", "jitter push i-frame:" + frame.frameSeq);
        }
        if (mLastPlaySeq != -1 && frame.frameSeq <= mLastPlaySeq) {
            Log.w("yy-jitter", "[jitter]drop late frame.seq=" + frame.frameSeq
                    + ",last seq=" + mLastPlaySeq);
            if (mFrameDropListener != null) {
                mFrameDropListener.onDrop(frame);
            }
            return false;
        }
        // Put and peek share the lock with poll so the readiness decision sees a consistent list.
        synchronized (mFrameList) {
            if (!mFrameList.put(frame)) {
                return false;
            }
            Log.v("yy-jitter", "[jitter]push->seq=" + frame.frameSeq + ",size="
                    + mFrameList.getEffSize());
            // Assumes put succeeding leaves a frame at the cursor; a null here would throw.
            VideoFrame peekFrame = mFrameList.poll(false);
            // Ready when the next expected frame arrived, nothing has played yet, or the head is
            // an I-frame.
            if ((peekFrame.frameSeq == (mLastPlaySeq + 1))
                    || (mLastPlaySeq == -1) || (peekFrame.frameType == 1)) {
                Log.v("yy-jitter", "[jitter]push->data ready.");
                mIsReady.set(true);
                if (mDataAvailListener != null) {
                    mDataAvailListener.dataArrived();
                }
            }
        }
        return true;
    }

    /**
     * @param lastPlayTS uptime at which the last frame was played
     * @param noWait true to skip the play interval check
     * @return the poll result; {@code frame} is set when a frame should be played
     */
    public Data poll(long lastPlayTS, boolean noWait) {
        Data data = new Data();

        long current = SystemClock.uptimeMillis();
        // Rate-limits output to at most one frame per mPlayInterval ms unless noWait is set.
        if (!noWait && ((current - lastPlayTS) < mPlayInterval)) {
            data.what = Data.FRAME_TOO_EARLY;
            return data;
        }

        synchronized (mFrameList) {
            int size = mFrameList.getEffSize();
            // wait until more than BUFFER_COUNT frames are buffered
            if ((size <= BUFFER_COUNT) && !this.isReady()) {
                data.what = Data.FRAME_NOT_READY;
                return data;
            }
            VideoFrame frame = mFrameList.poll(false);
            if (frame == null) {
                data.what = Data.FRAME_EMPTY;
                return data;
            }

            // compare the video gap with the average audio gap
            int averageAudioGapTS = PlaybackTime.DUMMY_TABLE.getAverageGap();
            // Truncating uptime to int keeps its low 32 bits to match the frame's int timestamp.
            // The gap is compared with the audio gap, so only the difference matters.
            int videoGapTS = (int) current - frame.timestamp;
            int gap = videoGapTS - averageAudioGapTS;
            // Video lag over audio: up to 400 ms plays normally, 400 to 2500 ms asks for faster
            // playback, and over 2500 ms jumps to an I-frame if one exists.
            if ((gap > GAP_NORMAL) && (gap <= GAP_FASTER)) {
                // gap between video and audio is normal
                data.what = Data.FRAME_NORMAL;
                data.frame = frame;
            } else if ((gap > GAP_FASTER) && (gap <= GAP_JUMP)) {
                Log.d("yy-jitter", "[frame]need faster: gap=" + gap);
                data.what = Data.FRAME_NEED_FASTER;
                data.frame = frame;
            } else if (gap > GAP_JUMP) {
                // The gap with audio is too big.
                // If there's any I-Frame, jump to the first buffered one.
                Log.i("yy-jitter", "[frame]need jump: gap=" + gap);
                if (mFrameList.getIFrameCount() > 0) {
                    VideoFrame peek = mFrameList.peekToIFrame();
                    if (peek != null) {
                        Log.i("yy-jitter", "[frame]jump to next i-frame,seq=" + peek.frameSeq);
                        data.what = Data.FRAME_NEED_FASTER;
                        data.frame = peek;
                    }
                } else {
                    data.what = Data.FRAME_NEED_FASTER;
                    data.frame = frame;
                }
            } else {
                // video is ahead of audio: play only if enough frames are buffered
                // and the lead is within VIDEO_WAIT_TIME.
                if (size >= VIDEO_WAIT_BUF && gap > VIDEO_WAIT_TIME) {
                    data.what = Data.FRAME_NORMAL;
                    data.frame = frame;
                } else {
                    // we return a busy result for waiting the new data.
                    Log.v("yy-jitter",
                            "[frame]video gap less than audio gap for ms:" + gap);
                    data.what = Data.FRAME_TOO_EARLY;
                    data.frame = null;
                }
            }
            if (data.frame != null) {
                // remove the played frame from the list
                mFrameList.poll(true);
                mLastPlaySeq = data.frame.frameSeq;
                VideoFrame nextFrame = mFrameList.poll(false);
                // Stays ready only when the very next sequence is already buffered; otherwise the
                // buffering threshold applies again.
                if ((nextFrame != null) && (nextFrame.frameSeq == (mLastPlaySeq + 1))){
                    mIsReady.set(true);
                }else {
                    mIsReady.set(false);
                }
                Log.v("yy-jitter", "[jitter]poll:seq=" +frame.frameSeq +",what=" +data.what+",gap="+gap+",size="+size);
                if (frame.frameType == 1) {
                    Log.v("yy-jitter", "jitter poll i-frame:" +frame.frameSeq);
                }
            }
        }
        return data;
    }

    /**
     * @return effecive size of video frame buffer
     */
    public int size() {
        synchronized (mFrameList) {
            return mFrameList.getEffSize();
        }
    }

    /**
     * Get the current frame and advance to the next sequence.
     * @return VideoFrame if current sequence frame is cached, else return null.
     */
    public VideoFrame poll() {
        synchronized (mFrameList) {
            return mFrameList.poll(true);
        }
    }

    /**
     * Forget the sequence of the last played frame so any sequence is accepted again.
     */
    public void resetSeq() {
        // Lets push accept sequences at or below the last played one again.
        mLastPlaySeq = -1;
    }

    public static class Data {
        /**
         * no data
         */
        public static final int FRAME_EMPTY = 2;
        /**
         * infer not ready
         */
        public static final int FRAME_NOT_READY = 3;
        /**
         * too early for some frame pending
         */
        public static final int FRAME_TOO_EARLY = 1;
        public static final int FRAME_NORMAL = 0;
        /**
         * need to speed play
         */
        public static final int FRAME_NEED_FASTER = 4;
        public static final int FRAME_NEED_JUMP = 5;

        public VideoFrame frame;
        public boolean play;
        public int state;
        public int wait;
        public int what;
    }
}
