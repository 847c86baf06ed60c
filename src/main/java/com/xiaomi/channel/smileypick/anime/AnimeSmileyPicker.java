/*
 * Extends the smiley picker with tabs for downloaded animated-smiley packages, a store button with
 * a red-dot alert, and repair of damaged packages. addDynamicAnime loads the in-use package
 * statuses and builds each package's Animemoji list from its unzipped files. It then registers the
 * tabs and starts a background check of each package's GIF files. Ids that fail the check go into
 * mDamagedAnimeVector, which onAnimeSelected and the repair callback read and update to offer and
 * finish a re-download. The constructor registers with EventDispatcher, and destroy unregisters
 * and tears down the preview popup.
 */
package com.xiaomi.channel.smileypick.anime;

import com.xiaomi.channel.ui.anime.AnimeStatus;
import com.xiaomi.channel.ui.anime.AnimeInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.smileypick.EventDispatcher;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.smileypick.anime.activity.AnimeListActivity;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * 
 * 针对动画表情包输入法的View，和动画表情Tab
 * 
 */
public class AnimeSmileyPicker extends SmileyPicker implements SmileyPicker.IAnimemojiHandler, EventDispatcher.IEventCaller {

	private ImageView mRedDotView;
	private RelativeLayout mBtnStore;
	private HorizontalScrollView mScrollView;
	private View mSplitView;
	private ImageView mStoreImage;
	/**
	 * Ids of packages whose GIF files failed the check. It is a Vector, whose methods are
	 * synchronized, because the background task adds to it while UI code reads it. It stays null
	 * until the first CheckIntactTask is created.
	 */
	private Vector<Integer> mDamagedAnimeVector;
	/**
	 * Snapshot from the latest addDynamicAnime, which the background check iterates.
	 */
	private List<AnimeStatus> mAnimeListInUse;
	
	/**
	 * Builds smiley names from the package id and the two-digit index; package 7, index "03" gives
	 * "07_03".
	 */
	private static final String ANIME_ID_KEY = "%02d_%s";

	public AnimeSmileyPicker(Context context, AttributeSet attrs) {
		// View setup must come before the listener setup, because the listener is attached to
		// mBtnStore. The popup is made without a fragment, so tapping a preview here only
		// dispatches the send event.
		super(context, attrs);
		setAnimeSmileyView();
		setAnimeSmileyListener();
		setAnimemojiHandler(this);
		mPopupWindow = new AnimePopupWindowImpl(context);
		EventDispatcher.addEventCaller(this);
	}
	
	@Override
	public void addDynamicAnime() {
		// 添加下载的表情表
		mAnimeListInUse = AnimeStatusDao.getInstance().selectAnimeStatusInUse();
		// A package id listed more than once gets only one tab.
		Set<Integer> animeIdSet = new HashSet<Integer>();
		for (AnimeStatus anime : mAnimeListInUse) {
			if (!animeIdSet.contains(anime.getId())) {
				addRecentUsedAnimeToSmileyTab(anime);
				animeIdSet.add(anime.getId());
			}
		}
		
		// 下载的表情做个缓存
		AnimeDescUtil.prepareAnimemoji(true, mAnimeListInUse);
		
		// 检查是否有下载的表情包被损坏，有则进行修复
		CheckIntactTask mCheckIntactTask = new CheckIntactTask();
		// The task's constructor resets the damaged-id vector on this thread before the background
		// check starts.
		AsyncTaskUtils.exeNetWorkTask(mCheckIntactTask);
		
		// 显示最新的表情包红点
		showNewAlert(AnimeDescUtil.hasNewAnime());
	}

	private void setAnimeSmileyView() {
		mBtnStore = (RelativeLayout) mRootView.findViewById(R.id.btn_store);
		mBtnStore.setVisibility(View.VISIBLE);

		mSplitView = mRootView.findViewById(R.id.tab_split);
		mSplitView.setVisibility(View.VISIBLE);

		mScrollView = (HorizontalScrollView) mRootView.findViewById(R.id.smiley_tab_scroll);

		mStoreImage = (ImageView) mBtnStore.findViewById(R.id.smiley_icon);
		mStoreImage.setImageDrawable(getResources().getDrawable(
				R.drawable.smilies_bottom_icon_more));

		mRedDotView = (ImageView) mBtnStore.findViewById(R.id.red_dot);
	}

