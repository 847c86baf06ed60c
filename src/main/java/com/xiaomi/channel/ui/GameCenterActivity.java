/*
 * Shows a list of Android games split into downloaded, installed and not-yet-downloaded sections
 * under a rotating ad banner, and lets each row download, install or launch its game. Game rows
 * come from GameDao: onCreate loads them synchronously, GameDownloadTask and the refresh and
 * load-more listeners pull pages from the network through GameUtils, and a content observer on
 * GameDao reloads them through GameQueryTask. UIRefreshTask classifies the shared mAllGameList off
 * the main thread with refreshGameStatus and swaps the result into the three lists that
 * GameListAdapter reads. Package broadcasts, download-complete broadcasts, deletions in the
 * downloads directory and download-status changes all trigger that reclassification, and these
 * listeners exist only between onResume and onPause. GameDownloadProgress carries download
 * progress from GameDownloadManager back to a row's ProgressButton through its own Handler.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.game.activity.GameDetailActivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView.OnRefreshListener;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.RectAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage.DownloadCompletedListener;
import com.xiaomi.channel.common.network.Utils.OnDownloadProgress;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.evteria.live.common.smiley.view.SmileyPoint;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.game.database.GameADDao;
import com.xiaomi.channel.game.database.GameDao;
import com.xiaomi.channel.game.database.GameDownloadStatusDao;
import com.xiaomi.channel.game.utils.GameDownloadManager;
import com.xiaomi.channel.game.datas.GameDownloadStatus;
import com.xiaomi.channel.game.datas.GameInfo;
import com.xiaomi.channel.ui.anime.AnimeUtil;
import com.xiaomi.channel.ui.anime.ProgressButton;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.MLViewPager;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.util.GameUtils;
import com.xiaomi.channel.util.GameUtils.GameAd;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements OnItemClickListener itself so a tap on a game row opens its detail screen. The ad
 * pager is added as a list header, so list positions are offset by the header count before they
 * reach the adapter.
 */
