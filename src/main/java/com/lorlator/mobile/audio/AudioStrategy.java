/*
 * Checks playback loss while a peer-to-peer link is up, and tells the audio client to reroute
 * audio when loss is high. start posts kCheckTask on the given handler; each run calls
 * checkP2pQuality and reposts itself after CHECK_INTERVAL while started. The p2p flag, both
 * network types and the loss provider are set from outside through plain setters and read by the
 * check on the handler's thread. stop removes the pending run.
 */
package com.lorlator.mobile.audio;

import android.os.Handler;

import com.lorlator.mobile.audio.AudioIntefaces.IPlayLossRate;
import com.lorlator.mobile.util.Log;

public class AudioStrategy {
	/**
	 * Milliseconds between checks, as passed to Handler.postDelayed.
	 */
	public static final int CHECK_INTERVAL = 5000;
	
	/**
	 * Volatile because onP2pConnected may write it from a thread other than the one the check task
	 * runs on.
	 */
	private volatile boolean mIsInP2pMode;
	private int mMyNetworkType;
	private int mHisNetworkType;
	private IPlayLossRate mPlayLossRateProvider;
	private IAudioClient mAudioClient;
	private Handler mTaskHandler;
	private boolean mIsStarted;

	public AudioStrategy(IAudioClient audioClient) {
		mAudioClient = audioClient;
		// Both types start at 5, so the send-via-both branch stays off until
		// updatePeersNetworkType reports type 1 for both peers.
		mMyNetworkType = 5;
		mHisNetworkType = 5;
		mIsInP2pMode = false;
		mPlayLossRateProvider = null;
		mTaskHandler = null;
		mIsStarted = false;
	}
	
	/**
	 * The handler must be non-null on the first call; later calls while started are ignored and
	 * keep the first handler.
	 */
	public synchronized void start(Handler handler) {
		if (!mIsStarted) {
			mTaskHandler = handler;
			mTaskHandler.postDelayed(kCheckTask, CHECK_INTERVAL);
			mIsStarted = true;
		}
	}
	
	/**
	 * Removes pending checks; the handler reference is kept, and a check already running sees the
	 * stopped state and does not repost itself.
	 */
	public synchronized void stop() {
		if (mIsStarted) {
			if (mTaskHandler != null) {
				mTaskHandler.removeCallbacks(kCheckTask);
			}
			mIsStarted = false;
		}
	}
	
	public void updatePeersNetworkType(int myType, int hisType) {
		mMyNetworkType = myType;
		mHisNetworkType = hisType;
	}
	
	public void onP2pConnected(boolean isConnected) {
		mIsInP2pMode = isConnected;
	}
	
	public void setPlayLossRateProvider(IPlayLossRate playLossRateProvider) {
		mPlayLossRateProvider = playLossRateProvider;
	}
	
	/**
	 * removeCallbacks before postDelayed keeps at most one pending run, even if start also posted
	 * one. The quality check itself runs outside the lock.
	 */
	public final Runnable kCheckTask = new Runnable() {
		@Override
		public void run() {
			checkP2pQuality();
			synchronized (AudioStrategy.this) {
				if (mIsStarted && mTaskHandler != null) {
					mTaskHandler.removeCallbacks(kCheckTask);
					mTaskHandler.postDelayed(kCheckTask, CHECK_INTERVAL);
				}
			}
		}
	};
	
	/**
	 * Does nothing unless p2p is connected and a provider is set. Example: a rate of 0.08 with
	 * both types 1 calls enableP2p(true, true); with types 1 and 5 it calls enableP2p(false,
	 * false). A rate of 0.03 changes nothing. The call repeats on every check while the loss stays
	 * high.
	 */
	private void checkP2pQuality() {
		if (!mIsInP2pMode || mPlayLossRateProvider == null) {
			return;
		}
		final float playLossRate = mPlayLossRateProvider.getPlayLossRate();
		if (playLossRate >= IPlayLossRate.kPlayLossHigh) {
			// both peers on network type 1: keep p2p but also send via server
			if (mMyNetworkType == 1 &&
				mHisNetworkType == 1) {
				Log.e("yy-p2p", "[p2p]send both via server & p2p due to loss rate high:" + playLossRate);
				mAudioClient.enableP2p(true, true);
			} else {
				Log.e("yy-p2p", "[p2p]close p2p due to loss rate high:" + playLossRate);
				mAudioClient.enableP2p(false, false);
			}
		}
	}
}
