/*
 * Timer entry for a delay-ordered queue. The deadline is fixed once at construction, and getDelay
 * counts down to it, turning negative once it has passed.
 */
package com.lorlator.mobile.video.network;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public abstract class TimerTask implements Delayed {
	protected long mTimeoutNanoTime;
	
	/**
	 * @param timeoutMs 单位毫秒
	 */
	public TimerTask(final long timeoutMs) {
		mTimeoutNanoTime = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
	}
	
	@Override
	public long getDelay(final TimeUnit unit) {
		return unit.convert(mTimeoutNanoTime - System.nanoTime(), TimeUnit.NANOSECONDS);
	}

	@Override
	public int compareTo(final Delayed another) {
		// Orders by remaining delay, earliest deadline first: a smaller delay on the other task
		// gives 1.
		final long myDelay = another.getDelay(TimeUnit.NANOSECONDS);
		final long hisDelay = getDelay(TimeUnit.NANOSECONDS);
		return (myDelay < hisDelay)  ? 1 : ((myDelay == hisDelay) ? 0 : -1);
	}
	
	/**
	 * 当发生超时，会调用onTimeout
	 */
	public abstract void onTimeout();
}
