/*
 * Shows a scrolling list of nearby group chats and keeps it in step with a local table read
 * through NearbyMucDao. initView builds the list, registers a ContentObserver on
 * NearbyMucDao.CONTENT_URI, restores the last query point and offset from DiscoveryUtils config,
 * and starts a refresh. A refresh first gets a location fix and then runs a RequestTask from
 * offset 0. Scrolling to the end runs further RequestTasks from the stored offset. The displayed
 * list is replaced only by QueryTask, which runs when the observed content changes. mIsLoading
 * stops a second request from starting while one is running.
 */
package com.xiaomi.channel.lbs;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.nearby.database.NearbyMucDao;
import com.xiaomi.channel.nearby.datas.NearbyMuc;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.ui.muc.MucSquareActivity;
import com.xiaomi.channel.nearby.utils.DiscoveryUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ComposeTabNearbyMucView extends LinearLayout {

	/**
	 * Footer states for changeFooter. They are kept apart from the OPER_MODE values, which drive
	 * the full-screen no-content panel instead.
	 */
	private static final int FOOTER_MODE_DEFAULT = -1;
	private static final int FOOTER_MODE_LOADING = 0;
	private static final int FOOTER_MODE_FAILED = 1;
	private static final int FOOTER_MODE_ALL = 2;
	private static final int OPER_MODE_DEFAULT = 100;
	private static final int OPER_MODE_LOADING = 101;
	private static final int OPER_MODE_NO_NETWORK = 102;
	private static final int OPER_MODE_NO_LOCATION = 103;
	private static final int OPER_MODE_EMPTY = 104;

	/**
	 * Number of groups asked for in each server call, for both the first page and later pages.
	 */
	private static final int PAGE_SIZE = 20;

	private BaseActivity mAct = null;
	private LayoutInflater mInflater;
	private PullDownRefreshListView mListView = null;
	private NearbyMucListAdapter mListAdapter = null;
	private View mLoadMoreFooter = null;
	private ContentObserver mContentChangedListener = null;
	private ImageWorker mImageWorker = null;

	private View mNoContentView;
	private TextView mMessageTv;
	private TextView mOperationBtn;

	/**
	 * Start position of the next page. It is set from the last positive server result and restored
	 * from saved config.
	 */
	private int mOffset = 0;
	/**
	 * Point of the last refresh that was saved. Paging reuses it instead of taking a new fix, so
	 * later pages are queried around the same point as the first one.
	 */
	private double mLatitude = 0.0d;
	private double mLongitude = 0.0d;
	private long mTime;
	/**
	 * Set before any request starts and cleared when it ends: in RequestTask.onPostExecute, or in
	 * onCoordFailed when no location is found.
	 */
	private boolean mIsLoading = false;
	/**
	 * Recomputed on every onScroll. On idle it decides whether to load another page.
	 */
	private boolean mIsScrollToEnd = false;
	private boolean mIsLastPage = false;
	private List<NearbyMuc> mNearbyMucList;

	public ComposeTabNearbyMucView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The hosting context must be a BaseActivity or this cast throws.
		this.mAct = (BaseActivity) context;
		inflate(context, R.layout.nearby_muc_view, this);
	}

	/**
	 * Must be called once after construction. setupListView needs mInflater, and the no-content
	 * views must exist before doRefresh, because its failure paths update them.
	 */
	public void initView(ImageWorker imageWorker) {
		mInflater = LayoutInflater.from(mAct);
		mImageWorker = imageWorker;

		setupListView();
		setupNoContentView();
		setupConfig();
		doRefresh();
	}

	private void setupListView() {
		// Shows whatever was stored before, read on the calling thread, so the list has content
		// while the first refresh runs.
		this.mNearbyMucList = NearbyMucDao.getInstance().getNearbyMucs();

		// A blank header of tab_host_point_height pushes the first row down. It takes list
		// position 0, so the first group row is at position 1.
		View emptyHeaderView = new View(mAct);
		emptyHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelSize(R.dimen.tab_host_point_height)));

		mListView = (PullDownRefreshListView) findViewById(R.id.nearby_muc_list_view);
		mListView.addHeaderView(emptyHeaderView);

		mListAdapter = new NearbyMucListAdapter();
		mListView.setAdapter(mListAdapter);

		mLoadMoreFooter = mInflater.inflate(R.layout.discovery_common_list_footer, null);
		// Setting even a null listener marks the view clickable, so taps on the footer are
		// consumed there. The same applies to the no-content panel below.
		mLoadMoreFooter.setOnClickListener(null);
		ViewGroup viewGroup = (ViewGroup) mInflater.inflate(R.layout.wrap_header_container, null);
		viewGroup.addView(mLoadMoreFooter);
		mListView.addFooterView(viewGroup);

		// The Handler is created on the thread running setupListView, so onChange runs there. Any
		// change at or under CONTENT_URI (descendants are included) reloads the list in the
		// background.
		mContentChangedListener = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				loadFromDb();
			}
		};

		mAct.getContentResolver().registerContentObserver(NearbyMucDao.CONTENT_URI, true, mContentChangedListener);

		// Only onPostRefresh does anything: a pull gesture ends in the same doRefresh used at
		// start-up and by the retry button.
		mListView.setRefreshListener(new PullDownRefreshListView.OnRefreshListener() {
			@Override
			public void onPullDownStarted() {
			}

			@Override
			public boolean onBeforeRefresh() {
				return false;
			}

			@Override
			public boolean doRefreshInBackground() {
				return false;
			}

			@Override
			public void onPostRefresh(boolean changed) {
				doRefresh();
			}
		});

		// Image loading is paused while the list moves and resumed only at rest. The next page is
		// requested only once scrolling stops at the end, not during a fling.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					mImageWorker.pause();
				} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mImageWorker.resume();
					if (mIsScrollToEnd) {
						if (!mIsLastPage) {
							doPage();
						} else {
							changeFooter(FOOTER_MODE_ALL);
						}
					}
				} else {
					mImageWorker.pause();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With first=5, visible=10, total=15 the end is on screen. The first != 0 test
				// means a list short enough to fit entirely never pages on its own.
				if (firstVisibleItem + visibleItemCount >= totalItemCount && firstVisibleItem != 0) {
					mIsScrollToEnd = true;
				} else {
					mIsScrollToEnd = false;
				}
			}
		});
	}

	private void setupNoContentView() {
		mNoContentView = findViewById(R.id.no_content_display_area);
		mNoContentView.setOnClickListener(null);
		mMessageTv = (TextView) mNoContentView.findViewById(R.id.no_content_message_view);
		mOperationBtn = (TextView) mNoContentView.findViewById(R.id.no_content_operation_btn);
		mOperationBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doRefresh();
			}
		});
		changeNoContentView(OPER_MODE_LOADING);
	}

	private void setupConfig() {
		// Expects "longitude,latitude,time,offset". With any other number of parts the zero
		// defaults stay, and the first page will then request from offset 0.
		String[] configs = DiscoveryUtils.getNearbyMucConfig().split(",");
		if (configs.length == 4) {
			mLongitude = Double.valueOf(configs[0]);
			mLatitude = Double.valueOf(configs[1]);
			mTime = Long.valueOf(configs[2]);
			mOffset = Integer.valueOf(configs[3]);
		}
	}

	public void onViewResume() {
	}

	public void onViewPause() {
	}

	/**
	 * Undoes the registration in setupListView. Without it, content changes would keep starting
	 * QueryTasks for this view.
	 */
	public void onViewDestroy() {
		if (mContentChangedListener != null) {
			mAct.getContentResolver().unregisterContentObserver(mContentChangedListener);
		}
	}

	/**
	 * Modes not listed leave the panel as it is. The loading mode hides the retry button; the
	 * error and empty modes show it.
	 */
	private void changeNoContentView(int mode) {
		switch (mode) {
		case OPER_MODE_DEFAULT:
			mNoContentView.setVisibility(View.GONE);
			break;
		case OPER_MODE_LOADING:
			mNoContentView.setVisibility(View.VISIBLE);
			mMessageTv.setText(R.string.nearby_loading_more);
			mOperationBtn.setVisibility(View.GONE);
			break;
		case OPER_MODE_NO_NETWORK:
			mNoContentView.setVisibility(View.VISIBLE);
			mMessageTv.setText(R.string.nearby_muc_no_network_tip);
			mOperationBtn.setVisibility(View.VISIBLE);
			break;
		case OPER_MODE_NO_LOCATION:
			mNoContentView.setVisibility(View.VISIBLE);
			mMessageTv.setText(R.string.nearby_muc_no_location_tip);
			mOperationBtn.setVisibility(View.VISIBLE);
			break;
		case OPER_MODE_EMPTY:
			mNoContentView.setVisibility(View.VISIBLE);
			mMessageTv.setText(R.string.discovery_nearby_muc_load_empty);
			mOperationBtn.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Only FOOTER_MODE_LOADING shows the progress bar. The failed and all-loaded states show text
	 * alone.
	 */
	private void changeFooter(int mode) {
		switch (mode) {
		case FOOTER_MODE_DEFAULT:
			mLoadMoreFooter.setVisibility(View.GONE);
			break;
		case FOOTER_MODE_LOADING:
			mLoadMoreFooter.setVisibility(View.VISIBLE);
			mLoadMoreFooter.findViewById(R.id.loading_progress_bar).setVisibility(View.VISIBLE);
			((TextView) mLoadMoreFooter.findViewById(R.id.loading_textview)).setText(R.string.wall_loading);
			break;
		case FOOTER_MODE_FAILED:
			mLoadMoreFooter.setVisibility(View.VISIBLE);
			mLoadMoreFooter.findViewById(R.id.loading_progress_bar).setVisibility(View.GONE);
			((TextView) mLoadMoreFooter.findViewById(R.id.loading_textview)).setText(R.string.discovery_nearby_muc_load_failed);
			break;
		case FOOTER_MODE_ALL:
			mLoadMoreFooter.setVisibility(View.VISIBLE);
			mLoadMoreFooter.findViewById(R.id.loading_progress_bar).setVisibility(View.GONE);
			((TextView) mLoadMoreFooter.findViewById(R.id.loading_textview)).setText(R.string.discovery_nearby_muc_load_all);
			break;
		}
	}

	/**
	 * Toasts appear only while MucSquareActivity.sCurrentTabIndex is 0. Otherwise failures are
	 * silent and only the panel or footer changes.
	 */
	private void showToast(int resId) {
		if (MucSquareActivity.sCurrentTabIndex == 0) {
			ToastUtils.showToast(mAct, resId);
		}
	}

	private void showToast(String str) {
		if (MucSquareActivity.sCurrentTabIndex == 0) {
			ToastUtils.showToast(mAct, str);
		}
	}

	/**
	 * Ignored while a request is running. Otherwise it hides the footer, gets a location fix, and
	 * on success requests the first page with clean set.
	 */
	private void doRefresh() {
		if (!mIsLoading) {
			mIsLoading = true;
			changeFooter(FOOTER_MODE_DEFAULT);

			LbsUtils.getLocation(mAct, new XMLocationHelper.XMLocationListener() {
				@Override
				public void onCoordFetched(double lat, double lng, String locationType) {
					// The listener gives (lat, lng) but loadFromServer takes longitude first,
					// hence the swapped order.
					loadFromServer(0, PAGE_SIZE, lng, lat, "", true);
				}

				@Override
				public void onCoordFailed() {
					// No request was started, so the loading flag is cleared here. The location
					// error shows only when nothing is already listed.
					mIsLoading = false;
					showToast(R.string.wall_refresh_failed);
					if (mNearbyMucList != null && mNearbyMucList.size() != 0)
						changeNoContentView(OPER_MODE_DEFAULT);
					else
						changeNoContentView(OPER_MODE_NO_LOCATION);
				}
			});
		}
	}

	/**
	 * Continues from mOffset at the saved coordinates, with clean off, so the stored query point
	 * is not overwritten.
	 */
	private void doPage() {
		if (!mIsLoading) {
			mIsLoading = true;
			changeFooter(FOOTER_MODE_LOADING);
			loadFromServer(mOffset, PAGE_SIZE, mLongitude, mLatitude, "", false);
		}
	}

	/**
	 * The poiId is always passed as empty by both callers here.
	 */
	private void loadFromServer(int offset, int pageSize, double longitude, double latitude, String poiId, boolean clean) {
		RequestTask requestTask = new RequestTask(offset, pageSize, longitude, latitude, poiId, clean);
		AsyncTaskUtils.exe(2, requestTask);
	}

	private void loadFromDb() {
		QueryTask queryTask = new QueryTask();
		AsyncTaskUtils.exe(1, queryTask);
	}

	/**
	 * Reads mNearbyMucList directly, so it sees each list that QueryTask swaps in after
	 * notifyDataSetChanged. Items and ids are not exposed; rows are handled only through getView.
	 */
	private class NearbyMucListAdapter extends BaseAdapter {

		public NearbyMucListAdapter() {
		}

		@Override
		public int getCount() {
			return mNearbyMucList == null ? 0 : mNearbyMucList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.nearby_muc_view_list_item, null);
				holder = new Holder();
				holder.iconIv = (ImageView) convertView.findViewById(R.id.icon_iv);
				holder.nameNv = (BuddyNameView) convertView.findViewById(R.id.name_nv);
				holder.countTv = (TextView) convertView.findViewById(R.id.count_tv);
				holder.distanceTv = (TextView) convertView.findViewById(R.id.distance_tv);
				convertView.setTag(holder);

				// The larger row and avatar sizes are applied only when a row is first inflated
				// while the font setting is 0. Recycled rows keep the size they were created with.
				if (TextSizeUtils.sCurrentFontSize == 0) {
					updateViewParamsByTextSize(convertView, holder.iconIv);
				}
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Text sizes are reapplied on every bind, so a recycled row picks up the current font
			// setting.
			holder.nameNv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));
			holder.countTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getSubjectTextSize(getContext()));
			holder.distanceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getSubjectTextSize(getContext()));

			final NearbyMuc nearbyMuc = mNearbyMucList.get(position);

			// A remote avatar is loaded only when the group has an icon and the SD card is not
			// busy. Otherwise the round loading placeholder is shown directly.
			if (!TextUtils.isEmpty(nearbyMuc.icon) && !SDCardUtils.isSDCardBusy()) {
				HttpImage image = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(nearbyMuc.icon));
				image.loadingBitmap = mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_group_loading, true);
				image.filter = new AvatarFilter();
				mImageWorker.loadImage(image, holder.iconIv);
			} else {
				holder.iconIv.setImageBitmap(mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_group_loading, true));
			}

			holder.nameNv.setName(nearbyMuc.name);

			holder.countTv.setText(mAct.getResources().getQuantityString(R.plurals.muc_member_number_plurals, nearbyMuc.memberCount,
					nearbyMuc.memberCount));

			DecimalFormat df = new DecimalFormat();
			df.applyPattern("0.00km");
			// The value is divided by 1000 and shown with a "km" suffix. For example, 1234 gives
			// 1.234 and is shown as "1.23km" under the two-decimal pattern.
			float distance = (float) nearbyMuc.distance / 1000;
			holder.distanceTv.setText(df.format(distance));

			// A fresh listener on each bind captures this row's final nearbyMuc, so a recycled
			// view always opens the group it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mAct, MucSettingActivity.class);
					intent.putExtra("group_Id", nearbyMuc.id);
					intent.putExtra("code", "Union_nearby");
					Bundle b = new Bundle();
					b.putString("groupName", nearbyMuc.name);
					b.putString("groupIcon", nearbyMuc.icon);
					b.putInt("groupMemberCount", nearbyMuc.memberCount);
					b.putInt("category", 4);
					intent.putExtra("extra_bundle_info", b);
					mAct.startActivity(intent);
				}
			});

			return convertView;
		}

		class Holder {
			ImageView iconIv;
			BuddyNameView nameNv;
			TextView countTv;
			TextView distanceTv;
		}
	}

	/**
	 * Re-reads the whole stored list off the main thread and swaps it in. A null result leaves the
	 * current list and panels as they are.
	 */
	private class QueryTask extends AsyncTask<Void, Void, List<NearbyMuc>> {
		@Override
		protected List<NearbyMuc> doInBackground(Void... params) {
			return NearbyMucDao.getInstance().getNearbyMucs();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(List<NearbyMuc> mucList) {
			super.onPostExecute(mucList);

			if (mucList != null) {
				mNearbyMucList = mucList;
				mListAdapter.notifyDataSetChanged();
				if (mNearbyMucList.size() > 0) {
					changeNoContentView(OPER_MODE_DEFAULT);
					// When the user is already at the end, the footer shows either all-loaded or
					// loading, based on mIsLastPage.
					if (mIsScrollToEnd)
						changeFooter(mIsLastPage ? FOOTER_MODE_ALL : FOOTER_MODE_LOADING);
					else
						changeFooter(FOOTER_MODE_DEFAULT);
				} else {
					changeNoContentView(OPER_MODE_EMPTY);
				}
			}
		}
	}

	/**
	 * A positive result becomes the next page's start offset. -80001 marks the last page. Any
	 * other value, including 0, is treated as a failure. Only clean requests save their
	 * coordinates and time to config.
	 */
	private class RequestTask extends AsyncTask<Void, Void, Integer> {

		private int start;
		private int count;
		private double queryLongitude;
		private double queryLatitude;
		private String queryPoiId;
		private boolean clear;

		public RequestTask(int start, int count, double longitude, double latitude, String poiId, boolean clean) {
			this.start = start;
			this.count = count;
			this.queryLongitude = longitude;
			this.queryLatitude = latitude;
			this.queryPoiId = poiId;
			this.clear = clean;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return DiscoveryUtils.pullNearbyMucs(start, count, queryLongitude, queryLatitude, queryPoiId, mAct, clear);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (clear) {
				// A fresh first page puts the list back at the top, whatever the outcome.
				mListView.setSelection(0);
			}

			if (result > 0) {
				mIsLastPage = false;
				mOffset = result;
				if (clear) {
					mLatitude = queryLatitude;
					mLongitude = queryLongitude;
					mTime = System.currentTimeMillis();
					// Saves the query point, time and new offset so setupConfig can restore paging
					// after the view is recreated.
					DiscoveryUtils.setNearbyMucConfig(mLongitude, mLatitude, mTime, mOffset, mAct);
				}
			} else if (result == -80001) {
				// no more results to page through
				mIsLastPage = true;
				if (clear) {
					mLatitude = queryLatitude;
					mLongitude = queryLongitude;
					mTime = System.currentTimeMillis();
					// mOffset is not updated here, so the previous offset is the one saved.
					DiscoveryUtils.setNearbyMucConfig(mLongitude, mLatitude, mTime, mOffset, mAct);
				}
			} else {
				showToast(R.string.wall_refresh_failed);
				// With groups already listed, the list stays and the footer shows the failure.
				// With none, the no-network panel and its retry button are shown.
				if (mNearbyMucList != null && mNearbyMucList.size() != 0) {
					changeNoContentView(OPER_MODE_DEFAULT);
					changeFooter(FOOTER_MODE_FAILED);
				} else {
					changeNoContentView(OPER_MODE_NO_NETWORK);
				}
			}
			// Cleared on every branch, so the next refresh or page can start.
			mIsLoading = false;
		}
	}

	/**
	 * Sets the row to list_item_height_big_b2 and the avatar to a square of
	 * friend_tab_avatar_size_big. New params are created when a view has none, as with a row just
	 * inflated without a parent. Existing params must be AbsListView and RelativeLayout params, or
	 * the casts fail. Nothing happens if either view is null.
	 */
	public static void updateViewParamsByTextSize(View contentView, ImageView avatarView) {
		if (contentView != null && avatarView != null) {
			Resources res = contentView.getResources();
			int contentViewHeight = res.getDimensionPixelSize(R.dimen.list_item_height_big_b2);
			int avatarHeight = res.getDimensionPixelSize(R.dimen.friend_tab_avatar_size_big);

			AbsListView.LayoutParams contentViewParams = (AbsListView.LayoutParams) contentView.getLayoutParams();
			if (contentViewParams == null) {
				contentViewParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, contentViewHeight);
			} else {
				contentViewParams.height = contentViewHeight;
			}
			contentView.setLayoutParams(contentViewParams);

			RelativeLayout.LayoutParams avatarViewParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
			if (avatarViewParams == null) {
				avatarViewParams = new RelativeLayout.LayoutParams(avatarHeight, avatarHeight);
			} else {
				avatarViewParams.width = avatarHeight;
				avatarViewParams.height = avatarHeight;
			}
			avatarView.setLayoutParams(avatarViewParams);
		}
	}
}
