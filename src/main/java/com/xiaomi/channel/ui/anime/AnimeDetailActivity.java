/*
 * Shows the detail screen for one anime sticker pack and drives buying, downloading and deleting
 * it. The pack arrives as a serialized "anime" intent extra. Each onResume starts an
 * AnimeDetailTask, which first posts a cached copy and then fetches the detail from the network;
 * both results pass through refreshUIByCache, which fills the texts, author head, preview grid and
 * progress button. The button's label and click action follow mAnimeStatus: 0 shows a price and
 * starts payment, 1 downloads or cancels, and 2 deletes after confirmation. Download callbacks
 * reach AnimeDownloadProgress, which stores progress through AnimeUtil and hands UI changes to
 * mHandler as DOWNLOAD_* messages.
 */
package com.xiaomi.channel.ui.anime;

import com.xiaomi.channel.smileypick.anime.AnimeParser;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.CircleAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.ui.basev6.smiley.IAnimePopupWindow;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.EventDispatcher;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.dao.AnimeDao;
import com.xiaomi.channel.dao.AnimeStatusDao;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.gift.activity.BaseMallActivity;
import com.xiaomi.network.HttpHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Registered as an event caller only between onResume and onPause, so callEvent records statistics
 * only while the screen is in front; its key 1 matches the key used by the dispatch calls here.
 */
public class AnimeDetailActivity extends BaseMallActivity implements EventDispatcher.IEventCaller {
	/**
	 * Upper bound on preview cells: a pack with 20 pictures shows only pictures 1 to 12 in the
	 * grid.
	 */
	private static final int MAX_PIC_COUNT = 12;
	
	/**
	 * Values for refreshUILoadingStatus; each one makes exactly one of the loading bar, scroll
	 * view and retry view visible.
	 */
	private static final int REFRESH_SUCCESS = 1;
	private static final int REFRESH_FAILED = 2;
	private static final int REFRESH_ING = 3;
	
	/**
	 * Grid columns; both the cell width in getGridItemSize and the row count in refreshAnimeGrid
	 * divide by it.
	 */
	private static final int COUNT_PER_ROW = 4;

	private XMTitleBar2 mTitleBar;
	private ImageWorker mImageWorker;
	private IAnimePopupWindow mPopupWindow;
	/**
	 * Current pack; refreshUIByCache replaces it whenever a cached or fetched copy is non-null, so
	 * later reads see the newest detail.
	 */
	private AnimeInfo mAnime;
	private int mAnimeId;
	private String mDownloadPath;
	/**
	 * Mirrors mAnime's status and selects the button label and click action; only 0, 1 and 2 are
	 * handled.
	 */
	private int mAnimeStatus;

	private TextView mAnimeTitle;
	private TextView mAnimeSize;
	private TextView mAnimeIntro;
	private ImageView mAuthorHead;
	private TextView mAuthorName;
	private TextView mAuthorInstruction;
	private ProgressBar mLoadingBar;
	private ScrollView mScrollView;
	private View mRetryView;
	private TextView mRetryText;
	private Button mRetryBtn;
	private GridView mAnimeGrid;
	private AnimeGridAdapter mAdapter;
	private ProgressButton mProgressButton;
	private int mProgress;
	/**
	 * Last percentage pushed to the UI. onDownloaded throttles against it, and completion or reset
	 * sets it back to 0. startDownloadAnime redraws the button from it, so a restarted download
	 * shows the last pushed value.
	 */
	private int mLastProgress = 0;
	/**
	 * Once content has been shown, a later null result leaves that content in place instead of
	 * switching to the retry view.
	 */
	private boolean uiHasInited;
	private Bitmap mLoadingBmp;
	private AnimeDetailTask mAnimeDetailTask;
	/**
	 * Set when the cancel dialog opens and cleared when a download starts; while it is true,
	 * onDownloaded and onCompleted return without doing anything.
	 */
	private boolean mPaused;
	private AnimeDownloadProgress mAnimeDownloadProgress;

