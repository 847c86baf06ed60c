package com.lorlator.mobile.video.env;

import android.os.SystemClock;

import com.lorlator.mobile.media.utils.FrameWriter;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.IVideoDecoder;
import com.lorlator.mobile.video.jitter.IVideoJitterBuffer;
import com.lorlator.mobile.video.jitter.SortCache;
import com.lorlator.mobile.video.jitter.VideoJitterBuffer;
import com.lorlator.mobile.video.stat.PlayStat;

import java.util.LinkedList;

public class VideoPlayThreadImpl extends Thread implements VideoJitterBuffer.OnDataAvailable {

    private final SortCache mCache;
    private final IVideoJitterBuffer mJitter;
    private IVideoDecoder mDecoder;
    private final VideoJitterBuffer.OnFrameDropListener mOnFrameDropListener;

    private Object mCond = new Object();
    public volatile boolean mQuit = false;

    private int mLastPlaySeq = -1;
    private LinkedList<VideoJitterBuffer.Data> mCachedData;
    private LinkedList<VideoJitterBuffer.Data> mTempCachedData;

    private int mPlayFrames = 0;
    private int mLossFrames = 0;
    private int mSkipFrames = 0;

    // for debug
    private FrameWriter mFrameWriter = null;
    private long mDecodeTimeTotal = 0;

    //video delay statistics
    private int mFirstCapTime = -1;
    private int mFirstPlayTime = -1;
    private int mPlayDelay = 0;
    private int mPlayTimes = 0;
    private int mAvgPlayDelay = 0;

    /**
     * Returns the average delay in ms over the samples taken since the last call, then resets the
     * sums; for example, three samples totalling 150 give 50, and no samples give 0.
     */
    public int getPlayDelay() {
        if (mPlayTimes == 0) {
            mAvgPlayDelay = 0;
        }else {
            mAvgPlayDelay = mPlayDelay/mPlayTimes;
        }
        mPlayDelay = 0;
        mPlayTimes = 0;

        return mAvgPlayDelay;
    }

    public VideoPlayThreadImpl(int uid, SortCache vCache,
            IVideoJitterBuffer vJitterBuffer, IVideoDecoder decoder, VideoJitterBuffer.OnFrameDropListener dropListener) {
        // The mask prints uid as an unsigned 32-bit value, so a negative uid still shows a
        // positive number.
        super("VideoPlayThread[" + (uid & 0xffffffffL) + "]");
        mCache = vCache;
        mJitter = vJitterBuffer;
        mDecoder = decoder;
        mOnFrameDropListener = dropListener;
        mCachedData = new LinkedList<VideoJitterBuffer.Data>();
        mTempCachedData = new LinkedList<VideoJitterBuffer.Data>();

         mFrameWriter = new FrameWriter();
    }

    public void setResendController(IVideoPlayNotifier notifier) {

    }

