/*
 * Carries a pack and its cancel flag onto a ThreadManager thread, where it runs
 * AnimeDownloadManager.performDownload.
 */
package com.evteria.live.common.smiley.animation;

import java.util.concurrent.atomic.AtomicBoolean;

final class StartDownloadRunnable implements Runnable {
	final AnimeInfo info;
	final AtomicBoolean cancelFlag;

	StartDownloadRunnable(AnimeInfo info, AtomicBoolean cancelFlag) {
		this.info = info;
		this.cancelFlag = cancelFlag;
	}

	@Override
	public void run() {
		AnimeDownloadManager.performDownload(info, cancelFlag);
	}
}