	private static final int DOWNLOAD_RESET = 9;
	private static final int DOWNLOAD_COMPLETE = 10;
	private static final int DOWNLOAD_ING = 11;
	/**
	 * Applies download results to the progress button. RESET restores the download label, COMPLETE
	 * shows the delete label and persists status 2 through putAnimeInUse, and ING redraws the
	 * percentage carried in arg1.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_RESET:
				mProgressButton.setProgressText(getString(R.string.animemoji_btn_download));
				mProgressButton.setProgressTextColor(AnimeUtil.getColor(R.color.anime_progress_btn_text_color));
				mProgressButton.setShowState(1);
				break;

			case DOWNLOAD_COMPLETE:
				mProgressButton.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_delete));
				mProgressButton.setShowState(1);
				putAnimeInUse();
				break;
				
			case DOWNLOAD_ING:
				mProgress = msg.arg1;
				mProgressButton.setProgress(mProgress, false);
				break;
				
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anime_detail);

		// getIntentData must set mAnime before initView and initListener run; the detail itself is
		// loaded later, in onResume.
		getIntentData();
		initView();
		initListener();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntentData reads the new extras rather than those the
		// activity was first started with.
		setIntent(intent);
		getIntentData();
	}

	private void getIntentData() {
		// The extra must be present: without an "anime" extra mAnime is null and the next line
		// throws.
		mAnime = (AnimeInfo) getIntent().getSerializableExtra("anime");
		mAnimeId = mAnime.getId();
		mAnimeStatus = mAnime.getStatus();
	}

	private void initView() {
		mImageWorker = new ImageWorker(this);
		mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		// The same popup is handed to the grid adapter below, so grid previews share one window,
		// which onDestroy destroys.
		mPopupWindow = new AnimePopupWindowImpl(this, mImageWorker);
		
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.animemoji_detail_title);
		mAnimeTitle = (TextView) findViewById(R.id.anime_title);
		mAnimeSize = (TextView) findViewById(R.id.size);
		mAnimeIntro = (TextView) findViewById(R.id.intro);
		mAuthorHead = (ImageView) findViewById(R.id.head);
		mAuthorName = (TextView) findViewById(R.id.author);
		mAuthorInstruction = (TextView) findViewById(R.id.instruction);
		
		mLoadingBar = (ProgressBar) findViewById(R.id.pbar);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		
		mRetryView = findViewById(R.id.retry);
		mRetryText = (TextView) mRetryView.findViewById(R.id.text);
		mRetryBtn = (Button) mRetryView.findViewById(R.id.btn);
		mRetryText.setText(R.string.anime_list_retry_text);
		
		mAnimeGrid = (GridView) findViewById(R.id.panel);
		mAdapter = new AnimeGridAdapter(this, mImageWorker);
		mAdapter.setItemSize(getGridItemSize());
		mAdapter.setPopupWindow(mPopupWindow);
		mAnimeGrid.setAdapter(mAdapter);
		
		mProgressButton = (ProgressButton) findViewById(R.id.progress);
		
		
		// 设置loadingbmp
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		int width = GlobalData.app().getResources().getDimensionPixelSize(R.dimen.anime_author_head_size);
		mLoadingBmp = Bitmap.createBitmap(width, width, config);
		Canvas canvas = new Canvas(mLoadingBmp);
		canvas.drawColor(mContext.getResources().getColor(R.color.friend_list_bg));
		canvas.drawBitmap(mLoadingBmp, width, width, null);
	}
	
	/**
	 * Screen width minus 32dp of padding, split across 4 columns. For example, a 1080px screen
	 * where 32dp is 96px gives 984 / 4 = 246px. The integer division runs before Math.round, so
	 * any remainder is dropped.
	 */
	private int getGridItemSize() {
		WindowManager wm = getWindowManager();  
		int width = wm.getDefaultDisplay().getWidth() - AnimeUtil.dpToPx(32.0f)/* padding */;
		return Math.round(width / COUNT_PER_ROW);
	}

