/*
 * Runnable that stores a new video size on the player, then tells the video-size listener about
 * it.
 */
package com.mi.live.engine.player3;

import com.xiaomi.player.datastruct.VideoSize;

class VideoSizeNotifier implements Runnable {
	final PlayerEventHandler handler;

	final VideoSize size;

	VideoSizeNotifier(PlayerEventHandler handler, VideoSize size) {
		this.handler = handler;
		this.size = size;
	}

	@Override
	public void run() {
		// The fields are written before the notify call, so a listener that reads the player's
		// size gets the new values. The casts narrow the library's values to int, and the
		// aspect-ratio arguments are always sent as 0, 0.
		handler.player.videoHeight = (int) size.video_height;
		handler.player.videoWidth = (int) size.video_width;
		handler.player.notifyVideoSizeChanged((int) size.video_width, (int) size.video_height, 0, 0);
	}
}
