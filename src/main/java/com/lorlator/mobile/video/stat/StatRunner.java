/*
 * Runs a one-second statistics loop for a video call on the Daemon looper. start records
 * call-start values and posts run; each run refreshes VideoStat, sends code rates and byte counts
 * through MsgSender, and reposts itself while mRunning is set. Every 60 ticks, tick 0 included, it
 * bundles connection, play and misc stats into a StatToMS for Env.protoAsmer(). Every third tick
 * it turns cumulative packet counters into resend and loss rates for videoControl, MsgSender and
 * the loss listener. stop or stopStat ends the loop with a final report that also carries
 * CallStat.
 */
package com.lorlator.mobile.video.stat;

import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;

import com.lorlator.mobile.conn.ConnMgr;
import com.lorlator.mobile.util.IntSum;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.MsgSender;
import com.lorlator.mobile.video.env.Daemon;
import com.lorlator.mobile.video.env.Env;

public class StatRunner implements Runnable, ConnMgr.OnConnChangeListener {
	private static final int RATE_CONTROL_INTERVAL = 3;
	private static final int VIDEO_CONTROL_INTERVAL = 3;
	private static final int REPORT_INTERVAL = 60;
	private static final long STAT_INTERVAL = 1000;
	private static final int kPacketLossWindowSize = 3;
	/**
	 * Every tick runs on the Daemon looper thread. The synchronized methods keep a tick from
	 * overlapping stop, stopStat and the connection callbacks.
	 */
	private Handler mHandler = new Handler(
			Daemon.looper());
	private volatile boolean mRunning;
	/**
	 * Starts true, so run does nothing until start clears it. stop and stopStat test and set it so
	 * the final report is built only once.
	 */
	private volatile boolean mIsStopped = true;
	private MsgSender mSender;
	private CallStat mCallStat = new CallStat();
	/**
	 * Drives the 60-tick and 3-tick schedules. Neither start nor stop resets it, so the report
	 * phase carries over from one call to the next.
	 */
	private int mTick_Sec = 0;
	private VideoStat mVideoStat = new VideoStat();
	private MiscStat mMiscStat = new MiscStat();
	private RateControl mRateControl = new RateControl();

	/**
	 * Last seen totals of cumulative counters. Each 3-tick step subtracts them to get per-interval
	 * deltas, then stores the new totals.
	 */
	private int prevSendAll;
	private int prevSendNoDup;
	private int prevRecvAll;
	private int prevRecvNoDup;
	private int prevDLResendNoDup;
	private int prevDLResend;
	private int prevPlayPkt;
	private int prevPlayValidResend;

	private IntSum mPacketNormalSum = new IntSum(kPacketLossWindowSize);
	private IntSum mPacketLossSum = new IntSum(kPacketLossWindowSize);

	private int mLastPacketNormal = 0;
	private int mLastPacketLoss = 0;

	private float mCurPacketLossRate = 0.0f;

	private ILossRateListener mLossRateListener;

	public StatRunner(MsgSender sender) {
		mSender = sender;
	}

	private void onStartCall(long connectTime) {
		// callTime holds the start uptime in milliseconds here; onStopCall overwrites it with the
		// call duration in seconds.
		mCallStat.callTime = (int) SystemClock.uptimeMillis();
		mCallStat.sendBytes = 0;
		mCallStat.recvBytes = 0;
		mCallStat.connectTime = (int) connectTime;

		Env.videoClient().resetP2pLastTime();

	}

	private void onStopCall() {
		long now = SystemClock.uptimeMillis();
		mVideoStat.refresh(now, true);
		// The cast applies to the difference before the division, so a call started at 5000 ms and
		// stopped at 65000 ms gives 60.
		mCallStat.callTime = (int) (now - mCallStat.callTime) / 1000;
		mCallStat.sendBytes = (int) mVideoStat.bytesWrite();
		mCallStat.recvBytes = (int) mVideoStat.bytesRead();
		mCallStat.p2pLastTime = Env.videoClient().getP2pLastTime() / 1000;
		VideoConStat conStat = mVideoStat.conStat();
		PlayStat playStat = mVideoStat.playStat();
		refreshMiscStat();
		// Unlike the periodic report in run, this final report also includes mCallStat.
		StatToMS stat = new StatToMS();
		stat.addStat(conStat);
		stat.addStat(playStat);
		stat.addStat(mMiscStat);
		stat.addStat(mCallStat);
		Env.protoAsmer().asmStatToMS(stat);

		Log.d("yy-stat", "## video call hangup, sending stat.");
		Log.d("yy-stat", conStat.toString());
		Log.d("yy-stat", playStat.toString());
		Log.d("yy-stat", mMiscStat.toString());
		Log.d("yy-stat", mCallStat.toString());
	}

