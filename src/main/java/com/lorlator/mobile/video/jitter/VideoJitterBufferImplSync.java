/*
 * Buffers incoming video frames and releases them in step with audio. poll reads the audio capture
 * and play timestamps from PlaybackTime.DUMMY_TABLE and lets a frame out once the uptime clock
 * passes the audio play time plus the frame's capture offset from the audio plus mVideoDelay. push
 * rejects frames at or before the last played sequence, stores the rest in a SparseFrameList, and
 * wakes the consumer through the data-available listener when it matters. Both methods are
 * synchronized and share mLastPlaySeq and lastShouldPlayFrameSeq. A due frame of type 1 discards
 * all older queued frames through removeUntilIFrame, and each discarded frame is reported to the
 * drop listener.
 */
package com.lorlator.mobile.video.jitter;

import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.VideoFrame;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.env.PlaybackTime;

import java.util.LinkedList;

/**
 * 视频抖动缓冲，依据音频的采集/播放时间戳同步播放视频帧
 */
public class VideoJitterBufferImplSync implements IVideoJitterBuffer {

	private final static long JITTER_ADJ_TIME = 10000;
	private final static int RTO_COUNT_MIN = 1;
	private final static int RTO_COUNT_MAX = 4;
	private final static double RTO_DELTA_INCREASE = 0.5;
	private final static double RTO_DELTA_DECREASE = 0.25;
	private final static int MIN_BUFFER_MS = 500; // 缓冲区的下限
	private final static int MAX_BUFFER_MS = 5000; // 缓冲区的上限
	private int mVideoDelay = 200;
	private int lastShouldPlayFrameSeq = -1;

	private SparseFrameList mFrameList = new SparseFrameList(100);
	private VideoJitterBuffer.OnFrameDropListener mFrameDropListener;
	private VideoJitterBuffer.OnDataAvailable mDataAvailListener;


	public static final int STATE_EMPTY = 0;

	public static final int STATE_PLAY = 2;



	private int mState = STATE_EMPTY;


	private long continiusPickTs;
	private long mLastPlayTS = 0;
	private int  mLastCapTS = 0;
	private int mLastPlaySeq = -1;


	private long mLostStartTs;

	private double rtoCount = RTO_COUNT_MIN;

	private boolean mIsLostingFrame = false;

	public VideoJitterBufferImplSync() {
	}


	@Override
	public void setOnFrameDropListener(VideoJitterBuffer.OnFrameDropListener l) {
		mFrameDropListener = l;
		mFrameList.setOnFrameDropListener(l);
	}

	@Override
	public void setOnDataAvailableListener(VideoJitterBuffer.OnDataAvailable l) {
		mDataAvailListener = l;
	}

	@Override
	public synchronized boolean push(VideoFrame frame) {
		boolean ret = false;

		// A sequence at or below the last played one can no longer be shown, so the frame is
		// reported as dropped instead of buffered.
		if (mLastPlaySeq != -1 && frame.frameSeq <= mLastPlaySeq) {
			Log.w("yy-jitter", "[jitter]drop late frame.seq="+frame.frameSeq + ",last seq=" + mLastPlaySeq);
			if (mFrameDropListener != null) {
				mFrameDropListener.onDrop(frame);
			}

		}
		else {
			totalRTO();
			boolean needNotify = false;
			// An empty buffer means the consumer may be waiting idle, so the first new frame must
			// wake it.
			if (mFrameList.getEffSize() == 0)
				needNotify = true;

			if (mFrameList.put(frame)) {
				ret = true;
				// lastShouldPlayFrameSeq is the newest frame poll last found due, so a frame below
				// it arrived late. A late type-1 frame purges older frames so playback can restart
				// from it, and a late frame that is exactly the next sequence fills the gap where
				// poll stopped.
				if (frame.frameSeq < lastShouldPlayFrameSeq) {
					if (frame.frameType == 1)   {
						removeUntilIFrame(frame);
						needNotify = true;
					}
					if (mLastPlaySeq != -1 && frame.frameSeq == mLastPlaySeq + 1)
						needNotify = true;
				}
				if (needNotify) {
					Log.i("yy-jitter", "notify data arrived frameseq=" + frame.frameSeq + ",frameType" + frame.frameType +
							",lastShouldPlayFrameSeq="+lastShouldPlayFrameSeq+",mLastPlaySeq="+mLastPlaySeq);
					if (mDataAvailListener != null)
						mDataAvailListener.dataArrived();
				}
			}
		}
		return ret;
	}


