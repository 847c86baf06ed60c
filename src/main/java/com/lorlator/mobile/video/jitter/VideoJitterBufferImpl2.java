/*
 * Buffers frames in a VideoFrameArray and paces their release by the play time still buffered.
 * push stores each frame; from the empty state it starts playback once buffered play time reaches
 * half the buffer delay, discarding leading frames, and during play it notifies the listener when
 * play time rises to the full delay. poll first lets checkCurFrame jump ahead or drop an overdue
 * frame without video, then returns the head with a wait scaled by how full the buffer is. A
 * missing or status-3 head that cannot be restarted returns the buffer to empty, raises rtoCount
 * and starts stall timing.
 */
package com.lorlator.mobile.video.jitter;

import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.VideoFrame;
import com.lorlator.mobile.video.env.Env;

import java.util.LinkedList;

public class VideoJitterBufferImpl2 implements IVideoJitterBuffer {
    /**
     * rtoCount may fall to 0 here, but getBufDelay still clamps the delay to at least 300 ms.
     */
    private static final int RTO_COUNT_MIN = 0;
    private static final int RTO_COUNT_MAX = 4;
    private static final int RTO_COUNT_INIT = 1;
    private static final double RTO_DELTA_DECREASE = 0.25;
    private static final double RTO_DELTA_INCREASE = 0.5;
    
    private static final long JITTER_ADJ_TIME = 10000;
    
    private static final int MIN_BUFFER_MS = 300;
    private static final int MAX_BUFFER_MS = 3000;
    /**
     * Floor, in ms, on the wait that poll returns with a frame.
     */
    private static final int MIN_DISPLAY_TIME = 40;
    
    /**
     * Clamp range of the pacing factor from calculateDiff, in tenths: 5 halves a frame's interval
     * and 20 doubles it.
     */
    public static final int LOW_LIMIT_BUFF_DELAY = 5;
    public static final int HIGH_LIMIT_BUFF_DELAY = 20;

    private long                   mLostStartTs           = -1;         // 记录开始卡顿的时间
    /**
     * Pacing-adjusted buffered play time, refreshed by updateJitterLen on each poll and returned
     * as is by jitterLen.
     */
    private int                    jitterlen              = 0;
    
    private int                    mStuckTimes            = 0;
    private int                    mStuckTime             = 0;
    private int                    mAvgStuckTime          = 0;
    
    private int                    mLastPlaySeq           = -1;
    
    public static final int        STATE_EMPTY            = 0;
    public static final int        STATE_WAIT             = 1;
    public static final int        STATE_PLAY             = 2;
    
    private VideoFrameArray        mFrameList;
    private int                    mState                 = STATE_EMPTY;
    
    private double                 rtoCount               = RTO_COUNT_INIT;
    private long                   continiusPickTs;
    
    private VideoJitterBuffer.OnDataAvailable        mDataAvailListener;
    private VideoJitterBuffer.OnFrameDropListener    mFrameDropListener;
    
    /**
     * Frames removed by skipNotPlayFrames; getDiscardCount adds the array's own count.
     */
    private int                    mDiscardCount = 0;
    
    public VideoJitterBufferImpl2(){
        mFrameList = new VideoFrameArray(100);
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
        // Play time before the put, so the listener fires only when this frame lifts play time to
        // the delay, not on every push while already above it.
        int leftPlayTimeBefore = mFrameList.queryLeftPlayTime();
        boolean ret = mFrameList.put(frame);
        
        // A rejected frame goes to the drop listener, and push returns false.
        if(!ret){
            if(mFrameDropListener != null)
                mFrameDropListener.onDrop(frame);
            return ret;
        }
       
        if (mState == STATE_EMPTY) {
           if(switchToPlayStat()) {
               mState = STATE_PLAY;
               continiusPickTs = SystemClock.uptimeMillis();
               if (mDataAvailListener != null)
                   mDataAvailListener.dataArrived();
           }
        } else if (mState == STATE_PLAY) {
            int leftPlayTime = mFrameList.queryLeftPlayTime();
            int curRTO = totalRTO();
            if (leftPlayTime >= getBufDelay(curRTO) && leftPlayTimeBefore <= getBufDelay(curRTO)) {
                if (mDataAvailListener != null) {
                    Log.v("yy-player", "notify play thread");
                    mDataAvailListener.dataArrived();
                }
            }
        }
        
        return true;
    }
    
