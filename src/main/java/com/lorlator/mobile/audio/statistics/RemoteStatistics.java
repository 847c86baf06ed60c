/*
 * Builds periodic audio statistics reports for one uid and sends them through the data source,
 * running on the given Handler. mTaskEveryMinute reads the general stat source, turns cumulative
 * counters into per-report values, fills the connection, play and calling stat objects, packs them
 * into one PNotifyVideoPkgNum and reposts itself every 60 s. stop() cancels that repetition, posts
 * mCallOverTask, and blocks on a semaphore until that final report has been sent. The final report
 * also includes the call-over stats. The gather methods share the previous-snapshot fields, so
 * they depend on running once per report and in sequence on the handler thread.
 */
package com.lorlator.mobile.audio.statistics;

import com.lorlator.mobile.audio.cap.AudioReportData;
import android.os.Handler;
import android.os.SystemClock;

import com.lorlator.mobile.audio.IDataSource;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.audio.statistics.outlet.IConnectionStat;
import com.lorlator.mobile.audio.statistics.outlet.IGeneralStat;
import com.lorlator.mobile.audio.statistics.outlet.IPlayStat;
import com.lorlator.mobile.audio.statistics.outlet.LinkStatItem;
import com.lorlator.mobile.audio.statistics.outlet.P2pPing3Stat;
import com.lorlator.mobile.mediasdk.AudioEchoDetector;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.protocol.PNotifyVideoPkgNum;
import com.lorlator.mobile.video.stat.PlayStat;
import com.lorlator.mobile.video.stat.StatToMS;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Semaphore;

class RemoteStatistics {
	
	/**
	 * Report period in milliseconds; also used as the assumed elapsed time for the first bitrate
	 * sample.
	 */
	private static final int TASK_INTERVAL = 1 * 60 * 1000; // 60s
	
	private IGeneralStat mGeneralStat = null;

	private Handler mHandler = null;
	private int mUid = -1;
	private IDataSource mDataSource = null;

	/**
	 * Previous snapshot of cumulative counters: each gather method subtracts these from the
	 * current values and then overwrites them, so calling a gather method twice for one report
	 * would make the second delta near zero.
	 */
	private long mLastTime = 0;
	private long mPrevSendBytes;
	private long mPrevRecvBytes;
	private int mPrevVoicePlayNum; 
	private int mPrevVoiceLossNum;
	private int mPrevVoiceDiscardNum;
	private int mPreVoiceSilenceDiscardNum;
	/**
	 * Indexed 1 to 6 like the loss distributions; slot 0 is never written.
	 */
	private int[] mPrePlayLossStatic = new int[7];
	private int[] mPreLinkLossStatic = new int[7];
	private int mPreLinkLossCount;
	private int mPreLinkVoiceCount;
	
	/**
	 * These stat objects are reused and overwritten field by field on every report rather than
	 * recreated.
	 */
	private AudioConStat mConnectionStatistics = new AudioConStat(); // audio阶段的连接信息
	private PlayStat mPlayStatistics = new PlayStat(); // audio阶段的播放信息
	private MediaCallOverStat mCallOverStatistics = null;
	private MediaCallingStat mCallingStatistics = new MediaCallingStat();
	/**
	 * Starts at zero permits; mCallOverTask releases one after the final send, which is what
	 * stop() waits for.
	 */
	private Semaphore mWait = new Semaphore(0);
	
    /**
     * Reused across reports; if AudioParams.inst() returns null, the values from the previous
     * report stay in place.
     */
    AudioReportData mReportData = new AudioReportData();

