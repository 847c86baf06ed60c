/*
 * Playback unit, initialized with a data source and an RTT render, then driven by start, pause,
 * resume and stop, with jitter, VAD, volume and speaker-listener settings.
 */
package com.lorlator.mobile.audio;

import com.lorlator.mobile.audio.AudioIntefaces.IConnectionStatusRender;
import com.lorlator.mobile.audio.AudioIntefaces.IOnPlayerChange;

public interface IPlayUnit {
	public void init(IDataSource source, IConnectionStatusRender render);
	public void start();
	public void pause();
	public void resume();
	public void stop();
	
	/// IPlayer
	public void setJitterBuffer(int initDelay, int content);
	public void setVadConfig(int beforeMuteTime, int beforeTalkTime);
	public void setVolLevel(int level);
	public void setSpeakerChangeListener(IOnPlayerChange listener);
}