	/**
	 * Status values other than 0, 1 and 2 leave the label as it is. For status 1 with a stored
	 * download status of 1, the download is already running, so this activity's listener is
	 * reattached to it under the same key and callbacks reach this instance.
	 */
	private void setProgressButtonByStatus() {
		mProgressButton.setProgressTextColor(AnimeUtil
				.getColor(R.color.anime_progress_btn_text_color));
		if (mAnimeStatus == 2) {
			mProgressButton.setProgressText(AnimeUtil
					.getString(R.string.animemoji_btn_delete));
			mProgressButton
					.setShowState(1);
		} else if (mAnimeStatus == 1) {
			int id = mAnime.getId();
			
			String key = AnimeUtil.getDownloadKey(id);
			int downloadStatus =  AnimeUtil.getDownloadStatus(id);
			if (1 == downloadStatus) {
				int progress = AnimeUtil.getProgress(id);

				mProgressButton.setProgressText(R.string.anime_cancel_title);
				mProgressButton.setProgressTextColor(AnimeUtil
						.getColor(R.color.anime_progress_btn_text_color));
				mProgressButton.setProgress(progress, false);
				mAnime.setDownloadPath(AnimeUtil.getAnimeDownloadDir(id));
				ChannelApplication.getDownloadManager().setNewOnProgress(key, mAnimeDownloadProgress);
			} else if (0 == downloadStatus) {
				mProgressButton.setProgressText(AnimeUtil
						.getString(R.string.animemoji_btn_download));
				mProgressButton.setProgressTextColor(AnimeUtil
						.getColor(R.color.anime_progress_btn_text_color));
				mProgressButton
					.setShowState(1);
			}

		} else if (mAnimeStatus == 0) {
			// The price is divided by 100 for display: 600 shows as "6.0" followed by the
			// animemoji_btn_coin text, while 0 shows the free label.
			double price = mAnime.getPrice();
			if (price == 0) {
				mProgressButton.setProgressText(AnimeUtil
						.getString(R.string.animemoji_btn_free));
			} else {
				mProgressButton.setProgressText(1.0 * price / 100
						+ AnimeUtil.getString(R.string.animemoji_btn_coin));
			}
			mProgressButton
					.setShowState(1);
		}
	}
	
