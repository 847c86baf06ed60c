/*
 * Runs on the main looper: frees the running download slot for an id, then starts the next pending
 * pack.
 */
package com.evteria.live.common.smiley.animation;

final class RemoveTaskRunnable implements Runnable {
	final int id;

	RemoveTaskRunnable(int id) {
		this.id = id;
	}

	@Override
	public void run() {
		if (AnimeDownloadManager.sAtomicBooleanMap.containsKey(id)) {
			AnimeDownloadManager.sAtomicBooleanMap.remove(id);
		}
		AnimeDownloadManager.startNextDownload();
	}
}
