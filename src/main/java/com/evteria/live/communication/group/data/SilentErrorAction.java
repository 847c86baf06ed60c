/*
 * Error action that ignores every Throwable, giving the checkInGroup subscription an onError
 * handler so failures end without reaching the result callback.
 */
package com.evteria.live.communication.group.data;

import rx.functions.Action1;

final class SilentErrorAction implements Action1<Throwable> {
	@Override
	public void call(Throwable throwable) {
		ignoreError(throwable);
	}

	public void ignoreError(Throwable throwable) {
		// no-op
	}
}
