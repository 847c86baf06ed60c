/*
 * Collects video and connection statistics from the Env network sender, connection-stat adapter,
 * video control and play stats, and turns cumulative counters into per-period rates and deltas.
 * Each refresh runs refreshPlayStat and then refreshConStat. On every call they push instantaneous
 * values (queue length, wait time, RTO, configured rates, jitter) into running averages. Only when
 * user3sTimer is true do they compute deltas against stored baselines, publish the averages into
 * mConStatForServer and mPlayStat, and reset the accumulators. refreshConStat3s is a separate path
 * with its own baselines that fills mConStat3s with smoothed send and receive bit rates.
 */
package com.lorlator.mobile.video.stat;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Env;

public class VideoStat {
    
    /**
     * Window passed to both IntAverage instances that smooth the bit rates computed by
     * refreshConStat3s.
     */
    private static final int AVG_WINDOW_SIZE = 3;
    
    /**
     * Timestamp of the last timer tick in refreshConStat; 0 means no baseline yet, so the next
     * tick only records baselines and computes no rates.
     */
    private long mLastTime;
    /**
     * Cumulative byte counters seen at the last timer tick; each rate is the growth since these
     * values divided by the elapsed time.
     */
    private long mLastBytesWrite;
    private long mLastBytesRead;
    private long mLastBytesWriteFec;
    private long mLastBytesReadFec;
    
    /**
     * Previous cumulative totals, kept so each timer tick reports only the increase during that
     * period.
     */
    private int mLastDataRecvLost;
    private int mLastDataRecvRestored;
    private int mLastDataRecvPlayed;
    private int mLastDataRecvLinkLost;
    private int mLastPktSendNoAck;
    
    private int mLastCaptureFrameCount;
    private int mLastEncodeFrameCount;
    
    private IntAverage sendCodeRateAvg = new IntAverage(AVG_WINDOW_SIZE);
    private IntAverage recvCodeRateAvg = new IntAverage(AVG_WINDOW_SIZE);
    /**
     * Baselines for refreshConStat3s only, independent of the timer-tick baselines above; a time
     * of 0 means no sample yet.
     */
    private long mLastTime3s = 0;
    private long mLastBytesWrite3s;
    private long mLastBytesRead3s;
    private VideoConStat mConStat3s = new VideoConStat();
    
    /**
     * 发送到服务器的连接统计信息
     */
    private VideoConStat mConStatForServer = new VideoConStat();
    /**
     * Max fields start at Integer.MIN_VALUE and the min RTO at Integer.MAX_VALUE, so they hold
     * these extremes rather than 0 until the first timer tick copies real values from the adapter.
     */
    public VideoStat() {
        mConStatForServer.maxRto = Integer.MIN_VALUE;
        mConStatForServer.minRto = Integer.MAX_VALUE;
        mConStatForServer.maxSendQueueLen = Integer.MIN_VALUE;
        mConStatForServer.maxSendWaitTime = Integer.MIN_VALUE;
    }
    /**
     * Clears only the timestamp and byte baselines; with mLastTime at 0 the next timer tick just
     * records fresh baselines. FEC, frame, packet and 3s baselines are kept.
     */
    public void reset() {
        mLastTime = 0;
        mLastBytesWrite = 0;
        mLastBytesRead = 0;
    }
    
    /**
     * Both steps receive the same timestamp and timer flag; play stats are refreshed first.
     */
    public void refresh(long curTimestamp, boolean user3sTimer) {
        refreshPlayStat(curTimestamp, user3sTimer);
        refreshConStat(curTimestamp, user3sTimer);
    }
    
    public VideoConStat conStat() {
        return mConStatForServer;
    }
    
    /**
     * Return the cumulative totals recorded at the last timer tick, not live counter values.
     */
    public long bytesWrite() { return mLastBytesWrite; }
    public long bytesRead() { return mLastBytesRead; }
    
