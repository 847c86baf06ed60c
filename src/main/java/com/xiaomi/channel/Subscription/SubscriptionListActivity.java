/*
 * Shows subscription accounts in two tabs of a pager: a list that grows page by page as the user
 * scrolls, and a category list that is loaded once. onCreate builds both pages and wires an
 * adapter over each of the activity's two ArrayLists. It then registers with EventBus and starts
 * both loads. Each load is an AsyncTask: onPreExecute sets a loading flag and shows the footer
 * spinner, doInBackground queries SubscriptionDownloadManager, and onPostExecute merges the result
 * into the shared list and either notifies the adapter or shows an empty message. onDestroy
 * unregisters and cancels any task still held.
 */
package com.xiaomi.channel.Subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.cache.SubscriptionBuddyCache;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.data.SubscriptionInfo;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.SubscriptionDownloadManager;
import com.xiaomi.channel.namecard.activity.VipInfoActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.MLTabViewPager;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.network.Network;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to scroll events of mHotListView only, so that reaching the bottom of that list fetches
 * its next page.
 */
public class SubscriptionListActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private XMTitleBar2 mTitleBar;

    private MLTabViewPager mViewPager;

    private View mHotView;
    private IndexableListView mHotListView;
    private View mCategoryView;
    private IndexableListView mCategoryListView;

    private CategoryListAdapter mCategoryAdapter;
    private SubscriptionListAdapter mSubInfoAdapter;

    private View mHotFootView;
    private View mCategoryFootView;

    /**
     * Each field holds the most recently started task, so onDestroy can cancel it; a new load
     * overwrites the reference.
     */
    private AsyncTask<Void, Void, ArrayList<SubscriptionInfo>> mLoadHotTask;
    private AsyncTask<Void, Void, ArrayList<SubscriptionInfo.SubscriptionCategory>> mLoadCategoryTask;

    /**
     * The activity owns both lists and hands them to the adapters by reference. onPostExecute
     * changes them on the UI thread and then calls notifyDataSetChanged, so the adapters always
     * see the current contents.
     */
    private ArrayList<SubscriptionInfo.SubscriptionCategory> mCategoryList = new ArrayList<SubscriptionInfo.SubscriptionCategory>();
    private ArrayList<SubscriptionInfo> mSubscriptionInfoList = new ArrayList<SubscriptionInfo>();
    /**
     * Written by onScroll and read by onScrollStateChanged; it tells whether the last visible row
     * is the final row of mHotListView, counting header and footer.
     */
    private boolean mScrollToEnd = false;
    /**
     * Set in onPreExecute and cleared in onPostExecute, so at most one hot and one category load
     * run at a time from this activity.
     */
    private boolean mIsLoadingHot = false;
    private boolean mIsLoadingCategory = false;


    /**
     * POSTING delivers the event on whatever thread posted it, which is why the refresh is pushed
     * to the UI thread. Only events whose getBuddyType() returns 2 cause a redraw. The redraw lets
     * getView re-read SubscriptionBuddyCache and switch rows between the status label and the
     * subscribe button.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CommonBuddyCache.BuddyCacheChangeEvent event) {
        if (event != null) {
            if (event.getBuddyType() == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSubInfoAdapter != null) {
                            mSubInfoAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }


    /**
     * Must be paired with unregisterEventBus; onCreate registers and onDestroy unregisters, so the
     * activity is not kept as a subscriber after it is destroyed.
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.compose_tab_layout);

        mTitleBar = (XMTitleBar2) findViewById(R.id.tab_title_bar);
        mTitleBar.setTitle(R.string.recipient_selection_subscribe);
        mTitleBar.setRightFirstImage(R.drawable.all_icon_union_search_bg);
        mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
        mTitleBar.setRightTextVisibility(View.GONE);
        mTitleBar.setBottomLineVisibility(View.GONE);
        // The first right-hand image of the title bar opens SearchSubscriptionActivity.
        mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubscriptionListActivity.this, SearchSubscriptionActivity.class);
                startActivity(intent);
            }
        });

        mViewPager = (MLTabViewPager) findViewById(R.id.view_pager);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The same layout is inflated twice, so each page gets its own list, empty container and
        // refresh button. Every later findViewById goes through mHotView or mCategoryView to reach
        // the right copy.
        mHotView = inflater.inflate(R.layout.subscription_list, null);
        mCategoryView = inflater.inflate(R.layout.subscription_list, null);
        mViewPager.addPage(getString(R.string.top_100), mHotView);
        mViewPager.addPage(getString(R.string.find_muc_tab_tag_area), mCategoryView);

        // A blank header as tall as tab_host_point_height leaves room above the first row. Headers
        // and footers are added before setAdapter, which older Android releases require.
        View emptyView = new View(SubscriptionListActivity.this);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.tab_host_point_height)));
        mHotListView = (IndexableListView) mHotView.findViewById(R.id.buddy_list);
        mHotListView.addHeaderView(emptyView);
        mHotListView.setPullDownEnabled(false);
        mHotListView.setSectionIndexer(null);
        mHotListView.setDivider(null);


        View topEmptyView = new View(SubscriptionListActivity.this);
        topEmptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.tab_host_point_height)));
        mCategoryListView = (IndexableListView) mCategoryView.findViewById(R.id.buddy_list);
        mCategoryListView.setPullDownEnabled(false);
        mCategoryListView.setSectionIndexer(null);
        mCategoryListView.setDivider(null);
        mCategoryListView.addHeaderView(topEmptyView);

        // The footer row stays in the list for good; only its inner child mHotFootView is shown or
        // hidden, so the spinner can appear without changing the adapter. The footer and header
        // both count in totalItemCount seen by onScroll.
        View footItem = getLayoutInflater().inflate(R.layout.subscription_list_footer_item, null);
        mHotFootView = footItem.findViewById(R.id.inner_item);
        mHotListView.addFooterView(footItem);

        footItem = getLayoutInflater().inflate(R.layout.subscription_list_footer_item, null);
        mCategoryFootView = footItem.findViewById(R.id.inner_item);
        mCategoryListView.addFooterView(footItem);

        // "Vip_top" is passed on as the refer value to the subscribe task and to VipInfoActivity.
        mSubInfoAdapter = new SubscriptionListAdapter(mSubscriptionInfoList, this, "Vip_top");

        mHotListView.setAdapter(mSubInfoAdapter);
        // The category list gets no scroll listener because it has no further pages.
        mHotListView.setOnScrollListener(this);

        mCategoryAdapter = new CategoryListAdapter(mCategoryList, this);
        mCategoryListView.setAdapter(mCategoryAdapter);

        registerEventBus();

        // With isFirst true, loadHotData runs only while the list is still empty, so a later tap
        // on refresh does nothing once items are shown.
        loadHotData(true);
        loadCategoryData();

        // The refresh buttons are made visible only by onPostExecute when the list is empty and
        // there is no network, which gives the user a retry.
        mHotView.findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHotData(true);
            }
        });
        mCategoryView.findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategoryData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();

        // cancel(true) may interrupt doInBackground. Under AsyncTask rules a cancelled task calls
        // onCancelled instead of onPostExecute, so the views are not updated after destroy.
        if (mLoadHotTask != null) {
            mLoadHotTask.cancel(true);
            mLoadHotTask = null;
        }

        if (mLoadCategoryTask != null) {
            mLoadCategoryTask.cancel(true);
            mLoadCategoryTask = null;
        }

        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Example: header + 9 items + footer gives totalItemCount 11; with firstVisibleItem 5 and
        // visibleItemCount 6, 5 + 6 = 11 >= 11, so the end is reached. With firstVisibleItem 4 it
        // is 10 < 11 and the flag is cleared.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Any change of scroll state, including settling to idle, starts the next page while the
        // end is visible. mIsLoadingHot keeps a second request from starting before the first
        // returns.
        if (mScrollToEnd) {
            if (!mIsLoadingHot) {
                loadHotData(false);
            }
        }
    }

    private void loadHotData(final boolean isFirst) {

        // The first load needs an empty list and later pages do not. Both kinds need no hot load
        // in progress. Example: isFirst true with 10 items present gives (false || false) and
        // nothing runs, while isFirst false with 10 items runs if not loading.
        if ((!isFirst || mSubscriptionInfoList.size() <= 0) && !mIsLoadingHot) {

            mLoadHotTask = new AsyncTask<Void, Void, ArrayList<SubscriptionInfo>>() {

                @Override
                protected void onPreExecute() {
                    mIsLoadingHot = true;
                    // The footer spinner shows during every load. The title text is hidden on the
                    // first load and shows the get_lottery_info string on later pages, so a
                    // follow-up page reads as loading more.
                    mHotFootView.setVisibility(View.VISIBLE);
                    mHotView.findViewById(R.id.empty_container).setVisibility(View.GONE);


                    View progress = mHotFootView.findViewById(R.id.wall_progress_bar_refresh);
                    TextView titleView = (TextView) mHotFootView.findViewById(R.id.title);

                    progress.setVisibility(View.VISIBLE);

                    // The flag is captured as a final parameter, so the same task code serves both
                    // the first load and later pages.
                    if (isFirst) {
                        titleView.setVisibility(View.GONE);
                    } else {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(R.string.get_lottery_info);
                    }
                }

                @Override
                protected ArrayList<SubscriptionInfo> doInBackground(Void... params) {

                    // The cursor is 0 on a first load; otherwise it is the index field of the last
                    // item in the list, so the next request continues after what is shown. The
                    // list is read here off the UI thread, but it is only changed in
                    // onPostExecute, and mIsLoadingHot blocks a second load.
                    int index = 0;
                    if (!isFirst && mSubscriptionInfoList.size() > 0) {
                        index = mSubscriptionInfoList.get(mSubscriptionInfoList.size() - 1).index;
                    }

                    return SubscriptionDownloadManager.getInstance().getAllSubscriptionInfo(-1, 10, index);
                }

                @Override
                protected void onPostExecute(ArrayList<SubscriptionInfo> resultList) {

                    mIsLoadingHot = false;
                    mHotFootView.setVisibility(View.GONE);

                    // A null or empty result leaves the list as it was. Each returned item is
                    // looked up with indexOf, which relies on SubscriptionInfo.equals: a match is
                    // updated in place and a new item is appended. This keeps repeats from the
                    // server out of the list.
                    if (resultList != null && resultList.size() > 0) {
                        for (SubscriptionInfo item : resultList) {
                            int index = mSubscriptionInfoList.indexOf(item);
                            if (index > -1) {
                                mSubscriptionInfoList.get(index).updateSubscriptionInfo(item);
                            } else {
                                mSubscriptionInfoList.add(item);
                            }
                        }
                    }

                    // The empty message appears only when the whole list is empty. A failed later
                    // page just hides the footer and leaves the rows shown. Network.hasNetwork
                    // picks the text: with a network it shows no_subscription and hides refresh,
                    // and without one it shows the network error and shows refresh.
                    if (mSubscriptionInfoList.size() > 0) {
                        mSubInfoAdapter.notifyDataSetChanged();

                    } else {

                        mHotView.findViewById(R.id.empty_container).setVisibility(View.VISIBLE);

                        if (Network.hasNetwork(mContext.getApplicationContext())) {
                            ((TextView) mHotView.findViewById(R.id.empty_msg)).setText(R.string.no_subscription);
                            mHotView.findViewById(R.id.refresh_btn).setVisibility(View.GONE);

                        } else {
                            ((TextView) mHotView.findViewById(R.id.empty_msg)).setText(R.string.network_error_forbidden);
                            mHotView.findViewById(R.id.refresh_btn).setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            AsyncTaskUtils.exe(1, mLoadHotTask);
        }
    }

    private void loadCategoryData() {

        // Categories are fetched once: a non-empty list blocks any new request, and the result is
        // added with addAll and no duplicate check.
        if (mCategoryList.size() == 0 && !mIsLoadingCategory) {

            mLoadCategoryTask = new AsyncTask<Void, Void, ArrayList<SubscriptionInfo.SubscriptionCategory>>() {

                @Override
                protected void onPreExecute() {
                    mIsLoadingCategory = true;

                    mCategoryFootView.setVisibility(View.VISIBLE);
                    mCategoryView.findViewById(R.id.empty_container).setVisibility(View.GONE);

                    // The category footer shows only the spinner; its title stays hidden because
                    // there is no "more" state.
                    mCategoryFootView.findViewById(R.id.wall_progress_bar_refresh).setVisibility(View.VISIBLE);
                    mCategoryFootView.findViewById(R.id.title).setVisibility(View.GONE);
                }

                @Override
                protected ArrayList<SubscriptionInfo.SubscriptionCategory> doInBackground(Void... params) {

                    return SubscriptionDownloadManager.getInstance().getAllSubscriptionCategory();
                }

                @Override
                protected void onPostExecute(ArrayList<SubscriptionInfo.SubscriptionCategory> resultList) {

                    mIsLoadingCategory = false;
                    mCategoryFootView.setVisibility(View.GONE);

                    if (resultList != null && resultList.size() > 0) {
                        mCategoryList.addAll(resultList);
                    }

                    // The empty handling matches the hot list: no_subscription_category text when
                    // online, or the network error with a visible refresh button when offline.
                    if (mCategoryList.size() > 0) {
                        mCategoryAdapter.notifyDataSetChanged();

                    } else {
                        mCategoryView.findViewById(R.id.empty_container).setVisibility(View.VISIBLE);
                        if (Network.hasNetwork(mContext.getApplicationContext())) {
                            ((TextView) mCategoryView.findViewById(R.id.empty_msg)).setText(R.string.no_subscription_category);
                            mCategoryView.findViewById(R.id.refresh_btn).setVisibility(View.GONE);

                        } else {
                            ((TextView) mCategoryView.findViewById(R.id.empty_msg)).setText(R.string.network_error_forbidden);
                            mCategoryView.findViewById(R.id.refresh_btn).setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            AsyncTaskUtils.exe(1, mLoadCategoryTask);
        }
    }


    /**
     * Binds SubscriptionInfo rows from a list owned by the caller. Each row shows an avatar, name,
     * verified mark and fan count, plus either a subscribed label or a subscribe button chosen
     * from SubscriptionBuddyCache. mRefer is forwarded to the subscribe task and to the detail
     * screen.
     */
    public static class SubscriptionListAdapter extends BaseAdapter {

        private ArrayList<SubscriptionInfo> mSubscriptionInfoList;
        private Activity mContext;
        private String mRefer;

        /**
         * Sizes are read once, when the adapter is built, from TextSizeUtils.sCurrentFontSize. A
         * later font change affects existing rows only through the name size that getView applies
         * again on each bind.
         */
        private int mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_1", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);
        private int mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_2", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);

        private int mAvatarWidth = (int) SizeBaseOnFontUtils.getSize("avatar_width", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);
        private int mAvatarHeight = (int) SizeBaseOnFontUtils.getSize("avatar_height", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);
        private int mItemheight = (int) SizeBaseOnFontUtils.getSize("list_height", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);

        public SubscriptionListAdapter(ArrayList<SubscriptionInfo> subscriptionInfoList, Activity context, String refer) {
            mSubscriptionInfoList = subscriptionInfoList;
            mContext = context;
            mRefer = refer;
        }

        @Override
        public int getCount() {
            return mSubscriptionInfoList.size();
        }

        @Override
        public Object getItem(int i) {
            return mSubscriptionInfoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SubscriptionViewHolder holder = null;

            // Rows are bound only for a position inside the list with a non-null item. Otherwise
            // the recycled view is returned as passed.
            if (i < mSubscriptionInfoList.size()) {

                SubscriptionInfo info = mSubscriptionInfoList.get(i);

                if (info != null) {
                    if (view == null) {

                        view = LayoutInflater.from(mContext).inflate(R.layout.subscription_list_item, null);

                        // Inflating with a null parent normally leaves the root without layout
                        // params, so the else branch usually creates them; in both branches the
                        // row height becomes mItemheight.
                        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.height = mItemheight;
                        } else {
                            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemheight);
                        }
                        view.setLayoutParams(layoutParams);

                        holder = new SubscriptionViewHolder();
                        holder.avatar = (MLDraweeView) view.findViewById(R.id.avatar);

                        // The cast assumes the avatar sits directly in a RelativeLayout in
                        // subscription_list_item; its width and height are set to the font-based
                        // sizes.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.avatar.getLayoutParams();
                        if (params != null) {
                            params.width = mAvatarWidth;
                            params.height = mAvatarHeight;
                        } else {
                            params = new RelativeLayout.LayoutParams(mAvatarWidth, mAvatarHeight);
                        }
                        holder.avatar.setLayoutParams(params);

                        holder.name = (BuddyNameView) view.findViewById(R.id.buddy_name_view);
                        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);

                        holder.fanscount = (TextView) view.findViewById(R.id.signature);
                        holder.fanscount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);

                        holder.status = (TextView) view.findViewById(R.id.status_tv);

                        holder.operBtn = (TextView) view.findViewById(R.id.oper_btn);

                        // The holder is the untagged view tag. The bound item is stored under the
                        // key R.layout.subscription_list_item, so both tags live together. Click
                        // handlers read that keyed tag at click time, so a recycled row always
                        // acts on the item it currently shows.
                        view.setTag(holder);
                    } else {
                        holder = (SubscriptionViewHolder) view.getTag();
                    }

                    // This overrides mLevel01TextSize, set when the row was created, with the
                    // current first-level size on every bind.
                    holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(GlobalData.app()));

                    view.setTag(R.layout.subscription_list_item, info);
                    holder.operBtn.setTag(R.layout.subscription_list_item, info);

                    // When there is no thumbnail URL, the default bitmap is set directly, so a
                    // recycled row does not keep the previous avatar.
                    String avatarUrl = PhotoNameUtil.getThumbnailAvatarUrl(info.icon);
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        HttpImage image = new HttpImage(avatarUrl, info.icon);
                        image.filter = new AvatarFilter();
                        image.loadingBitmap = AvatarBmpCache.getInstance().getLoadingVipBmp();

                        FrescoImageWorker.loadImage(image, holder.avatar, ScalingUtils.ScaleType.CENTER_CROP);
                    } else {
                        holder.avatar.setImageBitmap(AvatarBmpCache.getInstance().getDefaultVipBmp());
                    }

                    holder.name.setName(info.nickname);
                    holder.name.setVerifiedImageByType(info.verifyType, false);
                    holder.fanscount.setText(mContext.getResources().getString(R.string.subscribe_num_tip, info.fanscount));

                    // The subscribed state comes from the cache by uuid. A missing entry counts as
                    // not subscribed, so the subscribe button is shown.
                    SubscriptionBuddyForCache bf = (SubscriptionBuddyForCache) SubscriptionBuddyCache.getInstance().getBuddy(info.uuid);
                    if (bf != null && bf.isSubscried()) {
                        holder.status.setVisibility(View.VISIBLE);
                        holder.operBtn.setVisibility(View.GONE);
                    } else {
                        holder.status.setVisibility(View.GONE);
                        holder.operBtn.setVisibility(View.VISIBLE);
                    }

                    // Clicking records two statistics, then runs AlertAndSubscribeTask with the
                    // full SMTP name built from the uuid. On success the adapter is notified, so
                    // getView re-reads the cache and swaps the button for the status label.
                    holder.operBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MiliaoStatistic.recordAction(mContext, 2119);
                            MiliaoStatistic.recordAction(11059);
                            SubscriptionInfo info = (SubscriptionInfo) view.getTag(R.layout.subscription_list_item);
                            AsyncTaskUtils.exeNetWorkTask(new SubscriptionDownloadManager.AlertAndSubscribeTask(mContext, JIDUtils.getFullSmtpName(String.valueOf(info.uuid)), mRefer) {
                                @Override
                                protected void onSuccessful() {
                                    super.onSuccessful();
                                    SubscriptionListAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }
                    });

                    // Tapping the row opens VipInfoActivity with the item's uuid, nickname, icon
                    // and mRefer.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MiliaoStatistic.recordAction(11058);
                            SubscriptionInfo info = (SubscriptionInfo) view.getTag(R.layout.subscription_list_item);
                            VipInfoActivity.startVipInfoActivity(mContext, info.uuid, info.nickname, info.icon, mRefer);
                        }
                    });

                }
            }

            return view;
        }
    }

    /**
     * Caches the child views of one subscription row so getView looks them up only when the row is
     * first inflated.
     */
    public static class SubscriptionViewHolder {

        public MLDraweeView avatar;
        public BuddyNameView name;
        public TextView fanscount;
        public TextView status;
        public TextView operBtn;
    }

    /**
     * Binds category rows, each with an icon, a name and a count, from the caller's list. Row,
     * icon and text sizes come from the font_proposal_type_c set. A tap opens
     * SpecifiedCategorySubscriptionListActivity for that category.
     */
    public static class CategoryListAdapter extends BaseAdapter {
        private static final String TAG = "CategoryListAdapter";

        private ArrayList<SubscriptionInfo.SubscriptionCategory> mCategoryList;
        private Activity mContext;

        private int mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_1", "font_proposal_type_c", TextSizeUtils.sCurrentFontSize);
        private int mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_2", "font_proposal_type_c", TextSizeUtils.sCurrentFontSize);

        private int mAvatarWidth = (int) SizeBaseOnFontUtils.getSize("avatar_width", "font_proposal_type_c", TextSizeUtils.sCurrentFontSize);
        private int mAvatarHeight = (int) SizeBaseOnFontUtils.getSize("avatar_height", "font_proposal_type_c", TextSizeUtils.sCurrentFontSize);
        private int mItemheight = (int) SizeBaseOnFontUtils.getSize("list_height", "font_proposal_type_c", TextSizeUtils.sCurrentFontSize);

        public CategoryListAdapter(ArrayList<SubscriptionInfo.SubscriptionCategory> categoryList, Activity context) {
            mCategoryList = categoryList;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mCategoryList.size();
        }

        @Override
        public Object getItem(int i) {
            return mCategoryList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CategoryViewHolder holder = null;
            if (i < mCategoryList.size()) {
                SubscriptionInfo.SubscriptionCategory info = mCategoryList.get(i);
                if (info != null) {
                    // As in SubscriptionListAdapter, the child views are looked up once on
                    // inflation and then kept in the holder stored as the view tag.
                    if (view == null) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.category_list_item, null);

                        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.height = mItemheight;
                        } else {
                            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemheight);
                        }
                        MyLog.v(TAG + " getView mItemheight == " + mItemheight);
                        view.setLayoutParams(layoutParams);

                        holder = new CategoryViewHolder();
                        holder.icon = (MLDraweeView) view.findViewById(R.id.item_icon);

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
                        if (params != null) {
                            params.width = mAvatarWidth;
                            params.height = mAvatarHeight;
                        } else {
                            params = new RelativeLayout.LayoutParams(mAvatarWidth, mAvatarHeight);
                        }
                        MyLog.v(TAG + " getView mAvatarWidth == " + mAvatarWidth + " mAvatarHeight == " + mAvatarHeight);
                        holder.icon.setLayoutParams(params);

                        holder.title = (TextView) view.findViewById(R.id.item_title);
                        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);
                        MyLog.v(TAG + " getView mAvatarWidth == " + mLevel01TextSize);
                        holder.count = (TextView) view.findViewById(R.id.item_count);

                        view.setTag(holder);
                    } else {
                        holder = (CategoryViewHolder) view.getTag();
                    }

                    // The item is stored under the key R.layout.category_list_item so the click
                    // handler reads the category the row currently shows.
                    view.setTag(R.layout.category_list_item, info);

                    holder.title.setText(info.name);
                    // The title size is applied again on each bind, which replaces the
                    // mLevel01TextSize set at inflation.
                    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(GlobalData.app()));
                    holder.count.setText(String.valueOf(info.count));

                    // The icon loads only when the category has an icon and the SD card is not
                    // busy. Otherwise the drawable is cleared, so a recycled row never shows
                    // another category's icon.
                    if (!TextUtils.isEmpty(info.icon) && !SDCardUtils.isSDCardBusy()) {
                        HttpImage iconImage = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(info.icon), info.icon);
                        iconImage.loadingBitmap = AvatarBmpCache.getInstance().getLoadingVipBmp();
                        iconImage.filter = new AvatarFilter();
                        FrescoImageWorker.loadImage(iconImage, holder.icon, ScalingUtils.ScaleType.CENTER_CROP);
                    } else {
                        holder.icon.setImageDrawable(null);
                    }

                    // The click records the category type as a statistic, then starts the category
                    // screen with the extras extra_category_name and extra_category_type.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SubscriptionInfo.SubscriptionCategory info = (SubscriptionInfo.SubscriptionCategory) view.getTag(R.layout.category_list_item);
                            StatisticUtils.recordAction(mContext, 20150115, String.valueOf(info.type), ";");
                            Intent intent = new Intent(mContext, SpecifiedCategorySubscriptionListActivity.class);
                            intent.putExtra("extra_category_name", info.name);
                            intent.putExtra("extra_category_type", info.type);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
            return view;
        }
    }


    /**
     * Caches the icon, title and count views of one category row for reuse when rows are recycled.
     */
    public static class CategoryViewHolder {

        public MLDraweeView icon;
        public TextView title;
        public TextView count;
    }
}