	/**
	 * Gathers and sends one report, then re-posts itself after TASK_INTERVAL; the chain ends only
	 * when stop() removes it from the handler.
	 */
	public Runnable mTaskEveryMinute = new Runnable() {
		@Override
		public void run() {
			StatToMS statToMS = new StatToMS();
			PNotifyVideoPkgNum<StatToMS> pkt = new PNotifyVideoPkgNum<StatToMS>();
			
			IPlayStat.VoiceStat voiceStat = new IPlayStat.VoiceStat();
			mGeneralStat.getVoiceStat(voiceStat);
			gatherPlayStatistics(voiceStat);
			
			gatherCallingStatistics(voiceStat);

			gatherConnectionStatistics(voiceStat);

			statToMS.addStat(mConnectionStatistics);

			statToMS.addStat(mPlayStatistics);
			
			statToMS.addStat(mCallingStatistics);
			
			pkt.stats = statToMS;
			pkt.uid = mUid;
			
			// The buffer holds exactly pkt.size() bytes, so what marshall() writes must not exceed
			// that size.
			ByteBuffer buf = ByteBuffer.allocate(pkt.size());
			pkt.marshall(buf);
			Log.i("yy-statistics", "send PPNotifyVideoPkgNum size = " + pkt.size());
			mDataSource.send(buf);
			mHandler.postDelayed(this, TASK_INTERVAL);
		}
	};

	/**
	 * Final report. It gathers the same three stats and then the call-over stats.
	 * gatherCallOverStatistics runs after gatherCallingStatistics because it checks the
	 * connectorNum just set there.
	 */
	private Runnable mCallOverTask = new Runnable() {
		@Override
		public void run() {
			StatToMS statToMS = new StatToMS();
			PNotifyVideoPkgNum<StatToMS> pkt = new PNotifyVideoPkgNum<StatToMS>();
			IPlayStat.VoiceStat curVoiceStat = new IPlayStat.VoiceStat();
			mGeneralStat.getVoiceStat(curVoiceStat);
			gatherConnectionStatistics(curVoiceStat); // audio阶段的连接统计
			gatherPlayStatistics(curVoiceStat); // audio阶段的播放统计
			gatherCallingStatistics(curVoiceStat); // audio阶段的质量统计
			gatherCallOverStatistics(); // audio阶段的通话结束统计
			statToMS.addStat(mConnectionStatistics); 
			statToMS.addStat(mPlayStatistics); 
			statToMS.addStat(mCallingStatistics); 
			statToMS.addStat(mCallOverStatistics); 
			Log.i("yy-statistics", "### gatherCallOver stat ###\n" + 
					mCallOverStatistics.toString());
			pkt.stats = statToMS;
			pkt.uid = mUid;
			ByteBuffer buf = ByteBuffer.allocate(pkt.size());
			pkt.marshall(buf);
			Log.e("yy-audio","### sending pktsSend() finally..");
			mDataSource.send(buf);
			Log.i("yy-statistics", "sending PPNotifyVideoPkgNum size = " + pkt.size());
			// After this, mCallingStatistics is null, so neither task may run again on this
			// instance.
			if (mCallOverStatistics!=null){
				mCallOverStatistics.reset();
				mCallingStatistics = null;
			}
			// Unblocks the thread waiting in stop(); this happens only after the packet has been
			// handed to the data source.
			mWait.release();
		}
	};

    private P2pPing3Stat.P2pRttResult mCurP2pPingStat;

	public RemoteStatistics(int uid,
			Handler handler, IGeneralStat stat, IDataSource dataSource) {
		mUid = uid;
		mHandler = handler;
		mGeneralStat = stat;
		mDataSource = dataSource;
        mCurP2pPingStat = new P2pPing3Stat.P2pRttResult();
	}

