/*
 * Source of incoming media: per-URI data handlers and a connection check, plus voice-frame and
 * generic send calls on the same link.
 */
package com.lorlator.mobile.audio;

import com.lorlator.mobile.video.protocol.UriDataHandler;

import java.nio.ByteBuffer;

public interface IDataSource {
	public interface IFrontEndSvrListener {
		public void onFrontEndChanged();
	}
	public void regUriHandler(int uri, UriDataHandler handler);
	public boolean isConnected();

	public boolean sendVoiceData(ByteBuffer frame);
	public boolean send(ByteBuffer resp);
}
