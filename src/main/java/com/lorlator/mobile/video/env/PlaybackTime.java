package com.lorlator.mobile.video.env;

/**
 * use this table to get last received capture time and play time.
 */
public class PlaybackTime {
	
	/**
	 * Shared instance for callers that have no table of their own.
	 */
	public static final PlaybackTime DUMMY_TABLE = new PlaybackTime();
	private int capTime = -1;
	private int playTime = -1;
	
	synchronized public void reset() {
		capTime = -1;
		playTime = -1;
	}
	
	/**
	 * @param capTime -1 is invalid
	 */
	synchronized public void record(int audioUid, int capTime, int playTime) {
		// Only records for the dummy user's uid are stored; all other uids are ignored.
		if (audioUid == Env.DUMMY_USER.uid()) {
			this.capTime = capTime;
			this.playTime = playTime;
		}
	}
	
	/**
	 * @return -1 if there is no record
	 */
	synchronized public int getCapTime() {
		return capTime;
	}
	
	synchronized public int getPlayTime() {
		return playTime;
	}
	
	/**
	 * Always returns 0; no gap is computed.
	 */
	synchronized public int getAverageGap() {
		return 0;
	}
	
}
