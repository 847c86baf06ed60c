/*
 * Buffers incoming video frames and holds playback until the buffered timestamp span exceeds a
 * delay derived from local and remote RTO values. push drops frames at or below the last played
 * sequence, stores the rest and, when empty, switches to play and notifies the listener once
 * enough span is buffered. poll peeks the head, tracks sequence gaps and two interleaved reference
 * chains to decide whether a frame may be shown, and returns it with a wait hint. Gaps raise the
 * rtoCount multiplier and ten seconds of gap-free play lower it, so the delay adapts between 500
 * and 5000 ms.
 */
package com.lorlator.mobile.video.jitter;

import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.VideoFrame;
import com.lorlator.mobile.video.env.Env;

import java.util.LinkedList;

public class VideoJitterBufferImpl implements IVideoJitterBuffer {
    /**
     * Bounds and steps of rtoCount, the multiplier applied to the total RTO in getBufDelay; each
     * sequence gap adds 0.5 up to 4, and each quiet period subtracts 0.25 down to 1.
     */
    private static final int RTO_COUNT_MIN = 1;
    private static final int RTO_COUNT_MAX = 4;
    private static final double RTO_DELTA_DECREASE = 0.25;
    private static final double RTO_DELTA_INCREASE = 0.5;

    /**
     * Milliseconds of play without a sequence gap, counted from continiusPickTs, before rtoCount
     * is lowered by one step.
     */
    private static final long JITTER_ADJ_TIME = 10000;

    /**
     * Clamp range for getBufDelay, in the same units as frame timestamps and uptime milliseconds.
     */
    private static final int MIN_BUFFER_MS = 500;
    private static final int MAX_BUFFER_MS = 5000;

    /**
     * Stall totals since the last getAvgStuckTime call, which averages them and then clears them.
     */
    private int                    mStuckTimes            = 0;
    private int                    mStuckTime             = 0;
    private int                    mAvgStuckTime          = 0;

    public static final int        STATE_EMPTY            = 0;
    public static final int        STATE_PLAY             = 2;

    private SparseFrameList        mFrameList;
    private int                    mState                 = STATE_EMPTY;

    private long                   mLastPlayTS            = 0;        // local timestamp
    private int                    mLastCapTS             = 0;        // capture timestamp
    /**
     * -1 means there is no reference frame: the late-frame filter in push is off, and the next
     * poll releases its head frame without pacing.
     */
    private int                    mLastPlaySeq           = -1;       // seq

    private double                 rtoCount               = RTO_COUNT_MIN;
    
    /**
     * Uptime when the current gap-free stretch began; it is reset on entering play, on each gap
     * and after each rtoCount decrease.
     */
    private long                   continiusPickTs;

    /**
     * While mIsLostingFrame is set, frames are handed out with play false, except interleaved
     * frames whose chain is intact; mLostStartTs is when the gap was seen, used to measure the
     * stall once a type-1 frame ends it.
     */
    private long                   mLostStartTs;
    private boolean                mIsLostingFrame        = false;
    
    /**
     * Availability of the odd-sequence (Seq1) and even-sequence (Seq2) interleaved reference
     * chains, as read by the play decision in poll.
     */
    private boolean                mInterleaveSeq1Available = false;
    private boolean                mInterleaveSeq2Available = false;
    
    private VideoJitterBuffer.OnDataAvailable        mDataAvailListener;
    private VideoJitterBuffer.OnFrameDropListener    mFrameDropListener;

    public VideoJitterBufferImpl()
    {
        mFrameList = new SparseFrameList(100);
    }

    @Override
    public void setOnFrameDropListener(VideoJitterBuffer.OnFrameDropListener listener) {
        mFrameDropListener = listener;
        mFrameList.setOnFrameDropListener(listener);
    }

    @Override
    public void setOnDataAvailableListener(VideoJitterBuffer.OnDataAvailable listener) {
        mDataAvailListener = listener;
    }

    @Override
    public synchronized boolean push(VideoFrame frame) {
        // Frames at or before the last played sequence can no longer be used; they go to the drop
        // listener and are not stored.
        if (mLastPlaySeq != -1 && frame.frameSeq <= mLastPlaySeq) {
            Log.w("yy-jitter", "[jitter]drop late frame.seq=" + frame.frameSeq + ",last seq=" + mLastPlaySeq);
            if(mFrameDropListener != null)
              mFrameDropListener.onDrop(frame);
            return false;
        }
        
        int curRTO = totalRTO();
        boolean ret = false;
        
        if (mState == STATE_EMPTY) {
            if (mFrameList.put(frame)) {
                ret = true;
                VideoFrame first = mFrameList.poll(false);
                VideoFrame last = mFrameList.tail();

                // Playback starts only when the span from head to tail exceeds the delay; for
                // example, rtoCount 1.5 and total RTO 400 need a span above 600.
                int duration = last.timestamp - first.timestamp;
                if (duration > getBufDelay(curRTO)) {
                    mState = STATE_PLAY;
                    continiusPickTs = SystemClock.uptimeMillis();
                    if (mDataAvailListener != null)
                        mDataAvailListener.dataArrived();
                }
            }
        } else if (mState == STATE_PLAY) {
            // In play state frames are only stored; the data-available listener is not called
            // again here.
            ret = mFrameList.put(frame);
        }
        
        return ret;
    }
    