    public VideoConStat conStat3s() { return mConStat3s; }
    /**
     * On the first call this only records baselines. If the elapsed time is zero or negative it
     * returns before moving the baselines, so the next call measures from the older sample.
     */
    public void refreshConStat3s(long curTimestamp) {
        long bytesWrite = Env.CONN_STAT_ADAPTER.bytesWrite();
        long bytesRead = Env.CONN_STAT_ADAPTER.bytesRead();
        
        if ( mLastTime3s != 0 ) {
            int deltaTime = (int)(curTimestamp - mLastTime3s);
            if ( deltaTime <= 0 )
                return;
            // Deltas are narrowed to int and bytes*8*1000 is computed in long. For example, 3000
            // bytes over 3000 ms gives 3000*8*1000/3000 = 8000 bps.
            int stepBytesWrite = (int)(bytesWrite - mLastBytesWrite3s);
            // Only positive steps are pushed, so an idle or shrinking counter leaves the average
            // unchanged; the average is still republished and the baselines still advance.
            if ( stepBytesWrite > 0 ) {
                sendCodeRateAvg.push((int)((long)stepBytesWrite*8*1000/deltaTime));
            }
            mConStat3s.sendCodeRate = sendCodeRateAvg.avg();
            int stepBytesRead = (int)(bytesRead - mLastBytesRead3s);
            if ( stepBytesRead > 0) {
                recvCodeRateAvg.push((int)((long)stepBytesRead*8*1000/deltaTime));
            }
            mConStat3s.recvCodeRate = recvCodeRateAvg.avg();
        }
        mLastTime3s = curTimestamp;
        mLastBytesWrite3s = bytesWrite;
        mLastBytesRead3s = bytesRead;
    }
    
