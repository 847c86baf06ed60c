/*
 * Receives FileDownloader callbacks for one animated pack and turns them into EventBus events and
 * stored state. Progress becomes an AnimeProgressEvent. Completion unzips the archive into the
 * pack directory, fetches the tab icon, counts pictures, loads frames and, on success, saves the
 * pack to EmoticonStore. Cancel and failure set status 2. Completion, cancel and failure each end
 * with AnimeDownloadManager.removeFromActive, which frees the download slot for the next pack.
 */
package com.evteria.live.common.smiley.animation;

import com.base.log.MyLog;
import com.base.utils.DirUtils;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.smiley.database.EmoticonStore;
import com.evteria.live.image.FileDownloader;
import com.evteria.live.image.ImageDownloader;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

final class AnimeDownloadCallback implements FileDownloader.DownloadCallback {
	final AnimeInfo info;
	final File file;
	/**
	 * True when EmoticonStore already held this pack for the current user when the download
	 * started; it skips appendEmoticon and marks the posted state event as silent.
	 */
	final boolean silent;

	AnimeDownloadCallback(AnimeInfo info, File file, boolean silent) {
		this.info = info;
		this.file = file;
		this.silent = silent;
	}

	@Override
	public void onDownloaded(long downloaded, long total) {
		EventBus.getDefault().post(new AnimeDownloadManager.AnimeProgressEvent().update(info.getId(), downloaded, total));
	}

	@Override
	public void onCompleted(String filePath) {
		File dest = new File(AnimeEmoticonManager.getPackageDir(info.getId()));
		dest.mkdirs();
		boolean zipValid = DirUtils.unzip(file.getAbsolutePath(), dest.getAbsolutePath());
		// A failed unzip is retried once, and the icon download below is retried the same way.
		if (!zipValid)
			zipValid = DirUtils.unzip(file.getAbsolutePath(), dest.getAbsolutePath());
		boolean iconValid = ImageDownloader.downloadImageToFile(info.getIcon(), AnimeEmoticonManager.getTabIconPath(info.getId()));
		if (!iconValid) {
			iconValid = ImageDownloader.downloadImageToFile(info.getIcon(), AnimeEmoticonManager.getTabIconPath(info.getId()));
		}
		if (zipValid && iconValid) {
			// Read here because the archive is deleted at the end of this method.
			info.setSize((int) file.length());
			int picCount = -1;
			// picCount is the highest numeric name prefix among the unzipped files, or -1 if none
			// parses: files 0.gif, 7.gif and config.json give 0, 7 and -1, so 7.
			if (dest.isDirectory()) {
				File[] files = dest.listFiles();
				for (File f : files) {
					picCount = Math.max(picCount, AnimeUtils.parseLeadingId(f.getName()));
				}
			}
			info.setPicCount(picCount);
			List<AnimeItem2> result = AnimeEmoticonManager.loadPackageFiles(info);
			if (result != null) {
				info.setFrames(result);
			}
			// Success sends state 0 and saves the pack; a false appendEmoticon sends state 2 and
			// saves nothing.
			if (!silent) {
				if (AnimeEmoticonManager.appendEmoticon(info.getId())) {
					// complete
					info.setStatus(4);
					EmoticonStore.getInstance().save(info, true, UserInfoManager2.getInstance().getUid());
					EventBus.getDefault().post(new AnimeDownloadManager.AnimeStateEvent(info, 0, false));
				} else {
					info.setStatus(2);
					EventBus.getDefault().post(new AnimeDownloadManager.AnimeStateEvent(info, 2, false));
				}
			} else {
				// silent
				info.setStatus(4);
				EmoticonStore.getInstance().save(info, true, UserInfoManager2.getInstance().getUid());
				EventBus.getDefault().post(new AnimeDownloadManager.AnimeStateEvent(info, 0, true));
			}
		} else {
			info.setStatus(2);
			MyLog.warnWithTag("AnimeDownloadUtils", "unzip failed zippath=" + file.getAbsolutePath());
			EventBus.getDefault().post(new AnimeDownloadManager.AnimeStateEvent(info, 2, silent));
		}
		file.delete();
		AnimeDownloadManager.removeFromActive(info.getId());
	}

	@Override
	public void onCanceled() {
		AnimeDownloadManager.removeFromActive(info.getId());
		info.setStatus(2);
		EventBus.getDefault().post(new AnimeDownloadManager.AnimeStateEvent(info, 1, silent));
	}

	@Override
	public void onFailed() {
		AnimeDownloadManager.removeFromActive(info.getId());
		info.setStatus(2);
		EventBus.getDefault().post(new AnimeDownloadManager.AnimeStateEvent(info, 2, silent));
	}
}
