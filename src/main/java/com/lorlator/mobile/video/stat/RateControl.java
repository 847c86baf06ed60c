/*
 * Turns cumulative counters from the connection adapter, the receiving user and the video control
 * into per-interval rates, percentages and frame counts. Each updateRateControlStat call measures
 * the time since the previous call, subtracts the stored mLast* baselines from fresh readings,
 * then keeps those readings as the next baselines. Results land in private fields, a debug log
 * line and the one RateControlStat that rateCtrlStat returns, so callers see whatever the latest
 * update wrote.
 */
package com.lorlator.mobile.video.stat;

import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Env;

public class RateControl {
	/**
	 * Created once and overwritten in place on every update; rateCtrlStat returns this same object
	 * each time.
	 */
	private RateControlStat mRateStat = new RateControlStat();

	public RateControl() {

	}

	public void reset() {

	}

	public RateControlStat rateCtrlStat() {
		return mRateStat;
	}

	/**
	 * Static, so the index stamped into each published stat counts updates across every
	 * RateControl instance.
	 */
	private static int idx = 0;
	/**
	 * Zero means no update has run yet; the first update then sees deltaTime 0, and most
	 * time-based rates come out 0.
	 */
	private long mLastTime = 0;

	// bytes stat
	private long mLastSendBytesAll;
	/**
	 * Baselines start at 0, so on the first update each delta equals the whole counter value read.
	 */
	private long mLastSendVideoBytesAll;
	private long mLastSendVideoBytesNoDup;
	private long mLastSendFecBytes;

	private long mLastRecvBytesAll;
	private long mLastRecvVideoBytesNoDup;
	private long mLastRecvFecBytes;

	// packet stat
	private int mLastTotalPacket;
	private int mLastLinkRecvPacket;
	private int mLastPlayLossPacket;
	private int mLastRestorePacket;
	private int mLastRecvResendPacket;
	/**
	 * Baseline of cumulative link loss (expected minus link-received packets), kept so loss can be
	 * diffed like the other counters.
	 */
	private int mLastLinkLossAll;

	// frame count
	private int mLastFrameLoss;
	private int mLastFramePlay;
	private int mLastFrameDiscard;

	// capture count
	private int mLastCaptureFrameCount;

	// encode count
	private int mLastEncodeFrameCount;

