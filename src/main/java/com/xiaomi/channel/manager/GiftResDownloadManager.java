/*
 * Runs one package's resource download as a step-by-step sequence kept in the singleton's fields:
 * checkGameResDownload finds the versions needing download, and beginGameResDownload empties the
 * game folder, shows a non-cancelable progress dialog and starts at version 0. A version with a
 * download URL fetches a zip that PackageDownloadListener unpacks into the game folder; otherwise
 * its files are fetched one at a time, with GameResDownloadListener advancing the file index.
 * After the last version the package is rechecked by MD5, and the dialog is dismissed and the
 * caller's listener told of success or failure on the global handler. Since all progress lives in
 * instance fields, only one sequence is tracked at a time.
 */
package com.xiaomi.channel.manager;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.IOUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.gift.datas.GiftGameResPackage;
import com.xiaomi.channel.gift.datas.GiftGameResPackage.GiftGameResData;
import com.xiaomi.channel.gift.datas.GiftGameResPackage.GiftGameResVersion;

import java.io.File;
import java.util.List;

public class GiftResDownloadManager {
	
	private Context mContext;
	
	private GiftGameResPackage mGiftGameResPackage;
	/**
	 * Versions from checkResPackage still to fetch; mGiftGameVerIndex walks this list, and
	 * mGiftGameResIndex walks the current version's gameResList when it has no zip URL.
	 */
	private List<GiftGameResVersion> mGiftGameVerNeedDownload;
	private int mGiftGameVerIndex;
	private int mGiftGameResIndex;
	private MLProgressDialog mDownloadProgress;
	private OnDownloadComplete mDownloadListener;
	
	public interface OnDownloadComplete {
		public void onDownloadSuccess(GiftGameResPackage giftGameResPackage);
		public void onDownloadFailed(GiftGameResPackage giftGameResPackage);
	}
	
	private static GiftResDownloadManager sInstance = new GiftResDownloadManager();
	
	public static GiftResDownloadManager getInstance() {
		return sInstance;
	}
	
	/**
	 * Returns true when a sequence was started; when every version already verifies or the package
	 * is null it returns false without calling the listener or showing a dialog.
	 */
	public boolean checkGameResDownload(Context context, GiftGameResPackage giftGameResPackage, OnDownloadComplete listener) {
		
		mContext = context;
		mGiftGameResPackage = giftGameResPackage;
		mDownloadListener = listener;
		// With a null package the previous call's list is dropped, so nothing is downloaded.
		if (mGiftGameResPackage != null) {
			mGiftGameVerNeedDownload = GiftGameResManager.checkResPackage(mGiftGameResPackage);
		} else {
			mGiftGameVerNeedDownload = null;
		}
		if (mGiftGameVerNeedDownload != null && mGiftGameVerNeedDownload.size() > 0) {
			beginGameResDownload();
			return true;
		} else {
			return false;
		}		
	}
	