    /**
     * 从连接统计中更新状态信息
     * @param curTimestamp
     * @param user3sTimer 为true时计算本周期的差值和平均值并重置累计量
     */
    public void refreshConStat(long curTimestamp, boolean user3sTimer) {
        long bytesWrite = Env.netSender().bytesWrite();
        long bytesRead  = Env.netSender().bytesRead();
        long bytesWriteFec = Env.netSender().bytesVideoFec();
        long bytesReadFec = Env.netSender().bytesVideoReadFec();
    
        // Sampled on every call and averaged over the timer period.
        configureFrameRate.push(Env.videoControl().getFrameRate());
        configureCodeRate.push(Env.videoControl().getCodeRate());
        
        avgSendQueueLen.push(Env.CONN_STAT_ADAPTER.sendQueueLen());
        avgSendWaitTime.push(Env.CONN_STAT_ADAPTER.sendWaitTime());
        
        avgRto.push(Env.CONN_STAT_ADAPTER.rto()); // RTO要平均一下然后再统计
        // The rest runs once per timer period: it computes deltas, publishes the averages and
        // resets the per-period accumulators.
        if (user3sTimer) {
            int curCaptureFrameCnt = Env.videoControl().getCameraCapCount();
            int curEncodeFrameCnt = Env.videoControl().getEncodeCount();
            if ( mLastTime != 0 ) {
                int deltaTime = (int)(curTimestamp - mLastTime);
                
                long stepBytesWrite = bytesWrite - mLastBytesWrite;
                // Computed in long because the step is long; for example 375000 bytes over 3000 ms
                // gives 8*375000*1000/3000 = 1000000 bps.
                mConStatForServer.sendCodeRate = (int)(8*stepBytesWrite*1000/deltaTime);
                
                long stepBytesRead = bytesRead - mLastBytesRead;
                mConStatForServer.recvCodeRate = (int)((8*stepBytesRead)*1000/deltaTime);
                
                long stepFecBytesWrite = bytesWriteFec - mLastBytesWriteFec;
                mConStatForServer.sendFecCodeRate = (int)(8 * stepFecBytesWrite*1000/deltaTime);
    
                // The read FEC baseline is recorded with the other baselines on every 3s timer tick.
                long stepFecBytesRead = bytesReadFec - mLastBytesReadFec;
                mConStatForServer.recvFecCodeRate = (int)(8 * stepFecBytesRead*1000/deltaTime);
    
                int stepEncodeFrameCnt = curEncodeFrameCnt - mLastEncodeFrameCount;
                // Integer frames per second that truncates toward zero; for example 90 frames in
                // 3000 ms gives 1000*90/3000 = 30.
                mConStatForServer.captureRate = 1000*(curCaptureFrameCnt - mLastCaptureFrameCount)/deltaTime;
                mConStatForServer.frameRate = 1000*stepEncodeFrameCnt/deltaTime;
                
                Log.i("yy-stat", "bytesWrite="+bytesWrite + ",bytesRead=" + bytesRead + ",stepBytesWrite="+ stepBytesWrite+",stepBytesRead="+stepBytesRead);
            }
            
            // Baselines move forward even on the first tick, when no rates were computed.
            mLastEncodeFrameCount = curEncodeFrameCnt;
            mLastCaptureFrameCount = curCaptureFrameCnt;
            
            mLastBytesWrite = bytesWrite;
            mLastBytesRead = bytesRead;
                
            mLastBytesWriteFec = bytesWriteFec;
            mLastBytesReadFec = bytesReadFec;
            mLastTime = curTimestamp;
            
            // These packet totals are published as cumulative values, unlike the no-ack count
            // below, which is a per-period delta.
            mConStatForServer.pktSendTotal = Env.netSender().pktsWrite();
            mConStatForServer.pktDataSendNoDup = Env.netSender().pktsVideoWriteNoDup();
            mConStatForServer.pktDataSendAll = Env.netSender().pktsVideoWriteAll();
            mConStatForServer.pktDataSendFec = Env.netSender().pktsVideoFec();

            int curPktSendNoAck = Env.netSender().pktsVideoWriteNoAck();
            mConStatForServer.pktDataSendNoAck = curPktSendNoAck - mLastPktSendNoAck;
            mLastPktSendNoAck = curPktSendNoAck;
            
            mConStatForServer.avgSendQueueLen = avgSendQueueLen.avg();
            // The adapter's max send-wait time is cleared after reading so the next period starts
            // fresh; the max queue length is not reset here.
            mConStatForServer.maxSendQueueLen = Env.CONN_STAT_ADAPTER.maxSendQueueLen();
            avgSendQueueLen.reset();
            
            mConStatForServer.avgSendWaitTime = avgSendWaitTime.avg();
            mConStatForServer.maxSendWaitTime = Env.CONN_STAT_ADAPTER.maxSendWaitTime();
            avgSendWaitTime.reset();

            Env.CONN_STAT_ADAPTER.resetMaxSendWaitTime();
            
            // The RTO extremes come from the adapter and are then cleared there, while the average
            // comes from the per-call samples pushed above.
            mConStatForServer.maxRto = Env.CONN_STAT_ADAPTER.maxRto();
            mConStatForServer.minRto = Env.CONN_STAT_ADAPTER.minRto();
            mConStatForServer.avgRto = avgRto.avg();
            avgRto.reset();
            Env.CONN_STAT_ADAPTER.resetMaxMinRto();
            
            mConStatForServer.pktRecvTotal = Env.netSender().pktsRead();
            mConStatForServer.pktDataRecvNoDup = Env.netSender().pktsVideoReadNoDup();
            mConStatForServer.pktDataRecvAll = Env.netSender().pktsVideoReadAll();
            
            int curRecvVideoLost = Env.DUMMY_USER.getPlayLossPackets();
            mConStatForServer.pktDataRecvLost = curRecvVideoLost - mLastDataRecvLost;
            mLastDataRecvLost = curRecvVideoLost;
    
            int curRecvVideoExpect = Env.DUMMY_USER.getExpectPackets();
            // Played packets are expected minus lost; link-lost is expected minus link-received.
            // Each is reported as its growth since the last tick.
            int curRecvPlayed = curRecvVideoExpect - curRecvVideoLost;
            mConStatForServer.pktDataRecvPlayed = curRecvPlayed - mLastDataRecvPlayed;
            mLastDataRecvPlayed = curRecvPlayed;
            
            int curRecvVideoRestored = Env.DUMMY_USER.getRestoredPackets();
            mConStatForServer.pktDataRecvRestored = curRecvVideoRestored - mLastDataRecvRestored;
            mLastDataRecvRestored = curRecvVideoRestored;
            
            int curRecvVideoLinkRec = Env.DUMMY_USER.getLinkRecvPackets();
            int curRecvVideoLinkLost = curRecvVideoExpect - curRecvVideoLinkRec;
            mConStatForServer.pktDataRecvLinkLost = curRecvVideoLinkLost - mLastDataRecvLinkLost;
            mLastDataRecvLinkLost = curRecvVideoLinkLost;

            int[] dist = Env.DUMMY_USER.getLossDist();
            // The loss distribution must have at least five entries; each bucket is reported as
            // its change since the previous tick.
            for (int i=0; i<5;i++) {
                mConStatForServer.pktDataRecvLinkLostDist[i] = dist[i] - mLastDataRecvLinkLostDist[i];
                mLastDataRecvLinkLostDist[i] = dist[i];
            }
    
            // 配置的帧率和码率取本周期的平均值
            mConStatForServer.configFrameRate = configureFrameRate.avg();
            mConStatForServer.configVideoCodeRate = configureCodeRate.avg();
    
            configureFrameRate.reset();
            configureCodeRate.reset();
        }
    }
    
