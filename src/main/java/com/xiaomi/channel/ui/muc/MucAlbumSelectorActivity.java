/*
 * Lets the user pick up to 21 group images from a paged, three-per-row list and returns their seqs
 * joined by commas. At start one background task fetches the group's already-selected images from
 * the server, adds them to the bottom strip and records them in mOldSeqs. Meanwhile the list loads
 * pages from the local database first and the server afterwards. Each shown page triggers a
 * prefetch into mImageCacheList, and that cached page is shown when scrolling stops at the list's
 * end. Selection lives in mSelectedImageList, mSelectedImageSet and the children of
 * mSelectedViews, which add and remove change together, and mLoadStartSeq carries the paging
 * cursor between tasks.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.activity.MucAlbumActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.advancedlistviews.PinnedHeaderListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.titlebar.TextTitleBar;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.ui.ComposeHttpImage;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MucAlbumSelectorActivity extends BaseActivity{
	
	/**
	 * Marks where a task or the cached page got its images; stored in mDataSourceOfCacheList and
	 * checked by isHaveData and refreshViewOnPostConvert.
	 */
	private final int TYPE_SOURCE_LOCAL = 0; //从本地库读取
	private final int TYPE_SOURCE_SERVER = 1; //从服务器请求
	private final int NUM_CLOUMN_IMAGE = 3;  // 每行显示的图片数目
	private final int NUM_ROW_MAX_IMAGE = 7; // 显示的最大行数
	/**
	 * One page is 3 × 7 = 21 images; startTask always requests this many.
	 */
	private final int NUM_GET_IMAGE = NUM_CLOUMN_IMAGE * NUM_ROW_MAX_IMAGE;
	/**
	 * Also caps how many images can be selected and is the second number in the title.
	 */
	private final int NUM_MAX_PUBLIC_ALBUM = NUM_CLOUMN_IMAGE * NUM_ROW_MAX_IMAGE;  // 群公共相册只请求21张图片
	/**
	 * Gap around grid cells; initData subtracts four of these from the screen width before
	 * dividing by three.
	 */
	private final int MARGIN_DIP =  DisplayUtils.dip2px(2);
	private final int MARGIN_DIP_IMAGE_SCROLLVIEW =  DisplayUtils.dip2px(2);
	private final int WIDTH_IMAGEVIEW_SCROLLVIEW =  DisplayUtils.dip2px(50); // 底部显示选中图片的宽度
	/**
	 * Passed as the direction argument of the server image requests.
	 */
	private final int DIRECTION_SMALLER = 0;
	private final int DIRECTION_GREATER = 1;
	private final int LAST_START_SEQ = -1;
	
	private TextTitleBar mTitleBar = null;
	private ListView mListView = null;
	private View mEmptyView = null;
	private View mLoadingLayout = null;
	private TextView mLoadingTv = null;
	private ProgressBar mLoadingPb = null;
	private View mScrollViewContainer = null;//菜单
	private HorizontalScrollView mScrollView = null;
	private LinearLayout mSelectedViews = null; //底部显示选中图片的控件
	private LinearLayout mGridViewLayout = null;
	public static final String SELECTED_IMAGE_SEQS = "selected_image_list";
	public static final int ACTIVITY_FROM_MUC_ALBUM = 0; //从群相册过来
	public static final int ACTIVITY_FROM_PUBLIC_ALBUM = 1; //从公共相册过来
	/**
	 * Side length in pixels of one square grid cell, computed in initData.
	 */
	private int IMG_WIDTH = 0;
	private int IMG_WIDTH_SCROLL_VIEW = 0; //底部显示的宽度
	private String mGroupId = "";
	/**
	 * Paging cursor: seq of the oldest image of the last non-empty page, or -1 before the first
	 * page.
	 */
	private long mLoadStartSeq = -1;
	/**
	 * Set by onScroll, read when scrolling stops to decide whether to load the next page.
	 */
	private boolean mIsScrollToEnd = false;   // 是否用户已经滚动到列表的最下方
	/**
	 * Cleared by loadDataInBackground once a local query returns less than a full page; never set
	 * back to true.
	 */
	private boolean mIsHaveDataLocal = true;  // 本地库是否还有消息
	/**
	 * Copied from the server's "more" flag after each server request.
	 */
	private boolean mIsHaveDataServer = true; // 服务器是否还有数据
	private int mDataSourceOfCacheList = TYPE_SOURCE_LOCAL;// mImageCacheList的数据源,TYPE_SOURCE_LOCAL和TYPE_SOURCE_SERVER
	/**
	 * Message keys of every image already fetched, so the same image is not added to the grid
	 * twice across pages.
	 */
	private Set<String> mImageSet = null; // 用于处理重复图片
	private List<MucMessage> mSelectedImageList = null; // 选中的图片列表
	private Set<Long> mSelectedImageSet = null; // 用于判断图片是否已经选中
	private List<MucMessage> mImageList = null;  //显示的图片列表
	private List<MucMessage> mImageCacheList = null; //用于缓存预加载的图片列表
	private MucAlbumSelectorAdapter mAdapter = null;
	private ImageWorker mImageWorker = null;
	/**
	 * True from onPreExecute to onPostExecute of LoadMucImageTask; loadData does nothing while it
	 * is set.
	 */
	private boolean mIsLoading = false;
	private ImageViewOnClickListener mImageViewOnClickListener = null;
	private Utils.OnDownloadProgress mProgressUpdater;
	private Handler mHandler;
	/**
	 * Keeps the show and hide animations of the bottom strip from replaying when the selection
	 * count changes without crossing zero.
	 */
	private boolean mIsBottomShown;//菜单是否显示
	/**
	 * Selection recorded after the pre-selected images load, compared with the final selection in
	 * onClickCertain.
	 */
	private String mOldSeqs = ""; // 原有已选中群图片的 seq ，多个seq以","分隔
	/**
	 * Read from the "AlbumPrivilege" extra, -1 when absent; only the value 1 changes the result
	 * code.
	 */
	private int mAlbumPrivilege = -1; // 发送群图片权限
	
	/**
	 * 图片列表，按时间的降序排序
	 */
	private Comparator<MucMessage> mMucImageComparetor = new Comparator<MucMessage>() {
		
		@Override
		public int compare(MucMessage lhs, MucMessage rhs) {
			return lhs.getSendTime() < rhs.getSendTime() ? 1 : (lhs.getSendTime() > rhs.getSendTime() ? -1 : 0);
		}
	};
	
	/**
	 * 列表绑定滑动事件监听
	 */
	private AbsListView.OnScrollListener mListViewScrollListener = new AbsListView.OnScrollListener() {

		// A fling pauses image decoding. Any other state resumes it, and if the list sits at its
		// end the next page is requested from local first, then server.
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (SCROLL_STATE_FLING == scrollState) {// 滑动
				mImageWorker.pause();
			} else { // 不滑动状态
				if (mIsScrollToEnd) {
					if (isHaveData(TYPE_SOURCE_LOCAL)) { // 优先从本地库获取数据
						loadData(TYPE_SOURCE_LOCAL, NUM_MAX_PUBLIC_ALBUM , mLoadStartSeq);
					} else if (isHaveData(TYPE_SOURCE_SERVER)) { // 本地库中没有数据,再从服务器中获取数据
						loadData(TYPE_SOURCE_SERVER, NUM_MAX_PUBLIC_ALBUM , mLoadStartSeq);
					}
				}

				if (view instanceof PinnedHeaderListView)
					((PinnedHeaderListView) view).configureHeaderView(view.getFirstVisiblePosition());
				mImageWorker.resume();
			}
		}

		public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// totalItemCount includes the loading footer, so the end is reached once the footer
			// row is visible; for example first=5, visible=3, total=8 gives true.
			if (((firstVisibleItem + visibleItemCount) >= totalItemCount)) {
				mIsScrollToEnd = true;
			} else {
				mIsScrollToEnd = false;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because the loads started there use the lists,
		// adapter and views it creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.muc_select_album);
		initView();
		initData();
		if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy())
			Toast.makeText(this, getString(R.string.muc_album_sd_enable), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mImageWorker.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mImageWorker.resume();
		// Rebinding every row redraws the check marks in case the selection changed while paused.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageWorker.stop();
	}

	/**
	 * Finds views, creates all selection and page collections, sets up the image worker and wires
	 * the title-bar buttons.
	 */
	private void initView() {
		mTitleBar = (TextTitleBar) findViewById(R.id.titlebar);
		mEmptyView = findViewById(R.id.empty_msg);
		mLoadingLayout = getLayoutInflater().inflate(R.layout.muc_album_selector_loading, null);
		mLoadingTv = (TextView) mLoadingLayout.findViewById(R.id.muc_album_loading);
		mLoadingPb = (ProgressBar) mLoadingLayout.findViewById(R.id.progress_bar);
		mListView = (ListView) findViewById(R.id.muc_album_selecotr_listview);
		mScrollViewContainer = findViewById(R.id.scroll_view_container);
		mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
		mSelectedViews = (LinearLayout) findViewById(R.id.bottom_bar);
		mHandler = new Handler();
		initProgressUpdater();
		mImageList = new ArrayList<MucMessage>();
		mImageCacheList = new ArrayList<MucMessage>();
		mImageSet = new HashSet<String>();
		mSelectedImageList = new ArrayList<MucMessage>();
		mSelectedImageSet = new HashSet<Long>();
		mAdapter = new MucAlbumSelectorAdapter();
		mImageViewOnClickListener = new ImageViewOnClickListener();
		mImageWorker = new ImageWorker(this);
		mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		mListView.setOnScrollListener(mListViewScrollListener);
		// The footer is added before setAdapter, which older ListView versions require; it carries
		// the loading text and spinner.
		mListView.addFooterView(mLoadingLayout);
		mListView.setAdapter(mAdapter);
		mListView.setVisibility(View.VISIBLE);
		// Shows 0 of 21 until the pre-selected images arrive.
		refreshTitleBar();
		mTitleBar.setLeftText(R.string.mas_cancel);
		mTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MucAlbumSelectorActivity.this.finish();
			}
		});
		mTitleBar.setRightText(R.string.mas_certain);
		mTitleBar.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickCertain();
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		mGroupId = intent.getStringExtra("groupId"); // 群ID
		mAlbumPrivilege = intent.getIntExtra("AlbumPrivilege", -1); // 群权限
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For a 1080-pixel screen with a 6-pixel margin: (1080 - 24) / 3 = 352 pixels per cell.
		IMG_WIDTH = (dm.widthPixels - MARGIN_DIP * 4) / 3;
		IMG_WIDTH_SCROLL_VIEW = ((GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(2) * 4) / 3);
		// Runs alongside the first page load; its results only touch the bottom strip and
		// selection state.
		loadPublicAlbumData(NUM_MAX_PUBLIC_ALBUM); //加载群公共相册已选中的图片,同时显示图片在底部
		// Both availability flags start true, so the first page always comes from the local
		// database.
		if (isHaveData(TYPE_SOURCE_LOCAL)) { // 优先从本地库获取数据
			loadData(TYPE_SOURCE_LOCAL, NUM_GET_IMAGE, mLoadStartSeq);
		} else if (!isHaveData(TYPE_SOURCE_LOCAL) && isHaveData(TYPE_SOURCE_SERVER)) { // 本地库中没有数据,再从服务器中获取数据
			loadData(TYPE_SOURCE_SERVER, NUM_GET_IMAGE, mLoadStartSeq);
		}
	}
	
	/**
	 * 初始化下载进度更新器
	 */
	private void initProgressUpdater() {
		// Completion and failure post the adapter refresh through mHandler, which was created on
		// the main thread in initView, so list views are only touched there.
		if (null == mProgressUpdater) {
			mProgressUpdater = new Utils.OnDownloadProgress() {

				@Override
				public void onCanceled() {
				}

				@Override
				public void onCompleted(String path) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
						}
					});
				}

				@Override
				public void onFailed() {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
							MyLog.v("下载失败，通知界面刷新");
						}
					});
				}

				@Override
				public void onDownloaded(long downloaded, long totalLength) {

				}
			};
		}
	}
	
	/**
	 * 判断是否从本地库或服务器还有图片
	 * @param sourceType TYPE_SOURCE_LOCAL: 优先本地库   TYPE_SOURCE_SERVER: 优先服务器
	 * @return true:还有图片  false:没有图片
	 */
	private boolean isHaveData(int sourceType) {
		// A source counts as still having data if it has more to fetch, or if the cached page came
		// from it and is not yet shown. Example: local exhausted but 21 local images cached still
		// gives true, so they get displayed.
		boolean result = false;
		if (TYPE_SOURCE_LOCAL == sourceType) { // 优先从本地库获取数据
			result = mIsHaveDataLocal || ((null != mImageCacheList) && (TYPE_SOURCE_LOCAL == mDataSourceOfCacheList) && (mImageCacheList.size() > 0));
			
		} else { // 本地库中没有数据, 再从服务器中获取数据
			result = mIsHaveDataServer || ((null != mImageCacheList) && (TYPE_SOURCE_SERVER == mDataSourceOfCacheList) && (mImageCacheList.size() > 0));
		}
		return result;
	}
	
	/**
	 * 点击确定按钮
	 */
	private void onClickCertain() {
		// The extra holds the comma list, or "-1" when nothing is selected. With privilege 1 and
		// an unchanged selection the result is RESULT_CANCELED; every other case returns
		// RESULT_OK.
		Intent intent = new Intent();
		String seqs = concatenateSelectedSeqs(mSelectedImageList);
		intent.putExtra(SELECTED_IMAGE_SEQS, seqs);
		if (seqs.equals(mOldSeqs) && mAlbumPrivilege == 1) {
			setResult(RESULT_CANCELED, intent);
		} else {
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	/**
	 * 以","分隔拼接图片的seqs号
	 * @param selectedImages 选中的图片列表
	 * @return 返回拼接图片的seqs号的字符串,如: 1,2,3,
	 *         没有选中的图片时返回-1
	 */
	private String concatenateSelectedSeqs(List<MucMessage> selectedImages) {
		// Seqs 7 and 9 give "7,9," with a trailing comma; a null or empty list gives "-1".
		String seqs = "-1";
		if (null != selectedImages && selectedImages.size() > 0) {
			StringBuilder selectedSeqs = new StringBuilder();
			for (MucMessage imgs : selectedImages) {
				selectedSeqs.append(imgs.getMsgSeq()).append(",");
			}
			seqs = selectedSeqs.toString();
		}
		return seqs;
	}
	
	/**
	 * 根据数据源获取数据
	 * @param sourceType TYPE_SOURCE_LOCAL: 优先本地库   TYPE_SOURCE_SERVER: 优先服务器
	 */
	private void loadData(int sourceType, int size, long beforeSeq) {
		// With a cached page, it is shown at once and a new prefetch into the cache starts from
		// mLoadStartSeq, which the cached task already moved past that page. Without a cache, the
		// task fills the list directly and its onPostExecute starts the prefetch. The size
		// argument is not forwarded; startTask always requests NUM_GET_IMAGE.
		if (!mIsLoading) {
			if ((null != mImageCacheList) && (mImageCacheList.size() > 0)) { // 本地缓存有数据
				convertData(mImageCacheList);
				mImageCacheList.clear();
				refreshViewOnPostConvert(mDataSourceOfCacheList); // 将获取到的图片填充到列表中并刷新
				startTask(sourceType, beforeSeq, true);
			} else { // 本地缓存无数据, 启动异步线程获取数据
				startTask(sourceType, beforeSeq, false);
			}
		}
	}
	
	/**
	 * 启动异步任务
	 * @param sourceType TYPE_SOURCE_LOCAL: 优先本地库   TYPE_SOURCE_SERVER: 优先服务器 
	 * @param beforeSeq
	 * @param isFillCacheList
	 */
	private void startTask(int sourceType, long beforeSeq, boolean isFillCacheList) {
		// The offline check applies to the requested source, so a local request that switches to
		// the server below skips it.
		if (!Network.hasNetwork(this) && (TYPE_SOURCE_SERVER == sourceType)) {
			Toast.makeText(this, R.string.ma_network_offline, Toast.LENGTH_SHORT).show();
		} else {
			int sourceTypePerTime = sourceType; // 每次请求的数据来源
			boolean isHaveData = false;
			if (sourceType == TYPE_SOURCE_LOCAL) {
				isHaveData = mIsHaveDataLocal;
			} else {
				isHaveData = mIsHaveDataServer;
			}
			// Local exhausted: the request is redirected to the server if the server still has
			// data.
			if (!isHaveData && (TYPE_SOURCE_LOCAL == sourceType)) { // 本地库中没有数据,尝试从服务器中获取数据
				sourceTypePerTime = TYPE_SOURCE_SERVER;
				isHaveData = mIsHaveDataServer;
			}

			// When the chosen source has nothing left, no task starts and mIsLoading stays false.
			if (isHaveData) {
				LoadMucImageTask task = new LoadMucImageTask(sourceTypePerTime, NUM_GET_IMAGE ,beforeSeq, isFillCacheList); 
				AsyncTaskUtils.exe(2, task);
			}
		}
	}
	
	/**
	 * 将获取到的图片信息转换到列表中
	 * @param addedList 列表
	 */
	private void convertData(List<MucMessage> addedList) {
		// Appends to the displayed list; the adapter regroups it into rows of three.
		if (null != addedList) {
			if (addedList.size() > 0) {
				mImageList.addAll(addedList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 群公共相册的图片都已经选中,并显示在底部
	 * @param size 显示的图片数目
	 */
	private void loadPublicAlbumData(final int size) {
		
		// Fetches the group's selected images with the final request argument 1, drops repeated
		// seqs, then on the main thread adds each one not yet selected to the strip.
		AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, List<MucMessage>> () {

			@Override
			protected List<MucMessage> doInBackground(Void... params) {
				List<MucMessage> retList = new ArrayList<MucMessage>();
				MucAlbumActivity.MucImageResult mucImageResult = getSelectedMucImageList(size, -1);
				if ((null != mucImageResult) && (null != mucImageResult.mucMessageList) && mucImageResult.mucMessageList.size() > 0) {
					Set<Long> imageSet = new HashSet<Long>();
					for (MucMessage image : MucMessage.fromChatMessages(mucImageResult.mucMessageList)) {
						if (!imageSet.contains(image.getMsgSeq())) {
							imageSet.add(image.getMsgSeq());
							retList.add(image);
						}
					}
				}
				return retList;
			}
			
			@Override
			protected void onPostExecute(List<MucMessage> result) {
				if (!isFinishing()) {
					if ((null != result) && (result.size() > 0)) {
						for (MucMessage image : result) {
							if (!mSelectedImageSet.contains(image.getMsgSeq())) { // 防止重复加入图片
								addImageInScrollView(null, image);
							}
						}
						// Recorded after adding, so it holds only images that passed the 21 cap
						// and had an attachment, plus anything the user picked before this
						// finished.
						mOldSeqs = concatenateSelectedSeqs(mSelectedImageList); // 记录原有图片
						// Posted so the scroll runs after the new strip children are laid out,
						// leaving the first selection in view.
						mScrollView.post(new Runnable() {

							@Override
							public void run() {
								mScrollView.fullScroll(View.FOCUS_LEFT);
							} 
						});
						mAdapter.notifyDataSetChanged();
					}
				}
			}

		});
	}
	
	/**
	 * 刷新加载状态和列表的显示
	 * @param sourceType TYPE_SOURCE_LOCAL: 优先本地库   TYPE_SOURCE_SERVER: 优先服务器
	 */
	private void refreshViewOnPostConvert(int sourceType) {
		// When neither source has more, the footer reads "all loaded"; otherwise footer text and
		// spinner are hidden.
		if ((!isHaveData(TYPE_SOURCE_LOCAL) && !isHaveData(TYPE_SOURCE_SERVER))) {
			mLoadingTv.setVisibility(View.VISIBLE);
			mLoadingPb.setVisibility(View.GONE);
			mLoadingTv.setText(getString(R.string.muc_album_all_loaded));
		} else {
			mLoadingTv.setVisibility(View.GONE);
			mLoadingPb.setVisibility(View.GONE);
		}
		// An empty grid shows the empty view only if the source was the server, or local while
		// offline. An empty local result with a network keeps the list, because the server may
		// still return images.
		if ((mImageList.size() == 0)
				&& ((sourceType == TYPE_SOURCE_LOCAL && !Network.hasNetwork(this))
						|| (sourceType == TYPE_SOURCE_SERVER))) {
			mListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 从本地库获取一定数量的图片列表
	 * @return 返回图片列表
	 */
	private List<MucMessage> getMucImageListFromLocal(int size, long seq) {
		// Returns up to size images of mGroupId at the seq cursor.
		List<MucMessage> result = MessageDatabase.getMucImageMsgListOfGroupBySeq(mGroupId, size, seq, this);
		return result;
	}
	
	/**
	 * 从远端服务器上获取一定数量的图片列表
	 * @return MucImageResult
	 */
	private MucAlbumActivity.MucImageResult getMucImageListFromServer(int size, long seq) {
		MucAlbumActivity.MucImageResult  result = getMucMsgListFromServer(mGroupId, size, seq, DIRECTION_SMALLER);
		return result;
	}
	
	/** 
	 * 从远端服务器上获取一定数量的图片列表
	 * @param mucId 群Id
	 * @param size 请求数目
	 * @param seq 
	 * @return MucImageResult
	 */
	public static MucAlbumActivity.MucImageResult getMucMsgListFromServer(String mucId, int size, long seq, int direction) {
		// Calls the same request as getSelectedMucImageList but with final argument 0 and any
		// group id; MucManager is bound to the application context.
		MucAlbumActivity.MucImageResult  result = MucManager.getInstance(GlobalData.app()).getMucImageResult(mucId, size, seq, direction, 0);
		return result;
	} 
	
	/** 
	 * 从远端服务器上获取已选中的群图片列表
	 * @param size 请求数目
	 * @param seq 
	 * @return MucImageResult
	 */
	private MucAlbumActivity.MucImageResult getSelectedMucImageList(int size, long seq) {
		MucAlbumActivity.MucImageResult  result = MucManager.getInstance(GlobalData.app()).getMucImageResult(mGroupId, size, seq, DIRECTION_SMALLER, 1);
		return result;
	} 
	
	/**
	 * 点击图片后刷新界面
	 * @param item 图片所在的布局
	 * @param image 图片信息
	 */
	private void refreshViewsOnClickImageView(ItemImageLayout item, MucMessage image) {
		// Redraws the clicked cell, the title count, the OK button and the strip visibility after
		// a selection change.
		refreshImageView(item, image);
		refreshTitleBar();
		refreshOkButton();
		refreshScrollContainer();
	}
	
	/**
	 * 刷新图片的选中状态
	 * @param item 图片所在的布局
	 * @param image 图片信息
	 */
	private void refreshImageView(ItemImageLayout item, MucMessage image) {
		// The check icon and mask come from mSelectedImageSet, so any cell bound to a selected seq
		// shows as selected.
		if (mSelectedImageSet.contains(image.getMsgSeq())) { // 已选中
			item.checkIv.setImageDrawable(getResources().getDrawable(R.drawable.all_check_box_2));
			item.maskIv.setVisibility(View.VISIBLE);
		} else { // 未选中
			item.checkIv.setImageDrawable(getResources().getDrawable(R.drawable.all_check_box_image));
			item.maskIv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 刷新TitleBar
	 */
	private void refreshTitleBar() {
		// The format string receives the selected count and the 21 cap, in that order.
		mTitleBar.setTitle(String.format(getString(R.string.muc_album_selector_title), 
				(mSelectedImageList == null ? 0 : mSelectedImageList.size()), NUM_MAX_PUBLIC_ALBUM));
	}
	
	/**
	 * 刷新确定按钮状态
	 */
	private void refreshOkButton() {
		// Confirm is disabled whenever nothing is selected.
		if ((null == mSelectedImageList) || (0 == mSelectedImageList.size())) {
			mTitleBar.getRightView().setEnabled(false);
		} else {
			mTitleBar.getRightView().setEnabled(true);
		}
	}
	
	/**
	 * 刷新底部显示选中图片的布局
	 */
	private void refreshScrollContainer() {
		// The strip animates in when the first image is selected and out when the last is removed;
		// visibility is set right after the animation starts.
		if (mSelectedImageList != null && mSelectedImageList.size() > 0 && !mIsBottomShown) {
			Animation bottomShowAnim = AnimationUtils.loadAnimation(GlobalData.app(),
					R.anim.conversation_edit_title_bottom_show);
			bottomShowAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

			});
			mScrollViewContainer.startAnimation(bottomShowAnim);
			mScrollViewContainer.setVisibility(View.VISIBLE);
			mIsBottomShown = true;
		} else if (mIsBottomShown && mSelectedImageList != null && mSelectedImageList.size() == 0) {
			Animation bottomShowAnim = AnimationUtils.loadAnimation(GlobalData.app(),
					R.anim.conversation_edit_title_bottom_hide);
			bottomShowAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

			});
			mScrollViewContainer.startAnimation(bottomShowAnim);
			mScrollViewContainer.setVisibility(View.GONE);
			mIsBottomShown = false;
		}
	}
	
	/**
	 * 从底部显示图片中删除图片(点击底部图片时，图片会被删除)
	 * @param item 图片在列表中所在的布局,可为null
	 * @param image 要删除的图片
	 */
	private void removeImageInScrollView(ItemImageLayout item, MucMessage image) {
		// mSelectedImageList and mSelectedViews are appended together in addImageInScrollView, so
		// one index removes the matching thumbnail and entry. Without a grid cell it rebinds the
		// whole adapter, because the cell showing this image is unknown.
		int index = indexOfImage(image);
		if (index != -1) {
			mSelectedViews.removeViewAt(index);
			mSelectedImageList.remove(index);
			mSelectedImageSet.remove(image.getMsgSeq());
			if (item == null) {
				refreshTitleBar();
				refreshScrollContainer();
				refreshOkButton();
				mAdapter.notifyDataSetChanged();
			} else {
				refreshViewsOnClickImageView(item, image);
			}
		}
	}
	
	/**
	 * 获取该图片在显示已选中图片的布局中的位置
	 * @param image the muc album image
	 * @return 返回int型
	 */
	private int indexOfImage(MucMessage image) {
		// Linear search comparing seqs; returns -1 for a null image or when the seq is not
		// selected.
		int ret = -1;
		if (null != image) {
			if (null != mSelectedImageList) {
				for (int i = 0, size = mSelectedImageList.size(); i < size; ++i) {
					if (image.getMsgSeq() == mSelectedImageList.get(i).getMsgSeq()) {
						ret = i;
						break;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * 添加图片到底部显示已选择图片的布局中
	 * @param item the muc album image item
	 * @param image the image to be added
	 */
	private void addImageInScrollView(final ItemImageLayout item,  final MucMessage image) {
		// At 21 selections only a toast appears. Otherwise it builds a fixed-size thumbnail, and
		// only when the image has an attachment is the thumbnail added to the strip and the image
		// recorded as selected.
		if (mSelectedImageList.size() >= NUM_MAX_PUBLIC_ALBUM) {
			String tip  = String.format(getString(R.string.mpa_more_max_num), NUM_MAX_PUBLIC_ALBUM);
			Toast.makeText(this, tip,  Toast.LENGTH_SHORT).show();
		} else {
			final ImageView photoIv = new ImageView(this);
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(WIDTH_IMAGEVIEW_SCROLLVIEW, WIDTH_IMAGEVIEW_SCROLLVIEW);
			para.setMargins(MARGIN_DIP_IMAGE_SCROLLVIEW, 0, MARGIN_DIP_IMAGE_SCROLLVIEW, 0);
			photoIv.setLayoutParams(para);
			photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			photoIv.setTag(image);
			Attachment att = image.getAttachment();
			if (null != att) {
				ComposeHttpImage mhi = new ComposeHttpImage(att, image.getMsgId(), true);
				mhi.width = WIDTH_IMAGEVIEW_SCROLLVIEW;
				mhi.height = WIDTH_IMAGEVIEW_SCROLLVIEW;
				mhi.setNeedResetParam(false);
				mhi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.photo_lib_loading)).getBitmap();
				mImageWorker.loadImage(mhi, photoIv);
				// tag_image lets the strip's click listener know which image to remove.
				photoIv.setTag(R.id.tag_image, image);
				mSelectedViews.addView(photoIv);
				// Both callers check mSelectedImageSet before calling, so the image is new here.
				if (!mSelectedImageSet.contains(image.getMsgSeq())) {
					mSelectedImageList.add(image);
					mSelectedImageSet.add(image.getMsgSeq());
				}
				if (item != null) {
					// tag_holder links the thumbnail to its grid cell so removal from the strip
					// can redraw that cell.
					photoIv.setTag(R.id.tag_holder, item);
					refreshViewsOnClickImageView(item, image);
				} else {
					refreshTitleBar();
					refreshOkButton();
					refreshScrollContainer();
				}
				
				// 让底部显示选择图片的布局滑到最右端
				mScrollView.post(new Runnable() {

					@Override
					public void run() {
						mScrollView.fullScroll(View.FOCUS_RIGHT);
					} 
				});
				
				photoIv.setOnClickListener(OnClickListenerImageviewInScrollViews);
			} else {
				MyLog.e("att is null! image=" + image.toString());
			}
		}
	}
	
	/**
	 * Cached in the row view's tag; holds one cell per column, in column order.
	 */
	private class ListViewItemHolder {
		public List<ItemImageLayout> imageLayoutList = new ArrayList<ItemImageLayout>();
	}
	
	/**
	 * Views of one grid cell: container, photo, selection mask and check box.
	 */
	private class ItemImageLayout {
		public View imageLayout = null;
		public ImageView photoIv = null;
		public ImageView maskIv = null;
		public ImageView checkIv = null;
	}

	/**
	 * 点击图片的监听
	 */
	private class ImageViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Grid photos carry the image in tag_image and their cell in tag_holder, set in
			// getView.
			MucMessage image = (MucMessage) v.getTag(R.id.tag_image);
			if (null != image) {
				ItemImageLayout item = (ItemImageLayout) v.getTag(R.id.tag_holder);
				if (mSelectedImageSet.contains(image.getMsgSeq())) { // 已选中, 点击时,执行移除操作
					removeImageInScrollView(item, image);
				} else { // 未选中, 点击时, 执行选中操作
					addImageInScrollView(item, image);
				}
			}
		}
	}
	
	/**
	 * Groups mImageList into rows of three; rows are computed as a ceiling, so 22 images give 7
	 * full rows plus one row with one image, 8 in all.
	 */
	public class MucAlbumSelectorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = 0;
			if ((null == mImageList) || (0 == mImageList.size())) {
				count = 0;
			} else {
				int size = mImageList.size();
				count = (0 == size % NUM_CLOUMN_IMAGE) ? (size / NUM_CLOUMN_IMAGE) : (size / NUM_CLOUMN_IMAGE + 1);
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Holder is built once per inflated row and read back from the tag when the row is
			// recycled.
			ListViewItemHolder holder = null;
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(MucAlbumSelectorActivity.this).inflate(R.layout.muc_album_selector_listview_item, null);
				int[] imageLayoutIds = {R.id.image_layout0, R.id.image_layout1, R.id.image_layout2};

				holder = new ListViewItemHolder();
				for (int id : imageLayoutIds) {
					ItemImageLayout item = new ItemImageLayout();
					item.imageLayout = view.findViewById(id);
					item.photoIv = (ImageView) item.imageLayout.findViewById(R.id.photo);
					item.maskIv =  (ImageView) item.imageLayout.findViewById(R.id.mask);
					item.checkIv = (ImageView) item.imageLayout.findViewById(R.id.check);
					holder.imageLayoutList.add(item);
				}
				view.setTag(holder);
			}
			if (holder == null) {
				holder = (ListViewItemHolder) view.getTag();
			}

			List<MucMessage> imageList = new ArrayList<MucMessage>();
			// Row position p shows images 3p to 3p+2; row 2 shows indexes 6, 7 and 8, stopping
			// early at the list end.
			for (int i = 0; i < NUM_CLOUMN_IMAGE; i++) {
				int pos = position * NUM_CLOUMN_IMAGE + i;
				if (pos >= mImageList.size()) {
					break;
				}
				imageList.add(mImageList.get(pos));
			}
			int i = 0;
			for (int size = holder.imageLayoutList.size(); i < size; i++) {
				if (i < imageList.size()) {
					ItemImageLayout item = holder.imageLayoutList.get(i);
					item.imageLayout.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.imageLayout.getLayoutParams();
					// Every cell gets top and right margins; only the first column gets a left
					// margin and only the last row a bottom margin. So one row spans m + 3 ×
					// (IMG_WIDTH + m), matching the width split in initData.
					lp.setMargins(i == 0 ? MARGIN_DIP : 0, MARGIN_DIP, MARGIN_DIP, position + 1 == getCount() ? MARGIN_DIP : 0);
					lp.width = IMG_WIDTH;
					lp.height = IMG_WIDTH;
					item.imageLayout.setLayoutParams(lp);

					MucMessage image = imageList.get(i);
					ViewGroup.LayoutParams para = item.photoIv.getLayoutParams();
					para.height = IMG_WIDTH;
					para.width = IMG_WIDTH;
					item.photoIv.setLayoutParams(para);
					item.maskIv.setLayoutParams(para);
					item.photoIv.setTag(R.id.tag_image, image);
					// Lets the click listener redraw this cell after toggling selection.
					item.photoIv.setTag(R.id.tag_holder, item); // 缓存
					//点击一张图片的回调函数
					item.photoIv.setOnClickListener(mImageViewOnClickListener);
					Attachment att = image.getAttachment();
					if (null != att) {
						ComposeHttpImage mhi = new ComposeHttpImage(att, image.getMsgId(), true);
						mhi.width = IMG_WIDTH;
						mhi.height = IMG_WIDTH;
						mhi.setNeedResetParam(false);
						mhi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.photo_lib_loading)).getBitmap();
						mImageWorker.loadImage(mhi, item.photoIv);
						refreshImageView(item, image);
					} else {
						MyLog.e("att is null! image=" + image.toString());
					}
				} else {
					ItemImageLayout item = holder.imageLayoutList.get(i);
					// Cells past the last image in a short final row are hidden.
					item.imageLayout.setVisibility(View.GONE);
				}
			}
			return view;
		}
	}
	
	/**
	 * Fetches one page on a background thread, then either appends it to the grid or stores it as
	 * the prefetched page.
	 */
	private class LoadMucImageTask extends AsyncTask<Void, Void, List<MucMessage>> {

		private int source = TYPE_SOURCE_LOCAL;  // 数据来源 TYPE_SOURCE_LOCAL: 优先本地库 TYPE_SOURCE_SERVER: 优先服务器
		private long seq = -1;
		private int size = 0;
		private boolean isFillCacheList = false;

		/**
		 * LoadMucImageTask Constructor
		 * @param dataSource TYPE_SOURCE_LOCAL: 优先本地库   TYPE_SOURCE_SERVER: 优先服务器 
		 * @param beforeSeq 加载这一条seq之前的图片
		 * @param isFillCacheList 是否填充到当地缓存库中
		 */
		public LoadMucImageTask(int dataSource, int size, long beforeSeq, boolean isFillCacheList) {
			this.source = dataSource;
			this.size = size;
			this.seq = beforeSeq;
			this.isFillCacheList = isFillCacheList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the main thread before the background work, so loadData ignores
			// scroll-triggered loads until onPostExecute.
			mIsLoading = true;
			mLoadingTv.setVisibility(View.VISIBLE);
			mLoadingPb.setVisibility(View.VISIBLE);
			mLoadingTv.setText(getString(R.string.wall_loading));
		}

		@Override
		protected List<MucMessage> doInBackground(Void... params) {
			List<MucMessage> result = loadDataInBackground(source, size , seq);
			// If this local query just exhausted the database while the server has more, a server
			// page is fetched right away and appended, with the cursor moved to the last local
			// image first.
			if ((source == TYPE_SOURCE_LOCAL) && !mIsHaveDataLocal && mIsHaveDataServer) { 
				// 本地库已经搜索完且没有数据了, 尝试再从服务器中获取数据
				
				// 先更新下次获取图片的显示时间点
				if (result.size() > 0)
					mLoadStartSeq = result.get(result.size()-1).getMsgSeq();
				
				// Switching the field makes onPostExecute record the cache source and refresh the
				// views as server data.
				source = TYPE_SOURCE_SERVER;
				List<MucMessage> addedList = loadDataInBackground(source, NUM_GET_IMAGE , mLoadStartSeq);
				if ((null != addedList) && (addedList.size() > 0)) {
					result.addAll(addedList);
				}
			}
			return result;
		}

		/**
		 * 从本地库或服务器获取图片
		 * @param source TYPE_SOURCE_LOCAL: 优先本地库   TYPE_SOURCE_SERVER: 优先服务器 
		 * @param beforeSeq 载图片时，显示beforeSeq之前的
		 * @return 返回List<MucMessage>
		 */
		private List<MucMessage> loadDataInBackground(int source, int size , long beforeSeq) {
			// Local: fewer rows than requested means the database is exhausted; for size 21, 15
			// rows clears mIsHaveDataLocal. Server: the response's "more" flag decides. New images
			// are filtered by message key and sorted newest first.
			List<MucMessage> result = null;
			List<MucMessage> imageList = null;

			if (source == TYPE_SOURCE_LOCAL) { // 本地库中获取数据
				imageList = getMucImageListFromLocal(size , beforeSeq);
				int i = (size <= 0) ? NUM_GET_IMAGE : size;
				if (null != imageList && imageList.size() < i) {
					// 如果小于1页的数据，说明数据已经查询完毕
					mIsHaveDataLocal = false;
				}
			} else if (TYPE_SOURCE_SERVER == source) { // 服务器中获取数据
				MucAlbumActivity.MucImageResult mucImageResult = getMucImageListFromServer(size , beforeSeq);
				if (null != mucImageResult) {
					imageList = MucMessage.fromChatMessages(mucImageResult.mucMessageList);
					mIsHaveDataServer = mucImageResult.more;
				}
			}

			if ((null != imageList) && (imageList.size() > 0)) {
				result = new ArrayList<MucMessage>();
				for (MucMessage image : imageList) {
					if (!mImageSet.contains(image.getMsgKey())) { //图片不重复
						result.add(image);
						mImageSet.add(image.getMsgKey());
					}
				}

				if (result.size() > 0) {
					Collections.sort(result, mMucImageComparetor);
					return result;
				}

				// 没有去重后的新图片时返回空列表, 下次加载从这一页最旧的图片之后开始
				mLoadStartSeq = Collections.max(imageList, mMucImageComparetor).getMsgSeq();
				return result;
			}

			// Null or empty here means the source returned nothing at all.
			return imageList;
		}

		@Override
		protected void onPostExecute(List<MucMessage> result) {
			super.onPostExecute(result);
			// Cleared before anything else, so the startTask call below can start the prefetch.
			mIsLoading = false;
			if (!isFinishing()) {
				if ((null != result) && (result.size() > 0)) {
					// Results are sorted newest first, so the last element is the oldest and
					// becomes the next cursor; after a local-plus-server combination it is the
					// oldest server image.
					mLoadStartSeq = result.get(result.size()-1).getMsgSeq();
					// A prefetch stays hidden until loadData displays it; a direct load is shown
					// at once and immediately starts the prefetch of the following page.
					if (isFillCacheList) {
						mImageCacheList.addAll(result);
						mDataSourceOfCacheList = source;
					} else {
						convertData(result);
						startTask(source, mLoadStartSeq, true);
					}
				}
				// Runs even for empty results, so the footer and empty view reflect the updated
				// availability flags.
				refreshViewOnPostConvert(source);
			}
		}
	}
	
	/**
	 * Removes the tapped thumbnail's image from the selection.
	 */
	private View.OnClickListener OnClickListenerImageviewInScrollViews = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ItemImageLayout item = (ItemImageLayout) v.getTag(R.id.tag_holder);
			MucMessage image = (MucMessage) v.getTag(R.id.tag_image);
			// The grid cell may have been recycled by getView to show another image; in that case
			// it is dropped, and removeImageInScrollView rebinds the whole list instead.
			if (item != null && item.photoIv.getTag(R.id.tag_image) != image) {
				item = null;
			}
			removeImageInScrollView(item, image); // 移除选中图片
		}
	};
}
