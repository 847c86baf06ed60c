/*
 * Error action that does nothing with any Throwable, giving the nearby-group subscription an
 * onError handler so failures end quietly.
 */
package com.evteria.live.communication.group.data;

import rx.functions.Action1;

final class DiscardErrorAction implements Action1<Throwable> {
	@Override
	public void call(Throwable throwable) {
		swallowError(throwable);
	}

	public void swallowError(Throwable throwable) {
		// no-op
	}
}
