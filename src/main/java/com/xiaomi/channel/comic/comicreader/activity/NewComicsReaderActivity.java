/*
 * Shows one comic chapter's web page in an embedded web view, with a left drawer that lists the
 * chapters. onCreate reads the comic and chapter ids, builds the views, wires the callbacks,
 * restores the saved day/night mode and then calls loadData. When the collect status is unknown,
 * loadData asks the presenter for it first; onGetSubscribe stores it and then requests the chapter
 * directory. onLoadDirectorySuccess stores the source type and the chapter list, which getComicUrl
 * needs before it can build a page address, and then loads the entering chapter or the first one.
 * The page reports the chapter being read, and onDestroy saves that chapter as the browsing record
 * and posts it on the event bus.
 */
package com.xiaomi.channel.comic.comicreader.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.comic.comicchannel.model.ChapterInfoModel;
import com.xiaomi.channel.comic.comicchannel.model.ComicInfoModel;
import com.xiaomi.channel.comic.comicreader.contact.ComicReaderContact;
import com.xiaomi.channel.comic.comicreader.listener.IComicsReaderWebKitListener;
import com.xiaomi.channel.comic.comicreader.presenter.ComicReaderPresenter;
import com.xiaomi.channel.comic.comicreader.view.CartoonReaderPageLeftSlideDirectorView;
import com.xiaomi.channel.comic.comicreader.webkit.BaseWebKitActivity;
import com.xiaomi.channel.comic.comicreader.webkit.BaseWebView;
import com.xiaomi.channel.comic.comicreader.webkit.KnightsWebView;
import com.xiaomi.channel.eventbus.EventClass;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 漫画阅读页
 */
public class NewComicsReaderActivity extends BaseWebKitActivity {
	private static final String TAG = "NewComicsReaderActivity";

	/**
	 * Comic and chapter ids are read from a data URI's query or from extras; chapter number and
	 * collect flag come only from extras.
	 */
	private static final String KEY_EXTRAL_COMIC_ID = "comic_id";
	private static final String KEY_EXTRAL_CHAPTER_ID = "chapter_id";
	private static final String KEY_RXTRAL_CHAPTER_NO = "key_extral_chapter_no"; // 跳入时的章节序号
	private static final String KEY_RXTRAL_COLLECT_FLAG = "key_extral_collect_flag"; // 跳入的时候是否收藏了
	private static final String KEY_DATA_HOLDER = "key_data_holder";
	/**
	 * Values of mCurDayAndNightMode, sent to the page as its mode parameter.
	 */
	private static final int MODE_DAY = 0; //白天模式
	private static final int MODE_NIGHT = 1;//夜间模式

	/**
	 * Boolean preference for night mode, read on create and on each page toggle, written only by
	 * switchNightMode.
	 */
	private static final String PREF_KEY_DAYS_AND_NIGHT_MODE = "pref_key_days_night_mode";

	private static boolean sHasVersionControl = true;

	private static boolean sIsDebug;

	private static String BASE_URL;

	static {
		if (sIsDebug) {
			if (sHasVersionControl) {
				BASE_URL = "http://dev.comics.example/zy/comicsv2/index.html?";
			} else {
				BASE_URL = "http://dev.comics.example/zy/comics/index.html?";
			}
		}else{
			BASE_URL = "http://static.comics.example/game/newAct/comics/index.html?";
		}
	}


	String mComicId;
	/**
	 * The chapter the caller asked to open; when empty, the first chapter of the directory is
	 * shown instead.
	 */
	String mEnterChapterId;
	/**
	 * The chapter the page last reported, saved as the browsing record in onDestroy.
	 */
	String mBrowsingChapterId;

	/**
	 * Last loaded directory, searched by chapter id for the page URL in getComicUrl and for the
	 * chapter name in onDestroy.
	 */
	List<ChapterInfoModel> mChapterDatas = new ArrayList<>();

	CartoonReaderPageLeftSlideDirectorView mCartoonReaderPageLeftSlideDirectorView;

	DrawerLayout mLeftSildeDrawerLayout;

	KnightsWebView mWebView;
	private RelativeLayout mWebViewContainer;

	ComicReaderPresenter mComicReaderPresenter;

	/**
	 * Stays zero until the first onResume, so onPause reports nothing before that.
	 */
	private long mReportStartTime = 0;


	private TextView mDayAndNightModeTv;  //夜间模式

	int mCurDayAndNightMode; //当前夜间模式

	/**
	 * 0 means unknown, 1 collected, 2 not collected, as set by onGetSubscribe and onEvent.
	 */
	int mCollectStatus;