    @Override
    public void run() {
        // Android nice value 10 runs this thread at a lower priority than the default.
        android.os.Process.setThreadPriority(10);

        int wait = 0;
        VideoJitterBuffer.Data data;

        while (!mQuit) {
            // Drains the jitter buffer as long as it hands back real frames with no wait. The loop
            // stops after an empty entry or after a frame that asks for a wait.
            do {
                data = mJitter.poll();
                if(data.frame != null) {
                    if(data.frame.frameType == 1) {
                            for(VideoJitterBuffer.Data cachedData : mCachedData) {
                                if(cachedData.frame != null) {
                                    mSkipFrames++;
                                    Log.d("yy-player", "recv IFrame, skip cached data frame seq = " + cachedData.frame.frameSeq);
                                    if (mOnFrameDropListener != null) {
                                        mOnFrameDropListener.onDrop(cachedData.frame);
                                    }
                                }
                            }

                            mCachedData.clear();
                    }
                    Log.d("yy-player", "recv frame, put to cache data wait = " + data.wait + ",stat = " + data.state + ",frame type = " +
                            data.frame.frameType + ",frame seq = " + data.frame.frameSeq + ",timestamp = " + data.frame.timestamp);
                }
                else {
                    Log.d("yy-player", "recv null frame, wait = " + data.wait + ",stat = " + data.state);
                }
                // an empty poll is only queued when nothing else is waiting to be played
                if(data.frame == null && !mCachedData.isEmpty()) {
                    break;
                }
                mCachedData.add(data);

            } while (data.frame != null && data.wait == 0);
            // The queue cannot be empty here, because the inner loop either added an entry or
            // broke only when entries were already queued.
            data = mCachedData.poll();

            if (data.frame != null && data.play && mLastPlaySeq == -1 && data.frame.frameType != 1) {
                // skip all frames before first I frame
                mSkipFrames++;
                Log.d("yy-player", "skip frame before the first I frame");
            } else if (data.frame != null && data.play) {
                if (data.frame.frameSeq != mLastPlaySeq + 1 && mLastPlaySeq != -1) {
                    // Counts the gap as lost; for example, last played 10 and now 13 adds 2.
                    mLossFrames += data.frame.frameSeq - mLastPlaySeq - 1;
                }
                mLastPlaySeq = data.frame.frameSeq;

                int position = data.frame.payload.position();
                int length = data.frame.payload.limit() - position;
                mPlayFrames++;

                if (mFrameWriter != null && mFrameWriter.getStatus()) {
                    mFrameWriter.saveFrame(data.frame.payload, position, length, data.frame.frameType, data.frame.frameSeq, data.frame.timestamp);
                }

                long beginTimeMillis = SystemClock.uptimeMillis();
                mDecoder.decodeFrame(data.frame.frameType, data.frame.frameSeq, data.frame.payload, position, length, data.frame.timestamp, true);
                long decodeCost = SystemClock.uptimeMillis() - beginTimeMillis ;
                mDecodeTimeTotal += decodeCost;
                Log.d("yy-player", "play seq:" + data.frame.frameSeq + ",decodeCost=" + decodeCost);

                //video delay statistics
                if (mFirstCapTime == -1) {
                    mFirstCapTime = data.frame.timestamp;
                    mFirstPlayTime = (int)SystemClock.uptimeMillis();
                }else {
                    int capTimeDiff = data.frame.timestamp - mFirstCapTime;
                    int playTimeDiff = (int)SystemClock.uptimeMillis() - mFirstPlayTime;
                    // If a frame plays sooner than its capture spacing allows, the baseline was
                    // too late, so this frame becomes the new baseline and adds no sample.
                    if (playTimeDiff < capTimeDiff) {
                        Log.e("yy-stat", "reset earliest frame.");
                        mFirstCapTime = data.frame.timestamp;
                        mFirstPlayTime = (int)SystemClock.uptimeMillis();
                    }else {
                        mPlayDelay += playTimeDiff - capTimeDiff;
                        mPlayTimes++;
                    }
                }
            } else if(data.frame != null) {
                Log.d("yy-player", "do not play seq:" + data.frame.frameSeq);
            }

            // Every dequeued frame goes to the listener once it has been handled, whether or not
            // it was played.
            if(data.frame != null && mOnFrameDropListener != null) {
                mOnFrameDropListener.onDrop(data.frame);
            }

            // The wait runs under mCond so that a notify from dataArrived or stopNow can wake the
            // thread before the entry's wait time ends.
            synchronized (mCond) {
                try {
                    wait = data.wait;
                    if (wait > 0) {
                        Log.v("yy-player", "#play wait " + wait + " ms...");
                        mCond.wait(wait);
                        Log.v("yy-player", "#play wait waken up.");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * run saves frames only while the status flag is set, so the flag is updated here after the
     * file is opened or closed.
     */
    public void setFrameWriter(boolean flag, String tag, String path) {
        if (flag) {
            mFrameWriter.open(tag, path);
        } else {
            mFrameWriter.close();
        }
        mFrameWriter.setStatus(flag);
    }

    @Override
    public void dataArrived() {
        synchronized (mCond) {
            mCond.notify();
        }
    }

    /**
     * mQuit is set before the notify, so the woken loop sees it and exits after the current pass.
     */
    public void stopNow() {
        mFrameWriter.close();
        mQuit = true;
        synchronized (mCond) {
            mCond.notify();
        }
    }

    public void setDecoder(IVideoDecoder dec) {
        mDecoder = dec;
    }

    /**
     * This reports the jitter buffer's own value, not the sequence this thread last decoded.
     */
    public int lastPlaySeq() {
        return mJitter.lastPlaySeq();
    }

    public PlayStat getStat() {
        int bufSize = mCache.size();
        int jiter = mJitter.size();
        int km = mJitter.jitterLen();

        int discardcount = mJitter.getDiscardCount() + mSkipFrames;

        Log.v("yy-stat", "player-stat: cache=" + bufSize + ",jitter=" + jiter + ",jitterLen=" + km);
        Log.v("yy-stat", "mPlayFrames = " + mPlayFrames + ",mLossFrames = " + mLossFrames +
                ",discard = " + discardcount + ",decodeTime=" + mDecodeTimeTotal);

        return new PlayStat(mPlayFrames, mLossFrames, discardcount, bufSize, jiter, km, mDecodeTimeTotal);
    }
}