    @Override
    public synchronized int getAvgStuckTime()
    {
        // Integer average, for example 1000 ms over 3 stalls gives 333; the totals are then
        // cleared, so each call covers only the time since the previous one.
        mAvgStuckTime = mStuckTimes == 0 ? 0 : mStuckTime / mStuckTimes;
        mStuckTime = 0;
        mStuckTimes = 0;
        
        return mAvgStuckTime;
    }

    @Override
    public synchronized VideoJitterBuffer.Data poll() {
        VideoJitterBuffer.Data data = new VideoJitterBuffer.Data();
        int curRTO = totalRTO();

        if (mState == STATE_EMPTY) {
            data.state = STATE_EMPTY;
            data.wait = 1000;
        } else if (mState == STATE_PLAY) {
            VideoFrame curFrame = mFrameList.poll(false);
            // An empty list ends playback; push must refill it past the buffer delay before poll
            // returns frames again.
            if(curFrame == null){
              data.frame = null;
              data.wait = 1000;
              mState = STATE_EMPTY;      
              Log.d("yy-jitter", "[poll]switch to empty state.");
              return data;
            }
            
            // Skipping more than one sequence, or exactly one onto a non-interleaved frame, breaks
            // both chains; skipping exactly one onto an interleaved frame breaks only the chain of
            // the skipped, opposite parity.
            if((curFrame.frameSeq > mLastPlaySeq + 2) || (curFrame.frameSeq == mLastPlaySeq + 2 && !curFrame.frameIsRefInterleave))
            {
            	mInterleaveSeq2Available = false;
                mInterleaveSeq1Available = false;
            }else if(curFrame.frameSeq == mLastPlaySeq + 2 && curFrame.frameIsRefInterleave){
                if(curFrame.frameSeq % 2 == 1)
                {
                    mInterleaveSeq2Available = false;
                }else{
                    mInterleaveSeq1Available = false;
                }
            }
            
            // A type-1 frame ends any loss: the stall since mLostStartTs is recorded if both
            // chains were broken, and both chains become usable again.
            if(curFrame.frameType == 1)
            {
                if(mIsLostingFrame && !mInterleaveSeq1Available && !mInterleaveSeq2Available)
                {
                    long now = SystemClock.uptimeMillis();
                    Log.d(
                        "yy-jitter",
                        "[pull]got first i-frame after loss! seq=" + curFrame.frameSeq + " jitter_len=" + mFrameList.getEffSize());
                    long stuckTime = now - mLostStartTs;
                    Log.v("yy-jitter", "[pull]stuck ms:" + stuckTime);
                    mStuckTime += stuckTime;
                    mStuckTimes++;
                } 

                mIsLostingFrame = false;

                //宣告p帧I帧Interleave都OK
                mInterleaveSeq1Available = true;
                mInterleaveSeq2Available = true;
            }
            else if(!mIsLostingFrame && curFrame.frameType != 1 && curFrame.frameSeq != mLastPlaySeq + 1 && mLastPlaySeq != -1)
            {
                Log.w(
                    "yy-jitter",
                    "[pull]frame discrete:" + mLastPlaySeq + "->" + curFrame.frameSeq + ", jitter_len=" + mFrameList.getEffSize());

                mIsLostingFrame = true;

                if(curFrame.frameSeq <= mLastPlaySeq + 2 && curFrame.frameIsRefInterleave){
                    if(curFrame.frameSeq % 2 == 1)
                    {
                        mInterleaveSeq2Available = false;
                    }else{
                        mInterleaveSeq1Available = false;
                    }
                }else{
                    mInterleaveSeq2Available = false;
                    mInterleaveSeq1Available = false;
                }
                
                if(curFrame.frameSeq <= mLastPlaySeq + 2 && curFrame.frameIsRefInterleave){
                    if(curFrame.frameSeq % 2 == 1)
                    {
                        mInterleaveSeq2Available = false;
                    }else{
                        mInterleaveSeq1Available = false;
                    }
                }else{
                    mInterleaveSeq2Available = false;
                    mInterleaveSeq1Available = false;
                }

                long currentTS = SystemClock.uptimeMillis();

                mLostStartTs = currentTS;
                mLastPlaySeq = -1;
                continiusPickTs = currentTS;

                rtoCount += RTO_DELTA_INCREASE;
                if (rtoCount > RTO_COUNT_MAX)
                    rtoCount = RTO_COUNT_MAX;
                Log.d("yy-jitter", "##increase buffer to " + rtoCount);
            }

            long currentTS = SystemClock.uptimeMillis();
            boolean isFull = false;
            VideoFrame last = mFrameList.tail();
            if (last != null) {
                // The buffer counts as full when the span from this frame to the tail exceeds the
                // current delay; a full buffer releases the frame with no wait.
                int duration = last.timestamp - curFrame.timestamp;
                int bufDelay = getBufDelay(curRTO);
                Log.d("yy-jitter","duration=" + duration + ",bufdelay=" + bufDelay);

                if (duration >bufDelay) {
                    isFull = true;
                }
            }

            // Compares capture spacing with local time elapsed since the last release; a frame
            // captured 66 after the previous one, polled 40 ms after that release, gives 26 and is
            // held, while 10 or less releases it now.
            int videoGap = (int) (curFrame.timestamp - mLastCapTS - (currentTS - mLastPlayTS));
            if (isFull || videoGap <= 10 || mLastPlaySeq == -1) {
                data.state = STATE_PLAY;
                data.frame = mFrameList.poll(true);
                data.wait = 50;
                data.play = !mIsLostingFrame;
                
                // During a loss an interleaved frame may still be shown if its own parity chain is
                // intact: odd sequences need Seq1, and even sequences need Seq2.
                if(mIsLostingFrame && curFrame.frameIsRefInterleave && ((curFrame.frameSeq % 2 == 1 && mInterleaveSeq1Available) || (curFrame.frameSeq % 2 == 0 && mInterleaveSeq2Available)))
                {
                    data.play = true;
                }
                
                if (isFull)
                    data.wait = 0;

                Log.v("yy-jitter", "normal played: " + curFrame.frameSeq + ",wait=" + data.wait);
                mLastPlayTS = SystemClock.uptimeMillis();
                mLastCapTS = curFrame.timestamp;
                mLastPlaySeq = curFrame.frameSeq;
                // After more than 10 s without a gap, rtoCount drops by 0.25, not below 1, and the
                // timer restarts, so the delay shrinks one step per quiet period.
                if (mLastPlayTS - continiusPickTs > JITTER_ADJ_TIME) {
                    rtoCount -= RTO_DELTA_DECREASE;
                    if (rtoCount < RTO_COUNT_MIN)
                        rtoCount = RTO_COUNT_MIN;
                    continiusPickTs = mLastPlayTS;
                    Log.d("yy-jitter", "##decrease buffer to " + rtoCount);
                }
            } else {
                // Too early: no frame is returned, and the caller is told to wait videoGap ms
                // before polling again.
                data.state = STATE_PLAY;
                data.frame = null;
                data.wait = videoGap;
            }
        } else {
            throw new IllegalStateException();
        }
        return data;
    }

