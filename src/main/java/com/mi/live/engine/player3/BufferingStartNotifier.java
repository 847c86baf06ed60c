/*
 * Runnable that reports the start of buffering to the player's info listener as info code 701.
 */
package com.mi.live.engine.player3;

class BufferingStartNotifier implements Runnable {
	final PlayerEventHandler handler;

	BufferingStartNotifier(PlayerEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// 701: buffering started
		handler.player.notifyInfo(701, 0);
	}
}