	public void start(long connectTime) {
		Log.i("yy-stat", "StatRunner started");
		onStartCall(connectTime);
		mRunning = true;
		mIsStopped = false;
		// The first run is posted with no delay, so tick 0 sends a full report as soon as the call
		// starts.
		mHandler.post(this);
	}

	/**
	 * Unlike stopStat, this also clears mRunning and the loss window, so the next call starts from
	 * zero.
	 */
	public synchronized void stop() {
		Log.i("yy-stat", "StatRunner stopped");
		mRunning = false;
		if (!mIsStopped) {
			mIsStopped = true;
			mHandler.removeCallbacks(this);
			onStopCall();
		}
		mPacketNormalSum.reset();
		mPacketLossSum.reset();
		mCurPacketLossRate = 0.0f;
		mLastPacketNormal = 0;
		mLastPacketLoss = 0;
	}

	public synchronized void stopStat() {
		if (mIsStopped == false) {
			Log.i("yy-stat", "stat runner->stopStat");
			mIsStopped = true;
			mHandler.removeCallbacks(this);
			onStopCall();
		}
	}

	private void refreshMiscStat() {
		mMiscStat.netType = SdkEnvironment.localNetType;
		mMiscStat.peerNetType = SdkEnvironment.remoteNetType;
		Debug.MemoryInfo mi = new Debug.MemoryInfo();
		Debug.getMemoryInfo(mi);
		mMiscStat.processMem = mi.getTotalPss();
	}

