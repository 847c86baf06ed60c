/*
 * Runnable that passes an end-of-stream event on to the player's completion listener.
 */
package com.mi.live.engine.player3;

class CompletionNotifier implements Runnable {
	final PlayerEventHandler handler;

	CompletionNotifier(PlayerEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.player.notifyCompletion();
	}
}
