/*
 * Samples connection and player statistics once per second on an Android Handler and reports each
 * sample as a ConnMediaStat to a listener. run gathers one sample and re-posts itself 1000 ms
 * later while the running flag is set, so the task must be posted once to start it. Cumulative
 * byte and voice-packet counters become per-period values by keeping the previous totals in
 * fields. Each sample also updates a play loss ratio that getPlayLossRate hands to other code.
 */
package com.lorlator.mobile.audio.statistics;

import android.os.Handler;
import android.os.SystemClock;

import com.lorlator.mobile.audio.AudioIntefaces;
import com.lorlator.mobile.audio.statistics.outlet.ConnMediaStat;
import com.lorlator.mobile.audio.statistics.outlet.IGeneralStat;
import com.lorlator.mobile.audio.statistics.outlet.LinkStatItem;
import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.mediasdk.AudioPlayerStatsItem;
import com.lorlator.mobile.mediasdk.YYMedia;
import com.lorlator.mobile.util.IntSum;

import java.util.List;

class LocalStatistics implements Runnable, AudioIntefaces.IPlayLossRate {
	
	private static final int TASK_INTERVAL = 1000;//in millis second
	
	private static final int kPlayLossWindowSize = 5; // in seconds
	
	private YYMedia.IMediaStatisticListener messenger = null;
	
	private Handler mHandler = null;
	
	private IGeneralStat mGeneralStat = null;
	
	/**
	 * Zero until the first sample, which then uses TASK_INTERVAL as its time span.
	 */
	private long mLastStatTimestamp = 0;
	
	private int mPreVoicePackageSend = 0;
	
	private int mPreVoicePackageResend = 0;
	
	private int mPreByteReadTotal = 0;
	
	private int mPreByteWriteTotal = 0;
	
	private volatile boolean mIsRunning = true;
	
	private IntSum mPlayNormalSum = new IntSum(kPlayLossWindowSize);
	private IntSum mPlayLossSum = new IntSum(kPlayLossWindowSize);
	private float mCurPlayLossRate = 0.0f;
	
	public LocalStatistics(Handler h, IGeneralStat stat, YYMedia.IMediaStatisticListener msger)
	{
		super();
		
		mHandler = h;
		mGeneralStat = stat;
		messenger = msger;
	}
	
	public synchronized void setRunningFlag(boolean flag)
	{
		mIsRunning = flag;
	}
	
	private void gatherStatistics()
	{
		long now = SystemClock.uptimeMillis();
		int rttMS = 0;
		int rttRS = 0;
		int byteReadPeroid = 0;
		int byteWritePeroid = 0;
		int byteReadTotal = 0;
		int byteWriteTotal = 0;
		int missPackage = 0;
		int normalPackage = 0;
		StringBuilder ipList = new StringBuilder();
		
		long timeSpan = mLastStatTimestamp == 0 ? TASK_INTERVAL : (now - mLastStatTimestamp);
		mLastStatTimestamp = now;
		
		List<LinkStatItem> linkStatList = mGeneralStat.getConnectionStat();
		List<AudioPlayerStatsItem> audioPlayerStatList = mGeneralStat.getAudioPlayerStat();
		if (linkStatList != null && !linkStatList.isEmpty()) {
			// Only the first link in the list supplies RTT values, and a zero or negative value
			// there leaves that RTT at 0; bytes and addresses are taken from every link.
			boolean primeLinkSumed = false;
			for (LinkStatItem item : linkStatList) {
				if (!primeLinkSumed) {
					if (item.rttMS > 0) {
						rttMS = item.rttMS;
					}
					if (item.rttRS > 0) {
						rttRS = item.rttRS;
					}
					primeLinkSumed = true;
				}
				
				byteReadTotal += (item.tcpBytesRead + item.udpBytesRead);
				byteWriteTotal += (item.tcpBytesWrite + item.udpBytesWrite);
				
				// Each link adds "ip:tcpPort,udpPort;" to the address list.
				ipList.append(Utils.getIpString(item.ip));
				ipList.append(":");
				ipList.append(item.tcpPort).append(",");
				ipList.append(item.udpPort).append(";");
			}
			
			// Bytes per second over the real elapsed time: 5000 new bytes in 500 ms gives 5000 *
			// 1000 / 500 = 10000.
			byteReadPeroid = ((byteReadTotal - mPreByteReadTotal) * 1000) / (int)timeSpan;
			byteWritePeroid = ((byteWriteTotal - mPreByteWriteTotal) * 1000) / (int)timeSpan;
			
			mPreByteReadTotal = byteReadTotal;
			mPreByteWriteTotal = byteWriteTotal;
			
			// A negative rate, for example when link totals fall below the stored totals, sets
			// both rates for this sample to 0.
			if (byteReadPeroid < 0 || byteWritePeroid < 0) {
				byteReadPeroid = byteWritePeroid = 0;
			}
		}
		
		if (audioPlayerStatList != null && !audioPlayerStatList.isEmpty()) {
			for (AudioPlayerStatsItem item : audioPlayerStatList) {
				missPackage += item.missingPackage;
				normalPackage += item.normalPackage;
			}
		}
		
		int voiceSendTotal = mGeneralStat.getVoicePackageSend();
		int voicePeroidSend = voiceSendTotal - mPreVoicePackageSend;
		// The counter is read once, so each packet falls into exactly one period.
		mPreVoicePackageSend = voiceSendTotal;
		
		int voiceResendTotal = mGeneralStat.getVoicePackageResend();
		int voicePeroidResend = voiceResendTotal - mPreVoicePackageResend;
		mPreVoicePackageResend = voiceResendTotal;
		
		// 将window size秒时间窗口内的进行丢包率累计
		mPlayNormalSum.push(normalPackage);
		mPlayLossSum.push(missPackage);
		
		long summaryLoss = mPlayLossSum.getSum();
		long summaryTotal = mPlayNormalSum.getSum() + mPlayLossSum.getSum();
		// With no packets in the window the previous ratio is kept; 3 lost and 97 played give 3 /
		// 100 = 0.03.
		if (summaryTotal > 0) {
			mCurPlayLossRate = ((float) summaryLoss / summaryTotal);
		}
		
		ConnMediaStat msg = new ConnMediaStat();
		msg.timespan = timeSpan;
		msg.rttMS = rttMS;
		msg.rttRS = rttRS;
		msg.bytesRead = byteReadPeroid;
		msg.bytesWrite = byteWritePeroid;
		msg.ipList = ipList.toString();
		msg.voicePeriodSendCount = voicePeroidSend;
		msg.voicePeriodResendCount = voicePeroidResend;
		
		if (messenger != null) {
			messenger.onNewStat(msg);
		}
	}

	@Override
	public void run() {
		
		gatherStatistics();

		// Clearing the flag stops re-posting after the current sample; a run already queued still
		// gathers once more.
		if (mIsRunning)
			mHandler.postDelayed(this, TASK_INTERVAL);
	}

	@Override
	public float getPlayLossRate() {
		return mCurPlayLossRate;
	}
}