	public synchronized void run() {
		if (mIsStopped) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// every REPORT_INTERVAL ticks, report stat to ms.
		if (mTick_Sec % REPORT_INTERVAL == 0) {
			refreshMiscStat();
			// refresh with true is used only when a report is built; on other ticks refresh gets
			// false and refreshConStat3s runs instead.
			mVideoStat.refresh(now, true);
			VideoConStat conStat = mVideoStat.conStat();
			PlayStat playStat = mVideoStat.playStat();
			StatToMS stat = new StatToMS();
			stat.addStat(conStat);
			stat.addStat(playStat);
			stat.addStat(mMiscStat);
			Env.protoAsmer().asmStatToMS(stat);

			Log.d("yy-stat", conStat.toString());
			Log.d("yy-stat", playStat.toString());
			Log.d("yy-stat", mMiscStat.toString());
		} else {
			mVideoStat.refresh(now, false);
			mVideoStat.refreshConStat3s(now);
		}

		if (Env.sEnableReportRateControlStat
				&& (mTick_Sec % RATE_CONTROL_INTERVAL) == 0) {
			mRateControl.updateRateControlStat();
			StatToMS allStat = new StatToMS();
			allStat.addStat(mRateControl.rateCtrlStat());
			Env.protoAsmer().asmStatisticsToMS(allStat);
		}

		VideoConStat conStat3s = mVideoStat.conStat3s();

		// conStat3s may be null, and zeros are then sent so that sendStatistics is still called on
		// every tick.
		if (conStat3s != null) {
			mSender.sendStatistics(conStat3s.recvCodeRate,
					conStat3s.sendCodeRate,
					(int) Env.CONN_STAT_ADAPTER.bytesRead(),
					(int) Env.CONN_STAT_ADAPTER.bytesWrite());
			Log.d("yy-stat", "writeCodeRate:" + conStat3s.recvCodeRate
					+ ",readCodeRate:" + conStat3s.sendCodeRate);
		} else {
			mSender.sendStatistics(0, 0, 0, 0);
		}

		// The counter is incremented before the modulo test, so this block first runs at the end
		// of the third tick, when mTick_Sec goes from 2 to 3.
		mTick_Sec++;
		if ((mTick_Sec % VIDEO_CONTROL_INTERVAL) == 0) {

			// calculate resend rate: (total_packet_write -
			// no_duplicate_packet_write) / no_duplicate_packet_write
			int totalSend;
			int noDupSend;
			// -1 means no new unique sends in this interval; it is passed unchanged to statSelf.
			float prevResendRate = -1;
			noDupSend = Env.CONN_STAT_ADAPTER.pktsVideoWriteNoDup()
					- prevSendNoDup;
			prevSendNoDup = Env.CONN_STAT_ADAPTER.pktsVideoWriteNoDup();
			// Example: 100 new unique sends and 120 total sends give (120 - 100) / 100 = 0.2.
			// prevSendAll advances only inside this branch, so after an interval with no unique
			// sends, the next totalSend covers both intervals.
			if (noDupSend > 0) {
				totalSend = Env.CONN_STAT_ADAPTER.pktsVideoWriteAll()
						- prevSendAll;
				prevSendAll = Env.CONN_STAT_ADAPTER.pktsVideoWriteAll();
				prevResendRate = (totalSend - noDupSend) * 1.0f / noDupSend;
			}

			// calculate download resend rate: dl_noduplicate_resend /
			// (dl_noduplicate_resend + total_packet_recv_notresend)
			int totalRecv;
			int noDupRecv;
			float prevDLResendRate = -1;
			totalRecv = Env.CONN_STAT_ADAPTER.pktsVideoReadAll()
					- prevRecvAll;
			prevRecvAll = Env.CONN_STAT_ADAPTER.pktsVideoReadAll();
			noDupRecv = Env.CONN_STAT_ADAPTER.pktsVideoReadNoDup()
					- prevRecvNoDup;
			prevRecvNoDup = Env.CONN_STAT_ADAPTER.pktsVideoReadNoDup();

			Log.v("yy-control",
					"recvAll=" + Env.CONN_STAT_ADAPTER.pktsVideoReadAll()
							+ ", recvAllDelta=" + totalRecv + ", recvNoDup="
							+ Env.CONN_STAT_ADAPTER.pktsVideoReadNoDup()
							+ ", recvNoDupDelta=" + noDupRecv);

			int dlNoneDulicate = Env.DUMMY_USER.getDLPacketResendNoDup();
			int dlResendNoDulicate = dlNoneDulicate - prevDLResendNoDup;
			prevDLResendNoDup = dlNoneDulicate;
			// Example: 10 new unique downlink resends and 90 new unique receives give 10 / (90 +
			// 10) = 0.1. With no new resends the rate stays -1.
			if (dlResendNoDulicate > 0) {
				prevDLResendRate = dlResendNoDulicate * 1.0f
						/ (noDupRecv + dlResendNoDulicate);
			}

			int dlPacketResend = Env.DUMMY_USER.getDLPacketResend();
			int dlPacketResendDelta = dlPacketResend - prevDLResend;
			prevDLResend = dlPacketResend;
			Log.d("yy-control", "dlResendNoDupNum=" + dlNoneDulicate
					+ ", dlResendNoDupDelta=" + dlResendNoDulicate
					+ ", downResendRate=" + prevDLResendRate + ", dlResendNum="
					+ dlPacketResend + ", dlResendDelta="
					+ dlPacketResendDelta);

			int playPackets = Env.DUMMY_USER.getPlayPackets();
			int resendPacket = Env.DUMMY_USER.getResendPackets();
			int realPlayPackets = playPackets - prevPlayPkt;
			int resendPackets = resendPacket - prevPlayValidResend;
			prevPlayPkt = playPackets;
			prevPlayValidResend = resendPacket;
			Log.d("yy-control", "play packets = " + realPlayPackets
					+ ", valid resend packet = " + resendPackets
					+ "valid resend rate = " + resendPackets * 1.0f
					/ realPlayPackets);

			// stat self
			Env.videoControl().statSelf(prevResendRate, prevDLResendRate);

			// The deltas of the valid and lost counters go into two IntSum objects built with
			// kPacketLossWindowSize. Example: sums of 90 valid and 10 lost give 10 / 100 = 0.1.
			int packetNormal = Env.DUMMY_USER.getPacketValid();
			int packetLoss = Env.DUMMY_USER.getPacketLoss();
			mPacketNormalSum.push(packetNormal - mLastPacketNormal);
			mPacketLossSum.push(packetLoss - mLastPacketLoss);
			mLastPacketNormal = packetNormal;
			mLastPacketLoss = packetLoss;

			int totalPacket = mPacketNormalSum.getSum()
					+ mPacketLossSum.getSum();
			// If both sums are zero, mCurPacketLossRate keeps its old value and nothing is sent or
			// reported.
			if (totalPacket > 0) {
				mCurPacketLossRate = ((float) mPacketLossSum.getSum() / totalPacket);
				mSender.sendLossRate(mCurPacketLossRate);
				if (mLossRateListener != null) {
					mLossRateListener.onLossRateUpdate(mCurPacketLossRate);
				}
			}
		}
		// stop and stopStat remove this repost, and a tick already dispatched returns at the
		// mIsStopped check, so mRunning is only a fallback.
		if (mRunning) {
			mHandler.postDelayed(this, STAT_INTERVAL);
		}
	}

	@Override
	public synchronized void onServerChange() {
		// Synchronized like run, so resetting mVideoStat cannot interleave with a tick.
		mVideoStat.reset();
	}

	@Override
	public synchronized void onVSConnected() {
		mVideoStat.reset();
	}

	@Override
	public void onVSReconnecting() {
	}

	@Override
	public synchronized void onVSDisconnected() {
		mVideoStat.reset();
	}

	@Override
	public void onRequestRegetVS() {
	}

	public interface ILossRateListener {
		public void onLossRateUpdate(float lossRate);
	}

	/**
	 * The listener is called from run on the Daemon looper thread with this object's lock held;
	 * passing null turns the callbacks off.
	 */
	public void setLossRateListener(ILossRateListener listener) {
		mLossRateListener = listener;
	}
}
