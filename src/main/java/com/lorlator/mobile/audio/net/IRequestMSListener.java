package com.lorlator.mobile.audio.net;

/**
 * Asked to fetch a new media server address list when the links to the current servers fail.
 */
public interface IRequestMSListener {
	public void requestNewMS();
}