	private void initListener() {
		mProgressButton.setButtonClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Taps that AnimeUtil.isFastClick reports as too quick are ignored, so a double
				// tap cannot start two actions.
				if (!AnimeUtil.isFastClick()) {
					if (mAnimeStatus == 2) {
						AnimeUtil.showConfirmDialog(AnimeDetailActivity.this,
								R.string.animemoji_delete_confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										doDeleteAnimeConfirmAction();
									}
								});
					} else if (mAnimeStatus == 1) {
						doStartDownloadAction();
					} else if (mAnimeStatus == 0) {
						doBuyAnimeConfirmAction();
					}
				}
			}
		});
		
		mRetryBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				loadAnimeDetailAndRefreshUI();
			}
		});
		
		// The listener is created once, before onResume runs, so setProgressButtonByStatus and
		// startDownloadAnime always pass a non-null listener to the download manager.
		if (mAnimeDownloadProgress == null) {
			mAnimeDownloadProgress = new AnimeDownloadProgress();
		}
	}

	/**
	 * Moves the pack back to status 1 and clears its stored download status and progress to 0, so
	 * the next click starts a fresh download.
	 */
	private void doDeleteAnimeConfirmAction() {
		putAnimeOutofUse();
		mProgressButton.setProgressText(AnimeUtil
				.getString(R.string.animemoji_btn_download));
		mProgressButton
				.setShowState(1);
		
		AnimeUtil.putDownloadStatus(mAnime.getId(), 0);
		AnimeUtil.putProgress(mAnime.getId(), 0);
		EventDispatcher.dispatch(1, "tag_anime_remove", mAnime.getName());
	}

	/**
	 * Consumable packs pass useCache 2 and others pass 1. Free packs (price 0) show the
	 * animemoji_pay_free text while loading, and others pass an empty string. The result arrives
	 * in onPayFinish.
	 */
	private void doBuyAnimeConfirmAction() {
		int useCache = 1;
		if (mAnime.isConsumable()) {
			useCache = 2;
		}
		
		String customLoadingDesc = "";
		if (mAnime.getPrice() == 0) {
			customLoadingDesc = mContext.getResources().getString(R.string.animemoji_pay_free);
		}
		startPay(mAnime.getProductCode(), useCache, mAnime.getName(), customLoadingDesc);
	}

	/**
	 * Clears mPaused so callbacks take effect again, and stores download status 1 before the
	 * download is queued, so setProgressButtonByStatus sees it as running if the screen is rebuilt
	 * meanwhile.
	 */
	private void startDownloadAnime(int animeId, String key) {
		mPaused = false;
		mProgressButton.setProgressTextColor(AnimeUtil
				.getColor(R.color.anime_progress_btn_text_color));
		mProgressButton
				.setShowState(2);

		mDownloadPath = AnimeUtil.getAnimeDownloadDir(animeId);
		mAnime.setDownloadPath(mDownloadPath);
		AnimeUtil.putDownloadStatus(animeId, 1);
		mProgressButton.setProgress(mLastProgress, false);
		mProgressButton.setProgressText(R.string.anime_cancel_title);
		ChannelApplication.getDownloadManager().download(key, mAnime.getUrl(), mDownloadPath, mAnimeDownloadProgress, true, true, true);
	}
	
	/**
	 * Runs from the cancel dialog after removeDownload. It deletes the partial files, and
	 * resetDownload stores status 0, broadcasts and posts DOWNLOAD_RESET.
	 */
	private void stopDownloadAnime(int animeId) {
		mProgressButton
			.setShowState(1);
		
		AnimeUtil.putDownloadStatus(animeId, 0);
		AnimeUtil.removeAnimeDownloadFile(mAnime.getDownloadPath());
		mAnimeDownloadProgress.resetDownload();
	}

	/**
	 * Download status 0 starts a download. Status 1 means one is running: it is removed and
	 * mPaused is set at once, then the dialog either discards the files or restarts under the same
	 * key. Any other value does nothing.
	 */
	private void doStartDownloadAction() {
		final int animeId = mAnime.getId();
		final String key = AnimeUtil.getDownloadKey(animeId);
		int downloadStatus = AnimeUtil.getDownloadStatus(animeId);
		if (downloadStatus == 0) {
			startDownloadAnime(animeId, key);
		} else if (downloadStatus == 1) {
			mPaused = true;
			ChannelApplication.getDownloadManager().removeDownload(key);
			AnimeUtil.showConfirmDialog(this, R.string.anime_cancel_title,
					R.string.anime_cancel_download_tips,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							stopDownloadAnime(animeId);
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							startDownloadAnime(animeId, key);
						}
					});
		}
	}

	/**
	 * Reads the pack from AnimeDao and overlays the status from AnimeStatusDao, which keeps status
	 * separately; returns null when the pack is not stored.
	 */
	private AnimeInfo getAnimeDetailFromCache() {
		AnimeInfo animeInfo = AnimeDao.getInstance().getAnimeInfoById(mAnimeId);
		if (animeInfo != null) {
			int animeStatus = AnimeStatusDao.getInstance().getAnimeStatusById(
					animeInfo.getId());
			animeInfo.setStatus(animeStatus);
		}
		return animeInfo;
	}

	/**
	 * 查询一次服务器
	 */
	public void loadAnimeDetailAndRefreshUI() {
		refreshUILoadingStatus(REFRESH_ING);
		// An unfinished earlier task is cancelled, and AsyncTask skips onPostExecute for cancelled
		// tasks, so its network result is not applied over the newer one.
		if (mAnimeDetailTask != null
				&& mAnimeDetailTask.getStatus() != AsyncTask.Status.FINISHED) {
			mAnimeDetailTask.cancel(true);
			mAnimeDetailTask = null;
		}
		mAnimeDetailTask = new AnimeDetailTask(this);
		AsyncTaskUtils.exe(2, mAnimeDetailTask, new Void[0]);
	}

	/**
	 * Runs on the task's worker thread. It fills GET_ANIME_DETAIL with the user UUID and pack id,
	 * sends an empty parameter list and parses the JSON reply. A parsed pack is written back to
	 * AnimeDao and given its status from AnimeStatusDao; otherwise the result is null.
	 */
	private AnimeInfo getAnimeDetailFromNet(int id) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		String uuid = XiaoMiJID.getInstance().getUUID();
		String url = String.format(AnimeUtil.GET_ANIME_DETAIL, uuid, id);
		AnimeInfo animeInfo = AnimeParser.parseAnimeDetailFromJson(HttpHelper
				.httpRequest(GlobalData.app(), url, nameValuePairs,
						new HttpV4GetProcessorMilink(
								new Network.HttpHeaderInfo(), true)));
		if (animeInfo != null) {
			AnimeDao.getInstance().updateAnimeDetailById(animeInfo);
			int animeStatus = AnimeStatusDao.getInstance().getAnimeStatusById(
					animeInfo.getId());
			animeInfo.setStatus(animeStatus);
		} else {
			animeInfo = null;
		}
		return animeInfo;
	}
	
	/**
	 * @param status REFRESH_ING, REFRESH_FAILED, REFRESH_SUCCESS
	 */
	private void refreshUILoadingStatus(int status) {
		if (status == REFRESH_ING) {
			mLoadingBar.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			mRetryView.setVisibility(View.GONE);
		} else if (status == REFRESH_SUCCESS) {
			mLoadingBar.setVisibility(View.GONE);
			mScrollView.setVisibility(View.VISIBLE);
			mRetryView.setVisibility(View.GONE);
		} else if (status == REFRESH_FAILED){
			mLoadingBar.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);
			mRetryView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called up to twice per load: with the cached copy and with the network result. A null
	 * argument still renders mAnime, which starts as the intent copy; the retry view appears only
	 * when mAnime is null and nothing was shown before.
	 */
	private void refreshUIByCache(final AnimeInfo animeInfo) {
		if (animeInfo != null) {
			mAnime = animeInfo;
			mAnimeStatus = mAnime.getStatus();
		}
		if (mAnime != null) {
			refreshUILoadingStatus(REFRESH_SUCCESS);
			setProgressButtonByStatus();
			mAnimeTitle.setText(mAnime.getName());
			// Bytes are converted to megabytes, so 5,242,880 bytes shows as 5.0 in the
			// anime_detail_title_key format.
			double mbSize = (mAnime.getSize() * 1.0)
					/ (1024 * 1024);
			String key = getResources().getString(R.string.anime_detail_title_key);
			mAnimeSize.setText(String.format(key, mbSize));
			mAnimeIntro.setText(mAnime.getIntro());
			
			setAnimeAuthorHead();
			String authorKey = getResources().getString(R.string.anime_author_key);
			mAuthorName.setText(String.format(authorKey, mAnime.getAuthor()));
			mAuthorInstruction.setText(mAnime.getInstruction());
			
			// mAdapter setData
			refreshAnimeGrid();
			uiHasInited = true;
		} else if (uiHasInited) {
			// 什么都不用做
		} else {
			refreshUILoadingStatus(REFRESH_FAILED);
		}
	}

	/**
	 * 刷新grid
	 */
	private void refreshAnimeGrid() {
		List<Animemoji> datalist = new ArrayList<Animemoji>(); 
		for (int i = 1; i <= Math.min(mAnime.getPicCount(), MAX_PIC_COUNT); i++) {
			// Names and URLs use the two-digit index: pack 7, picture 3 gives "07_03", with
			// baseUrl + "png/03.png" and baseUrl + "gif/03.gif".
			final String name = String.format("%02d_%02d", mAnime.getId(), i);
			final String pngUrl = String.format("%s%s/%02d.png",
					mAnime.getBaseUrl(), "png", i);
			final String gifUrl = String.format("%s%s/%02d.gif",
					mAnime.getBaseUrl(), "gif", i);
			Animemoji anime = new Animemoji(name, pngUrl, gifUrl);
			datalist.add(anime);
		}
		mAdapter.addDataList(datalist);
		final int count = datalist.size();
		// Rows are rounded up, so 10 pictures make ceil(10 / 4) = 3 rows, and the grid height
		// becomes 3 cell sizes.
		final int rows = (int) Math.ceil(count*1.0/COUNT_PER_ROW);
		ViewGroup.LayoutParams param = mAnimeGrid.getLayoutParams();
		param.height = getGridItemSize() * rows;
	}

	/**
	 * 设置anime作者头像
	 */
	private void setAnimeAuthorHead() {
		String url = mAnime.getHeadUrl();
		// Skipped when the URL is empty or the SD card is busy, leaving the head view unchanged;
		// otherwise the image loads with the placeholder and a circular filter.
		if (!TextUtils.isEmpty(url)
				&& !SDCardUtils.isSDCardBusy()) {
			HttpImage image = new HttpImage(url);
			image.loadingBitmap = mLoadingBmp;
			image.filter = new CircleAvatarFilter();
			mImageWorker.loadImage(image, mAuthorHead);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mImageWorker != null) {
			mImageWorker.resume();
		}
		EventDispatcher.addEventCaller(this);

		// Reloads every time the screen comes to the front, so status changes made elsewhere, such
		// as a finished purchase, are picked up.
		loadAnimeDetailAndRefreshUI();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mImageWorker != null) {
			mImageWorker.pause();
		}
		EventDispatcher.removeEventCaller(this);
	}

	@Override
	protected void onDestroy() {
		if (mImageWorker != null) {
			mImageWorker.stop();
		}
		if (mPopupWindow != null) {
			mPopupWindow.destroyPopupWindow();
		}
		
		if (mLoadingBmp != null && !mLoadingBmp.isRecycled()) {
			mLoadingBmp.recycle();
			mLoadingBmp = null;
		}
		// Pending messages are removed and the field is cleared; sendToUi checks for null, so late
		// download callbacks post nothing to this destroyed screen.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Holds the activity weakly and checks it before each phase, so no work starts once the
	 * activity has been collected or is finishing.
	 */
	private class AnimeDetailTask extends AsyncTask<Void, Void, AnimeInfo>{
		private WeakReference<AnimeDetailActivity> mOuterClass;
		
		private AnimeDetailTask(AnimeDetailActivity activity) {
			mOuterClass = new WeakReference<AnimeDetailActivity>(activity);
		}

		private boolean isActivityQuit() {
			AnimeDetailActivity mActivity = mOuterClass.get();
			return mActivity == null || mActivity.isFinishing();
		}
		
		@Override
		protected AnimeInfo doInBackground(Void... params) {
			AnimeInfo animeInfo = null;
			if (!isActivityQuit()) {
				final AnimeDetailActivity activity = mOuterClass.get();
				
				// 1. cache
				final AnimeInfo animeInfoCache = activity.getAnimeDetailFromCache();
				// A cached copy with size 0 is treated as incomplete and not shown. A complete one
				// is posted to CommonApplication's global handler rather than touching views from
				// doInBackground's worker thread.
				if (animeInfoCache != null && animeInfoCache.getSize() > 0) {
					CommonApplication.getGlobalHandler().post(new Runnable() {
						@Override
						public void run() {
							activity.refreshUIByCache(animeInfoCache);
						}
					});
				}
				
				// 2. get from net
				animeInfo = activity.getAnimeDetailFromNet(activity.mAnimeId);
			}

			return animeInfo;
		}
		
		@Override
		protected void onPostExecute(AnimeInfo result) {
			// A failure while rendering is logged instead of propagating out of onPostExecute.
			try {
				if (!isActivityQuit()) {
					AnimeDetailActivity activity = mOuterClass.get();
					activity.refreshUIByCache(result);
				}
			} catch (Exception e) {
				MyLog.e(e);
			}
		}
	}
	
	/**
	 * Listener passed to the download manager. It keeps stored progress and download status
	 * current, and routes every button change through sendToUi.
	 */
	private class AnimeDownloadProgress implements Utils.OnDownloadProgress {
		@Override
		public void onDownloaded(long downloaded, long totalLength) {
			if (mPaused) {
				return;
			}
			// Integer percent of bytes received, e.g. 2,621,440 of 5,242,880 gives 50. The
			// multiplication is done in long before dividing so small ratios do not truncate to 0;
			// a totalLength of 0 or less gives 0.
			final int progress = totalLength > 0 ? (int) ((100 * downloaded) / totalLength) : 0;
			
			// update cache
			AnimeUtil.putProgress(mAnimeId, progress);
			// Throttled so the UI and broadcast update only when the percentage rises by more than
			// 3 points: from 0, a value of 4 is pushed but 3 is not, and each push also broadcasts
			// status 1.
			if (!isFinishing()
					&& progress - mLastProgress > 3) {
				mLastProgress = progress;
				sendToUi(DOWNLOAD_ING, progress);
				sendUpdateStatusBroadcast(1);
			}
		}

		@Override
		public void onCompleted(String localPath) {
			if (mPaused) {
				return;
			}
			
			mLastProgress = 0;
			// A positive subid from unpacking means success, and it is stored with status 2. Zero
			// or less stores download status 0 and resets the button instead. The broadcast and
			// the tag_anime_downloaded event are sent in both cases.
			int subid = AnimeUtil.removeDownloadedAnimePackage(mAnime.getId(), mAnime.getDownloadPath());
			if (subid > 0) {
				AnimeUtil.updateAnimeStatus(mAnime.getId(), 2, subid);
			}
			final int what;
			if (subid > 0) {
				what = DOWNLOAD_COMPLETE;
				// 设置下载完成
				AnimeUtil.putDownloadStatus(mAnimeId, 2);
				
			} else {
				what = DOWNLOAD_RESET;
				AnimeUtil.putDownloadStatus(mAnimeId, 0);
			}
			sendUpdateStatusBroadcast(2);
			EventDispatcher.dispatch(1, "tag_anime_downloaded", mAnime.getName());

			// Messages are sent only while the activity is not finishing.
			if (!isFinishing()) {
				sendToUi(what, 0);
			}
		}

		@Override
		public void onCanceled() {
			resetDownload();
		}

		@Override
		public void onFailed() {
			resetDownload();
		}
		
		/**
		 * Shared by cancel, failure and stopDownloadAnime: it stores download status 0, broadcasts
		 * status 1 and, unless finishing, restores the download label.
		 */
		public void resetDownload() {
			mLastProgress = 0;
			// 设置正常
			AnimeUtil.putDownloadStatus(mAnimeId, 0);
			sendUpdateStatusBroadcast(1);
			
			if (!isFinishing()) {
				sendToUi(DOWNLOAD_RESET, 0);
			}
		}

		private void sendToUi(int what, int arg1) {
			// The handler is set to null in onDestroy, so it is read once and checked.
			final Handler handler = mHandler;
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(what, arg1, 0));
			}
		}
	}

	/**
	 * 广播
	 */
	private void sendUpdateStatusBroadcast(int status) {
		final Intent intent = new Intent("com.xiaomi.channel.anime");
		intent.putExtra("status", status);
		sendBroadcast(intent);
	}

	/**
	 * go anime
	 */
	private void putAnimeInUse() {
		updateAnimeStatus(2);
	}
	
	/**
	 * go back
	 */
	private void putAnimeOutofUse() {
		updateAnimeStatus(1);
	}
	
	/**
	 * Memory and broadcast update at once, so the button logic sees the new status immediately;
	 * the stored status is written off the calling thread through CommonApplication.execute.
	 */
	private void updateAnimeStatus(final int status) {
		mAnimeStatus = status;
		mAnime.setStatus(status);
		sendUpdateStatusBroadcast(status);
		CommonApplication.execute(new Runnable() {
			@Override
			public void run() {
				AnimeUtil.updateAnimeStatus(mAnime.getId(), status);
			}
		}, 1);
	}

	@Override
	public void onPayFinish(int result) {
		super.onPayFinish(result);
		if (result == 0
				|| result == -18005) {
			mAnimeStatus = 1;
			mAnime.setStatus(mAnimeStatus);
			CommonApplication.getGlobalHandler().post(new Runnable() {
				@Override
				public void run() {
					doStartDownloadAction();
				}
			});
			
			ChannelApplication.execute(new Runnable() {
				@Override
				public void run() {
					AnimeStatusDao.getInstance().updateAnimeStatusById(
							mAnimeId, 1);
				}}, 1);
		}
	}

	@Override
	public void callEvent(String tag, Object argus) {
		final String uuid = XiaoMiJID.getInstance().getUUID();
		final String msg = String.format("%s,%s,D", uuid, argus);
		if ("tag_anime_preview".equals(tag)) {
			StatisticUtils.recordAction(this, 20150159, msg, ";");
		} else if ("tag_anime_downloaded".equals(tag)) {
			StatisticUtils.recordAction(this, 20150161, msg, ";");
		}  else if ("tag_anime_pack_removed".equals(tag)) {
			StatisticUtils.recordAction(this, 20150162, msg, ";");
		}
	}

	@Override
	public int getEventKey() {
		return 1;
	}
}