    private boolean switchToPlayStat()
    {
        boolean ret = false;
        int leftPlayTime = mFrameList.queryLeftPlayTime();
        int curRTO = totalRTO();
        
        // Playback may begin at half the delay; for example, a 600 ms delay needs 300 ms of play
        // time.
        if (leftPlayTime >= getBufDelay(curRTO) * 5 / 10) {
            skipNotPlayFrames();
            
            ret = true;
        }
        
        return ret;
    }
        
    /**
     * Discards head frames until one with status 1 is reached; a status-2 frame also stops the
     * skip unless the first head had status 3. Each discarded frame is counted.
     */
    private void skipNotPlayFrames(){
        VideoFrameArray.VideoPollData data = mFrameList.queryCurFrame();
        boolean missPacket = false;
        if(data != null){
            
            if(data.status == 3){
                missPacket = true;
            }
            
            for(;;){
                data = mFrameList.queryCurFrame();
                if(data == null){
                    Log.e("yy-newjitter", "skipNotPlayFrames error!!! frame array is empty!!");
                    return;
                }
                
                if (data.status == 1
                        || (!missPacket && data.status == 2)){
                    return;
                }
                
                mFrameList.poll(true);
                mDiscardCount++;
            }
        }
    }
    
    @Override
    public synchronized int getAvgStuckTime()
    {
        mAvgStuckTime = mStuckTimes == 0 ? 0 : mStuckTime / mStuckTimes;
        mStuckTime = 0;
        mStuckTimes = 0;
        
        return mAvgStuckTime;
    }

    private int calculateDiff(int curRTO, int leftPlayTime) {
        int diff = 0;
        int bufDelay = getBufDelay(curRTO);
        // Ratio of delay to remaining play time in tenths: a 600 ms delay with 400 left gives 15,
        // an empty buffer gives the maximum 20, and at least twice the delay gives 5.
        if (leftPlayTime == 0) {
            diff = HIGH_LIMIT_BUFF_DELAY;
        } else {
            diff = bufDelay * 10 / leftPlayTime;
            if (diff > HIGH_LIMIT_BUFF_DELAY) {
                diff = HIGH_LIMIT_BUFF_DELAY;
            } else if (diff < LOW_LIMIT_BUFF_DELAY) {
                diff = LOW_LIMIT_BUFF_DELAY;
            }
        }
        
        return diff;
    }
    
    private void checkCurFrame() {
        int curRTO = totalRTO();
        int leftPlayTime = mFrameList.queryLeftPlayTime();
        int diff = calculateDiff(curRTO, leftPlayTime);
        // The array is asked to jump ahead only when the factor is at its low limit; if it does
        // not jump, the head frame is checked instead.
        if (diff == LOW_LIMIT_BUFF_DELAY
                && mFrameList.jumpToNextPlayFrame(getBufDelay(curRTO),
                        leftPlayTime)) {
            return;
        } else {
            VideoFrameArray.VideoPollData data = mFrameList.queryCurFrame();
            if (data == null) {
                return;
            }

            // A head with a play time and no video frame is removed once the time since its
            // playTime reaches its interval scaled by the factor, with that factor computed as if
            // the head's interval were already spent.
            if (data.playTime != -1) {
                long now = SystemClock.uptimeMillis();
                leftPlayTime -= data.frameInterval;
                diff = calculateDiff(curRTO, leftPlayTime);
                int playInterval = (int) (now - data.playTime);
                if (playInterval >= data.frameInterval * diff / 10) {
                    if (data.mVideoFrame == null) //丢包帧不可
                        mFrameList.poll(true);
                }
            }
        }
    }