	public void showNewAlert(boolean show) {
		if (mRedDotView != null) {
			mRedDotView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void setAnimeSmileyListener() {
		mBtnStore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setShouldHide(false);
				startAnimeStoreActivity();
			}
		});
	}
	
	private void startAnimeStoreActivity() {
		Intent intent = new Intent();
		intent.setClass(getContext(), AnimeListActivity.class);
		getContext().startActivity(intent);
	}

	
	private void addRecentUsedAnimeToSmileyTab(AnimeStatus anime) {
		// The list is stored in AnimeDescUtil under the package id, so descriptions and tag
		// lookups can find it, before the tab is added.
		List<Animemoji> animeList = makeAnimeList(anime);
		AnimeDescUtil.putAnimeList(anime.getId(), animeList);
		addAnimemoji(animeList, 4, 2, anime.getTabIcon(), 
				anime.getId());
	}
	
	
	public static List<Animemoji> makeAnimeList(AnimeStatus anime) {
		List<Animemoji> animeList = new ArrayList<Animemoji>();
		if (anime != null) {
			try {
				int animeId = anime.getId();
				int animeSize = anime.getMax_subid();
				// dirPath is joined to the file names with no separator added, so it must already
				// end with one.
				String dirPath = AnimeUtil.getAnimeUnzipDirPath(animeId);
				if (!TextUtils.isEmpty(dirPath)) {
					// Looks for files 01.gif up to max_subid, for example 01.gif, 02.gif and
					// 03.gif when max_subid is 3. Missing files are skipped, not added as empty
					// entries.
					for (int i = 1; i <= animeSize; i++) {
						final String pid = String.format("%02d", i);
						String filePath = String.format("%s%s.gif", dirPath, pid);
						final File file = new File(filePath);
						if (file.isFile() && file.exists()) {
							String name = String.format(ANIME_ID_KEY, animeId, pid);
							Animemoji info = new Animemoji(name, file.getAbsolutePath());
							if (!TextUtils.isEmpty(anime.getBaseUrl())) {
								// With base URL B and index 3, this gives B + "gif/03.gif" and B +
								// "png/03.png"; each is used only if the smiley has no URL of that
								// kind yet.
								final String url = String.format("%s%s/%02d.gif", anime.getBaseUrl(), "gif", i);
								final String iconUrl = String.format("%s%s/%02d.png", anime.getBaseUrl(), "png", i);
								if (TextUtils.isEmpty(info.getUrl())) {
									info.setUrl(url);
								}
								if (TextUtils.isEmpty(info.getIconUrl())) {
									info.setIconUrl(iconUrl);
								}
							}
							filePath = String.format("%s%s.png", dirPath, pid);
							final File iconFile = new File(filePath);
							// The icon path is set only when a matching .png exists beside the
							// GIF.
							if (iconFile.isFile() && iconFile.exists()) {
								info.setIconPath(filePath);
							}
							animeList.add(info);
						}
					}
				}
			} catch (Exception e) {
				MyLog.e(e);
			}
		}
		return animeList;
	}
	
	public void destroy() {
		if (mPopupWindow != null) {
			mPopupWindow.destroyPopupWindow();
		}
		EventDispatcher.removeEventCaller(this);
	}
	
	private class CheckIntactTask extends AsyncTask<Void, Void, Void> {

		private CheckIntactTask() {
			// Runs on the creating thread and clears results of an earlier check, so fixed
			// packages are not reported again.
			if (mDamagedAnimeVector == null) {
				mDamagedAnimeVector = new Vector<Integer>();
			} else {
				mDamagedAnimeVector.clear();
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {

			for (AnimeStatus anime : mAnimeListInUse) {
				// A package counts as damaged when its folder is missing or any expected GIF is
				// absent.
				if (!checkAnimePackageIntactness(anime.getId())) {
					mDamagedAnimeVector.add(anime.getId());
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			try {
				// Only the package currently selected triggers the repair prompt; other damaged
				// ids wait until they are selected.
				if (isCurrentAnimeDamaged()) {
					popupFixDamagedAnimeWindow();
				}
			} catch (Exception e) {
				MyLog.e(e);
			}
		}
	}
	

	@Override
	public void onAnimeSelected(int id) {
		// Every selection of a damaged package prompts again until the repair succeeds.
		mCurrentAnimeId = id;
		if (isCurrentAnimeDamaged()) {
			popupFixDamagedAnimeWindow();
		}
	}
	
	private boolean isCurrentAnimeDamaged() {
		Integer curId = mCurrentAnimeId;
		return mDamagedAnimeVector.contains(curId);
	}
	
	private void popupFixDamagedAnimeWindow() {
		AsyncTaskUtils.exeIOTask(new Runnable() {
			
			@Override
			public void run() {
				AnimeStatus animeStatus = AnimeStatusDao.getInstance().getAnimeStatusInfoById(mCurrentAnimeId);
				if (animeStatus != null) {
					// Converts bytes to megabytes for the message; 3,145,728 bytes gives 3.0.
					double packageSize = animeStatus.getSize() * 1.0 / 1024 / 1024;
					String message = String.format(getContext().getResources().getString(
							R.string.anime_fix_msg_key), animeStatus.getName(), packageSize);
					AnimeUtil.showFixAnimeDialog(getContext(), R.string.anime_fix_title,
							message, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Reads mCurrentAnimeId when the button is pressed, not when
									// the dialog was built.
									fixDamagedAnime(mCurrentAnimeId);
								}
							});
				}
			}
		});
	
	}
	
	private void fixDamagedAnime(int animeId) {
		AnimeInfo animeInfo = AnimeDao.getInstance().getAnimeInfoById(animeId);
		if (animeInfo != null) {
			String key = AnimeUtil.getDownloadKey(animeId);
			String downloadPath = AnimeUtil.getAnimeDownloadDir(animeId);
			FixAnimeProgress mDownloadProgressListener = new FixAnimeProgress(animeId, downloadPath);
			// If the same package download is already running, only its listener is replaced, so
			// this repair still gets the completion callback.
			if (!ChannelApplication.getDownloadManager().isResDownloading(key)) {
				ChannelApplication.getDownloadManager().download(key, animeInfo.getUrl(),
						downloadPath, mDownloadProgressListener, true, true, true);
			} else {
				ChannelApplication.getDownloadManager().setNewOnProgress(key, mDownloadProgressListener);
			}
		}
		
	}

	private class FixAnimeProgress implements Utils.OnDownloadProgress {

		private int mAnimeId;
		private String mDownloadPath;

		private FixAnimeProgress(int animeId, String downloadPath) {
			this.mAnimeId = animeId;
			this.mDownloadPath = downloadPath;
		}
		
		@Override
		public void onDownloaded(long downloadedLen, long totalLen) {
		}

		@Override
		public void onCompleted(String filePath) {
			// Removes the downloaded archive through AnimeUtil, records the returned size in the
			// status, and drops the id, so selecting the package no longer prompts.
			int animeSize = AnimeUtil.removeDownloadedAnimePackage(mAnimeId, mDownloadPath);
			AnimeUtil.updateAnimeStatus(mAnimeId, 2, animeSize);
			mDamagedAnimeVector.remove(Integer.valueOf(mAnimeId));
			ToastUtils.showToast(getContext(), R.string.anime_fix_success);
		}

		@Override
		public void onCanceled() {
			
		}

		@Override
		public void onFailed() {
			
		}
	}
	
	private boolean checkAnimePackageIntactness(int animeId) {
		// Returns true only when the unzipped folder exists and holds every expected GIF.
		boolean flag = false;
		String dirPath = AnimeUtil.getAnimeUnzipDirPath(animeId);
		File dir = new File(dirPath);
		if (checkAnimePackageDir(dir)) {
			AnimeStatus animeStatus = AnimeStatusDao.getInstance().getAnimeStatusInfoById(animeId);
			flag = checkAnimeGifIntactness(dir, animeStatus);
		}
		return flag;
	}
	

	private boolean checkAnimePackageDir(File dir) {
		return dir.isDirectory() && dir.exists();
	}
	
	private boolean checkAnimeGifIntactness(File dir, AnimeStatus animeStatus) {
		boolean flag = true;
		List<String> animeFileNameList = getAnimeFileNameList(dir);
		// Needs 01.gif up to max_subid; with max_subid 12, a missing 07.gif fails the check. Extra
		// files are ignored, and a max of 0 counts as intact.
		for (int i = 1; i <= animeStatus.getMax_subid(); i++) {
			String name = String.format("%02d.gif", i);
			if (!animeFileNameList.contains(name)) {
				flag =  false;
				break;
			}
		}
		return flag;
	}
	
	private List<String> getAnimeFileNameList(File dir) {
		File[] files = dir.listFiles();
		List<String> animeFileNameList = new ArrayList<String>();
		// listFiles returns null on an I/O error, which here gives an empty list and so fails the
		// check.
		if (files != null && files.length > 0) {
			for (File file: files) {
				animeFileNameList.add(file.getName());
			}
		}
		return animeFileNameList;
	}

	@Override
	public void onAnimeScrolled(int id) {
		mScrollView.smoothScrollBy(getScrollOffset(id), 0);
	}
	
	private int getScrollOffset(int id) {
		// Assumes 60 dp per tab and a 5-tab visible window. With 180 px tabs, tab 6 spans 1080 to
		// 1260 against a 900 px window. At scrollX 0 that gives +360, which brings its right edge
		// into view; tab 2 at scrollX 1200 gives -840.
		int tabIconWidth = AnimeUtil.dpToPx(60F);
		int left = tabIconWidth * id;
		int right = tabIconWidth * (id + 1);
		int windowWidth = tabIconWidth * 5;
		int currentXPosition = mScrollView.getScrollX();
		if (left < currentXPosition) {
			return left - currentXPosition;
		} else if (right > currentXPosition + windowWidth) {
			return right - currentXPosition - windowWidth;
		} else {
			return 0;
		}
	}

	@Override
	public String getAnimeDesc(int animeId, int index) {
		return AnimeDescUtil.getAnimeDesc(animeId, index);
	}

	@Override
	public void callEvent(String eventTag, Object value) {
		// value must be a Boolean. A true value means the new packages were seen and clears the
		// flag, so the red dot hides.
		boolean hasShown = (Boolean) value;
		AnimeDescUtil.setHasNewAnime(!hasShown);
		// The red dot is refreshed through the global UI handler rather than directly in this
		// method.
		GlobalData.getGlobalUIHandler().post(new Runnable() {
			@Override
			public void run() {
				showNewAlert(AnimeDescUtil.hasNewAnime());
			}
		});
	}
	
	@Override
	public int getEventKey() {
		return 2;
	}
}
