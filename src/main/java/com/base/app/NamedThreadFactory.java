/*
 * Makes the non-daemon threads for GlobalData's pools, each named threadpool-<tag>-<n> and given
 * its pool's priority; a new factory is made per pool, so the numbering counts separately for each
 * tag.
 */
package com.base.app;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {

	final String prefix;
	final int priority;
	int threadCount;

	NamedThreadFactory(String tag, int priority) {
		this.prefix = tag;
		this.priority = priority;
		this.threadCount = 0;
	}

	@Override
	public synchronized Thread newThread(Runnable runnable) {
		// The count is synchronized; threads are numbered from 1, giving names like
		// threadpool-io-1.
		++threadCount;
		Thread thread = new Thread(runnable, String.format("threadpool-%s-%d", prefix, threadCount));
		thread.setDaemon(false);
		thread.setPriority(priority);
		return thread;
	}
}
