/*
 * Shows one category of subscription entries, named and typed by intent extras, and loads them ten
 * at a time on a background task. onCreate builds the list, its footer and an adapter over the
 * shared mSubscriptionInfoList, registers for cache events and starts the first load. The refresh
 * button repeats that first load. onScroll records whether the last row is visible, and
 * onScrollStateChanged turns that into a next-page load once scrolling stops. Each load merges its
 * results into the shared list, or shows an empty message that depends on network state, and
 * onDestroy unregisters and cancels any running task.
 */
package com.xiaomi.channel.Subscription;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.SubscriptionInfo;
import com.xiaomi.channel.manager.SubscriptionDownloadManager;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.network.Network;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecifiedCategorySubscriptionListActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /*UI*/
    private SubscriptionListActivity.SubscriptionListAdapter mSubInfoAdapter;
    private IndexableListView mHotListView;

    private View mEmptyView;
    private XMTitleBar2 mTitleBar;
    /**
     * Only this inner row of the footer is toggled; the footer view stays attached to the list and
     * holds the spinner and loading text.
     */
    private View mHotFootView;
    /*Data*/

    private ArrayList<SubscriptionInfo> mSubscriptionInfoList = new ArrayList<SubscriptionInfo>();
    public static final String EXTRA_CATEGORY_TYPE = "extra_category_type";
    public static final String EXTRA_CATEGORY_NAME = "extra_category_name";
    /**
     * -1 when the intent has no type extra; it is passed unchanged to the download manager on
     * every load.
     */
    private int mType;

    /**
     * Runs on the main thread because it touches the adapter; events for any other buddy type are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonBuddyCache.BuddyCacheChangeEvent event) {
        // buddy type 2: subscription
        if (event != null && event.getBuddyType() == 2) {
            if (mSubInfoAdapter != null) {
                mSubInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_recommend_activity_layout);
        mType = getIntent().getIntExtra(EXTRA_CATEGORY_TYPE, -1);

        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        String typeName = getIntent().getStringExtra(EXTRA_CATEGORY_NAME);
        // An absent or empty name gives an empty title rather than passing null to the title bar.
        mTitleBar.setTitle(TextUtils.isEmpty(typeName) ? "" : typeName);

        mTitleBar.setRightFirstImageVisibility(View.GONE);
        mTitleBar.setRightTextVisibility(View.GONE);

        mEmptyView = findViewById(R.id.empty_container);

        mHotListView = (IndexableListView) findViewById(R.id.buddy_list);
        // Pull-down, section index and dividers are turned off, so paging comes only from the
        // footer and the scroll listener.
        mHotListView.setPullDownEnabled(false);
        mHotListView.setSectionIndexer(null);
        mHotListView.setDivider(null);
        View foot = getLayoutInflater().inflate(R.layout.subscription_list_footer_item, null);
        mHotFootView = foot.findViewById(R.id.inner_item);
        mHotListView.addFooterView(foot);
        // The same backing list is shared with the adapter, so the adapter is never rebuilt when
        // rows arrive.
        mSubInfoAdapter = new SubscriptionListActivity.SubscriptionListAdapter(mSubscriptionInfoList, this, "Vip_type");
        mHotListView.setAdapter(mSubInfoAdapter);
        mHotListView.setOnScrollListener(this);

        // Registered before the first load, so cache events that arrive while loading still
        // refresh the rows.
        registerEventBus();
        loadHotData(true);

        // Refresh asks for a first load, which runs only while the list is still empty.
        findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadHotData(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the task keeps AsyncTask from calling onPostExecute, which would otherwise
        // touch views after the activity is gone.
        unregisterEventBus();
        if (mLoadHotTask != null) {
            mLoadHotTask.cancel(true);
            mLoadHotTask = null;
        }
        super.onDestroy();
    }

    /**
     * Set in onPreExecute and cleared in onPostExecute, so a second load cannot start while one
     * runs.
     */
    private boolean mIsLoadingHot = false;
    private void loadHotData(final boolean isFirst) {
        // A first load runs only on an empty list, while a next-page load always passes; for
        // example, tapping refresh with 10 rows shown does nothing.
        if (!isFirst || mSubscriptionInfoList.size() <= 0) {
            if (!mIsLoadingHot) {
                mLoadHotTask = new AsyncTask<Void, Void, ArrayList<SubscriptionInfo>>() {

                    @Override
                    protected void onPreExecute() {
                        mIsLoadingHot = true;
                        mHotFootView.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        View pb = mHotFootView.findViewById(R.id.wall_progress_bar_refresh);
                        TextView textView = ((TextView) mHotFootView.findViewById(R.id.title));
                        pb.setVisibility(View.VISIBLE);
                        // A first load shows only the spinner, while a paging load also shows the
                        // loading text under the list.
                        if (isFirst) {
                            textView.setVisibility(View.GONE);
                        } else {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(R.string.get_lottery_info);
                        }
                    }

                    @SuppressWarnings("boxing")
					@Override
                    protected ArrayList<SubscriptionInfo> doInBackground(Void... arg0) {
                        // The request offset is 0 for a first load, otherwise the index field of
                        // the last stored entry; if that entry has index 30, the call asks for 10
                        // entries from 30.
                        int index = 0;
                        if (isFirst) {
                            index = 0;
                        } else if (mSubscriptionInfoList.size() > 0) {
                            index = mSubscriptionInfoList.get(mSubscriptionInfoList.size() - 1).index;
                        } 
                        return SubscriptionDownloadManager.getInstance().getAllSubscriptionInfo(mType, 10, index);
                    }

                    @Override
                    protected void onPostExecute(ArrayList<SubscriptionInfo> result) {
                        // Cleared before the result is checked, so a null or empty reply still
                        // frees the next load.
                        mIsLoadingHot = false;
                        mHotFootView.setVisibility(View.GONE);
                        if (result != null && result.size() > 0) {
                            for (SubscriptionInfo info : result) {
                                // indexOf matches by SubscriptionInfo.equals; a match is updated
                                // in place and keeps its row, and any new entry is appended at the
                                // end.
                                int i = mSubscriptionInfoList.indexOf(info);
                                if (i > -1) {
                                    SubscriptionInfo tmpInfo = mSubscriptionInfoList.get(i);
                                    tmpInfo.updateSubscriptionInfo(info);
                                } else {
                                    mSubscriptionInfoList.add(info);
                                }
                            }
                        }
                        // The adapter is notified only when something is stored; otherwise the
                        // empty view replaces the list.
                        if (mSubscriptionInfoList.size() > 0) {
                            mSubInfoAdapter.notifyDataSetChanged();
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                            // With a network the empty message says there are no subscriptions and
                            // hides refresh; without one it shows a network error and offers
                            // refresh.
                            if (Network.hasNetwork(mContext.getApplicationContext())) {
                                ((TextView) mEmptyView.findViewById(R.id.empty_msg)).setText(R.string.no_subscription);
                                findViewById(R.id.refresh_btn).setVisibility(View.GONE);
                            } else {
                                ((TextView) mEmptyView.findViewById(R.id.empty_msg)).setText(R.string.network_error_forbidden);
                                findViewById(R.id.refresh_btn).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                };
                // Kept in mLoadHotTask before it starts, so onDestroy can cancel it.
                AsyncTaskUtils.exe(1, mLoadHotTask);
            }
        }
    }

    private boolean mScrollToEnd = false;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer, so this is true once the last row is on screen; with
        // rows 5 to 10 visible out of 11, 5 + 6 >= 11.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }
    }

    /**
     * The most recent load; onDestroy cancels it and sets it to null.
     */
    private AsyncTask <Void, Void, ArrayList<SubscriptionInfo>> mLoadHotTask;

    /**
     * Loading is started when the scroll state turns idle, not on every scroll callback, so one
     * gesture at the end asks for one page.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When every row fits on screen, mScrollToEnd is already true, so any gesture that ends
        // idle asks for another page.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mScrollToEnd && !mIsLoadingHot) {
            loadHotData(false);
        }
    }
}
