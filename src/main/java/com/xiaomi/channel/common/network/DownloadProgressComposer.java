/*
 * Fans each download event out to every listener registered under a string key, acting itself as
 * one listener that a downloader can report to. Listeners live in a map guarded by a private lock.
 * Each callback copies the current listeners while holding the lock and calls them only after
 * releasing it, so listener code never runs under the lock and may add or remove keys during a
 * dispatch without disturbing the loop. Null listeners may be stored and are skipped when events
 * are sent.
 */
package com.xiaomi.channel.common.network;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadProgressComposer implements Utils.OnDownloadProgress {
	private Object lockObject = new Object();
	private HashMap<String, Utils.OnDownloadProgress> mProgresses;
	
	public static final String DEFAULT_PROGRESS_KEY = "default_progress_key";
	
	public DownloadProgressComposer() {
		mProgresses = new HashMap<String, Utils.OnDownloadProgress>();
	}
	
	/**
	 * Registering under a key that is already present replaces the earlier listener, so one key
	 * holds at most one listener.
	 */
	public void setProgress(String key, Utils.OnDownloadProgress progress) {
		synchronized (lockObject) {
			mProgresses.put(key, progress);
		}
	}

	public Utils.OnDownloadProgress getProgress(String key) {
		synchronized (lockObject) {
			return mProgresses.get(key);
		}
	}

	public void removeProgress(String key) {
		synchronized (lockObject) {
			mProgresses.remove(key);
		}
	}

	@Override
	public void onDownloaded(long usedLength, long totalLength) {
		ArrayList<Utils.OnDownloadProgress> progresses = new ArrayList<Utils.OnDownloadProgress>();
		synchronized (lockObject) {
			// The snapshot fixes who is notified for this event; a listener added after the copy
			// is first reached by the next event.
			progresses.addAll(mProgresses.values());
		}

		for (Utils.OnDownloadProgress progress : progresses) {
			if (progress != null) {
				progress.onDownloaded(usedLength, totalLength);
			}
		}
	}
	
	@Override
	public void onCompleted(String outputFile) {
		ArrayList<Utils.OnDownloadProgress> progresses = new ArrayList<Utils.OnDownloadProgress>();
		synchronized (lockObject) {
			progresses.addAll(mProgresses.values());
		}

		for (Utils.OnDownloadProgress progress : progresses) {
			if (progress != null) {
				progress.onCompleted(outputFile);
			}
		}
	}

	@Override
	public void onCanceled() {
		ArrayList<Utils.OnDownloadProgress> progresses = new ArrayList<Utils.OnDownloadProgress>();
		synchronized (lockObject) {
			progresses.addAll(mProgresses.values());
		}

		for (Utils.OnDownloadProgress progress : progresses) {
			if (progress != null) {
				progress.onCanceled();
			}
		}
	}

	@Override
	public void onFailed() {
		ArrayList<Utils.OnDownloadProgress> progresses = new ArrayList<Utils.OnDownloadProgress>();
		synchronized (lockObject) {
			progresses.addAll(mProgresses.values());
		}

		for (Utils.OnDownloadProgress progress : progresses) {
			if (progress != null) {
				progress.onFailed();
			}
		}
	}
}
