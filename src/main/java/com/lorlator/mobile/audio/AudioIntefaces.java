/*
 * Groups the callback interfaces the audio client and its units use to report connection events,
 * speaker volumes, voice frames, peer connection and liveness, recorder errors, round-trip time
 * and playback loss rate.
 */
package com.lorlator.mobile.audio;

import com.lorlator.mobile.mediasdk.VoiceFrame;

public final class AudioIntefaces {
	public interface IConnectionStatusRender {
		public int getMediaMaxRtt();
	}

	public interface IOnConnectEvent {
		public void onChange(int eventID);
	}

	public interface IOnPlayerChange {
		public void onChange(int volArray[], int maxVol);
	}
	
	public interface IVoiceDataHandler {
		public void onVoiceData(VoiceFrame frame, boolean isChat);
	}
	
	public interface IPeerConnectListener {
		public void onPeerConnected();		
	}
	
	public interface IRecordDeviceListener {
		public void onError();		
	}
	
	public interface IPeerAliveListener {
		public void onPing();
	}
	
	public interface IPlayLossRate {
		/**
		 * Threshold for AudioStrategy's loss check: a rate of 0.05 or more counts as high.
		 */
		public final static float kPlayLossHigh = 0.05f;
		public float getPlayLossRate();
	}	
}
