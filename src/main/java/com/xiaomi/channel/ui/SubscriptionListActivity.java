/*
 * An Android screen with two swipeable tabs: a paged list of subscription accounts and a one-shot
 * list of subscription categories. Each tab holds a list with a blank header row and a footer
 * progress row. Background tasks fill the two ArrayLists that the adapters read by reference, then
 * notify the adapters on the UI thread. On the first tab, scrolling to the end and letting the
 * list settle asks for the next page from the last item's index. A buddy cache listener redraws
 * that tab so its subscribed marks follow the cache, and onDestroy unregisters it and cancels both
 * tasks.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.Subscription.SearchSubscriptionActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.evteria.live.common.view.listview.IndexableListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.NewVipProfileActivity;
import com.xiaomi.channel.ui.view.MLTabViewPager;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.webservice.SubscribeManager;
import com.xiaomi.channel.webservice.SubscribeManager.SubscriptionCategory;
import com.xiaomi.channel.webservice.SubscribeManager.SubscriptionInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class SubscriptionListActivity extends BaseActivity implements
		OnScrollListener {

	/**
	 * Shared by both adapters. It is paused during flings and while the activity is paused, and is
	 * stopped and set to null in onDestroy, so nothing may use it after that.
	 */
	private ImageWorker mImageWorker;

	/**
	 * Title bar whose right image opens the subscription search screen.
	 */
	private XMTitleBar2 mTitleBar;
	private MLTabViewPager mViewPager;
	private View mHotView;
	private View mCategoryView;

	/**
	 * The first tab's list, backed by mSubInfoAdapter over mSubscriptionInfoList; it is the only
	 * list given the scroll listener, so only it loads more pages.
	 */
	private IndexableListView mHotListView;
	/**
	 * The inner view of the footer row, not the row itself; toggling its visibility shows or hides
	 * the progress area while the footer stays in the list.
	 */
	private View mHotFootView;
	private SubscriptionListAdapter mSubInfoAdapter;
	private IndexableListView mCategoryListView;
	private View mCategoryFootView;
	private CategoryListAdapter mCategoryAdapter;

	/**
	 * Both lists are handed to their adapters by reference, so the tasks add to them and call
	 * notifyDataSetChanged to update the screen; they are changed only in onPostExecute, on the UI
	 * thread.
	 */
	private ArrayList<SubscriptionCategory> mCategoryList = new ArrayList<SubscribeManager.SubscriptionCategory>();
	private ArrayList<SubscriptionInfo> mSubscriptionInfoList = new ArrayList<SubscribeManager.SubscriptionInfo>();

	private AsyncTask<Void, Void, ArrayList<SubscriptionInfo>> mLoadHotTask;
	private AsyncTask<Void, Void, ArrayList<SubscriptionCategory>> mLoadCategoryTask;
	/**
	 * Written by onScroll and read by onScrollStateChanged; true while the last row, counting
	 * header and footer, is on screen.
	 */
	private boolean mScrollToEnd = false;
	/**
	 * Set in onPreExecute and cleared in onPostExecute, so at most one hot-list task is started at
	 * a time by loadHotData.
	 */
	private boolean mIsLoadingHot = false;
	private boolean mIsLoadingCategory = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compose_tab_layout);
		mImageWorker = new ImageWorker(this);
		// Loading image is null here; each HttpImage sets its own loading bitmap in the adapters.
		mImageWorker.setImageCache(ImageCacheManager.get(this,
				"common_image_cache_2"));
		mImageWorker.setLoadingImage(null);

		mTitleBar = (XMTitleBar2) this.findViewById(R.id.tab_title_bar);
		mTitleBar.setTitle(R.string.recipient_selection_subscribe);
		mTitleBar.setRightFirstImage(R.drawable.all_icon_union_search_bg);
		mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
		mTitleBar.setRightTextVisibility(View.GONE);
		mTitleBar.setBottomLineVisibility(View.GONE);
		mTitleBar
				.setRightFirstImageOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(SubscriptionListActivity.this,
								SearchSubscriptionActivity.class);
						SubscriptionListActivity.this.startActivity(i);
					}

				});

		mViewPager = (MLTabViewPager) findViewById(R.id.view_pager);
		LayoutInflater inflater = LayoutInflater.from(this);
		mHotView = inflater.inflate(R.layout.subscription_list, null);
		mCategoryView = inflater.inflate(R.layout.subscription_list, null);
		// Page order matters: the hot list is added first, the category list second.
		mViewPager.addPage(getString(R.string.top_100), mHotView);
		mViewPager.addPage(getString(R.string.find_muc_tab_tag_area),
				mCategoryView);

		// Blank header of tab_host_point_height added at the top of each list.
		View tempView = new View(this);
		tempView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.tab_host_point_height)));

		mHotListView = (IndexableListView) mHotView
				.findViewById(R.id.buddy_list);
		mHotListView.addHeaderView(tempView);
		mHotListView.setPullDownEnabled(false);
		mHotListView.setSectionIndexer(null);
		mHotListView.setDivider(null);
		
		// A second spacer is built because one View can have only one parent and cannot be a
		// header in both lists.
		tempView = new View(this);
		tempView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.tab_host_point_height)));

		mCategoryListView = (IndexableListView) mCategoryView
				.findViewById(R.id.buddy_list);
		mCategoryListView.setPullDownEnabled(false);
		mCategoryListView.setSectionIndexer(null);
		mCategoryListView.setDivider(null);
		mCategoryListView.addHeaderView(tempView);
		
		// Each list gets its own inflated footer; only its inner_item is kept, for the load tasks
		// to show and hide.
		View footView = getLayoutInflater().inflate(
				R.layout.subscription_list_footer_item, null);
		mHotFootView = footView.findViewById(R.id.inner_item);
		mHotListView.addFooterView(footView);
		footView = getLayoutInflater().inflate(
				R.layout.subscription_list_footer_item, null);
		mCategoryFootView = footView.findViewById(R.id.inner_item);
		mCategoryListView.addFooterView(footView);

		// "Vip_top" is the refer string passed on to the subscribe task and the profile screen.
		mSubInfoAdapter = new SubscriptionListAdapter(mSubscriptionInfoList,
				mImageWorker, this, "Vip_top");
		mHotListView.setAdapter(mSubInfoAdapter);
		mHotListView.setOnScrollListener(this);

		mCategoryAdapter = new CategoryListAdapter(mCategoryList, mImageWorker,
				this);
		mCategoryListView.setAdapter(mCategoryAdapter);

		// Registered before the first loads and removed in onDestroy; without removal the cache
		// would keep calling into a destroyed activity.
		BuddyCache.addBuddyDataChangeListener(mBuddyChangeListener);
		// isFirst true loads only while the list is empty, so this and the refresh button share
		// one path.
		loadHotData(true);
		loadCategoryData();

		// Refresh buttons are shown only in the no-network empty state; they work because both
		// loaders still see an empty list then.
		mHotView.findViewById(R.id.refresh_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						loadHotData(true);
					}
				});

		mCategoryView.findViewById(R.id.refresh_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						loadCategoryData();
					}
				});
	}

	/**
	 * runOnUiThread posts the redraw to the UI thread whatever thread the cache calls from; the
	 * adapter then re-reads each row's subscribed state from BuddyCache.
	 */
	private BuddyCache.BuddyDataChangeListener mBuddyChangeListener = new BuddyCache.BuddyDataChangeListener() {
		@Override
		public void onBuddyDataChanged(int changeType,
				HashSet<String> buddyThatChanged) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (mSubInfoAdapter != null) {
						mSubInfoAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		mImageWorker.resume();
	}

	@Override
	protected void onPause() {
		// Image loading is paused before the superclass call, and resumed again in onResume.
		mImageWorker.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Listener removed first so no redraw is posted while the activity is being torn down.
		BuddyCache.removeBuddyDataChangeListener(mBuddyChangeListener);
		mImageWorker.stop();
		if (mLoadHotTask != null) {
			// cancel(true) interrupts the background call, and AsyncTask then skips onPostExecute,
			// so the task does not touch views or lists of this destroyed activity.
			mLoadHotTask.cancel(true);
			mLoadHotTask = null;
		}
		
		if (mLoadCategoryTask != null) {
			mLoadCategoryTask.cancel(true);
			mLoadCategoryTask = null;
		}
		
		// Set to null only after stop, as the last step before the superclass.
		mImageWorker = null;
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer; e.g. first 5, 6 visible, 11 total gives
		// 11 >= 11, so the end counts as reached.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			mScrollToEnd = true;
		} else {
			mScrollToEnd = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fling pauses image decoding; touch scroll and idle both resume it.
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			mImageWorker.pause();
		} else {
			mImageWorker.resume();
		}

		// Runs only on the return to idle, so one scroll to the bottom triggers one load;
		// mIsLoadingHot keeps a second page request from starting while one is in flight.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mScrollToEnd && !mIsLoadingHot) {
			loadHotData(false);
		}
	}

	/**
	 * isFirst true fetches the first page only if the list is empty (start or retry); false always
	 * asks for the next page. Both paths are blocked while mIsLoadingHot is set.
	 */
	private void loadHotData(final boolean isFirst) {
		if (!isFirst || mSubscriptionInfoList.size() <= 0) {
			if (!mIsLoadingHot) {
				mLoadHotTask = new AsyncTask<Void, Void, ArrayList<SubscriptionInfo>>() {

					@Override
					protected void onPreExecute() {
						mIsLoadingHot = true;
						mHotFootView.setVisibility(View.VISIBLE);
						mHotView.findViewById(R.id.empty_container)
								.setVisibility(View.GONE);
						View progressBar = mHotFootView
								.findViewById(R.id.wall_progress_bar_refresh);
						TextView title = (TextView) mHotFootView
								.findViewById(R.id.title);
						progressBar.setVisibility(View.VISIBLE);
						
						// The first load shows only the spinner, while a page load also shows the
						// text under it.
						if (isFirst) {
							title.setVisibility(View.GONE);
						} else {
							title.setVisibility(View.VISIBLE);
							title.setText(R.string.get_lottery_info);
						}
					}

					@Override
					protected ArrayList<SubscriptionInfo> doInBackground(Void... arg0) {
						// The first page starts at 0; later pages pass the index field of the last
						// loaded item, e.g. last index 20 sends 20 as the last argument.
						int currIndex = 0;
						if (!isFirst && mSubscriptionInfoList.size() > 0) {
							currIndex = mSubscriptionInfoList.get(
									mSubscriptionInfoList.size() - 1).index;
						}
						return SubscribeManager.getAllSubscriptionInfo(-1, 10,
								currIndex);
					}

					@Override
					protected void onPostExecute(ArrayList<SubscriptionInfo> result) {
						// Flag and footer are reset before the result is checked, so a null result
						// still ends the loading state.
						mIsLoadingHot = false;
						mHotFootView.setVisibility(View.GONE);
						int index = -1;

						// An entry already in the list, found by indexOf and so by
						// SubscriptionInfo.equals, is updated in place; others are appended in
						// result order, so overlapping pages keep one row per entry.
						if (result != null && result.size() > 0) {
							for (SubscriptionInfo newSubscriptionInfo : result) {
								index = mSubscriptionInfoList
										.indexOf(newSubscriptionInfo);
								if (index > -1) {
									mSubscriptionInfoList.get(index)
											.updateSubscriptionInfo(
													newSubscriptionInfo);
								} else {
									mSubscriptionInfoList
											.add(newSubscriptionInfo);
								}
							}
						}

						// A null or empty page while rows exist only notifies the adapter; the
						// empty view appears only when nothing has ever loaded.
						if (mSubscriptionInfoList.size() > 0) {
							mSubInfoAdapter.notifyDataSetChanged();
						} else {
							mHotView.findViewById(R.id.empty_container)
									.setVisibility(View.VISIBLE);
							// With a network, an empty result is shown as no subscriptions and
							// retry is hidden; without one, the network error text and the refresh
							// button are shown.
							if (Network.hasNetwork(mContext
									.getApplicationContext()) == true) {
								((TextView) mHotView
										.findViewById(R.id.empty_msg))
										.setText(R.string.no_subscription);
								mHotView.findViewById(R.id.refresh_btn)
										.setVisibility(View.GONE);
							} else {
								((TextView) mHotView
										.findViewById(R.id.empty_msg))
										.setText(R.string.network_error_forbidden);
								mHotView.findViewById(R.id.refresh_btn)
										.setVisibility(View.VISIBLE);
							}
						}
					}

				};

				// Run through AsyncTaskUtils.exe, which gets the task and an empty argument array.
				AsyncTaskUtils.exe(2, mLoadHotTask, new Void[0]);
			}
		}
	}
	
	/**
	 * Categories load once; while mCategoryList has entries this does nothing, so refresh only has
	 * an effect after an empty result.
	 */
	private void loadCategoryData() {
		if (mCategoryList.size() == 0) {
			if (!mIsLoadingCategory) {
				mLoadCategoryTask = new AsyncTask<Void, Void, ArrayList<SubscriptionCategory>>() {

					@Override
					protected void onPreExecute() {
						mIsLoadingCategory = true;
						mCategoryFootView.setVisibility(View.VISIBLE);
						mCategoryView.findViewById(R.id.empty_container)
								.setVisibility(View.GONE);
						mCategoryFootView
								.findViewById(R.id.wall_progress_bar_refresh)
								.setVisibility(View.VISIBLE);
						mCategoryFootView.findViewById(R.id.title).setVisibility(View.GONE);
					}

					@Override
					protected ArrayList<SubscriptionCategory> doInBackground(Void... arg0) {
						return SubscribeManager.getAllSubscriptionCategory();
					}

					@Override
					protected void onPostExecute(ArrayList<SubscriptionCategory> result) {
						mIsLoadingCategory = false;
						mCategoryFootView.setVisibility(View.GONE);

						if (result != null && result.size() > 0) {
							// addAll appends with no matching; the size() == 0 guard means it
							// always starts from an empty list.
							mCategoryList.addAll(result);
						}

						// Same empty handling as the hot list, with the category-specific message.
						if (mCategoryList.size() > 0) {
							mCategoryAdapter.notifyDataSetChanged();
						} else {
							mCategoryView.findViewById(R.id.empty_container)
									.setVisibility(View.VISIBLE);
							if (Network.hasNetwork(mContext
									.getApplicationContext()) == true) {
								((TextView) mCategoryView
										.findViewById(R.id.empty_msg))
										.setText(R.string.no_subscription_category);
								mCategoryView.findViewById(R.id.refresh_btn)
										.setVisibility(View.GONE);
							} else {
								((TextView) mCategoryView
										.findViewById(R.id.empty_msg))
										.setText(R.string.network_error_forbidden);
								mCategoryView.findViewById(R.id.refresh_btn)
										.setVisibility(View.VISIBLE);
							}
						}
					}

				};

				AsyncTaskUtils.exe(2, mLoadCategoryTask, new Void[0]);
			}
		}
	}

	/**
	 * Row sizes are read once in the constructor from the font size current at that time; the
	 * adapter must be rebuilt for a later font change to reach them.
	 */
	public static class SubscriptionListAdapter extends BaseAdapter {
		private int mLevel01TextSize;
		private int mLevel02TextSize;
		private int mAvatarWidth;
		private int mAvatarHeight;
		private int mItemheight;
		private ArrayList<SubscriptionInfo> mSubscriptionInfoList;
		private ImageWorker mImageWorker;
		private Activity mContext;
		/**
		 * Refer string passed to the subscribe task and the profile screen from this adapter's
		 * rows.
		 */
		private String mRefer;

		public SubscriptionListAdapter(
				ArrayList<SubscriptionInfo> friendSubscriptionList,
				ImageWorker imageWorker, Activity context, String refer) {
			mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize(
					"font_size_level_1",
					"font_proposal_type_b2",
					TextSizeUtils.sCurrentFontSize);
			mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize(
					"font_size_level_2",
					"font_proposal_type_b2",
					TextSizeUtils.sCurrentFontSize);
			mAvatarWidth = (int) SizeBaseOnFontUtils.getSize(
					"avatar_width",
					"font_proposal_type_b2",
					TextSizeUtils.sCurrentFontSize);
			mAvatarHeight = (int) SizeBaseOnFontUtils.getSize(
					"avatar_height",
					"font_proposal_type_b2",
					TextSizeUtils.sCurrentFontSize);
			mItemheight = (int) SizeBaseOnFontUtils.getSize(
					"list_height",
					"font_proposal_type_b2",
					TextSizeUtils.sCurrentFontSize);
			mSubscriptionInfoList = friendSubscriptionList;
			mImageWorker = imageWorker;
			mContext = context;
			mRefer = refer;
		}

		@Override
		public int getCount() {
			return mSubscriptionInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSubscriptionInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			SubscriptionViewHolder holder;
			// A position past the list end or a null entry returns convertView unchanged.
			if (position < mSubscriptionInfoList.size()) {
				final SubscriptionInfo subInfo = mSubscriptionInfoList
						.get(position);
				if (subInfo != null) {
					// A new row gets a fixed height and avatar size, and its child views are
					// cached in a holder kept as the row's plain tag; reused rows read that holder
					// back.
					if (view == null) {
						view = LayoutInflater.from(mContext).inflate(
								R.layout.subscription_list_item, null);
						AbsListView.LayoutParams params = (LayoutParams) view
								.getLayoutParams();
						if (params != null) {
							params.height = mItemheight;
						} else {
							params = new AbsListView.LayoutParams(
									AbsListView.LayoutParams.MATCH_PARENT,
									mItemheight);
						}
						view.setLayoutParams(params);
						holder = new SubscriptionViewHolder();
						holder.avatar = (ImageView) view
								.findViewById(R.id.avatar);
						RelativeLayout.LayoutParams paramsImage = (RelativeLayout.LayoutParams) holder.avatar
								.getLayoutParams();
						if (paramsImage != null) {
							paramsImage.width = mAvatarWidth;
							paramsImage.height = mAvatarHeight;
						} else {
							paramsImage = new RelativeLayout.LayoutParams(
									mAvatarWidth, mAvatarHeight);
						}
						holder.avatar.setLayoutParams(paramsImage);
						holder.name = (BuddyNameView) view
								.findViewById(R.id.buddy_name_view);
						holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								mLevel01TextSize);
						holder.fanscount = (TextView) view
								.findViewById(R.id.signature);
						holder.fanscount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								mLevel02TextSize);
						holder.status = (TextView) view
								.findViewById(R.id.status_tv);
						holder.operBtn = (TextView) view
								.findViewById(R.id.oper_btn);

						view.setTag(holder);
					} else {
						holder = (SubscriptionViewHolder) view.getTag();
					}
					// Set on every bind, so the current first text size replaces the level-1 size
					// set when the row was inflated.
					holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							TextSizeUtils.getFirstTextSize(GlobalData.app()));

					// The keyed tag holds the item now shown on the row and on the button; the
					// click handlers read it from the view, so a reused row acts on its current
					// item.
					view.setTag(R.layout.subscription_list_item, subInfo);
					holder.operBtn.setTag(R.layout.subscription_list_item,
							subInfo);
					
					// An empty thumbnail URL cancels any pending load on this ImageView before the
					// default bitmap is set, so an old request cannot finish into a reused row.
					String url = PhotoNameUtil
							.getThumbnailAvatarUrl(subInfo.icon);
					if (!TextUtils.isEmpty(url)) {
						HttpImage image = new HttpImage(url, subInfo.icon);
						image.filter = new AvatarFilter();
						image.loadingBitmap = mImageWorker.avatarBmpCache
								.getLoadingVipBmp();
						mImageWorker.loadImage(image, holder.avatar);
					} else {
						mImageWorker.cancel(holder.avatar);
						holder.avatar
								.setImageBitmap(mImageWorker.avatarBmpCache
										.getDefaultVipBmp());
					}
					
					holder.name.setName(subInfo.nickname);
					holder.name.setVerifiedImageByType(subInfo.verifyType,
							false);
					holder.fanscount.setText(mContext.getResources().getString(
							R.string.subscribe_num_tip, subInfo.fanscount));
					// Subscribed state comes from BuddyCache, keyed by the full SMTP name built
					// from uuid; a subscribed entry shows the status text in place of the button.
					BuddyEntry be = BuddyCache
							.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(String
							.valueOf(subInfo.uuid)));
					
					if (be != null && be.isSubscribed()) {
						holder.status.setVisibility(View.VISIBLE);
						holder.operBtn.setVisibility(View.GONE);
					} else {
						holder.status.setVisibility(View.GONE);
						holder.operBtn.setVisibility(View.VISIBLE);
					}
					
					// Records two statistic actions, then runs the subscribe task with mRefer; on
					// success the adapter is notified so the row re-reads BuddyCache and hides its
					// button.
					holder.operBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MiliaoStatistic.recordAction(mContext, 2119);
							MiliaoStatistic.recordAction(11059);
							SubscriptionInfo info = (SubscriptionInfo) v.getTag(R.layout.subscription_list_item);
							(new SubscribeManager.AlertAndSubscribeTask(mContext, JIDUtils.getFullSmtpName(String.valueOf(info.uuid)), mRefer) {
								@Override
								protected void onSuccessful() {
									super.onSuccessful();
									SubscriptionListAdapter.this.notifyDataSetChanged();
								}
							}).execute(new Void[0]);
						}
					});

					
					// Opens the profile screen with the tagged item's name, nickname, icon and
					// mRefer.
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MiliaoStatistic.recordAction(11058);
							SubscriptionInfo info = (SubscriptionInfo) v.getTag(R.layout.subscription_list_item);
							NewVipProfileActivity.startVipProfile(mContext, JIDUtils.getFullSmtpName(String.valueOf(info.uuid)),
									info.nickname, info.icon, mRefer);
						}
					});
				}
			}
			return view;
		}
	}

	/**
	 * Caches one subscription row's child views so getView does not search them again on reuse.
	 */
	public static class SubscriptionViewHolder {
		public ImageView avatar;
		public BuddyNameView name;
		public TextView fanscount;
		public TextView status;
		public TextView operBtn;
	}

	/**
	 * Same row pattern as SubscriptionListAdapter, with sizes read from the font_proposal_type_c
	 * set and no subscribe button.
	 */
	public static class CategoryListAdapter extends BaseAdapter {
		private static final String TAG = "CategoryListAdapter";
		private int mLevel01TextSize;
		private int mLevel02TextSize;
		private int mAvatarWidth;
		private int mAvatarHeight;
		private int mItemheight;
		private ArrayList<SubscriptionCategory> mCategoryList;
		private ImageWorker mImageWorker;
		private Activity mContext;

		public CategoryListAdapter(ArrayList<SubscriptionCategory> categoryList,
				ImageWorker imageWorker, Activity context) {
			mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize(
					"font_size_level_1",
					"font_proposal_type_c",
					TextSizeUtils.sCurrentFontSize);
			mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize(
					"font_size_level_2",
					"font_proposal_type_c",
					TextSizeUtils.sCurrentFontSize);
			mAvatarWidth = (int) SizeBaseOnFontUtils.getSize(
					"avatar_width",
					"font_proposal_type_c",
					TextSizeUtils.sCurrentFontSize);
			mAvatarHeight = (int) SizeBaseOnFontUtils.getSize(
					"avatar_height",
					"font_proposal_type_c",
					TextSizeUtils.sCurrentFontSize);
			mItemheight = (int) SizeBaseOnFontUtils.getSize(
					"list_height",
					"font_proposal_type_c",
					TextSizeUtils.sCurrentFontSize);
			mCategoryList = categoryList;
			mImageWorker = imageWorker;
			mContext = context;
		}

		@Override
		public int getCount() {
			return mCategoryList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCategoryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			CategoryViewHolder holder;
			// As in the other adapter, positions out of range or null entries return convertView
			// unchanged.
			if (position < mCategoryList.size()) {
				final SubscriptionCategory category = mCategoryList.get(position);
				if (category != null) {
					if (view == null) {
						view = LayoutInflater.from(mContext).inflate(
								R.layout.category_list_item, null);
						AbsListView.LayoutParams params = (LayoutParams) view
								.getLayoutParams();
						if (params != null) {
							params.height = mItemheight;
						} else {
							params = new AbsListView.LayoutParams(
									AbsListView.LayoutParams.MATCH_PARENT,
									mItemheight);
						}
						MyLog.v(TAG + " getView mItemheight == " + mItemheight);
						view.setLayoutParams(params);
						holder = new CategoryViewHolder();
						holder.icon = (ImageView) view
								.findViewById(R.id.item_icon);
						RelativeLayout.LayoutParams paramsImage = (RelativeLayout.LayoutParams) holder.icon
								.getLayoutParams();
						if (paramsImage != null) {
							paramsImage.width = mAvatarWidth;
							paramsImage.height = mAvatarHeight;
						} else {
							paramsImage = new RelativeLayout.LayoutParams(
									mAvatarWidth, mAvatarHeight);
						}
						MyLog.v("CategoryListAdapter getView mAvatarWidth == " + mAvatarWidth + " mAvatarHeight == " + mAvatarHeight);
						holder.icon.setLayoutParams(paramsImage);
						holder.title = (TextView) view
								.findViewById(R.id.item_title);
						holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								mLevel01TextSize);
						MyLog.v("CategoryListAdapter getView mAvatarWidth == " + mLevel01TextSize);
						holder.count = (TextView) view
								.findViewById(R.id.item_count);

						view.setTag(holder);
					} else {
						holder = (CategoryViewHolder) view.getTag();
					}

					// The category on the keyed tag is what the click handler reads, so a reused
					// row opens its current category.
					view.setTag(R.layout.category_list_item, category);
					holder.title.setText(category.name);
					// Title size is set again from the current first text size on each bind,
					// replacing the level-1 size set at inflation.
					holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							TextSizeUtils.getFirstTextSize(GlobalData.app()));
					// The count is shown as its plain decimal string.
					holder.count.setText(String.valueOf(category.count));
					
					// When there is no icon or the SD card is busy, no image is loaded and the
					// drawable is cleared, so a recycled row does not keep the previous category's
					// icon. The pending load is cancelled here, so one already queued does not
					// finish into this view.
					if (TextUtils.isEmpty(category.icon) || SDCardUtils.isSDCardBusy()) {
						mImageWorker.cancel(holder.icon);
						holder.icon.setImageDrawable(null);
					} else {
						HttpImage image = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(category.icon), category.icon);
						image.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingVipBmp();
						image.filter = new AvatarFilter();
						mImageWorker.loadImage(image, holder.icon);
					}

					// Records a statistic with the category type, then opens the per-category list
					// with the category's name and type as extras.
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							SubscriptionCategory category = (SubscriptionCategory) v.getTag(R.layout.category_list_item);
							StatisticUtils.recordAction(mContext, 20150115, String.valueOf(category.type), ";");
							final Intent i = new Intent(mContext, SpecifiedCategorySubscriptionListActivity.class);
							i.putExtra("extra_category_name", category.name);
							i.putExtra("extra_category_type", category.type);
							mContext.startActivity(i);
						}
					});
				}
			}
			return view;
		}
	}

	/**
	 * Caches one category row's icon, title and count views, stored as the row's plain tag.
	 */
	public static class CategoryViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView count;
	}
}