	/**
	 * Every value is a difference from the previous call, so this must run repeatedly. Byte deltas
	 * become bits per second as bytes * 8000 / ms: 125000 bytes over 1000 ms gives 1000000. Frame
	 * deltas become per-second values as count * 1000 / ms.
	 */
	public void updateRateControlStat() {
		long now = SystemClock.uptimeMillis();
		long deltaTime = 0;
		if (mLastTime != 0) {
			deltaTime = now - mLastTime;
		}
		mLastTime = now;

		// 码流计算
		long sendBytesAll = Env.CONN_STAT_ADAPTER.bytesWrite();
		long deltaSendBytesAll = sendBytesAll - mLastSendBytesAll;
		mLastSendBytesAll = sendBytesAll;

		long sendVidoByteAll = Env.CONN_STAT_ADAPTER.bytesVideoWriteAll();
		long deltaSendVideoBytesAll = sendVidoByteAll - mLastSendVideoBytesAll;
		mLastSendVideoBytesAll = sendVidoByteAll;

		long sendVideoByteNoDup = Env.CONN_STAT_ADAPTER
				.pktsVideoWriteBytesNoDup();
		long deltaSendVideoBytesNoDup = sendVideoByteNoDup
				- mLastSendVideoBytesNoDup;
		mLastSendVideoBytesNoDup = sendVideoByteNoDup;

		long sendFecByte = Env.CONN_STAT_ADAPTER.bytesVideoFec();
		long deltaSendFecBytes = sendFecByte - mLastSendFecBytes;
		mLastSendFecBytes = sendFecByte;

		// resent bytes = all video bytes minus first-time video bytes and FEC bytes
		long deltaSendResendBytes = deltaSendVideoBytesAll
				- deltaSendVideoBytesNoDup - deltaSendFecBytes;

		// Rates are divided only when time has passed, which avoids division by zero on the first
		// call.
		if (deltaTime != 0) {
			sendCodeRate = (int) (deltaSendBytesAll * 8000 / deltaTime);
			sendVideoCodeRate = (int) (deltaSendVideoBytesNoDup * 8000 / deltaTime);
			fecCodeRate = (int) (deltaSendFecBytes * 8000 / deltaTime);
			resendCodeRate = (int) (deltaSendResendBytes * 8000 / deltaTime);
		} else {
			sendVideoCodeRate = fecCodeRate = resendCodeRate = 0;
		}
		configVideoCodeRate= Env.videoControl().getCodeRate();

		// Percentages are relative to first-time video bytes: 50 resent and 1000 unique bytes give
		// resendRate 5.
		if (deltaSendVideoBytesNoDup != 0) {
			resendRate = (int) (100 * deltaSendResendBytes / deltaSendVideoBytesNoDup);
			sendFecRedunRate = (int) (100 * deltaSendFecBytes / deltaSendVideoBytesNoDup);
		} else {
			resendRate = 0;
			sendFecRedunRate = 0;
		}

		// recv byte stat
		long recvBytesAll = Env.CONN_STAT_ADAPTER.bytesRead();
		long deltaRecvBytesAll = recvBytesAll - mLastRecvBytesAll;
		if (deltaTime != 0) {
			recvAllCodeRate = (int) (deltaRecvBytesAll * 8000 / deltaTime);
		} else {
			recvAllCodeRate = 0;
		}
		mLastRecvBytesAll = recvBytesAll;

		// Unique received video bytes come from the receiving user, while received FEC bytes come
		// from the connection adapter.
		long recvVideoByteNoDup = Env.DUMMY_USER.getValidVideoBytes();
		long deltaRecvVideoByteNoDup = recvVideoByteNoDup
				- mLastRecvVideoBytesNoDup;

		long recvFecBytes = Env.CONN_STAT_ADAPTER.bytesVideoReadFec();
		long deltaRecvFecBytes = recvFecBytes - mLastRecvFecBytes;
		if (deltaTime != 0) {
			recvVideoCodeRate = (int) (deltaRecvVideoByteNoDup * 8000 / deltaTime);
			recvFecCodeRate = (int) (deltaRecvFecBytes * 8000 / deltaTime);
		} else {
			recvVideoCodeRate = 0;
			recvFecCodeRate = 0;
		}
		mLastRecvVideoBytesNoDup = recvVideoByteNoDup;
		mLastRecvFecBytes = recvFecBytes;

		// capture
		int deltaCapture = 0;
		// The capture counter is read once, so the delta and the baseline stored below use the
		// same value.
		int captureCount = Env.videoControl().getCameraCapCount();
		deltaCapture = captureCount - mLastCaptureFrameCount;
		if (deltaTime != 0) {
			// For example, 30 captured frames over 1000 ms give captureRate 30.
			captureRate = (int) (deltaCapture * 1000 / deltaTime);
		} else {
			captureRate = 0;
		}
		mLastCaptureFrameCount = captureCount;

		// encode
		int deltaEncodeFrame = 0;
		int encodeCount = Env.videoControl().getEncodeCount();
		deltaEncodeFrame = encodeCount - mLastEncodeFrameCount;
		if (deltaTime != 0) {
			frameRate = (int) (deltaEncodeFrame * 1000 / deltaTime);
		} else {
			frameRate = 0;
		}
		mLastEncodeFrameCount = encodeCount;
		configFrameRate = Env.videoControl().getFrameRate();

		// rtt
		rtt = Env.CONN_STAT_ADAPTER.rto();

		// Packet counters are cumulative; all five deltas are taken before any packet baseline is
		// updated below.
		int totalPacket = Env.DUMMY_USER.getExpectPackets();
		int deltaTotal = totalPacket - mLastTotalPacket;

		int linkRecvPacket = Env.DUMMY_USER.getLinkRecvPackets();
		int deltaLinkRecv = linkRecvPacket - mLastLinkRecvPacket;

		int playLossPacket = Env.DUMMY_USER.getPlayLossPackets();
		int deltaPlayLossPacket = playLossPacket - mLastPlayLossPacket;

		int restorePacket = Env.DUMMY_USER.getRestoredPackets();
		int deltaRestore = restorePacket - mLastRestorePacket;

		int recvResendPacket = Env.DUMMY_USER.getResendPackets();
		int deltaResend = recvResendPacket - mLastRecvResendPacket;

		// Link loss is derived from the cumulative totals and then diffed: expected 1000 and
		// received 950 give 50, and a baseline of 40 gives a delta of 10.
		int linkLossAll = totalPacket - linkRecvPacket;
		int deltaLinkLossAll = linkLossAll - mLastLinkLossAll;

		// When no packets were expected in this interval, both loss percentages keep their
		// previous values.
		if (deltaTotal != 0) {
			recvLinkLossRate = 100 * deltaLinkLossAll / deltaTotal;
		}

		if (deltaTotal != 0) {
			playPktLossRate = 100 * deltaPlayLossPacket / deltaTotal;
		}

		// Restore and resend are shares of the packets lost on the link: 10 lost with 4 restored
		// gives recvRestoreRate 40.
		if (deltaLinkLossAll != 0) {
			recvRestoreRate = 100 * deltaRestore / deltaLinkLossAll;
			recvResendRate = 100 * deltaResend / deltaLinkLossAll;
		} else {
			recvResendRate = recvRestoreRate = 0;
		}

		// update last stat
		mLastLinkLossAll = linkLossAll;
		mLastTotalPacket = totalPacket;
		mLastLinkRecvPacket = linkRecvPacket;
		mLastPlayLossPacket = playLossPacket;
		mLastRestorePacket = restorePacket;
		mLastRecvResendPacket = recvResendPacket;

		avgPlayDelay = Env.DUMMY_USER.getPlayDelay();
		avgPlayStuckTime = Env.DUMMY_USER.getStuckTime();

		// A null play stat counts as all-zero frame counters, which sends control into the reset
		// branch below if earlier counts were positive.
		PlayStat playSt = Env.DUMMY_USER.getPlayStat();
		int newFrameLoss = 0;
		int newFramePlay = 0;
		int newFrameDiscard = 0;
		if (playSt != null) {
			newFrameLoss = playSt.frameLost;
			newFramePlay = playSt.framePlayed;
			newFrameDiscard = playSt.frameDiscard;
		}

		int deltaFrameLoss = newFrameLoss - mLastFrameLoss;
		int deltaFramePlay = newFramePlay - mLastFramePlay;
		int deltaFrameDiscard = newFrameDiscard - mLastFrameDiscard;
		// counters went backwards (reset), use the absolute values
		if (deltaFrameLoss < 0 || deltaFramePlay < 0 || deltaFrameDiscard < 0) {
			// All three deltas switch together, so they come from the same counting period: a
			// previous play count of 500 and a current one of 20 give a play delta of 20.
			deltaFrameLoss = newFrameLoss;
			deltaFramePlay = newFramePlay;
			deltaFrameDiscard = newFrameDiscard;
		}

		// Played plus lost frames form the denominator; discarded frames do not enter the loss
		// rate.
		int deltaFrameAll = deltaFrameLoss + deltaFramePlay;
		if (deltaFrameAll != 0) {
			playFrameLossRate = 100 * deltaFrameLoss / deltaFrameAll;
		} else {
			playFrameLossRate = 0;
		}

		// update last frame stat
		mLastFrameLoss = newFrameLoss;
		mLastFramePlay = newFramePlay;
		mLastFrameDiscard = newFrameDiscard;

		// frames per second
		if (deltaTime != 0) {
			// The loss rate above needs raw counts, so this per-second conversion must come after
			// it; when deltaTime is 0 the published frame values stay raw counts.
			deltaFramePlay = (int) (deltaFramePlay * 1000 / deltaTime);
			deltaFrameLoss = (int) (deltaFrameLoss * 1000 / deltaTime);
			deltaFrameDiscard = (int) (deltaFrameDiscard * 1000 / deltaTime);
		}

		Log.d("yy-stat", "all stat:sendCR=" + sendCodeRate + ",sendVCR="
				+ sendVideoCodeRate + ",fecRdRate=" + sendFecRedunRate
				+ ",resendRate=" + resendRate + ",fecCR=" + fecCodeRate
				+ ",resendCR=" + resendCodeRate + ",rtt=" + rtt
				+ ",rcvLinkLostR=" + recvLinkLossRate + ",rcvCR="
				+ recvAllCodeRate + ",rcvVCR=" + recvVideoCodeRate
				+ ",rcvRstoreRate=" + recvRestoreRate + ",rcvRsendRate="
				+ recvResendRate + ",playDelay=" + avgPlayDelay
				+ ",playStuckTime=" + avgPlayStuckTime + ",playPktLossR="
				+ playPktLossRate + ",playFrameLossR=" + playFrameLossRate
				+ ",configFrameRate=" + configFrameRate + ",captureRate="
				+ captureRate + ",frameRate=" + frameRate
				+ ",configVideoCodeRate=" + configVideoCodeRate
				+ ",recvFecCodeRate="+recvFecCodeRate+",stepFramePlay="+deltaFramePlay
				+",stepFrameLoss=" + deltaFrameLoss + ",stepFrameDiscard=" + deltaFrameDiscard);

		// Post-increment, so the first published stat carries index 0.
		mRateStat.rateControlIdx = idx++;
		mRateStat.sendCodeRate = sendCodeRate;
		mRateStat.videoCodeRate = sendVideoCodeRate;
		mRateStat.resendRate = resendRate;
		mRateStat.fecSendRate = sendFecRedunRate;
		mRateStat.rtt = rtt;
		mRateStat.rcvLinkLossRate = recvLinkLossRate;
		mRateStat.rcvRestore = recvRestoreRate;
		mRateStat.rcvResend = recvResendRate;
		mRateStat.playDelay = avgPlayDelay;
		mRateStat.playStuckTime = avgPlayStuckTime;

		mRateStat.fecCodeRate = fecCodeRate;
		mRateStat.resendCoderate = resendCodeRate;
		mRateStat.recvAllCodeRate = recvAllCodeRate;
		mRateStat.recvVideoCodeRate = recvVideoCodeRate;
		mRateStat.playPktLossRate = playPktLossRate;
		mRateStat.playFrameLossRate = playFrameLossRate;
		mRateStat.recvFecCodeRate = recvFecCodeRate;

		mRateStat.configVideoCodeRate = configVideoCodeRate;
		mRateStat.configFrameRate = configFrameRate;
		mRateStat.captureRate = captureRate;
		mRateStat.frameRate = frameRate;
		
		// These three are per-second values, or raw counts when deltaTime was 0.
		mRateStat.playFrames = deltaFramePlay;
		mRateStat.lossFrames = deltaFrameLoss;
		mRateStat.discardFrames = deltaFrameDiscard;
	}

	// stat data
	private int resendRate;
	private int sendFecRedunRate;
	private int rtt;
	private int recvLinkLossRate;
	private int recvRestoreRate;
	private int recvResendRate;
	private int avgPlayDelay;
	private int avgPlayStuckTime;
	private int sendCodeRate = 0;
	private int sendVideoCodeRate;
	private int fecCodeRate;
	private int resendCodeRate;
	private int recvAllCodeRate;
	private int recvVideoCodeRate;
	private int playPktLossRate;
	private int playFrameLossRate;
	private int recvFecCodeRate;
	private int captureRate;
	private int frameRate;
	private int configVideoCodeRate;
	private int configFrameRate;
}
