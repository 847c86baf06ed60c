/*
 * Runnable that passes a completed seek on to the player's seek-complete listener.
 */
package com.mi.live.engine.player3;

class SeekCompleteNotifier implements Runnable {
	final PlayerEventHandler handler;

	SeekCompleteNotifier(PlayerEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.player.notifySeekComplete();
	}
}
