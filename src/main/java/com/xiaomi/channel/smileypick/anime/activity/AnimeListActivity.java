/*
 * Shows a paged list of animated items. On create it reads the cached list and the last successful
 * refresh time in the background, shows the list, and starts a pull-down refresh when the cache is
 * empty or at least six hours old. A pull-down refresh fetches page 1 over HTTP off the UI thread,
 * replaces mDataList, stores that page and the refresh time, and reports the outcome through
 * EventDispatcher. Load-more fetches the next page and appends it. mIsRefreshing, pageIndex and
 * mHasMore are shared by both flows, so load-more is refused while a refresh runs, and a page is
 * dropped if a refresh changed the paging meanwhile.
 */
package com.xiaomi.channel.smileypick.anime.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.gift.activity.BaseMallActivity;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.smileypick.EventDispatcher;
import com.xiaomi.channel.smileypick.anime.AnimeDao;
import com.xiaomi.channel.ui.anime.AnimeInfo;
import com.xiaomi.channel.smileypick.anime.AnimeListAdapter;
import com.xiaomi.channel.smileypick.anime.AnimeParser;
import com.xiaomi.channel.smileypick.anime.AnimeUtil;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 动图列表
 *
 */
public class AnimeListActivity extends BaseMallActivity
        implements AbsListView.OnScrollListener, PullDownRefreshListView.OnRefreshListener, EventDispatcher.IEventCaller {

    /**
     * A page of at least this many items means more may follow: 20 items set mHasMore true, 19 set
     * it false.
     */
    private static final int PAGE_SIZE = 20;
    private static String KEY_LAST_UPDATE_TIME = "last_update_time";
    public XMTitleBar2 mTitleBar;
    private View mRetryView;
    private TextView mRetryText;
    private Button mRetryBtn;
    private MLBaseListView mListView;
    private AnimeListAdapter mAdapter;
    private List<AnimeInfo> mDataList = new ArrayList<>();
    private volatile long mLastUpdateTime = 0l; //记录上次成功刷新动图数据的时间
    /**
     * Six hours in milliseconds, which is 21,600,000.
     */
    private long TIME_TO_UPDATE = 6 * 60 * 60 * 1000;
    /**
     * Last page merged into the list; a load-more asks for pageIndex + 1.
     */
    private int pageIndex = 1;
    private boolean mHasMore = false;
    /**
     * Set in onBeforeRefresh and cleared in onPostRefresh; load-more checks it both before and
     * after its request.
     */
    private boolean mIsRefreshing = false;
    /**
     * Set when refreshStatus is called while a status pass is still running.
     */
    private boolean mIsDirty = false;
    boolean mIsRefreshingStatus = false;
    private RefreshStatusTask mAnimeCacheReaderTask;
    boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.anim_emoji_store_activity);

        initView();
        initListener();
        // Runs after the listeners are set, because its result may call mListView.doRefresh, which
        // relies on this activity as refresh listener.
        getAnimeDataListFromCache();
    }

    private void initView() {
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.animemoji_store_title);

        mRetryView = findViewById(R.id.retry);
        mRetryText = (TextView) mRetryView.findViewById(R.id.text);
        mRetryBtn = (Button) mRetryView.findViewById(R.id.btn);
        mRetryText.setText(R.string.anime_list_retry_text);

        mListView = (MLBaseListView) findViewById(R.id.listview);
        mListView.setPullDownEnabled(true);
        mAdapter = new AnimeListAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mListView.setRefreshListener(this);
        mListView.setOnScrollListener(this);
        mListView.setLoadMoreListener(new PullDownRefreshListView.OnRefreshListener() {
            List<AnimeInfo> moreList;
            int requestedPage;

            @Override
            public void onPullDownStarted() {
            }

            @Override
            public boolean onBeforeRefresh() {
                // Captures the target page at the start so onPostRefresh can tell whether
                // pageIndex moved while the request ran.
                requestedPage = pageIndex + 1;
                // Returning false cancels the load-more when no further page is expected or a
                // pull-down refresh is running.
                return mHasMore && !mIsRefreshing;
            }

            @Override
            public boolean doRefreshInBackground() {
                // Runs off the UI thread; gets null with no network or an empty response, and the
                // true result below leaves that case to onPostRefresh.
                moreList = getAnimeDataListFromNet(requestedPage);
                return true;
            }

            @Override
            public void onPostRefresh(boolean result) {
                if (!isFinishing()) {
                    mListView.hideLoading();
                    // A pull-down refresh that ran meanwhile has reset pageIndex to 1 and
                    // replaced mDataList, so this page's result is not applied to the adapter.
                    if (!mIsRefreshing && requestedPage == pageIndex + 1) {
                        if (moreList != null && moreList.size() > 0) {
                            mDataList.addAll(moreList);
                            pageIndex += 1;
                            // Example: page 2 returns 20 items, so pageIndex becomes 2, mHasMore
                            // stays true and the next load-more asks for page 3.
                            mHasMore = moreList.size() >= PAGE_SIZE;
                            mAdapter.addMoreDataList(moreList);
                        } else {
                            mHasMore = false;
                        }
                    }
                }
            }
        });

        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.doRefresh();
            }
        });
    }

    @Override
    public void onPayFinish(int resultCode) {
        super.onPayFinish(resultCode);
        // Either of these two result codes counts as a completed payment for the adapter.
        if (resultCode == 0 || resultCode == -18005) {
            mAdapter.onPayFinishSuccessed();
        }
    }

    /**
     * 从缓存中读取数据
     */
    private void getAnimeDataListFromCache() {
        AsyncTask<Void, Void, List<AnimeInfo>> task = new AsyncTask<Void, Void, List<AnimeInfo>>() {
            @Override
            protected List<AnimeInfo> doInBackground(Void... voids) {
                List<AnimeInfo> list = AnimeDao.getInstance().getAnimeInfoList();
                // Read on the worker thread together with the cached list; a value of 0 makes the
                // age check below always trigger a refresh.
                mLastUpdateTime = MLPreferenceUtils.getSettingLong(mContext, KEY_LAST_UPDATE_TIME, 0);
                return list;
            }

            @Override
            protected void onPostExecute(List<AnimeInfo> list) {
                super.onPostExecute(list);
                if (!isFinishing()) {
                    if (list != null && list.size() > 0) {
                        mDataList.clear();
                        mDataList.addAll(list);
                        mAdapter.addDataList(mDataList);
                        // Example: last refresh 7 hours ago is at least 6 hours, so the list is
                        // refreshed; at 2 hours the cache is kept and paging goes on from page 1.
                        if (System.currentTimeMillis() - mLastUpdateTime >= TIME_TO_UPDATE) {
                            mListView.doRefresh();
                        } else {
                            mHasMore = mDataList.size() >= PAGE_SIZE;
                        }
                    } else {
                        mListView.doRefresh();
                    }
                }
            }
        };
        AsyncTaskUtils.exeIOTask(task);
    }

    /**
     * 网络拉取数据
     *
     * @param pageIndex
     */
    private List<AnimeInfo> getAnimeDataListFromNet(int pageIndex) {
        // No network gives the same null as an empty response, so callers treat both as failure.
        if (!Network.hasNetwork(mContext)) {
            return null;
        }
        List<AnimeInfo> list = null;
        List<NameValuePair> params = new ArrayList<>(3);
        NameValuePair pairPage = new BasicNameValuePair("page", String.valueOf(pageIndex));
        params.add(pairPage);
        String url = String.format(AnimeUtil.GET_ANIME_LIST, MLAccount.getInstance().getUUID());
        String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));

        list = AnimeParser.parseAnimeListFromJson(result);

        // An empty parse result is turned into null, so callers test only for null.
        if (list == null || list.size() <= 0) {
            list = null;
        } else if (pageIndex == 1) {
            // Only page 1 is stored, as the raw response, so the cache read on the next launch
            // holds just the first page.
            AnimeUtil.insertAnimeListToDB(result);
        }
        return list;
    }

    /**
     * 更新动图状态
     */
    private void refreshStatus() {
        // A call during a running pass sets mIsDirty, which makes the finishing pass call
        // refreshStatus again.
        if (mIsRefreshingStatus) {
            mIsDirty = true;
        }
        mIsRefreshingStatus = true;
        mAnimeCacheReaderTask = new RefreshStatusTask();
        AsyncTaskUtils.exe(1, mAnimeCacheReaderTask);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needRefresh) {
            needRefresh = false;
        }
        // The activity receives events only between onResume and onPause.
        EventDispatcher.addEventCaller(this);

        AnimeUtil.clearPause();
        mAdapter.removeReceiver();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();

        needRefresh = true;
        EventDispatcher.removeEventCaller(this);
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        super.onDestroy();
    }

    ///////////////////////////////////////////////////
    ////////////// OnRefreshListener          ///////
    ///////////////////////////////////////////////////////

    @Override
    public void onPullDownStarted() {
    }

    @Override
    public boolean onBeforeRefresh() {
        // Marked before the background fetch starts so a load-more begun meanwhile is refused.
        mIsRefreshing = true;
        return true;
    }

    @Override
    public boolean doRefreshInBackground() {
        // While a status task runs the refresh is skipped and reported as failed, which shows the
        // retry view only if the list is empty.
        if (mAnimeCacheReaderTask != null && mAnimeCacheReaderTask.getStatus() == AsyncTask.Status.RUNNING) {
            return false;
        }
        // Reset only when the first page arrives, so a later load-more continues from page two
        // and a failed refresh keeps the paging of the old list.
        List<AnimeInfo> list = getAnimeDataListFromNet(1);
        if (list != null && list.size() > 0) {
            pageIndex = 1;
            mDataList.clear();
            mDataList.addAll(list);
            mHasMore = list.size() >= PAGE_SIZE;

            mLastUpdateTime = System.currentTimeMillis();
            MLPreferenceUtils.setSettingLong(mContext, KEY_LAST_UPDATE_TIME, mLastUpdateTime);
        }
        // 通知监听者首页数据拉取结果
        EventDispatcher.dispatch(2, null,
                list != null);
        return list != null ? true : false;
    }

    @Override
    public void onPostRefresh(boolean result) {
        // The retry view appears only when the refresh failed and nothing is cached; a failure
        // with old data keeps the list shown.
        if (!result && mDataList.size() <= 0) {
            mListView.setVisibility(View.GONE);
            mRetryView.setVisibility(View.VISIBLE);
        } else {
            mRetryView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAdapter.addDataList(mDataList);
        }

        // Cleared last, which allows load-more again.
        mIsRefreshing = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void callEvent(String tag, Object data) {
        String uuid = MLAccount.getInstance().getUUID();
        // The key joins account id, event data and a fixed suffix: id 123 with data 45 gives
        // "123,45,D".
        String key = String.format("%s,%s,D", uuid, data);

        // Only the download tag is recorded; other tags are ignored.
        if ("tag_anime_downloaded".equals(tag)) {
            // 动图下载打点
            StatisticUtils.recordAction(this, 20150161, key, ";");
        }
    }

    @Override
    public int getEventKey() {
        return 1;
    }


    private class RefreshStatusTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Updates each item's status in place on a worker thread; the list is redrawn from
            // mDataList afterwards.
            for (AnimeInfo animeInfo : mDataList) {
                AnimeUtil.queryAndUpdateAnimeStatus(animeInfo);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (!AnimeListActivity.this.isFinishing()) {
                    mAdapter.addDataList(mDataList);
                }
                mIsRefreshingStatus = false;
                // The repeat pass starts only after mIsRefreshingStatus is cleared above.
                if (mIsDirty) {
                    refreshStatus();
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
    }
}