    /**
     * Local RTO alone for P2P packets; otherwise local plus remote, or twice local when remote is
     * not positive, so local 150 with remote 0 gives 300 and with remote 120 gives 270.
     */
    private int totalRTO() {
        int remoteRto = Env.videoControl().getRemoteRto();
        int localRto = Env.netSender().rto();
        int totalRto;
        if(Env.videoClient().isEnableP2pPacket())
        {
            totalRto = localRto;
        }else{
            if (remoteRto <= 0) {
                totalRto = localRto * 2;
            } else {
                totalRto = remoteRto + localRto;
            }
        }
        return totalRto;
    }
 
    /**
     * rtoCount times the total RTO, clamped to 500..5000; for example, 1.5 × 400 gives 600.
     */
    private int getBufDelay(int totalRto) {
        int delay = (int) (rtoCount * totalRto);
        if (delay < MIN_BUFFER_MS)
            delay = MIN_BUFFER_MS;
        else if (delay > MAX_BUFFER_MS)
            delay = MAX_BUFFER_MS;

        return delay;
    }

    @Override
    public void resetSeq() {
        mLastPlaySeq = -1;
    }

    @Override
    public int lastPlaySeq() {
        return mLastPlaySeq;
    }

    @Override
    public synchronized int size() {
        return mFrameList.getEffSize();
    }

    @Override
    public void poll(LinkedList<VideoJitterBuffer.Data> pollDatas) {
        pollDatas.add(poll());
    }

    @Override
    public synchronized int jitterLen() {
        // Timestamp span from head to tail, or 0 when there are fewer than two effective frames.
        return mFrameList.getEffSize() > 1 ? mFrameList.tail().timestamp
                - mFrameList.poll(false).timestamp : 0;
    }

    /**
     * Always 0; no discard total is kept here.
     */
    @Override
    public int getDiscardCount() {
        return 0;
    }
}
