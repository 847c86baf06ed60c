/*
 * Runnable that passes a prepared event on to the player's prepared listener.
 */
package com.mi.live.engine.player3;

class PreparedNotifier implements Runnable {
	final PlayerEventHandler handler;

	PreparedNotifier(PlayerEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.player.notifyPrepared();
	}
}