    private void updateJitterLen(int curRTO) {
        int leftPlayTime = mFrameList.queryLeftPlayTime();
        int diff = calculateDiff(curRTO, leftPlayTime);     
        // For example, 400 ms left with factor 15 gives 600.
        jitterlen = leftPlayTime * diff / 10;
    }
    
    @Override
    public synchronized VideoJitterBuffer.Data poll() {
        VideoJitterBuffer.Data data = new VideoJitterBuffer.Data();
        int curRTO = totalRTO();
       
        if (mState == STATE_EMPTY) {
            data.state = STATE_EMPTY;
            data.wait = 1000;
        }else if(mState == STATE_PLAY){
            checkCurFrame();
            VideoFrameArray.VideoPollData curFrame = mFrameList.poll(false);
            // A usable head needs no action; a missing or status-3 head gets one more start
            // attempt, which may skip frames, before playback gives up.
            if(curFrame != null && curFrame.status != 3){
            }else if (!switchToPlayStat()) {
                //再次尝试失败 切换到EMPTY状态
                rtoCount += RTO_DELTA_INCREASE;
                if (rtoCount > RTO_COUNT_MAX)
                    rtoCount = RTO_COUNT_MAX;
                
                // Falling back to empty raises rtoCount by 0.5 up to 4, starts the stall clock and
                // the gap-free timer, and tells the caller to wait 1000 ms.
                data.frame = null;
                data.wait = 1000;
                mState = STATE_EMPTY;     
                long currentTS = SystemClock.uptimeMillis();
                //set play timestamp, for caculate stuck.
                mLostStartTs = currentTS;
                continiusPickTs = currentTS;
                updateJitterLen(curRTO);
                
                return data;
            } else {
                curFrame = mFrameList.poll(false);
            }
            
            long now = SystemClock.uptimeMillis();
            
            // The first frame after a fall-back closes the stall and adds its length to the
            // totals.
            if (mLostStartTs != -1) {
                long stuckTime = now - mLostStartTs;
                mStuckTime += stuckTime;
                mStuckTimes++;
                mLostStartTs = -1;
            }
            
            mLastPlaySeq = curFrame.frameSeq;
            int diff = calculateDiff(curRTO, mFrameList.queryLeftPlayTime());
            int playInterval = (int)(now - curFrame.playTime);
            // The frame interval is scaled by the factor, then the time since its playTime is
            // subtracted, with a floor of 40; for example, 40 × 15 / 10 − 10 gives 50.
            int waitMore = (curFrame.frameInterval * diff / 10) - playInterval;
            if (waitMore < MIN_DISPLAY_TIME) {
                waitMore = MIN_DISPLAY_TIME;
            }
            data.wait = waitMore;
            data.frame = curFrame.mVideoFrame;
            
            // Only status-1 frames are marked for display; others are handed out with play false.
            data.play = false;
            if (curFrame.status == 1) {
                data.play = true;
            }
            
            // Each 10 s without a fall-back lowers rtoCount by 0.25, not below 0.
            if(now - continiusPickTs > JITTER_ADJ_TIME){
                rtoCount -= RTO_DELTA_DECREASE;
                if(rtoCount < RTO_COUNT_MIN)
                  rtoCount = RTO_COUNT_MIN;
                continiusPickTs = now;
            }
        } else {
            throw new IllegalStateException();
        }
        
        updateJitterLen(curRTO);
       
        return data;
    }

    /**
     * Same total RTO rule as the first buffer: local alone for P2P packets, otherwise local plus
     * remote, or twice local when remote is not positive.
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
     * rtoCount times the total RTO, clamped to 300..3000; for example, 1 × 200 gives 200, which is
     * raised to 300.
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
    public synchronized int size() {
        return mFrameList.getEffSize();
    }

    @Override
    public void poll(LinkedList<VideoJitterBuffer.Data> pollDatas) {
        pollDatas.add(poll());
    }

    /**
     * Value from the last poll; not recomputed here.
     */
    @Override
    public int jitterLen() {
        return jitterlen;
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
    public int getDiscardCount(){
        return mFrameList.getDiscardFrameCount() + mDiscardCount;
    }
}
