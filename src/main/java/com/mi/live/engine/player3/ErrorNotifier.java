/*
 * Runnable that reports a failed stream open to the player's error listener. The what value is
 * fixed at -10004, and extra carries the error state's own code.
 */
package com.mi.live.engine.player3;

import com.xiaomi.player.enums.AVErrorState;

class ErrorNotifier implements Runnable {
	final PlayerEventHandler handler;

	final AVErrorState state;

	ErrorNotifier(PlayerEventHandler handler, AVErrorState state) {
		this.handler = handler;
		this.state = state;
	}

	@Override
	public void run() {
		// The listener's boolean result is dropped here.
		handler.player.notifyError(-10004, state.getCode());
	}
}