    /**
     * Baselines for the five loss-distribution buckets used in refreshConStat.
     */
    private int[] mLastDataRecvLinkLostDist = new int[5];
    /**
     * Filled on every refresh and reset after being published at each timer tick.
     */
    private IntAverage2 avgSendQueueLen = new IntAverage2();
    private IntAverage2 avgRto = new IntAverage2();
    private IntAverage2 avgSendWaitTime = new IntAverage2();
    private IntAverage2 configureFrameRate = new IntAverage2();
    private IntAverage2 configureCodeRate = new IntAverage2();
    
    /**
     * mPlayStat is the published per-period result; mLastPlayStat is the previous snapshot that
     * deltas are taken against.
     */
    private PlayStat mPlayStat = new PlayStat();
    private PlayStat mLastPlayStat;
    private IntAverage2 avgJitterTimeLen = new IntAverage2();
    private IntAverage2 avgJitterLen = new IntAverage2();
    private IntAverage2 avgAsmQueueLen = new IntAverage2();
    
    private void refreshPlayStat(long curTimestamp, boolean user3sTimer) {
        PlayStat playStat = Env.DUMMY_USER.getPlayStat();
        // With no play stats, nothing is sampled or published on this call.
        if ( playStat == null )
            return;
        
        avgJitterTimeLen.push(playStat.jitterTimeLen);
        avgJitterLen.push(playStat.jitterLen);
        avgAsmQueueLen.push(playStat.asmQueueLen);

        if ( user3sTimer ) {
            if ( mLastPlayStat != null ) {
                mPlayStat.framePlayed = playStat.framePlayed - mLastPlayStat.framePlayed;
                mPlayStat.frameLost = playStat.frameLost - mLastPlayStat.frameLost;
                mPlayStat.frameDiscard = playStat.frameDiscard - mLastPlayStat.frameDiscard;
            } else {
                // First tick with no previous snapshot: the totals themselves are reported.
                mPlayStat.framePlayed = playStat.framePlayed;
                mPlayStat.frameLost = playStat.frameLost;
                mPlayStat.frameDiscard = playStat.frameDiscard;
            }
            // A negative delta means a counter went below its previous value; all three then fall
            // back to the current totals. For example, last framePlayed 500 and now 20 gives -480,
            // so 20 is reported.
            if ( mPlayStat.framePlayed < 0
                    || mPlayStat.frameLost < 0
                    || mPlayStat.frameDiscard < 0 ) {
                mPlayStat.framePlayed = playStat.framePlayed;
                mPlayStat.frameLost = playStat.frameLost;
                mPlayStat.frameDiscard = playStat.frameDiscard;
            }

            mLastPlayStat = playStat;

            mPlayStat.asmQueueLen = avgAsmQueueLen.avg();
            mPlayStat.jitterLen = avgJitterLen.avg();
            mPlayStat.jitterTimeLen = avgJitterTimeLen.avg();
            
            avgAsmQueueLen.reset();
            avgJitterLen.reset();
            avgJitterTimeLen.reset();
        }
    }
    /**
     * Returns the same object, which is updated in place at each timer tick.
     */
    public PlayStat playStat() { return mPlayStat; }
    
}