	/**
	 * Must be called from a thread other than the handler's. It posts mCallOverTask to the handler
	 * and then blocks until that task releases mWait. If the handler thread itself were blocked
	 * here, the task could never run. If the wait is interrupted, the stack trace is printed and
	 * the method continues without waiting.
	 */
	public void stop(MediaCallOverStat callOverStat) {
		mCallOverStatistics = callOverStat;
		mHandler.removeCallbacks(mTaskEveryMinute);
		mHandler.post(mCallOverTask);
		try {
			mWait.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Cleared only after the final report has had the chance to read it in
		// gatherConnectionStatistics.
		mCurP2pPingStat.reset();
	}

	/**
	 * Copies the RTT summary and then derives the send and receive bitrates and the packet counts.
	 * The argument is the snapshot just taken in the calling task, not an earlier one.
	 */
	private void gatherConnectionStatistics(IPlayStat.VoiceStat prevVoiceStat) {
		
		mGeneralStat.getP2pRttStat(mCurP2pPingStat);
		mConnectionStatistics.maxRttClientToMs   = mCurP2pPingStat.maxRttClientToMs;
		mConnectionStatistics.maxRttMsToMs       = mCurP2pPingStat.maxRttMsToMs;
		mConnectionStatistics.maxRttMsToRelay    = mCurP2pPingStat.maxRttMsToRelay;
		mConnectionStatistics.maxRttRelayToMs    = mCurP2pPingStat.maxRttRelayToMs;
		mConnectionStatistics.maxRttMsToClient   = mCurP2pPingStat.maxRttMsToClient;
		mConnectionStatistics.minRttClientToMs   = mCurP2pPingStat.minRttClientToMs;
		mConnectionStatistics.minRttMsToMs       = mCurP2pPingStat.minRttMsToMs;
		mConnectionStatistics.minRttMsToRelay    = mCurP2pPingStat.minRttMsToRelay;
		mConnectionStatistics.minRttRelayToMs    = mCurP2pPingStat.minRttRelayToMs;
		mConnectionStatistics.minRttMsToClient   = mCurP2pPingStat.minRttMsToClient;
		mConnectionStatistics.avgRttClientToMs   = mCurP2pPingStat.avgRttClientToMs;
		mConnectionStatistics.avgRttMsToMs       = mCurP2pPingStat.avgRttMsToMs;
		mConnectionStatistics.avgRttMsToRelay    = mCurP2pPingStat.avgRttMsToRelay;
		mConnectionStatistics.avgRttRelayToMs    = mCurP2pPingStat.avgRttRelayToMs;
		mConnectionStatistics.avgRttMsToClient   = mCurP2pPingStat.avgRttMsToClient;
		mConnectionStatistics.avgTotalRtt        = mCurP2pPingStat.avgRtt;
		mConnectionStatistics.maxTotalRtt        = mCurP2pPingStat.maxRtt;
		mConnectionStatistics.minTotalRtt        = mCurP2pPingStat.minRtt;
		Log.d("yy-statistics", mConnectionStatistics.toString());
		
		long time = SystemClock.uptimeMillis();
		// Elapsed milliseconds since the previous report; a span of zero or less sets both rates
		// to 0 below instead of dividing.
		int span = (int) (time - mLastTime);

		List<LinkStatItem> connectionStatList = mGeneralStat.getConnectionStat();

		long sendTotal = StatisticsUnit.getByteSendTotal(connectionStatList);
		long recvTotal = StatisticsUnit.getByteReceiveTotal(connectionStatList);
		// Bits per second, computed in long before the int cast: the byte delta times 8 times
		// 1000, divided by the elapsed ms. Example: 600000 bytes over 60000 ms gives 600000 × 8000
		// / 60000 = 80000. On the first report mLastTime is still 0, so the cumulative totals are
		// divided by the nominal 60 s instead.
		if (mLastTime != 0) {
			if (span > 0) {
				mConnectionStatistics.sendCodeRate = (int) ((sendTotal - mPrevSendBytes) * 8 * 1000 / span);
				mConnectionStatistics.recvCodeRate = (int) ((recvTotal - mPrevRecvBytes) * 8 * 1000 / span);
			} else {
				mConnectionStatistics.sendCodeRate = 0;
				mConnectionStatistics.recvCodeRate = 0;
			}
		} else {
			mConnectionStatistics.sendCodeRate = (int) (sendTotal * 8 * 1000 / TASK_INTERVAL);
			mConnectionStatistics.recvCodeRate = (int) (recvTotal * 8 * 1000 / TASK_INTERVAL);
		}

		mLastTime = time;
		mPrevSendBytes = sendTotal;
		mPrevRecvBytes = recvTotal;		
		
		IConnectionStat.PacketStat packetStat = new IConnectionStat.PacketStat();
		mGeneralStat.getPacketSendRecvStat(packetStat);
		mConnectionStatistics.pktSendTotal = packetStat.sendTotal;
		mConnectionStatistics.pktRecvTotal = packetStat.recvTotal;
		mConnectionStatistics.pktDataSendAll = mGeneralStat.getVoicePackageSend();
		mConnectionStatistics.pktDataSendNoDup = mGeneralStat.getVoicePackageSendNoDup();
		int normal = prevVoiceStat.linkVoiceRecvTotal;//语音总数包及语音冗余包
		mConnectionStatistics.pktDataRecvAll = normal;
		int dup = prevVoiceStat.linkVoiceRecvDup;
		// Example: 500 received including 20 duplicates gives 480.
		mConnectionStatistics.pktDataRecvNoDup = normal - dup;//语音不重包
	}

	/**
	 * Fills the link counts, loss distributions, environment values, echo delay and volume and
	 * echo-canceller data for one report. Counters are sent as the difference from the previous
	 * report.
	 */
	private void gatherCallingStatistics(IPlayStat.VoiceStat curVoiceStat) {
		int curLinkCount = curVoiceStat.linkVoiceRecvNormal;
		int[] linkLossCountMap = curVoiceStat.voiceLinkLossDist;
		// Slot 0 of the link loss distribution is the total loss count; slots 1 to 6 are the
		// buckets handled in the loop below.
		int curLinkLossCount = linkLossCountMap[0];
		int linkCount = 0;
		int lostHighCount = 0;
		int dropRate = 0;
		int span1 = curLinkCount - mPreLinkVoiceCount;
		// If the link count did not grow (no new packets, or counters restarted below the previous
		// value), the raw cumulative values are sent instead of a delta. Example: a previous count
		// of 1000 and a current count of 1500 give linkCount 500, and losses going from 10 to 25
		// give linkLossCount 15.
		if (span1 <= 0){
			mCallingStatistics.linkCount = curLinkCount;
			mCallingStatistics.linkLossCount = curLinkLossCount;
		}
		else{
			mCallingStatistics.linkCount = curLinkCount - mPreLinkVoiceCount;
			mCallingStatistics.linkLossCount = curLinkLossCount - mPreLinkLossCount;	
		}
		
		mPreLinkLossCount = curLinkLossCount;
		mPreLinkVoiceCount = curLinkCount;
		
		mCallingStatistics.netType = SdkEnvironment.localNetType;
		mCallingStatistics.peerNetType = SdkEnvironment.remoteNetType;
		mCallingStatistics.processMem = mGeneralStat.getMemoryUsage();
		mCallingStatistics.processCPU = mGeneralStat.getCPUUsage();
		mCallingStatistics.codec = mGeneralStat.getLastPlayerCodec();
		mCallingStatistics.playerNum = mGeneralStat.getPlayerSize();
		mCallingStatistics.connectorNum = mGeneralStat.getConnectionNum();
		Log.d("yy-statistics", "audioPlayer=" + mCallingStatistics.playerNum);
		Log.d("yy-statistics", "netType=" + mCallingStatistics.netType + ",peerNetType=" + mCallingStatistics.peerNetType
				+",useMemory=" + mCallingStatistics.processMem+",cpu=" + 
				mCallingStatistics.processCPU + ",codeType=" + mCallingStatistics.codec);
		// 统计上次和本次的变化
		int [] lossStatic = new int[7];
		int [] linkLossStatic = new int[7];
		int []lossCountMap = curVoiceStat.voicePlayLossDist;
		// The same span1, taken from the link count, decides delta versus raw for both the play
		// and the link distributions.
		for (int i = 1; i < 7; i++){
			if (span1 <= 0){
				lossStatic[i] = lossCountMap[i];
				linkLossStatic[i] = linkLossCountMap[i];
			}
			else{
				lossStatic[i] = lossCountMap[i] - mPrePlayLossStatic[i];
				linkLossStatic[i] = linkLossCountMap[i] - mPreLinkLossStatic[i];
			}
			mPrePlayLossStatic[i] = lossCountMap[i];
			mPreLinkLossStatic[i] = linkLossCountMap[i];
		}
		mCallingStatistics.playLossStatic1 = lossStatic[1];
		mCallingStatistics.playLossStatic2 = lossStatic[2];
		mCallingStatistics.playLossStatic3 = lossStatic[3];
		mCallingStatistics.playLossStatic4 = lossStatic[4];
		mCallingStatistics.playLossStatic5 = lossStatic[5];
		mCallingStatistics.playLossStatic6 = lossStatic[6];

		mCallingStatistics.linkLossStatic1 = linkLossStatic[1];
		mCallingStatistics.linkLossStatic2 = linkLossStatic[2];
		mCallingStatistics.linkLossStatic3 = linkLossStatic[3];
		mCallingStatistics.linkLossStatic4 = linkLossStatic[4];
		mCallingStatistics.linkLossStatic5 = linkLossStatic[5];
		mCallingStatistics.linkLossStatic6 = linkLossStatic[6];

		// The detector's delay is read and then reset; a value of 0 or less makes MediaCallingStat
		// leave the echoDelay record out.
		mCallingStatistics.echoDelay = AudioEchoDetector.getInstance()
				.queryReportDelay();
		AudioEchoDetector.getInstance().resetReportDelay();
		
		linkCount = mCallingStatistics.linkCount;
		lostHighCount = mCallingStatistics.linkLossCount;
		// Used only for logging. With the example above, 100 × 15 / (500 + 15) = 1500 / 515 = 2 by
		// integer division.
		if (linkCount + lostHighCount !=0)
			dropRate = (100*lostHighCount)/(linkCount+lostHighCount);
		Log.d("yy-jitter","lossReportMain:linkCount=" + linkCount +  ",linkLoss=" +
				lostHighCount + ",dropRate=" + dropRate);
		Log.d("yy-jitter", "lossReport:playLoss1=" + mCallingStatistics.playLossStatic1 + 
				",loss2=" + 
				mCallingStatistics.playLossStatic2 + ",loss3=" + mCallingStatistics.playLossStatic3 + 
				",loss4=" + mCallingStatistics.playLossStatic4 + ",loss5=" + 
				mCallingStatistics.playLossStatic5 + ",loss5+=" + mCallingStatistics.playLossStatic6);

        Log.d("yy-jitter", "lossReport:linkLoss1=" + mCallingStatistics.linkLossStatic1 + 
                ",loss2=" + 
                mCallingStatistics.linkLossStatic2 + ",loss3=" + mCallingStatistics.linkLossStatic3 + 
                ",loss4=" + mCallingStatistics.linkLossStatic4 + ",loss5=" + 
                mCallingStatistics.linkLossStatic5 + ",loss5+=" + mCallingStatistics.linkLossStatic6);

        final AudioParams ap = AudioParams.inst();
        if(null != ap)
        {
        	ap.getReportData(mReportData);
        }
        // Packs ratio, system volume and speaker type into one int, shifted by 16, 8 and 0 bits.
        // Example: 3, 10 and 1 give 196608 + 2560 + 1 = 199169. The -1 case yields 0, which drops
        // the record from MediaCallingStat.
        if(mReportData.curRatio == -1 || mReportData.curSysVol == -1 || mReportData.curSpeakerType == -1) // -1表示初始值，不更新
        {
            mCallingStatistics.volumnAdjustStat = 0;
        }
        else{
            mCallingStatistics.volumnAdjustStat = (mReportData.curRatio << 16) + (mReportData.curSysVol << 8) + mReportData.curSpeakerType;
        }
        // A negative sysDelay or a zero errorCode makes MediaCallingStat skip the matching record.
        mCallingStatistics.webrtcAecDelay = mReportData.sysDelay;
        mCallingStatistics.webrtcAecErr = mReportData.errorCode;

        Log.d("yy-statistics", "volumnAdjustStat=" +  mCallingStatistics.volumnAdjustStat + 
                ",webrtcAecDelay=" + mCallingStatistics.webrtcAecDelay + 
                ",webrtcAecErr=" + mCallingStatistics.webrtcAecErr);
	}

	/**
	 * Works out average bitrates over the whole call from the bytes counted since call start. The
	 * span is logged as milliseconds, so bytes × 8 / ms gives kbit/s: 1200000 bytes over 60000 ms
	 * gives 9600000 / 60000 = 160. Returns without setting the rates when the span is 0, which
	 * avoids dividing by zero, or when connectorNum is 0.
	 */
	private void gatherCallOverStatistics() {
		
		List<LinkStatItem> connectionStatList = mGeneralStat.getConnectionStat();
		
		long recv = StatisticsUnit.getByteReceiveTotal(connectionStatList) - mGeneralStat.getByteReceiveOnCallStart();
		long send = StatisticsUnit.getByteSendTotal(connectionStatList) - mGeneralStat.getByteSendOnCallStart();
		int span = mCallOverStatistics.getSpanTime();
		if (span == 0 || mCallingStatistics.connectorNum == 0) {
			return;
		}
		
		int readKbps = (int) (recv * 8 / span);
		int writeKbps = (int) (send * 8 / span);
		
		mCallOverStatistics.setReadCodeRate(readKbps);
		mCallOverStatistics.setWriteCodeRate(writeKbps);
		Log.i("yy-audio", "readKbps=" + readKbps + ",writeKbps=" + writeKbps);
		
		Log.i("yy-audio", "connectTime(ms)=" + mCallOverStatistics.getConnectTime() 
				+ ", spanTime(ms)=" + span
				+ ", playTime(ms)= " + mCallOverStatistics.getPlayingTime()
				+ ", notPlayCount= " + mCallOverStatistics.getNotPlayingCount()
				+ ", avgPlayTime(ms)=" + mCallOverStatistics.getAvgPlayTime());
		
	}

	/**
	 * Uses the same delta-or-raw rule as gatherCallingStatistics, keyed on the played-frame count.
	 * It covers played, lost, jitter-discarded and silence-discarded frames.
	 */
	private void gatherPlayStatistics(IPlayStat.VoiceStat curVoiceStat){

		int nowPlayNum = curVoiceStat.voicePlay;
		int lossNum = curVoiceStat.voicePlayLossDist[0];
		int discardNum = curVoiceStat.voiceDiscard;
		int silenceDiscard = curVoiceStat.voiceSilenceDiscard;
		
		int span1;
		span1 = nowPlayNum - mPrevVoicePlayNum;
		if (span1 <= 0){
			mPlayStatistics.framePlayed = nowPlayNum;  //语音播放总帧数
			mPlayStatistics.frameLost = lossNum;
			mPlayStatistics.frameDiscard = discardNum; // 语音抖动丢包帧数
			mPlayStatistics.frameSilenceDiscard = silenceDiscard;
		}
		else{
			mPlayStatistics.framePlayed = nowPlayNum - mPrevVoicePlayNum;
			mPlayStatistics.frameLost = lossNum - mPrevVoiceLossNum;
			mPlayStatistics.frameDiscard = discardNum - mPrevVoiceDiscardNum;
			mPlayStatistics.frameSilenceDiscard = silenceDiscard - mPreVoiceSilenceDiscardNum;
		}
		mPrevVoicePlayNum = nowPlayNum;
		mPrevVoiceLossNum = lossNum;
		mPrevVoiceDiscardNum = discardNum;
		mPreVoiceSilenceDiscardNum = silenceDiscard;
		// Loss rate for logging only; jitter discards are not in the denominator. Example: 900
		// played, 50 lost and 50 silence-discarded give 100 × 50 / 1000 = 5.
		int lostRate = 0;
		int totalPlay = mPlayStatistics.framePlayed + mPlayStatistics.frameLost + 
				mPlayStatistics.frameSilenceDiscard;
		if (totalPlay !=0)
			lostRate = (100*mPlayStatistics.frameLost)/(totalPlay);
		Log.d("yy-jitter","lossReportMain:playCount=" + mPlayStatistics.framePlayed + 
				",lost=" + mPlayStatistics.frameLost + 
				",jtDiscard=" + mPlayStatistics.frameDiscard + 
				",silDiscard=" + mPlayStatistics.frameSilenceDiscard +
				",lostRate=" + lostRate);

		// Copied as reported, not turned into a delta.
		mPlayStatistics.jitterLen = curVoiceStat.jitterLen;
	}
}
