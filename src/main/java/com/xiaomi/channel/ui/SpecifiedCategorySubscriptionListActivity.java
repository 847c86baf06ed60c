/*
 * Shows the subscriptions of one category, selected by the integer extra EXTRA_CATEGORY_TYPE, in a
 * list that grows by ten entries at a time. onCreate builds the list, footer and adapter and
 * starts the first load. Later pages come from loadHotData(false), called when a scroll comes to
 * rest with the end of the list visible. Each page is fetched through SubscribeManager on a worker
 * thread and merged on the UI thread into mSubscriptionInfoList, which the adapter shares. Buddy
 * data changes only redraw the rows; onDestroy unregisters that listener, stops the image worker
 * and cancels any pending load.
 */
package com.xiaomi.channel.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.BuddyCache.BuddyDataChangeListener;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.webservice.SubscribeManager;
import com.xiaomi.channel.webservice.SubscribeManager.SubscriptionInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class SpecifiedCategorySubscriptionListActivity extends BaseActivity implements OnScrollListener {
    public static final String EXTRA_CATEGORY_TYPE = "extra_category_type";
    public static final String EXTRA_CATEGORY_NAME = "extra_category_name";
    private IndexableListView mHotListView;
    private SubscriptionListActivity.SubscriptionListAdapter mSubInfoAdapter;
    /**
     * The adapter holds this same list, so new rows appear by merging into it and calling
     * notifyDataSetChanged.
     */
    private ArrayList<SubscriptionInfo> mSubscriptionInfoList = new ArrayList<SubscriptionInfo>();
    /**
     * True when the last list position, footer included, is on screen; onScroll sets it and
     * onScrollStateChanged reads it.
     */
    private boolean mScrollToEnd = false;
    private AsyncTask<Void, Void, ArrayList<SubscriptionInfo>> mLoadHotTask;
    private View mHotFootView;
    /**
     * Set in onPreExecute and cleared in onPostExecute, so only one page request runs at a time.
     */
    private boolean mIsLoadingHot = false;
    private View mEmptyView;
    private ImageWorker mImageWorker;
    private int mType;
    private XMTitleBar2 mTitleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_recommend_activity_layout);
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this,
                "common_image_cache_2"));
        mImageWorker.setLoadingImage(null);
        // Without the extra, the type is -1, and that value is still passed to the query.
        mType = getIntent().getIntExtra(EXTRA_CATEGORY_TYPE, -1);
        mTitleBar = ((XMTitleBar2) findViewById(R.id.title_bar));
        String categoryName = getIntent().getStringExtra(EXTRA_CATEGORY_NAME);
        mTitleBar.setTitle(TextUtils.isEmpty(categoryName) ? "" : categoryName );
        mTitleBar.setRightFirstImageVisibility(View.GONE);
        mTitleBar.setRightTextVisibility(View.GONE);
        mEmptyView = findViewById(R.id.empty_container);
        mHotListView = (IndexableListView) findViewById(R.id.buddy_list);
        mHotListView.setPullDownEnabled(false);
        mHotListView.setSectionIndexer(null);
        mHotListView.setDivider(null);
        View footView = getLayoutInflater().inflate(R.layout.subscription_list_footer_item,
                null);
        mHotFootView = footView.findViewById(R.id.inner_item);
        // The footer is added before setAdapter; its inner view holds the progress bar shown
        // during a load.
        mHotListView.addFooterView(footView);
        mSubInfoAdapter = new SubscriptionListActivity.SubscriptionListAdapter(mSubscriptionInfoList,
                mImageWorker, this, "Vip_type");
        mHotListView.setAdapter(mSubInfoAdapter);
        mHotListView.setOnScrollListener(this);
        BuddyCache.addBuddyDataChangeListener(mBuddyChangeListener);
        loadHotData(true);
        // The refresh button reruns a first load, which returns at once unless the list is still
        // empty.
        findViewById(R.id.refresh_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHotData(true);
            }
        });
    }

    /**
     * The redraw is posted to the UI thread, and the rows are not fetched again.
     */
    private BuddyDataChangeListener mBuddyChangeListener = new BuddyDataChangeListener() {

        @Override
        public void onBuddyDataChanged(int mask, final HashSet<String> accountNames) {
            SpecifiedCategorySubscriptionListActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSubInfoAdapter != null) {
                        mSubInfoAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        BuddyCache.removeBuddyDataChangeListener(mBuddyChangeListener);
        // The pending task is cancelled with interruption allowed; a cancelled AsyncTask does not
        // run onPostExecute, so no view is touched after destroy.
        mImageWorker.stop();
        if (mLoadHotTask != null) {
            mLoadHotTask.cancel(true);
            mLoadHotTask = null;
        }
        mImageWorker = null;
        super.onDestroy();
    }

    private void loadHotData(final boolean isFirst) {
        // A first load is skipped once any data is present, and any load is skipped while another
        // is pending.
        if (isFirst && mSubscriptionInfoList.size() > 0) {
            return;
        }
        if (mIsLoadingHot) {
            return;
        }
        mLoadHotTask = new AsyncTask<Void, Void, ArrayList<SubscriptionInfo>>() {

            @Override
            protected void onPreExecute() {
                mIsLoadingHot = true;
                mHotFootView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                View progressBar = mHotFootView.findViewById(R.id.wall_progress_bar_refresh);
                TextView title = (TextView) mHotFootView.findViewById(R.id.title);
                progressBar.setVisibility(View.VISIBLE);
                if (isFirst) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.VISIBLE);
                    title.setText(R.string.get_lottery_info);
                }
            }

            @Override
            protected ArrayList<SubscriptionInfo> doInBackground(Void... params) {
                int start_index = 0;
                // Later pages start from the index field of the last entry held, not from the list
                // size, while a first load starts at 0.
                if (!isFirst && mSubscriptionInfoList.size() > 0) {
                    start_index = mSubscriptionInfoList.get(mSubscriptionInfoList.size() - 1).index;
                }
                return SubscribeManager.getAllSubscriptionInfo(mType, 10,
                        start_index);
            }

            @Override
            protected void onPostExecute(ArrayList<SubscriptionInfo> subscriptionInfoList) {
                mIsLoadingHot = false;
                mHotFootView.setVisibility(View.GONE);
                if (null != subscriptionInfoList && subscriptionInfoList.size() > 0) {
                    for (SubscriptionInfo subInfo : subscriptionInfoList) {
                        // indexOf relies on SubscriptionInfo equality, so an entry that comes back
                        // again is updated in place instead of duplicated; new entries are
                        // appended.
                        int index = mSubscriptionInfoList.indexOf(subInfo);
                        if (index > -1) {
                            mSubscriptionInfoList.get(index).updateSubscriptionInfo(subInfo);
                        } else {
                            mSubscriptionInfoList.add(subInfo);
                        }
                    }
                }
                // The empty view appears only when nothing at all is held, so a later page that
                // fails leaves the list as it was.
                if (mSubscriptionInfoList.size() > 0) {
                    mSubInfoAdapter.notifyDataSetChanged();
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    // With no network, the message says so and the refresh button is offered; with
                    // a network, the empty result reads as no subscriptions and the button is
                    // hidden.
                    if (!Network.hasNetwork(mContext.getApplicationContext())) {
                        TextView mEmptyViewMsg = (TextView) mEmptyView.findViewById(R.id.empty_msg);
                        mEmptyViewMsg.setText(R.string.network_error_forbidden);
                        findViewById(R.id.refresh_btn).setVisibility(View.VISIBLE);
                    } else {
                        TextView mEmptyViewMsg = (TextView) mEmptyView.findViewById(R.id.empty_msg);
                        mEmptyViewMsg.setText(R.string.no_subscription);
                        findViewById(R.id.refresh_btn).setVisibility(View.GONE);
                    }
                }
            }
        };
        AsyncTaskUtils.exe(2, mLoadHotTask);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible item 20 with 6 visible and 26 in total, footer included, gives 26
        // >= 26, so the end counts as reached.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses during a fling and resumes in any other scroll state.
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            mImageWorker.pause();
        } else {
            mImageWorker.resume();
        }
        // Loading is checked when scrolling at the end settles, so one gesture asks for one page.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mScrollToEnd && !mIsLoadingHot) {
            loadHotData(false);
        }
    }
}