	/**
	 * Reads the fields set by checkGameResDownload, so it must come after it; the whole game
	 * folder is emptied before version 0 starts.
	 */
	public void beginGameResDownload() {
		GiftGameResManager.clearResPackage(mGiftGameResPackage);
		mDownloadProgress = MLProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.gift_game_res_downloading));
		mDownloadProgress.setCancelable(false);
		mGiftGameVerIndex = 0;
		processGameVersionDownload();
	}
	
	/**
	 * Posting moves dialog dismissal and the listener call onto the global handler whatever thread
	 * reported completion; nulling the dialog makes later progress posts return early.
	 */
	public void onGameResDownloadSuccess() {
		ChannelApplication.getGlobalHandler().post(
				new Runnable() {
					@Override
					public void run() {
						if (mDownloadProgress != null) {
							mDownloadProgress.dismiss();
							mDownloadProgress = null;
						}

						mDownloadListener.onDownloadSuccess(mGiftGameResPackage);
					}
				});
	}
	
	public void onGameResDownloadFailed() {
		ChannelApplication.getGlobalHandler().post(
				new Runnable() {
					@Override
					public void run() {
						if (mDownloadProgress != null) {
							mDownloadProgress.dismiss();
							mDownloadProgress = null;
						}
						mDownloadListener.onDownloadFailed(mGiftGameResPackage);
					}
				});
	}
	
	private void processGameVersionDownload() {
		// Past the last version the whole package is rechecked by MD5, and success needs every
		// file to match; with two versions, index 2 reaches this check.
		if (mGiftGameVerIndex >= mGiftGameVerNeedDownload.size()){
			if (GiftGameResManager.checkResPackage(mGiftGameResPackage).size() <= 0) {
				onGameResDownloadSuccess();
			} else {
				onGameResDownloadFailed();
			}
		} else {
			if (!TextUtils.isEmpty(downloadingVersion().downloadUrl)) {
				GiftGameResManager.downloadGameResPackage(null, downloadingVersion(), new PackageDownloadListener());
			} else {
				mGiftGameResIndex = 0;
				processGameResDownload();
			}
		}
	}
	
	public void processGameResDownload() {
		List<GiftGameResData> list = downloadingVersion().gameResList;
		// With three files, index 3 ends this version and moves on to the next one.
		if (list.size() > mGiftGameResIndex) {
			GiftGameResData resData = list.get(mGiftGameResIndex);
			GiftGameResManager.downloadGameResData(null, mGiftGameResPackage.gameId, resData, new GameResDownloadListener());
		} else {
			++mGiftGameVerIndex;
			processGameVersionDownload();
		}
	}
	
	private GiftGameResVersion downloadingVersion() {
		return mGiftGameVerNeedDownload.get(mGiftGameVerIndex);
	}
	
	public class PackageDownloadListener implements Utils.OnDownloadProgress {

		@Override
		public void onCompleted(String localPath) {
			// The zip is deleted only after a successful unpack, and the next version starts on
			// this callback's thread rather than through the handler.
			boolean ret = IOUtils.unZip(localPath, GiftGameResManager.getGameResPath(mGiftGameResPackage.gameId));
			if (ret) {
				File f = new File(localPath);
				f.delete();
				++mGiftGameVerIndex;
				processGameVersionDownload();
			} else {
				onGameResDownloadFailed();
			}
		}

		@Override
		public void onCanceled() {
			onGameResDownloadFailed();
		}

		@Override
		public void onFailed() {
			onGameResDownloadFailed();
		}

		@Override
		public void onDownloaded(long downloaded, long total) {
			MyLog.v("PackageDownloadListener downloaded=" + downloaded + "; total=" + total);
			// Size is in thousands of bytes by integer division, and a total of zero or less gives
			// percent -1, which selects the size-only message; 250000 of 1000000 gives percent
			// 25.0 and size 250.
			final long downloadedSize = downloaded / 1000;
			final float percent = total > 0 ? ((float) downloaded / total) * 100
							: -1;
			ChannelApplication.getGlobalHandler().post(new Runnable() {
				@Override
				public void run() {
					if (mDownloadProgress == null)
						return;

					if (percent >= 0) {
						mDownloadProgress.setMessage(String.format(
								mContext.getResources().getString( R.string.gift_game_res_download_package), percent));
					} else {
						mDownloadProgress.setMessage(String.format(mContext.getResources().getString(R.string.gift_game_res_download_package1), downloadedSize));
					}
				}
			});
		}
		
	}

	public class GameResDownloadListener implements Utils.OnDownloadProgress {

		@Override
		public void onCompleted(String localPath) {
			// The index is advanced before posting so that the posted processGameResDownload
			// fetches the next file.
			++mGiftGameResIndex;
			ChannelApplication.getGlobalHandler().post(
					new Runnable() {
						@Override
						public void run() {
							processGameResDownload();
						}
					});
		}

		@Override
		public void onCanceled() {
			onGameResDownloadFailed();
		}

		@Override
		public void onFailed() {
			onGameResDownloadFailed();
		}

		@Override
		public void onDownloaded(long downloaded, long total) {
			MyLog.v("GameResDownloadListener downloaded=" + downloaded + "; total=" + total);
			final int totalFile = downloadingVersion().gameResList.size();
			// Shown 1-based, so index 0 displays as file 1 of totalFile.
			final int currentFile = mGiftGameResIndex + 1;
			final long downloadedSize = downloaded / 1000;
			ChannelApplication.getGlobalHandler().post(new Runnable() {
				@Override
				public void run() {
					if (mDownloadProgress == null)
						return;

					mDownloadProgress.setMessage(String.format(
							mContext.getResources().getString( R.string.gift_game_res_download_progress), currentFile, totalFile, downloadedSize));
				}
			});
		}
	}
}