public class GameCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Obtained from GameDownloadManager.getInstance in onCreate. It starts downloads and reports
	 * whether a game is downloading and how far it has got, and onDestroy calls destroy on it.
	 */
	GameDownloadManager mGameDownloadManager;
	ImageWorker mImageWorker;
	LayoutInflater mInflater;
	MLBaseListView mListView;
	GameListAdapter mGameListAdapter;
	View mHeader;
	/**
	 * The three content observers are non-null only while the activity is resumed. onResume
	 * creates and registers each one only when it is null, and onPause unregisters it and sets it
	 * back to null, so a resume after a pause never registers twice.
	 */
	private ContentObserver mGameListChangedListener = null;
	private ContentObserver mGameADChangedListener = null;
	private ContentObserver mGameDownloadStatusListener = null;
	
	/**
	 * Watches the public downloads directory while the activity is resumed. A deletion there
	 * reclassifies the games, so a removed APK moves its game back to the not-downloaded section.
	 */
	private FileObserver mGameFileObserver = null;
	
	private View mRetryView;
	private TextView mRetryText;
	private Button mRetryBtn;
	
	private SmileyPoint mAdPageIndex;
	private MLViewPager mAdViewPager;
	/**
	 * Holds the ads currently shown. refreshAd replaces its contents in place, so AdAdapter and
	 * the page listener always see the same list object.
	 */
	private List<GameAd> mGameAdList = new ArrayList<GameAd>();
	private AdAdapter mAdAdapter = new AdAdapter();
	/**
	 * Placeholder shown while game icons and ad images load. It is also shown directly for icons
	 * when there is no URL or the SD card is busy.
	 */
	Bitmap mLoadingBmp = null;
	/**
	 * Preference key holding a comma-joined list of the game ids the user has opened.
	 * refreshGameStatus uses it to clear the New badge.
	 */
	private static final String KEY_HAS_VIEW_ID = "has_view_id";
	
	/**
	 * These task fields let the do* helpers and onDestroy cancel work that is still running. Each
	 * helper cancels the previous instance before starting a new one, so a newer request
	 * supersedes an unfinished one.
	 */
	private GameDownloadTask mGameDownloadTask = null;
	private ADDownloadTask mADDownloadTask = null;
	private ADQueryTask mADQueryTask = null;
	private GameQueryTask mGameQueryTask = null;
	private UIRefreshTask mUIRefreshTask = null;

	/**
	 * Both filters are built here and reused on every onResume registration. The package filter
	 * needs the package data scheme, because package added and removed broadcasts carry package:
	 * URIs and would not match without it.
	 */
	IntentFilter intentFilter = null;
	IntentFilter downloadIntentFilter = null;
	
	@Override
	@TargetApi(Build.VERSION_CODES.FROYO)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.game_center_activity);
		mGameDownloadManager = GameDownloadManager.getInstance();
		mImageWorker = new ImageWorker(this);
		mImageWorker.setImageCache(ImageCacheManager.get(getApplicationContext(), "common_image_cache_2"));
		mLoadingBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_contact_list_picture_game_loading)).getBitmap();

		mInflater = LayoutInflater.from(this);
		((XMTitleBar2)findViewById(R.id.title_bar)).setTitle(R.string.game_center);
		mRetryView = this.findViewById(R.id.retry);
		mRetryText = (TextView) mRetryView.findViewById(R.id.text);
		mRetryBtn = (Button) mRetryView.findViewById(R.id.btn);
		mRetryText.setText(R.string.game_retry_text);

		mListView = (MLBaseListView) this.findViewById(R.id.list_view);
		mListView.setOnItemClickListener(GameCenterActivity.this);
		// The pull-down gesture is turned off. The retry button calls doRefresh instead.
		mListView.setPullDownEnabled(false);
		mGameListAdapter = new GameListAdapter();
		addHeader();
		mListView.setAdapter(mGameListAdapter);

		mRetryBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				mListView.doRefresh();
			}
		});

		intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addDataScheme("package");
		downloadIntentFilter = new IntentFilter();
		downloadIntentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

		// The cached list is read from the database on the main thread so there are rows to
		// classify at once, before any network pull finishes.
		mAllGameList = GameDao.getInstance().getAndroidGames();
		doUIRefresh();
		mGameListAdapter.notifyDataSetChanged();
		// Shows the ads already stored in GameADDao while ADDownloadTask fetches fresh ones.
		doAdQuery();
		mListView.setRefreshListener(new OnRefreshListener() {
			@Override
			public void onPullDownStarted() {
			}

			@Override
			public void onPostRefresh(boolean succeeded) {
				// A successful refresh hides the retry view. A failed refresh shows it only when
				// no games are cached, the same rule GameDownloadTask applies.
				if (succeeded) {
					mRetryView.setVisibility(View.GONE);
				} else if (mAllGameList == null || mAllGameList.size() <= 0) {
					mRetryView.setVisibility(View.VISIBLE);
				} else {
					mRetryView.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean onBeforeRefresh() {
				return true;
			}
			
			@Override
			public boolean doRefreshInBackground() {
				// A full refresh restarts at page 0. A full page of PAGE_SIZE items means more
				// pages are assumed, the same rule load-more uses.
				mPage = 0;
				int len = GameUtils.pullGameList(mContext, mPage, PAGE_SIZE);
				mHasMore = len >= PAGE_SIZE;
				return (len > 0) ? true : false;
			}
		});
		
		// Load more fetches page mPage + 1 and advances mPage only when that page returned rows,
		// so an empty or failed page is asked for again under the same number. Example: after page
		// 0 returns 100 rows, mHasMore is true and the next load asks for page 1. If page 1
		// returns 40 rows, mPage becomes 1 and mHasMore becomes false, and onBeforeRefresh then
		// blocks further loads.
		mListView.setLoadMoreListener(new OnRefreshListener() {

			@Override
			public void onPullDownStarted() {
			}

			@Override
			public void onPostRefresh(boolean succeeded) {
			}

			@Override
			public boolean onBeforeRefresh() {
				return mHasMore;
			}

			@Override
			public boolean doRefreshInBackground() {
				int size = GameUtils.pullGameList(mContext, mPage + 1, PAGE_SIZE);
				if(size > 0) {
					mPage ++;
					mHasMore = size >= PAGE_SIZE;
				}
				return false;
			}
		});

		// Initial network pull of page 0 with PAGE_SIZE rows. Its onPostExecute decides whether
		// the retry view appears. This task does not update mPage or mHasMore.
		mGameDownloadTask = new GameDownloadTask();
		AsyncTaskUtils.exeNetWorkTask(mGameDownloadTask);

		// Fetches ads from the network and stores them through GameADDao. The banner reads them
		// back from that table through ADQueryTask.
		mADDownloadTask = new ADDownloadTask();
		AsyncTaskUtils.exeNetWorkTask(mADDownloadTask);
	}

	/**
	 * The cancel helpers skip tasks that are null or already finished. For the rest, cancel(true)
	 * interrupts a running doInBackground, and AsyncTask then skips onPostExecute.
	 */
	private void cancelGameQueryTask() {
		if (mGameQueryTask != null && mGameQueryTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGameQueryTask.cancel(true);
		}
	}
	
	private void cancelAdQueryTask() {
		if (mADQueryTask != null && mADQueryTask.getStatus() != AsyncTask.Status.FINISHED) {
			mADQueryTask.cancel(true);
		}
	}
	
	private void cancelUIRefreshTask() {
		if (mUIRefreshTask != null && mUIRefreshTask.getStatus() != AsyncTask.Status.FINISHED) {
			mUIRefreshTask.cancel(true);
		}
	}
	
	private void doAdQuery() {
		cancelAdQueryTask();
		mADQueryTask = new ADQueryTask();
		AsyncTaskUtils.exeNetWorkTask(mADQueryTask);
	}
	
	/**
	 * Game reloads and UI refreshes run on the IO executor, while ad queries go through
	 * exeNetWorkTask.
	 */
	private void doGameQuery() {
		cancelGameQueryTask();
		mGameQueryTask = new GameQueryTask();
		AsyncTaskUtils.exeIOTask(mGameQueryTask);
	}
	
	private void doUIRefresh() {
		cancelUIRefreshTask();
		mUIRefreshTask = new UIRefreshTask();
		AsyncTaskUtils.exeIOTask(mUIRefreshTask);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The receivers are registered on every resume and unregistered on every pause, so they
		// fire only while the screen is in the foreground. A package install or removal, or a
		// finished system download, reclassifies the games.
		if (mReceiver != null) {
			registerReceiver(mReceiver, intentFilter);
		}
		if (mDownloadReceiver != null) {
			registerReceiver(mDownloadReceiver, downloadIntentFilter);
		}
		if (mGameFileObserver == null) {
			// refresh when a file in the downloads directory is deleted
			mGameFileObserver = new FileObserver(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()) {
				@Override
				public void onEvent(int event, String path) {
					switch (event) {
					case FileObserver.DELETE:
						doUIRefresh();
						break;
					default:
						break;
					}
				}
			};
			mGameFileObserver.startWatching();
		}
		if (mGameListChangedListener == null) {
			// A change under GameDao's URI, including descendant URIs because notifyForDescendants
			// is true, reloads the whole game list and then reclassifies it.
			mGameListChangedListener = new ContentObserver(new Handler()) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					doGameQuery();
				}
			};
			this.getContentResolver().registerContentObserver(GameDao.CONTENT_URI, true,
					mGameListChangedListener);
		}
		if (mGameDownloadStatusListener == null) {
			// A change in download status only needs reclassification; the game list itself is not
			// reloaded.
			mGameDownloadStatusListener = new ContentObserver(new Handler()) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					doUIRefresh();
				}
			};
			this.getContentResolver().registerContentObserver(GameDownloadStatusDao.CONTENT_URI, true,
					mGameDownloadStatusListener);
		}
		if (mGameADChangedListener == null) {
			// A change in the ad table queries the ads again and rebuilds the banner.
			mGameADChangedListener = new ContentObserver(new Handler()) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					doAdQuery();
				}
			};
			this.getContentResolver().registerContentObserver(GameADDao.CONTENT_URI, true,
					mGameADChangedListener);
		}
		// Rebinds the visible rows so their buttons reflect downloads or installs that finished
		// while the screen was paused.
		mGameListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		if (mDownloadReceiver != null) {
			unregisterReceiver(mDownloadReceiver);
		}
		// The file observer is stopped and dropped rather than kept, so the next onResume creates
		// a fresh one.
		if (mGameFileObserver != null) {
			mGameFileObserver.stopWatching();
			mGameFileObserver = null;
		}
		if (mGameListChangedListener != null) {
			getContentResolver().unregisterContentObserver(mGameListChangedListener);
			mGameListChangedListener = null;
		}
		if (mGameADChangedListener != null) {
			getContentResolver().unregisterContentObserver(mGameADChangedListener);
			mGameADChangedListener = null;
		}
		if (mGameDownloadStatusListener != null) {
			getContentResolver().unregisterContentObserver(mGameDownloadStatusListener);
			mGameDownloadStatusListener = null;
		}
	}
	
	/**
	 * Returns the viewed ids, or null when none are stored. The stored string begins with a comma,
	 * so the first element is empty: ",12,40" splits into "", "12" and "40". The empty entry goes
	 * into the set but never equals a numeric game id.
	 */
	private String[] getViewedGameIds() {
		String ids = MLPreferenceUtils.getSettingString(mContext, KEY_HAS_VIEW_ID, "");
		if (!TextUtils.isEmpty(ids)) {
			return ids.split(",");
		} else {
			return null;
		}
	}
	
	/**
	 * Appends the id after a comma and does not check for repeats; duplicates collapse when
	 * refreshGameStatus puts the ids into a set. Example: an empty setting plus id 12 stores
	 * ",12", and then id 40 stores ",12,40".
	 */
	private void addGameIdToViewd(long gameId) {
		String ids = MLPreferenceUtils.getSettingString(mContext, KEY_HAS_VIEW_ID, "");
		ids += ",";
		ids += gameId;
		MLPreferenceUtils.setSettingString(mContext, KEY_HAS_VIEW_ID, ids);
	}

	/**
	 * onCreate calls this before setAdapter, the order that older ListView versions require for
	 * header views. The header is inflated without a parent and carries the ad pager and its page
	 * dots.
	 */
	private void addHeader() {
		mHeader = LayoutInflater.from(this).inflate(R.layout.game_center_list_header, null);
		mListView.addHeaderView(mHeader);
		mAdViewPager = (MLViewPager) mHeader.findViewById(R.id.ad_view_pager);
		mAdPageIndex = (SmileyPoint) mHeader.findViewById(R.id.page_index);
		mAdPageIndex.mBgResId = R.drawable.game_point_shape;
		mAdViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// An offset near zero means the pager has settled on a page. The dot indicator
				// then moves to position modulo the ad count, and the auto-advance timer restarts.
				// Example: with 3 ads, settling on item 301 lights dot 1. While the user drags,
				// the pending advance is removed so the banner does not jump under their finger.
				if (positionOffset < 0.001f) {
					if (mGameAdList.size() > 0) {
						int i = position % mGameAdList.size();
						mAdPageIndex.setPageNum(mGameAdList.size(), i);
						playNextAdPage();
					}
				} else {
					mHandler.removeMessages(AD_MSG_PLAY_NEXT);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mAdViewPager.setAdapter(mAdAdapter);
		mAdAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown runs in this order: the download manager is destroyed, the static progress
		// listeners are cleared, image loading stops, queued ad advances are dropped, and then the
		// stored tasks that are still running are cancelled.
		mGameDownloadManager.destroy();
		GameDownloadProgress.sGameDownloadProgressMap.clear();
		mImageWorker.stop();
		mHandler.removeCallbacksAndMessages(null);
		cancelAdQueryTask();
		cancelUIRefreshTask();
		cancelGameQueryTask();
		if (mADDownloadTask != null && mADDownloadTask.getStatus() != AsyncTask.Status.FINISHED) {
			mADDownloadTask.cancel(true);
		}
		if (mGameDownloadTask != null && mGameDownloadTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGameDownloadTask.cancel(true);
		}
	}

	/**
	 * Loads imageUrl into the view. On a click it records a statistic and opens actionUri with an
	 * ACTION_VIEW intent.
	 */
	private void setAd(final String imageUrl, final String actionUri, ImageView imageView) {
		imageView.setVisibility(View.VISIBLE);
		HttpImage image = new HttpImage(imageUrl);
		mImageWorker.loadImage(image, imageView);
		imageView.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				MiliaoStatistic.recordAction(GameCenterActivity.this, 11159);
				Uri uri = Uri.parse(actionUri);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}

	/**
	 * Message code for the auto-advance. playNextAdPage keeps a single pending message by removing
	 * any earlier one, and it schedules the message 3000 ms ahead. It stops rescheduling once the
	 * activity is finishing.
	 */
	final int AD_MSG_PLAY_NEXT = 1001;
	private void playNextAdPage() {
		if (mHandler != null && !isFinishing()) {
			mHandler.removeMessages(AD_MSG_PLAY_NEXT);
			mHandler.sendEmptyMessageDelayed(AD_MSG_PLAY_NEXT, 3000);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AD_MSG_PLAY_NEXT:
				// Advances by one page and wraps to 0 only from the last item. With two or more
				// ads the count is Integer.MAX_VALUE, so the wrap is effectively never reached.
				// With a single ad the count is 1, so item 0 is selected again.
				int c = mAdViewPager.getCurrentItem();
				if (c < mAdAdapter.getCount() - 1) {
					mAdViewPager.setCurrentItem(c + 1);
				} else {
					mAdViewPager.setCurrentItem(0);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Replaces the ads. A null list is treated as empty and hides both the pager and the dots.
	 * With more than one ad, the pager starts at size*100, a position far from 0 whose remainder
	 * is 0, so the user can swipe backward as well as forward. Example: 3 ads start at item 300,
	 * and 300 % 3 = 0 shows the first ad.
	 */
	private void refreshAd(final List<GameAd> adList) {
		mGameAdList.clear();
		if (adList != null) {
			mGameAdList.addAll(adList);
		}

		if (mGameAdList.size() > 0) {
			mAdViewPager.setVisibility(View.VISIBLE);
			mAdPageIndex.setVisibility(View.VISIBLE);
			mAdAdapter.notifyDataSetChanged();
			if (mGameAdList.size() > 1) {
				mAdViewPager.setCurrentItem(mGameAdList.size() * 100);
			}

			mAdPageIndex.setPageNum(mGameAdList.size(), 0);
			playNextAdPage();
		} else {
			mAdViewPager.setVisibility(View.GONE);
			mAdPageIndex.setVisibility(View.GONE);
		}
	}

	/**
	 * The three section lists are written only in UIRefreshTask.onPostExecute on the main thread
	 * and are read by GameListAdapter. mAllGameList holds the unclassified source and is replaced
	 * wholesale by onCreate and GameQueryTask.
	 */
	List<GameInfo> mNotDownloadedGameList = new ArrayList<GameInfo>();
	List<GameInfo> mDownloadedGameList = new ArrayList<GameInfo>();
	List<GameInfo> mInstalledGameList = new ArrayList<GameInfo>();
	List<GameInfo> mAllGameList = new ArrayList<GameInfo>();

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			MyLog.v("GameCenter mReceiver action=" + intent.getAction());
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) 
					|| intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				doUIRefresh();
			}
		}
	};

	private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				doUIRefresh();
			}
		}
	};

	private void refreshDownloadedView() {
	}

	/**
	 * Paging state shared by the refresh and load-more listeners. mPage is the last page fetched,
	 * and mHasMore is true when that page came back full.
	 */
	int mPage = 0;
	boolean mHasMore = false;
	final int PAGE_SIZE = 100;
	/**
	 * Classification fills the task's own temporary lists in doInBackground, and only
	 * onPostExecute copies them into the adapter's lists on the main thread, so the adapter never
	 * reads a list while it is being rebuilt. When mAllGameList is null, the task returns false
	 * and changes nothing.
	 */
	private class UIRefreshTask extends AsyncTask<Void, Void, Boolean> {
		private List<GameInfo> mTempNotDownloadedGameList = new ArrayList<GameInfo>();
		private List<GameInfo> mTempDownloadedGameList = new ArrayList<GameInfo>();
		private List<GameInfo> mTempInstalledGameList = new ArrayList<GameInfo>();

		@Override
		protected Boolean doInBackground(Void... params) {
			MyLog.v("GameCenterActivity UIRefreshTask");
			boolean result = false;
			if (mAllGameList != null) {
				refreshGameStatus(mAllGameList, mTempNotDownloadedGameList, mTempDownloadedGameList, mTempInstalledGameList);
				result = true;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result.booleanValue()) {
				mNotDownloadedGameList.clear();
				if (mTempNotDownloadedGameList != null) {
					mNotDownloadedGameList.addAll(mTempNotDownloadedGameList);
				}
				mDownloadedGameList.clear();
				if (mTempDownloadedGameList != null) {
					mDownloadedGameList.addAll(mTempDownloadedGameList);
				}
				mInstalledGameList.clear();
				if (mTempInstalledGameList != null) {
					mInstalledGameList.addAll(mTempInstalledGameList);
				}
				mGameListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reloads the full list from the database. A null result keeps the current list and skips
	 * reclassification.
	 */
	private class GameQueryTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			List<GameInfo> games = GameDao.getInstance().getAndroidGames();
			boolean b = false;
			if (games != null) {
				mAllGameList = games;
				b = true;
			}
			return b;
		}
		
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				doUIRefresh();
			}
		}
		
	}
	
	/**
	 * Returns the count that GameUtils.pullGameList reports for page 0. A positive count hides the
	 * retry view. Otherwise the retry view appears only when nothing is cached, and a failure
	 * toast is shown either way.
	 */
	private class GameDownloadTask extends AsyncTask<Void, Void, Integer> {
		protected Integer doInBackground(Void... params) {
			return GameUtils.pullGameList(GameCenterActivity.this, 0, PAGE_SIZE);
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result > 0) {
				mRetryView.setVisibility(View.GONE);
			} else {
				// 拉取数据失败，同时数据列表为空的情况下，才显示重试界面
				if (mAllGameList == null || mAllGameList.size() <= 0) {
					mRetryView.setVisibility(View.VISIBLE);
				} else {
					mRetryView.setVisibility(View.GONE);
				}
				Toast.makeText(GameCenterActivity.this, R.string.game_center_list_download_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Pulls rank data for the installed games. Only a result of -80002 calls
	 * refreshDownloadedView.
	 */
	private class RankRefreshTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			return GameUtils.pullRank(GameCenterActivity.this, mInstalledGameList);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == -80002) {
				refreshDownloadedView();
			}
		}
	}

	/**
	 * An empty or missing result is passed to insertGameAdList as null. onPostExecute does not use
	 * the returned flag.
	 */
	private class ADDownloadTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			List<GameAd> adList = GameUtils.getGameAd();
			if (adList != null && adList.size() > 0) {
				GameADDao.getInstance().insertGameAdList(adList);
				result = true;
			} else {
				GameADDao.getInstance().insertGameAdList(null);
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Reads the stored ads. A null result leaves the banner as it is, while an empty list hides
	 * the banner through refreshAd.
	 */
	private class ADQueryTask extends AsyncTask<Void, Void, List<GameAd>> {

		@Override
		protected List<GameAd> doInBackground(Void... params) {
			return GameADDao.getInstance().getGameAdList();
		}
		
		@Override
		protected void onPostExecute(List<GameAd> result) {
			super.onPostExecute(result);
			if (result != null) {
				refreshAd(result);
			}
		}
	}
	
	/**
	 * Presents the three section lists as one sequence: downloaded first, then installed, then not
	 * downloaded. getItem maps a position into the right list by subtracting the sizes of the
	 * lists before it. Example: with 2 downloaded, 3 installed and 4 not downloaded, position 4 is
	 * installed index 2, position 6 is not-downloaded index 1, and positions outside 0..8 return
	 * null.
	 */
	private class GameListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDownloadedGameList.size() + mInstalledGameList.size() + mNotDownloadedGameList.size();
		}

		@Override
		public Object getItem(int position) {
			final int DOWNLOADED_SIZE = mDownloadedGameList.size();
			final int INSTALLED_SIZE = mInstalledGameList.size();
			final int NOT_DOWNLOAD_SIZE = mNotDownloadedGameList.size();
			if (position >= 0 && position < DOWNLOADED_SIZE) {
				return mDownloadedGameList.get(position);
			}
			if (position >= DOWNLOADED_SIZE && position < DOWNLOADED_SIZE + INSTALLED_SIZE) {
				return mInstalledGameList.get(position - DOWNLOADED_SIZE);
			}
			if (position >= DOWNLOADED_SIZE + INSTALLED_SIZE
					&& position < DOWNLOADED_SIZE + INSTALLED_SIZE + NOT_DOWNLOAD_SIZE) {
				return mNotDownloadedGameList.get(position - DOWNLOADED_SIZE - INSTALLED_SIZE);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GameInfo gameInfo = (GameInfo) getItem(position);
			if (gameInfo != null) {
				ListItemViewHolder holder = null;
				// Rows are recycled: the holder is stored as a tag keyed by the layout id.
				// resetViewHolder then clears the previous game's badge, extra text, name and
				// header before the row is rebound.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.game_center_list_item, parent, false);
					holder = new ListItemViewHolder();
					holder.headerArea = convertView.findViewById(R.id.group_area);
					holder.headerTv = (TextView) convertView.findViewById(R.id.group_title);
					holder.downloadPb = (ProgressButton) convertView.findViewById(R.id.progress);
					holder.gameIcon = (ImageView) convertView.findViewById(R.id.game_icon);
					holder.newTip = (TextView) convertView.findViewById(R.id.new_hot);
					holder.gameName = (TextView) convertView.findViewById(R.id.game_name);
					holder.gameExtra = (TextView) convertView.findViewById(R.id.game_extra);
					convertView.setTag(R.layout.game_center_list_item, holder);
				} else {
					holder = (ListItemViewHolder) convertView.getTag(R.layout.game_center_list_item);
				}
				resetViewHolder(holder);

				// New takes precedence over Hot when both flags are set.
				if (gameInfo.isNew) {
					holder.newTip.setVisibility(View.VISIBLE);
					holder.newTip.setText("New");
				} else if (gameInfo.isHot) {
					holder.newTip.setVisibility(View.VISIBLE);
					holder.newTip.setText("Hot");
				}

				// The icon is loaded only when a URL exists and the SD card is not busy. Otherwise
				// the loading bitmap is shown directly.
				if (!TextUtils.isEmpty(gameInfo.icon) && !SDCardUtils.isSDCardBusy()) {
					HttpImage shi = new HttpImage(gameInfo.icon);
					shi.loadingBitmap = mLoadingBmp;
					shi.isOutLink = true;
					shi.filter = new RectAvatarFilter();
					shi.setDiskeyType(HttpImage.DISKEY_TYPE.TYPE_PATH);
					mImageWorker.loadImage(shi, holder.gameIcon);
				} else {
					holder.gameIcon.setImageBitmap(mLoadingBmp);
				}

				int DOWNLOADED_SIZE = mDownloadedGameList.size();
				int INSTALLED_SIZE = mInstalledGameList.size();
				int downloaded = DOWNLOADED_SIZE + INSTALLED_SIZE;
				int NOTDOWNLOADED_SIZE = mNotDownloadedGameList.size();
				// Position 0 starts the first section, titled with the downloaded plus installed
				// count. The row at position downloaded is the first not-downloaded row and gets
				// the second header. When nothing is downloaded or installed, downloaded is 0, so
				// position 0 takes the second header instead.
				if (downloaded > 0 && position == 0) {
					holder.headerArea.setVisibility(View.VISIBLE);
					holder.headerTv.setText(getString(R.string.game_center_downloaded, downloaded));
				} else if (position == downloaded) {
					holder.headerArea.setVisibility(View.VISIBLE);
					holder.headerTv.setText(getString(R.string.game_center_friend_playing_list) + "("
							+ NOTDOWNLOADED_SIZE + ")");
				}

				holder.gameName.setText(gameInfo.displayName);
				// apkSize is converted to whole megabytes by truncation. Example: 52,428,800 bytes
				// shows as 50, and 1,900,000 bytes shows as 1.
				int size = (int) (Double.valueOf(gameInfo.apkSize) / 1024 / 1024);
				holder.gameExtra.setVisibility(View.VISIBLE);
				if (gameInfo.friendCount > 0) {
					holder.gameExtra.setText(getString(R.string.game_fri_count, gameInfo.friendCount) + " | "
							+ getString(R.string.game_size, size));
				} else {
					holder.gameExtra.setText(getString(R.string.play_game_get_first) + " | "
							+ getString(R.string.game_size, size));
				}

				final ProgressButton pb = holder.downloadPb;
				// The tag ties the button to this game, so GameDownloadProgress can check that a
				// recycled button still shows the game it reports on.
				pb.setTag(gameInfo);
				updateProgressBtn(gameInfo, pb);

				// set listener
				pb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						// A click that arrives while a game with a hash is already downloading is
						// ignored. A downloaded but uninstalled APK is installed silently unless
						// an install is already running, and an installed game is launched.
						// Otherwise a download starts: never without a hash or a network, and only
						// after a confirmation dialog when the network is not Wi-Fi.
						boolean isDownloading = mGameDownloadManager.isDownloading(gameInfo);
						if (!TextUtils.isEmpty(gameInfo.apkHash) && isDownloading) {
							return;
						}
						
						if (gameInfo.isDownloadedAndUninstall()) {
							if (!GameUtils.isApkInstalling(gameInfo.apkHash)) {
								// 安装已下载
								MiliaoStatistic.recordAction(GameCenterActivity.this, 11154);
									// If the silent install reports failure, the local path is
									// cleared, a file-check toast is shown, and the button is
									// redrawn from the updated GameInfo.
									boolean result = GameUtils.installSilent(gameInfo, mContext);
									if (!result) {
										gameInfo.apkLocalPath = "";
										Toast.makeText(GameCenterActivity.this,
												R.string.game_center_file_check_failed, Toast.LENGTH_SHORT).show();
										updateProgressBtn(gameInfo, pb);
									}
							}
						} else if (gameInfo.isInstalled) {
							// 启动
                            GameUtils.startAPP(gameInfo.packageName, GameCenterActivity.this);
						} else {
							if (!TextUtils.isEmpty(gameInfo.apkHash) && !isDownloading) {
								if (!Network.hasNetwork(mContext)) {
									// 没网络
									Toast.makeText(GameCenterActivity.this, R.string.network_unavailable,
											Toast.LENGTH_SHORT).show();
								} else if (!Network.isWIFIConnected(mContext)) {
									MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
									builder.setNegativeButton(mContext.getString(R.string.cancel),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											}).setPositiveButton(mContext.getString(R.string.ok),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// Each download gets a GameDownloadProgress bound to
													// the clicked button. The button switches to
													// progress display at 0 at once rather than waiting
													// for the first callback.
													mGameDownloadManager.download(
															gameInfo,
															new GameDownloadProgress(GameCenterActivity.this, v,
																	gameInfo, mDownloadedCallBack));
													pb.setShowState(2);
													pb.setProgress(0);
													MiliaoStatistic.recordAction(mContext,
															20150101,
															String.valueOf(gameInfo.appId), ",");
												}
											}).setMessage(mContext.getString(R.string.download_title_msg))
											.setTitle(mContext.getString(R.string.download_title_warning)).create()
											.show();
								} else {
									// download
									mGameDownloadManager.download(gameInfo,
											new GameDownloadProgress(GameCenterActivity.this, v, gameInfo, mDownloadedCallBack));
									pb.setShowState(2);
									pb.setProgress(0);
									MyLog.v("Game pb.setProgress(0)");
									MiliaoStatistic.recordAction(mContext, 20150101,
											String.valueOf(gameInfo.appId), ",");
								}
							}
						}
					}
				});
				
			}
			return convertView;
		}

		/**
		 * The button state comes from the game's status in priority order: installing, downloaded
		 * but not installed, installed, downloading, then plain download. The button starts
		 * disabled and stays disabled only while installing or downloading.
		 */
		private void updateProgressBtn(GameInfo gameInfo, ProgressButton pb) {
			pb.setEnabled(false);
			if (GameUtils.isApkInstalling(gameInfo.apkHash)) {
				pb.setShowState(1);
				pb.setProgressText(getString(R.string.installing));
			} else if (gameInfo.isDownloadedAndUninstall()) {
				pb.setEnabled(true);
				pb.setShowState(1);
				pb.setProgressText(getString(R.string.app_anzhuang));
			} else if (gameInfo.isInstalled) {
				pb.setEnabled(true);
				pb.setShowState(1);
				pb.setProgressText(getString(R.string.game_detail_start_btn));
			} else if (!TextUtils.isEmpty(gameInfo.apkHash) && mGameDownloadManager.isDownloading(gameInfo)) {
				mGameDownloadManager.updateOnDownloadProgress(gameInfo, new GameDownloadProgress(
						GameCenterActivity.this, pb, gameInfo, mDownloadedCallBack));
				int progress = mGameDownloadManager.getDownloadProgress(gameInfo);
				MyLog.v("updateProgressBtn apkHash=" + gameInfo.apkHash + ",state=" + progress);
				pb.setShowState(2);
				pb.setProgress(progress);
			} else {
				pb.setEnabled(true);
				MyLog.v("updateProgressBtn apkHash=" + gameInfo.apkHash + ",state="
						+ getString(R.string.game_detail_download_btn));
				pb.setShowState(1);
				pb.setProgressText(getString(R.string.game_detail_download_btn));
			}
		}
		
		/**
		 * GameDownloadProgress calls this with the local path after a download completes. Unless
		 * the activity is finishing, it reclassifies the games so the finished game moves into the
		 * downloaded section.
		 */
		private ICallBack mDownloadedCallBack = new ICallBack() {
			@Override
			public void onPostExecute(Object object) {
				if (!isFinishing()) {
					doUIRefresh();
				}
			}
		};
	}

	/**
	 * Resumes the downloads recorded in sGameDownloadingMap, and only when a network is present
	 * and it is Wi-Fi. Each entry restarts through the application download manager with its hash,
	 * URL and temporary file path. It also passes the progress listener stored under the same URL,
	 * which is null when none is stored. The work runs through ChannelApplication.execute rather
	 * than on the caller's thread.
	 */
	@Deprecated
	public static void checkContinueDownload() {
		ChannelApplication.execute(new Runnable() {
			@Override
			public void run() {
				if (Network.hasNetwork(GlobalData.app()) && Network.isWIFIConnected(GlobalData.app())) {
					if (GameDownloadProgress.sGameDownloadingMap.size() > 0) {
						String key = null;
						GameInfo gi = null;
						Iterator<String> ite = GameDownloadProgress.sGameDownloadingMap.keySet().iterator();
						while (ite.hasNext()) {
							key = ite.next();
							gi = GameDownloadProgress.sGameDownloadingMap.get(key);
							if (gi != null) {
								MyLog.v("wifi连接上自动重新下载游戏：" + gi.displayName);
								GameDownloadProgress p = GameDownloadProgress.sGameDownloadProgressMap.get(gi.apkUrl);
								ChannelApplication.getDownloadManager().download(gi.apkHash, gi.apkUrl,
										GameUtils.getGameAbsoluteTmpFilePath(gi), p);
							}
						}
					}
				}
			}
		}, 1);
	}

	/**
	 * Holds one row's views and is stored on the row as a keyed tag.
	 */
	private static class ListItemViewHolder {
		public View headerArea;
		private TextView headerTv;
		public ProgressButton downloadPb;
        public ImageView gameIcon;
        public TextView newTip;
        public TextView gameName;
        public TextView gameExtra;
	}

	/**
	 * Clears each view that getView sets only in some cases. getView always sets the icon and the
	 * button, so they are not reset here.
	 */
	private static void resetViewHolder(ListItemViewHolder holder) {
		holder.newTip.setVisibility(View.GONE);
		holder.gameExtra.setVisibility(View.GONE);
		holder.gameName.setText("");
		holder.headerArea.setVisibility(View.GONE);
		holder.headerTv.setText("");
	}

	/**
	 * With two or more ads, getCount reports Integer.MAX_VALUE and each position maps to ad
	 * position % size, so the banner can be swiped without end.
	 */
	private class AdAdapter extends PagerAdapter {
		/**
		 * Cache of detached ad views keyed by the ad's action URL. destroyItem fills it and
		 * instantiateItem takes views back out, so a cached view is held either in the map or in
		 * the container.
		 */
		private HashMap<String, ImageView> mViewmap = new HashMap<String, ImageView>();

		final int AD_HEIGHT = GlobalData.app().getResources()
				.getDimensionPixelSize(R.dimen.game_view_pager_width);

		@Override
		public int getCount() {
			// Zero or one ad gives an exact count, so a single ad cannot be swiped.
			return mGameAdList.size() <= 1 ? mGameAdList.size() : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The page's own view, as returned by instantiateItem, is removed. The removed ImageView is
		 * kept in mViewmap under its ad's action URL so instantiateItem can reuse it.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View v = (View) object;
			if (v instanceof ImageView) {
				ImageView iv = (ImageView) v;
				if (v.getTag() != null && v.getTag() instanceof GameAd) {
					GameAd g = (GameAd) v.getTag();
					mViewmap.put(g.modActionUrl, iv);
				}
			}
			container.removeView(v);
		}

		private ImageView genImageView() {
			ImageView iv = new ImageView(mContext, null);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			iv.setLayoutParams(lp);
			return iv;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns null when there are no ads. Otherwise it reuses a cached view for the ad's
			// action URL or builds a new one. A new view shows the loading bitmap with
			// CENTER_INSIDE and switches to CENTER_CROP once a bitmap arrives. The image is
			// requested at screen width by AD_HEIGHT.
			if (mGameAdList.size() > 0) {
				int i = position % mGameAdList.size();
				if (i < mGameAdList.size()) {
					GameAd g = mGameAdList.get(i);
					if (mViewmap.containsKey(g.modActionUrl)) {
						ImageView iv = mViewmap.remove(g.modActionUrl);
						container.addView(iv);
						return iv;
					} else {
						ImageView iv = genImageView();
						HttpImage hi = new HttpImage(g.modPic);
						hi.isOutLink = true;
						hi.width = GlobalData.SCREEN_WIDTH;
						hi.height = AD_HEIGHT;
						hi.loadingBitmap = mLoadingBmp;
						iv.setScaleType(ScaleType.CENTER_INSIDE);
						hi.setDownloadCompletedListener(new DownloadCompletedListener() {
							@Override
							public void onComplete(ImageView imageView, Bitmap bitmap) {
								if (bitmap != null) {
									imageView.setScaleType(ScaleType.CENTER_CROP);
								}
							}
						});
						mImageWorker.loadImage(hi, iv);
						// The tag carries the ad both for the click listener and for destroyItem's
						// cache key.
						iv.setTag(g);
						iv.setOnClickListener(mAdClickListener);
						container.addView(iv);
						return iv;
					}
				}
			}
			return null;
		}

		private OnClickListener mAdClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the action URL in the in-app web view when one is present. It records the
				// ad index, the current item modulo the ad count, whether or not a URL was
				// present.
				if (v.getTag() != null && v.getTag() instanceof GameAd) {
					GameAd g = (GameAd) v.getTag();
					if (!TextUtils.isEmpty(g.modActionUrl)) {
						MLWebViewActivity.openNewWindowUrl(mContext, g.modActionUrl);
					}
					MiliaoStatistic.recordAction(mContext, 20150100,
							String.valueOf(mAdViewPager.getCurrentItem() % mGameAdList.size()), ",");
				}
			}
		};
	}

	/**
	 * Download listener for one game and the value type of the static progress map. It holds the
	 * activity and the button weakly, so a running download does not keep them alive. It forwards
	 * events to its own Handler, so button updates run on the thread that created the listener.
	 */
	public static class GameDownloadProgress implements OnDownloadProgress {
		public static final ConcurrentHashMap<String, GameInfo> sGameDownloadingMap = new ConcurrentHashMap<String, GameInfo>();		
		public static final ConcurrentHashMap<String, GameDownloadProgress> sGameDownloadProgressMap = new ConcurrentHashMap<String, GameDownloadProgress>();
		private WeakReference<Activity> mOuterContext;
		private WeakReference<View> mViewReference;
		private ICallBack mCallBack;
		private GameInfo mGi;
		/**
		 * Last percentage posted. It is used to drop callbacks that would not move the bar by a
		 * whole point.
		 */
		private int lastProgress = 0;

		public GameDownloadProgress(Activity context, View view, GameInfo gi, ICallBack callBack) {
			mOuterContext = new WeakReference<Activity>(context);
			mViewReference = new WeakReference<View>(view);
			mGi = gi;
			mCallBack = callBack;
		}

		/**
		 * 检查当前view是否是正确的view
		 */
		private boolean checkViewAvailable() {
			// True only when the button still carries a GameInfo with the same APK URL. A recycled
			// row now bound to another game fails this check and is left alone.
			boolean available = false;
			ProgressButton pb = getViewHolder();
			if (pb != null && pb.getTag() != null && pb.getTag() instanceof GameInfo) {
				GameInfo gi = (GameInfo) pb.getTag();
				available = gi.apkUrl.equals(mGi.apkUrl);
			}
			return available;
		}
		
		private ProgressButton getViewHolder() {
			ProgressButton holder = null;
			if (mViewReference != null) {
				View view = mViewReference.get();
				if (view != null && view instanceof ProgressButton) {
					holder = (ProgressButton)view;
				}
			}
			return holder;
		}
		
		@Override
		public void onDownloaded(long downloaded, long totalLength) {
			MyLog.v("GameCenterActivity onDownloaded");
			if (mOuterContext.get() == null || mOuterContext.get().isFinishing()) {
				return;
			}
			// The percentage is computed in long arithmetic before narrowing to int. Example: 512
			// of 2048 bytes gives 25. A step from 24 to 25 posts a message, a repeated 25 does
			// not, and 100 always posts.
			int p = (int) (100L * downloaded / totalLength);
			if (p - lastProgress >= 1 || p == 100) {
				lastProgress = p;
				Message msg = mHandler.obtainMessage();
				msg.what = 11;
				msg.arg1 = p;
				MyLog.v("GameCenterActivity sendMessage msg");
				mHandler.sendMessage(msg);
			}
		}

		// 11: progress update, 10: download completed, -1: download failed
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Each message first confirms that the button still belongs to this game.
				if (!checkViewAvailable()) {
					return;
				}
				ProgressButton pb = getViewHolder();
				if (pb == null) {
					return;
				}
				switch (msg.what) {
				case 11:
					int progress = msg.arg1;
					pb.setProgress(progress);
					break;
				// On completion, the label reads installing or install depending on whether an
				// install is already running. The callback receives the local path whenever one
				// was sent.
				case 10:
					if (mOuterContext != null) {
						Context context = mOuterContext.get();
						if (context != null) {
							if (GameUtils.isApkInstalling(mGi.apkHash)) {
								pb.setProgressText(context.getResources().getString(R.string.installing).toString());
							} else {
								pb.setProgressText(context.getResources().getString(R.string.app_anzhuang).toString());
							}
							pb.setProgressTextColor(AnimeUtil.getColor(R.color.color_black_tran_80));
							pb.setShowState(1);
						}
						if (msg.obj != null) {
							String localPath = String.valueOf(msg.obj);
							if (mCallBack != null) {
								mCallBack.onPostExecute(localPath);
							}
						}
					}
					break;
				// On failure the button goes back to its download label.
				case -1:
					if (mOuterContext != null) {
						Context context = mOuterContext.get();
						if (context != null) {
							pb.setShowState(1);
							pb.setProgressText(context.getString(R.string.game_detail_download_btn));
						}
					}
					break;
				}
			}
		};

		@Override
		public void onCompleted(String localPath) {
			// Both static maps are cleaned up before the finishing check, so this bookkeeping
			// happens even after the screen is gone.
			if (sGameDownloadingMap.containsKey(mGi.apkUrl)) {
				sGameDownloadingMap.remove(mGi.apkUrl);
			}
			if (sGameDownloadProgressMap.containsKey(mGi.apkUrl)) {
				sGameDownloadProgressMap.remove(mGi.apkUrl);
			}
			if (mOuterContext.get() == null || mOuterContext.get().isFinishing()) {
				return;
			}
			lastProgress = 0;
			Message msg = mHandler.obtainMessage();
			msg.what = 10;
			msg.obj = localPath;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onCanceled() {
			lastProgress = 0;
		}

		@Override
		public void onFailed() {
			if (mOuterContext.get() == null || mOuterContext.get().isFinishing()) {
				return;
			}
			MyLog.v("GameDownloadProgress onFailed");
			lastProgress = 0;
			Message msg = mHandler.obtainMessage();
			msg.what = -1;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include the ad header, so subtracting the header count gives the adapter
		// index. Example: with one header, tapping position 3 opens item 2. Tapping the header
		// gives -1, getItem returns null, and nothing happens.
		int index = position - mListView.getHeaderViewsCount();
		final GameInfo gameInfo = (GameInfo) mGameListAdapter.getItem(index);
		
		if (gameInfo != null) {
			// Opening a New game clears its flag in memory and records its id, so later
			// reclassifications keep the flag cleared.
			if (gameInfo.isNew) {
				gameInfo.isNew = false;
				addGameIdToViewd(gameInfo.gameId);
			}
			Intent intent = new Intent();
			intent.setClass(this, GameDetailActivity.class);
			intent.putExtra("extra_game_info", gameInfo);
			startActivity(intent);
			MiliaoStatistic.recordAction(mContext, 20150102,
					String.valueOf(gameInfo.appId), ",");
		}
	}
	
	/**
	 * Runs in the background from UIRefreshTask and writes status fields into the shared GameInfo
	 * objects. It first clears New on games already viewed. A game is installed when its package
	 * has an install time. It is downloaded when its recorded file exists and is either fully
	 * downloaded or a valid package for its hash. Otherwise it is not downloaded, with its
	 * download time and path reset.
	 */
	private void refreshGameStatus(List<GameInfo> allGames, List<GameInfo> notDownloadGames,
			List<GameInfo> downloadedGames, List<GameInfo> installedGames) {
		notDownloadGames.clear();
		downloadedGames.clear();
		installedGames.clear();
		
		String[] viewdIds = getViewedGameIds();
		Set<String> idSet = new HashSet<String>();
		MyLog.v("GameCenter refreshGameStatus");
		if (viewdIds != null) {
			for (String str : viewdIds) {
				idSet.add(str);
			}
		}
		for (GameInfo gameInfo : allGames) {
			if (gameInfo.isNew && idSet.size() > 0) {
				String id = String.valueOf(gameInfo.gameId);
				if (idSet.contains(id)) {
					gameInfo.isNew = false;
				}
			}
			long installTime = CommonUtils.getPackageInstalledTime(this, gameInfo.packageName);
			if (installTime > 0) {
				gameInfo.installTime = installTime;
				gameInfo.isInstalled = true;
				MyLog.v("refreshGameStatus installedGames name=" + gameInfo.displayName);
				installedGames.add(gameInfo);
			} else {
				gameInfo.isInstalled = false;
				// The stored download status supplies the local path and the progress checked
				// below.
				GameDownloadStatus status = mGameDownloadManager.queryAndUpdateGameDownloadStatus(gameInfo);
				if (status != null && !TextUtils.isEmpty(status.localPath)) {
					File gameFile = new File(status.localPath);
					if (gameFile.exists()
							&& (status.downloadProgress == 1.0 || GameUtils.isValidGamePackage(status.localPath,
									gameInfo.apkHash))) {
						gameInfo.downloadTime = gameFile.lastModified();
						gameInfo.apkLocalPath = status.localPath;
						downloadedGames.add(gameInfo);
						// The continue skips the reset below, which would otherwise mark the game
						// as not downloaded.
						continue;
					}
				}
				gameInfo.downloadTime = 0L;
				gameInfo.apkLocalPath = null;
				notDownloadGames.add(gameInfo);
			}
		}
		// The installed and downloaded sections are sorted by GameInfo's natural order, while the
		// not-downloaded section keeps the database order.
		Collections.sort(installedGames);
		Collections.sort(downloadedGames);
	}
}