	/**
	 * Source type from the directory load; getComicUrl returns null while it is empty.
	 */
	String mSource;

	/**
	 * Last chapter number reported by the page, reset to 1 on each initParam.
	 */
	int mBrowsingChapterNo = 1;

	private int mEnterChapterNo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comics_reader);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); // 保护相关，截屏/录屏

		// Order matters: ids are needed by loadData, and the views must exist before the listeners
		// and switchNightMode touch them.
		initParam();
		initView();
		initListener();
		initPresenter();

		// Restores the saved mode (day when unset) and writes the same value back.
		switchNightMode(Prefs.getBoolean2(GlobalData.getApplication(), PREF_KEY_DAYS_AND_NIGHT_MODE, false));

		loadData();

		ProtoRequestSender.report("", "miliao_comic_reader");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes initParam read the new intent rather than the one that created the
		// activity.
		setIntent(intent);
		initParam();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mReportStartTime = System.currentTimeMillis();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Duration in whole seconds, e.g. 65400 ms gives 65.
		if (mReportStartTime > 0) {
			ProtoRequestSender.reportDuration("", "miliao_comic_reader_stay_time", (System
					.currentTimeMillis() - mReportStartTime) / 1000);
		}
	}

	@Override
	protected BaseWebView getBaseWebView() {
		return mWebView;
	}

	protected void initParam() {
		mBrowsingChapterNo = 1;

		Intent intent = getIntent();

		Uri data = intent.getData();
		// In the URI branch an empty query value keeps the id from the earlier intent, and the
		// chapter number and collect status are left unchanged.
		if (data != null) {
			if (!TextUtils.isEmpty(data.getQueryParameter(KEY_EXTRAL_COMIC_ID))) {
				mComicId = data.getQueryParameter(KEY_EXTRAL_COMIC_ID);
			}
			if (!TextUtils.isEmpty(data.getQueryParameter(KEY_EXTRAL_CHAPTER_ID))) {
				mEnterChapterId = data.getQueryParameter(KEY_EXTRAL_CHAPTER_ID);
			}
		} else {
			mComicId = intent.getStringExtra(KEY_EXTRAL_COMIC_ID);
			mEnterChapterId = intent.getStringExtra(KEY_EXTRAL_CHAPTER_ID);
			// Defaults are 1 and 0; a collect status of 0 makes loadData query it first.
			mEnterChapterNo = intent.getIntExtra(KEY_RXTRAL_CHAPTER_NO, 1);
			mCollectStatus = intent.getIntExtra(KEY_RXTRAL_COLLECT_FLAG, 0);
		}
	}

	private void initView() {
		mWebViewContainer = (RelativeLayout) findViewById(R.id.web_view_container);
		mWebView = new KnightsWebView(this, this);
		mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mWebView.setHardawareAcc(false);
		mWebView.getWebView().setHorizontalScrollBarEnabled(false);
		mWebView.getWebView().setVerticalScrollBarEnabled(false);
		mWebViewContainer.addView(mWebView);

		mLeftSildeDrawerLayout = (DrawerLayout) findViewById(R.id.left_drawer_layout);
		// Locked closed so swipes can't open the drawer; only openDirectory opens it.
		mLeftSildeDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		mCartoonReaderPageLeftSlideDirectorView = (CartoonReaderPageLeftSlideDirectorView) findViewById(R
				.id.left_slide_director_view);

		mDayAndNightModeTv = (TextView) findViewById(R.id.day_and_night_mode_tv);
	}

	private void initListener() {
		mWebView.getBaseWebViewClient().setComicListener(new IComicsReaderWebKitListener() {
			//WebView点击了日夜间模式切换
			@Override
			public void switchDayAndNightMode() {
				MyLog.infoWithTag(TAG, "switchDayAndNightMode");

				// Toggles from the stored preference, which switchNightMode keeps in step with
				// mCurDayAndNightMode.
				boolean isNightMode = Prefs
						.getBoolean2(GlobalData.getApplication(), PREF_KEY_DAYS_AND_NIGHT_MODE, false);

				switchNightMode(!isNightMode);
			}

			@Override
			public void openDirectory(int chapterNo) {
				MyLog.infoWithTag(TAG, "openDirectory chapterNo:" + chapterNo);

				// Opens the drawer, marks the chapter the page is on, then reloads the directory
				// list.
				mLeftSildeDrawerLayout.openDrawer(mCartoonReaderPageLeftSlideDirectorView);
				mCartoonReaderPageLeftSlideDirectorView.updateCurChapterNo(chapterNo);
				mCartoonReaderPageLeftSlideDirectorView.loadData();
			}

			@Override
			public void optLikeEvent(String feedId, int type, boolean isLike) {
			}

			@Override
			public void exit() {
				finish();
			}

			@Override
			public void recordBrowsingRecord(String chapterId, int chapterNo) {
				// Called as the reader moves between chapters; these values are what onDestroy
				// saves.
				mBrowsingChapterId = chapterId;
				mBrowsingChapterNo = chapterNo;

			}

		});

		mCartoonReaderPageLeftSlideDirectorView.setOnListener(new CartoonReaderPageLeftSlideDirectorView.OnListener() {
			@Override
			public void onDirectoryItemOnclick(String chapterId) {
				// Builds the tapped chapter's address in the current mode; it is null until a
				// directory with a source type has loaded.
				String comicUrl = getComicUrl(chapterId, mCurDayAndNightMode, 1);
				if (!TextUtils.isEmpty(comicUrl)) {
					doOpenWebViewDebug(comicUrl);
					mWebView.loadUrl(comicUrl);
					mLeftSildeDrawerLayout.closeDrawer(mCartoonReaderPageLeftSlideDirectorView);

				} else {
					MyLog.e(TAG, "comicUrl is null");
				}
			}
		});
	}

	/**
	 * Returns null when mSource is empty, the list is empty, or no chapter with this id has a
	 * non-empty page URL; otherwise the chapter's page URL with the parameters appended, where the
	 * collect status comes from mCollectStatus.
	 */
	final String getComicUrl(String chapterId, int mode, int collectionStatus) {
		if (TextUtils.isEmpty(mSource)) {
			MyLog.e(TAG, "comic's source is null");

			return null;
		} else {
			if (!TextUtils.isEmpty(mSource)) {
				MyLog.e(TAG, "comic sourceType is : " + mSource);

				if (mChapterDatas != null && !mChapterDatas.isEmpty()) {
					String h5Url = "";
					for (ChapterInfoModel model : mChapterDatas) {
						if (model.getChapterId().equals(chapterId)) {
							h5Url = model.getH5Url();
							break;
						}
					}
					if (!TextUtils.isEmpty(h5Url)) {
						return addParams(h5Url, mode, mCollectStatus);
					} else {
						MyLog.e(TAG, "comic h5Url is null and sourceType is " + mSource);

						return null;
					}
				} else {
					MyLog.e(TAG, "mChapterInfos is null");

					return null;
				}
			} else {
				return null;
			}
		}

	}

	private String addParams(String url, int mode, int collectionStatus) {
		if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
			return new StringBuilder(url).append("&mode=").append(mode).append("&collectStatus=").append
					(collectionStatus).toString() + "&refresh=true";
		}else{
			return null;
		}

	}

	//0：白天，1：夜间
	public void switchNightMode(boolean isNightMode) {
		// Stores the mode for the next URL, shows the night label, saves the choice for later
		// launches and passes it to the drawer.
		mCurDayAndNightMode = isNightMode ? MODE_NIGHT : MODE_DAY;
		mDayAndNightModeTv.setVisibility(isNightMode ? View.VISIBLE : View.GONE);

		Prefs.putBoolean2(GlobalData.getApplication(), PREF_KEY_DAYS_AND_NIGHT_MODE, isNightMode);
		mCartoonReaderPageLeftSlideDirectorView.setDaysAndNightMode(isNightMode);
	}

	ComicReaderContact.IView mComicReaderContact = new ComicReaderContact.IView() {

		@Override
		public void onLoadChapterInfoSuccess(List<ComicInfoModel> channelInfoModel, boolean isRefresh) {
		}

		@Override
		public void onLoadDirectorySuccess(List<ChapterInfoModel> chapterInfos, boolean isRefresh, String sourceType) {
			// Set before getComicUrl is called below, since that method fails while the source is
			// empty.
			mSource = sourceType;
			mCartoonReaderPageLeftSlideDirectorView.setData(chapterInfos, isRefresh);

			// Replaced even when the new list is null or empty; onDestroy checks for null.
			mChapterDatas = chapterInfos;
			if (chapterInfos != null && !chapterInfos.isEmpty()) {
				mChapterDatas = chapterInfos;

				// With no entering chapter, the first listed chapter is opened and recorded as the
				// one being browsed.
				if (TextUtils.isEmpty(mEnterChapterId)) {
					mBrowsingChapterId = chapterInfos.get(0).getChapterId();

					String comicUrl = getComicUrl(chapterInfos.get(0).getChapterId(), mCurDayAndNightMode, mBrowsingChapterNo);
					if (!TextUtils.isEmpty(comicUrl)) {
						doOpenWebViewDebug(comicUrl);
						mWebView.loadUrl(comicUrl);
					} else {
						MyLog.e(TAG, "comicUrl is null");
					}

				} else {
					mBrowsingChapterId = mEnterChapterId;

					String comicUrl = getComicUrl(mEnterChapterId, mCurDayAndNightMode, mBrowsingChapterNo);
					if (!TextUtils.isEmpty(comicUrl)) {
						doOpenWebViewDebug(comicUrl);
						mWebView.loadUrl(comicUrl);
					} else {
						MyLog.e(TAG, "comicUrl is null");
					}
				}

			} else {
				MyLog.e(TAG, "load comic Directory fail");
			}
		}

		@Override
		public void onGetSubscribe(boolean isCollection) {
			// Records the result, then loads the directory, so the status is known before any page
			// URL is built.
			mCollectStatus = isCollection ? 1 : 2;

			// Long.valueOf throws NumberFormatException for a non-numeric id.
			mComicReaderPresenter.onLoadDirectory(Long.valueOf(mComicId));
		}
	};

	private void initPresenter() {
		mComicReaderPresenter = new ComicReaderPresenter(mComicReaderContact);
	}

	private void loadData() {
		// Without a comic id nothing can load, so the activity closes.
		if (!TextUtils.isEmpty(mComicId)) {
			// 收藏状态未知时先查询收藏状态
			if (mCollectStatus == 0) {
				// 收藏状态未知时先查询收藏状态
				mComicReaderPresenter.getSubscribe(Long.parseLong(mComicId));
			} else {
				mComicReaderPresenter.onLoadDirectory(Long.valueOf(mComicId));
			}
		} else {
			MyLog.e(TAG, "open comic fail and comid is null");

			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Finds the browsed chapter to get its name, then saves the record and posts the change
		// once, for the first match.
		if (mChapterDatas != null) {
			for (int i = 0; i < mChapterDatas.size(); i++) {
				if (mChapterDatas.get(i).getChapterId().equals(mBrowsingChapterId)) {
					mComicReaderPresenter.setComicsBrowsingRecord(
							UserAccountManager.getInstance().getUserId(),
							Long.valueOf(mComicId),
							mBrowsingChapterId,
							mBrowsingChapterNo,
							mChapterDatas.get(i).getName());

					EventBus.getDefault().post(new EventClass.BrowingRecordChangeEvent(Long.valueOf(mComicId),
							mBrowsingChapterId, mChapterDatas.get(i).getName(),mChapterDatas.get(i).getChapterNo()));

					break;
				}
			}
		}
		// The presenter is destroyed only after the record call above has been made.
		mComicReaderPresenter.destroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventClass.PostFavoriteOperationEvent event) {
		MyLog.infoWithTag(TAG, "ComicEvent.SubscribeComicEvent");
		// Only events for this comic count; types other than 1001 and 1002 leave the status
		// unchanged.
		if (event != null && mComicId != null && mComicId.equals(event.feedId)) {
			if (event.type == 1002) {
				mCollectStatus = 2;

			} else if (event.type == 1001) {
				mCollectStatus = 1;
			}
		}
	}

	/**
	 * Passes collect flag 0, so the status is queried when the reader loads.
	 */
	public static void open(Context context, String comicId, String chapterId, int chapterNo) {
		open(context, comicId, chapterId, chapterNo, 0);
	}

	public static void open(Context context, String comicId, String chapterId, int chapterNo,int collectFlag) {
		Intent intent = new Intent(context, NewComicsReaderActivity.class);
		intent.putExtra(KEY_EXTRAL_COMIC_ID, comicId);
		intent.putExtra(KEY_EXTRAL_CHAPTER_ID, chapterId);
		intent.putExtra(KEY_RXTRAL_CHAPTER_NO,chapterNo);
		intent.putExtra(KEY_RXTRAL_COLLECT_FLAG,collectFlag);
		context.startActivity(intent);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A key release closes the drawer if it is open; otherwise it closes the reader.
		if (mLeftSildeDrawerLayout.isDrawerOpen(mCartoonReaderPageLeftSlideDirectorView)) {
			mLeftSildeDrawerLayout.closeDrawer(mCartoonReaderPageLeftSlideDirectorView);
			return false;
		} else {
			finish();
			return false;
		}
	}

	@Override
	public boolean onKeyBackPageBack() {
		return false;
	}

	/**
	 * Null when no comic id has been read.
	 */
	public String getCurPageId() {
		if (!TextUtils.isEmpty(mComicId)) {
			return mComicId;
		} else {
			return null;
		}

	}
}