	@Override
	public synchronized void poll(LinkedList<VideoJitterBuffer.Data> pollDatas) {
		// A value of -1 in either timestamp means there is no audio reference yet, and poll then
		// only reports a 100 ms wait.
		int frameCapTs = PlaybackTime.DUMMY_TABLE.getCapTime();
		int framePlayTs = PlaybackTime.DUMMY_TABLE.getPlayTime();
		VideoFrame curPollFrame = null;

		if (frameCapTs != -1 && framePlayTs != -1) {

			int curTs = (int) SystemClock.uptimeMillis();
			VideoFrame frame = null;

			int i = 0;
			int imposeWait = -1;
			// The first pass walks frames in play order without removing them and remembers the
			// last one that is due. Example: audio play time 10000, frame captured 40 ms after the
			// audio sample, delay 200, so it is due at 10240; at uptime 10200 imposeWait becomes
			// 40 and the scan stops.
			while ((frame = mFrameList.getNextPlayFrame(i)) != null) {

				int videoFrameCapTs = frame.timestamp;

				int videoCapOffset = videoFrameCapTs - frameCapTs;
				Log.d("yy-jitter", "[poll] sync with audio =" + frame.frameSeq + ", capDelta=" + videoCapOffset + ", playTime=" + framePlayTs + ", now=" + curTs);
				if (curTs < framePlayTs + videoCapOffset + mVideoDelay) {
					imposeWait = framePlayTs + videoCapOffset + mVideoDelay - curTs;
					Log.i("yy-jitter","[poll] sync with audio until frame =" + frame.frameSeq);
					break;
				} else {

					if (frame.frameType == 1) {
						removeUntilIFrame(frame);
					}
					curPollFrame = frame;
					i++;

				}
			}

			// The second pass removes frames from the head one at a time, adding one Data entry
			// each, until the last due frame is emitted or a gap in sequence appears.
			boolean reachedCurFrame = false;
			while (true) {
				VideoJitterBuffer.Data data = new VideoJitterBuffer.Data();
				VideoFrame firstPlayFrame = mFrameList.poll(false);
				if (curPollFrame == null) {
					data.frame = null;
					// When nothing is due, the consumer waits until the next frame is due, or 1000
					// ms if the buffer holds no frame.
					data.wait = imposeWait >= 0?imposeWait: 1000;
					Log.d("yy-jitter", "[poll] no new frame to play wait = " + data.wait);
				}
				else {
					lastShouldPlayFrameSeq = curPollFrame.frameSeq;
					// The head frame is emitted only if it is type 1, directly follows the last
					// played sequence, or nothing has played since resetSeq. Otherwise an empty
					// entry ends the loop so the missing frame can still arrive.
					if (firstPlayFrame.frameType == 1 ||
							firstPlayFrame.frameSeq == mLastPlaySeq + 1 ||
							mLastPlaySeq == -1) {
						data.frame = mFrameList.poll(true);
						mLastPlaySeq = firstPlayFrame.frameSeq;
						data.wait = 0;
						data.play = true;

						// 已取到本次应播放的最后一帧
						if (firstPlayFrame.frameSeq == curPollFrame.frameSeq) {
							// Only the final emitted frame carries the wait until the next frame
							// is due; earlier ones use 0 so they render back to back.
							data.wait = imposeWait >= 0? imposeWait:100;
							reachedCurFrame = true;
						}

						Log.d("yy-jitter", "[poll] got frame, put to cache data wait = " + data.wait + ",frame type = " + data.frame.frameType +
								",frame seq = " + data.frame.frameSeq + ",timestamp = " + data.frame.timestamp);

					} else {
						data.frame = null;
						data.wait = imposeWait >= 0?imposeWait:100;
						Log.d("yy-jitter", "[poll] not continued frame, stop it wait = " + data.wait);

					}

				}
				pollDatas.add(data);
				if (data.frame == null || reachedCurFrame)
					break;
			}


		}
		else {
			VideoJitterBuffer.Data data = new VideoJitterBuffer.Data();
			data.frame = null;
			data.wait = 100;
			pollDatas.add(data);
		}
	}





	/**
	 * With P2P packets enabled only the local RTO counts; otherwise it is local plus remote, or
	 * twice local when the remote value is 0 or less. Example: remote 0 and local 150 give 300.
	 */
	private int totalRTO() {
		int remoteRTO = Env.videoControl().getRemoteRto();
		int rto = Env.netSender().rto();
		int total = 0;
		if (Env.videoClient().isEnableP2pPacket()) {
			total = rto;
		} else {
			if (remoteRTO <= 0) {
				total = rto * 2;
			} else {
				total = remoteRTO + rto;
			}
		}
		return total;
	}

	/**
	 * Scales the total RTO by rtoCount and clamps the result to 500..5000 ms; rtoCount 1 and total
	 * 300 give 300, raised to 500.
	 */
	private int getBufDelay(int totalRto) {
		int delay = (int) (rtoCount * totalRto);
		if (delay < MIN_BUFFER_MS)
			delay = MIN_BUFFER_MS;
		else if (delay > MAX_BUFFER_MS)
			delay = MAX_BUFFER_MS;
		return delay;
	}

	/**
	 * The loop stops when peekToIFrame returns a frame with the given frame's sequence, and each
	 * head frame popped before that is reported as dropped.
	 */
	private void removeUntilIFrame(VideoFrame iFrame) {
		while (true) {
			VideoFrame peekIFrame = mFrameList.peekToIFrame();
			if (peekIFrame.frameSeq == iFrame.frameSeq)
				break;
			else {
				mFrameList.poll(true);
				if (mFrameDropListener != null)
					mFrameDropListener.onDrop(peekIFrame);
			}
		}
	}

	@Override
	public void resetSeq() {
		// Until a frame plays again, push accepts any sequence and poll accepts any head frame.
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

	/**
	 * Returns null; frames leave only through poll(LinkedList).
	 */
	@Override
	public VideoJitterBuffer.Data poll() {
		return null;
	}

	@Override
	public int getAvgStuckTime() {
		return 0;
	}

	@Override
	public int jitterLen() {
		return 0;
	}

	@Override
	public int getDiscardCount() {
		return 0;
	}

}
