/*
 * Runnable that reports the end of buffering to the player's info listener as info code 702.
 */
package com.mi.live.engine.player3;

class BufferingEndNotifier implements Runnable {
	final PlayerEventHandler handler;

	BufferingEndNotifier(PlayerEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// 702: buffering ended
		handler.player.notifyInfo(702, 0);
	}
}
