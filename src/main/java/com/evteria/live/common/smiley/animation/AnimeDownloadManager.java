/*
 * Queues pack downloads and runs at most three at a time. enqueue copies the pack into a pending
 * map. startNextDownload moves the oldest pending pack into the running map with a fresh cancel
 * flag and hands it to a ThreadManager thread, which calls performDownload. AnimeDownloadCallback
 * later calls removeFromActive, which drops the running entry on the main-looper handler and
 * starts the next pending pack. State and progress reach listeners as the two EventBus event types
 * declared here.
 */
package com.evteria.live.common.smiley.animation;

import android.os.Handler;
import android.os.Looper;

import com.base.app.GlobalData;
import com.base.thread.ThreadManager;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.smiley.database.EmoticonStore;
import com.evteria.live.image.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AnimeDownloadManager {
	/**
	 * Pending packs by id, oldest first; re-enqueuing an id that is still pending replaces its
	 * info but keeps its place in the order.
	 */
	private static Map<Integer, AnimeInfo> sActiveAnimeTasks;
	/**
	 * Cancel flags of running downloads by id; its size caps how many run at once.
	 */
	static Map<Integer, AtomicBoolean> sAtomicBooleanMap;
	private static Handler sMainHandler = new Handler(Looper.getMainLooper());

	@SuppressWarnings("unused")
	public static void init() {
	}

	public static class AnimeStateEvent {
		private int state;
		private AnimeInfo info;
		private boolean silent;

		public AnimeStateEvent(AnimeInfo info, int state, boolean silent) {
			this.info = info;
			this.state = state;
			this.silent = silent;
		}

		public int getState() {
			return state;
		}

		public AnimeInfo getInfo() {
			return info;
		}

		public boolean isSilent() {
			return silent;
		}
	}

	public static class AnimeProgressEvent {
		private int id;
		private int percent;

		public AnimeProgressEvent update(int id, long downloaded, long total) {
			this.id = id;
			// Computed in long before the cast: 512 of 2048 bytes gives 25.
			this.percent = (int) (downloaded * 100 / total);
			return this;
		}

		public int getId() {
			return this.id;
		}

		public int getPercent() {
			return this.percent;
		}
	}

	static void performDownload(final AnimeInfo info, final AtomicBoolean cancelFlag) {
		// Decided before downloading: a pack the store already holds for this user completes
		// silently.
		final boolean silent = EmoticonStore.getInstance().contains(info.getId(), UserInfoManager2.getInstance().getUid());
		File zipFile = new File(AnimeEmoticonManager.getZipPath(info.getId()));
		String url = info.getUrl();
		AnimeEmoticonManager.ensureIconDirExists();
		if (!zipFile.exists()) {
			try {
				zipFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// mark as downloading
		info.setStatus(3);
		FileDownloader.download(GlobalData.app(), cancelFlag, url, zipFile, new AnimeDownloadCallback(info, zipFile, silent), true);
	}

	static void removeFromActive(final int id) {
		// remove from active and continue start next
		sMainHandler.post(new RemoveTaskRunnable(id));
	}

	public static boolean isQueuedOrActive(int id) {
		boolean result = false;
		if (sActiveAnimeTasks != null) {
			result = sActiveAnimeTasks.containsKey(id);
		}
		if (sAtomicBooleanMap != null) {
			result = result || sAtomicBooleanMap.containsKey(id);
		}
		return result;
	}

	/**
	 * Only running downloads have a flag, the one passed to FileDownloader.download; a pending or
	 * unknown id is left untouched.
	 */
	public static void cancelDownload(int id) {
		if (sAtomicBooleanMap == null) {
			return;
		}

		AtomicBoolean atomicBoolean = sAtomicBooleanMap.get(id);
		if (atomicBoolean != null) {
			synchronized (atomicBoolean) {
				atomicBoolean.set(true);
			}
		}
	}

	public static void enqueue(AnimeInfo info) {
		if (info == null) {
			return;
		}
		// Status changes and events act on this copy, not on the caller's instance.
		AnimeInfo newInfo = info.copy();
		if (sActiveAnimeTasks == null) {
			sActiveAnimeTasks = new LinkedHashMap<>();
		}
		sActiveAnimeTasks.put(newInfo.getId(), newInfo);
		startNextDownload();
	}

	static void startNextDownload() {
		if (sAtomicBooleanMap == null) {
			sAtomicBooleanMap = new HashMap<>();
		}
		// Starts at most one pack per call: with five enqueued, three start, and each later
		// removal starts one of the other two.
		if (sAtomicBooleanMap.size() < 3) {
			if (sActiveAnimeTasks.size() > 0) {
				final AnimeInfo queued = sActiveAnimeTasks.remove(sActiveAnimeTasks.keySet().iterator().next());
				final AtomicBoolean cancelFlag = new AtomicBoolean(false);
				// Registered before the thread is submitted, so isQueuedOrActive stays true while
				// the pack moves between the two maps.
				sAtomicBooleanMap.put(queued.getId(), cancelFlag);
				// start next
				if (queued != null) {
					ThreadManager.submit(new StartDownloadRunnable(queued, cancelFlag));
				}
			}
		}
	}

}
