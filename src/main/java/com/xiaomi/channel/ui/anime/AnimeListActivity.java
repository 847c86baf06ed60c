/*
 * Shows a paged store list of anime items, first from the local cache and then from the network.
 * onCreate reads the cached list and the stored update time on a background task. If the cache is
 * empty or older than six hours, it starts a pull-down refresh that fetches page 1 in the
 * background, replaces mDataList and stores the time, then shows the list or a retry view. The
 * load-more listener fetches the next page and appends it unless a full refresh has run meanwhile,
 * using the shared mIsRefreshing, pageIndex and mHasMore. Between onResume and onPause the
 * activity is registered with EventDispatcher to record download statistics.
 */
package com.xiaomi.channel.ui.anime;

import com.xiaomi.channel.smileypick.anime.AnimeParser;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.EventDispatcher;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.dao.AnimeDao;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.gift.activity.BaseMallActivity;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AnimeListActivity extends BaseMallActivity implements AbsListView.OnScrollListener,
        PullDownRefreshListView.OnRefreshListener, EventDispatcher.IEventCaller {

    public XMTitleBar2 mTitleBar;

    private MLBaseListView mListView;

    private ImageWorker mImageWorker;

    private AnimeListAdapter mAdapter;

    private List<AnimeInfo> mDataList = new ArrayList<AnimeInfo>();

    private static String KEY_LAST_UPDATE_TIME = "last_update_time";

    /**
     * Written on background threads (the cache task and doRefreshInBackground) and read on the UI
     * thread in the cache task's onPostExecute.
     */
    private volatile long mLastUpdateTime = 0;

    /**
     * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000.
     */
    private long TIME_TO_UPDATE = 6 * 60 * 60 * 1000;

    /**
     * Last page appended so far. A successful pull-down refresh resets it to 1, and each non-empty
     * load-more page raises it by one.
     */
    private int pageIndex = 1;

    /**
     * Set when the last page fetched was full; load-more is refused while it is false.
     */
    private boolean mHasMore = false;

    /**
     * Shown in place of the list only when a refresh fails and there is nothing to display.
     */
    private View mRetryView;

    private TextView mRetryText;

    private Button mRetryBtn;

    /**
     * A page with at least this many items implies another page: 20 items sets mHasMore, 19 clears
     * it.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anim_emoji_store_activity);
        initView();
        initListener();
        // Must run after initView, because its onPostExecute uses mAdapter and mListView.
        getAnimeDataListFromCache();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.animemoji_store_title);
        mRetryView = findViewById(R.id.retry);
        mRetryText = (TextView) mRetryView.findViewById(R.id.text);
        mRetryBtn = (Button) mRetryView.findViewById(R.id.btn);
        mRetryText.setText(R.string.anime_list_retry_text);
        mListView = (MLBaseListView) findViewById(R.id.listview);
        mListView.setPullDownEnabled(true);
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mAdapter = new AnimeListAdapter(this, mImageWorker);
        mListView.setAdapter(mAdapter);
    }

    private void initListener() {
        mListView.setRefreshListener(this);
        mListView.setOnScrollListener(this);
        mListView.setLoadMoreListener(new PullDownRefreshListView.OnRefreshListener() {

            // Both fields carry state from one callback to the next; requestedPage is captured on
            // the UI thread so onPostRefresh can tell whether paging moved while the fetch ran.
            List<AnimeInfo> moreList;
            int requestedPage;

            @Override
            public void onPullDownStarted() {

            }

            @Override
            public boolean onBeforeRefresh() {
                // With pageIndex 2 this asks for page 3.
                requestedPage = pageIndex + 1;
                // No load-more when the last page was short or a full refresh is in progress.
                return mHasMore && !mIsRefreshing;
            }

            @Override
            public boolean doRefreshInBackground() {
                // Only fetches here; mDataList and the adapter get moreList later in onPostRefresh.
                // A failed fetch returns null and leaves the list as it was.
                moreList = getAnimeDataListFromNet(requestedPage);
                return true;
            }

            @Override
            public void onPostRefresh(boolean isSucceed) {
                if (!isFinishing()) {
                    mListView.hideLoading();
                    // A full refresh ran while this page was loading. Its page-1 result replaces
                    // the list, so pageIndex and mHasMore are left alone.
                    if (mIsRefreshing || requestedPage != pageIndex + 1) {
                        return;
                    }
                    if (moreList != null && moreList.size() > 0) {
                        mDataList.addAll(moreList);
                        pageIndex++;
                        // A 20-item page keeps load-more on; a 12-item page ends it.
                        mHasMore = (moreList.size() >= PAGE_SIZE) ? true : false;
                        mAdapter.addMoreDataList(moreList);
                    } else {
                        // A failed fetch also returns null, so a network failure ends load-more
                        // until the next successful refresh sets mHasMore again.
                        mHasMore = false;
                    }
                }
            }
        });
        mRetryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry goes through the normal pull-down flow, so onBeforeRefresh still sets
                // mIsRefreshing.
                mListView.doRefresh();
            }
        });

    }

    @Override
    public void onPayFinish(int errCode) {
        super.onPayFinish(errCode);
        // Both 0 and -18005 lead to the adapter's success handling; any other code only reaches
        // the superclass.
        if (errCode == 0) {
            mAdapter.onPayFinishSuccessed();
        } else if (errCode == -18005) {
            mAdapter.onPayFinishSuccessed();
        }
    }

    private void getAnimeDataListFromCache() {
        AsyncTask<Void, Void, List<AnimeInfo>> task = new AsyncTask<Void, Void, List<AnimeInfo>>() {

            @Override
            protected List<AnimeInfo> doInBackground(Void... params) {
                List<AnimeInfo> tmpList = AnimeDao.getInstance().getAnimeInfoList();
                mLastUpdateTime = MLPreferenceUtils.getSettingLong(mContext, KEY_LAST_UPDATE_TIME, 0);
                return tmpList;
            }

            // Runs on the UI thread after the DAO list and stored time were read in the
            // background.
            protected void onPostExecute(List<AnimeInfo> result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.size() > 0) {
                    mDataList.clear();
                    mDataList.addAll(result);
                    mAdapter.addDataList(mDataList);
                    // A time stored seven hours ago gives 25,200,000 >= 21,600,000 and forces a
                    // refresh; the default of 0 always does.
                    if (System.currentTimeMillis() - mLastUpdateTime >= TIME_TO_UPDATE) {
                        mListView.doRefresh();
                    } else {
                        // Within the six-hour window the cached list stands, and pageIndex stays
                        // 1.
                        mHasMore = ((mDataList.size() >= PAGE_SIZE) ? true : false);
                    }
                } else {
                    // An empty or null cache falls back to the network.
                    mListView.doRefresh();
                }
            };
        };
        AsyncTaskUtils.exeIOTask(task, new Void[] {});
    }

    private List<AnimeInfo> getAnimeDataListFromNet(int page) {
        List<AnimeInfo> tmpList = null;
        // Without a network the method returns null, which every caller treats as a failed fetch.
        if (!Network.hasNetwork(mContext)) {
            return tmpList;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
        NameValuePair pair = new BasicNameValuePair("page", String.valueOf(page));
        nameValuePairs.add(pair);
        // The URL template is filled with the user's UUID; the page number is sent as a name-value
        // pair.
        String url = String.format(AnimeUtil.GET_ANIME_LIST, XiaoMiJID.getInstance().getUUID());
        String result = HttpHelper.httpRequest(GlobalData.app(), url, nameValuePairs,
                new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
        tmpList = AnimeParser.parseAnimeListFromJson(result);
        // An empty parse counts as a failure, just like an unparsable response.
        if (tmpList == null || tmpList.size() <= 0) {
            tmpList = null;
        } else {
            if (page == 1) {
                // Only the page-1 response is handed to insertAnimeListToDB; later pages are never
                // written.
                AnimeUtil.insertAnimeListToDB(result);
            }
        }
        return tmpList;
    }

    private RefreshStatusTask mAnimeCacheReaderTask;

    /**
     * Updates each item's status on a background thread, then pushes the whole list to the adapter
     * again.
     */
    private class RefreshStatusTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            for (AnimeInfo info : mDataList) {
                AnimeUtil.queryAndUpdateAnimeStatus(info);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            try {
                if (!isFinishing()) {
                    mAdapter.addDataList(mDataList);
                }

                // Clears the busy flag before checking mIsDirty, so a request that came in during
                // the run starts another pass.
                mIsRefreshingStatus = false;
                if (mIsDirty) {
                    refreshStatus();
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
    };

    boolean mIsRefreshingStatus = false;

    private void refreshStatus() {
        // A call made while a pass is running marks the state dirty and still starts a new task.
        if (mIsRefreshingStatus) {
            mIsDirty = true;
        }
        mIsRefreshingStatus = true;

        mAnimeCacheReaderTask = new RefreshStatusTask();
        AsyncTaskUtils.exe(2, mAnimeCacheReaderTask, new Void[] {});
    }

    boolean needRefresh = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (mImageWorker != null) {
            mImageWorker.resume();
        }
        if (needRefresh) {
            needRefresh = false;
        }
        // Paired with removeEventCaller in onPause, so callEvent is only reached while the
        // activity is in the foreground.
        EventDispatcher.addEventCaller(this);
        AnimeUtil.clearPause();
        // The adapter is redrawn on each resume so it shows any change made while the activity was
        // paused.
        mAdapter.removeReceiver();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mImageWorker != null) {
            mImageWorker.pause();
        }
        needRefresh = true;
        EventDispatcher.removeEventCaller(this);
    }

    @Override
    protected void onDestroy() {
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPullDownStarted() {
    }

    @Override
    public boolean onBeforeRefresh() {
        // Set on the UI thread before the background fetch; the load-more listener checks it, and
        // onPostRefresh clears it.
        mIsRefreshing = true;
        return true;
    }

    private boolean mIsRefreshing = false;

    private boolean mIsDirty = false;

    @Override
    public boolean doRefreshInBackground() {
        boolean result = false;
        // Skip the refresh while the status task is still running
        if (mAnimeCacheReaderTask != null && mAnimeCacheReaderTask.getStatus() == AsyncTask.Status.RUNNING) {
            return result;
        }
        // Page numbering restarts only when the first page arrives, so a failed refresh keeps the
        // paging of the old data left in place.
        boolean isRefreshed = false;
        // pageIndex is reset only when page 1 arrives with items, so a failed refresh keeps the
        // old list and its paging.
        List<AnimeInfo> animeDataList = getAnimeDataListFromNet(1);
        if (animeDataList != null && animeDataList.size() > 0) {
            pageIndex = 1;
            mDataList.clear();
            mDataList.addAll(animeDataList);
            mHasMore = ((mDataList.size() >= PAGE_SIZE) ? true : false);
            mLastUpdateTime = System.currentTimeMillis();
            MLPreferenceUtils.setSettingLong(mContext, KEY_LAST_UPDATE_TIME, mLastUpdateTime);
            isRefreshed = true;
        }
        // Sent from the background thread with whether new data arrived.
        EventDispatcher.dispatch(2, null, isRefreshed);
        result = isRefreshed ? true : false;
        return result;
    }

    @Override
    public void onPostRefresh(boolean isSucceed) {
        // A failed refresh that still has older data keeps the list visible instead of the retry
        // view.
        if (!isSucceed && mDataList.size() <= 0) {
            mListView.setVisibility(View.GONE);
            mRetryView.setVisibility(View.VISIBLE);
        } else {
            mRetryView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // Hands the list that doRefreshInBackground filled to the adapter on the UI thread.
            mAdapter.addDataList(mDataList);
        }
        mIsRefreshing = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses while the list flings and resumes when it settles or is touched.
        if (scrollState == SCROLL_STATE_FLING) {
            mImageWorker.pause();
        } else {
            mImageWorker.resume();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void callEvent(String tag, Object data) {
        String xuid = XiaoMiJID.getInstance().getUUID();
        // The record reads "uuid,data,D", where data is the event payload formatted with %s.
        String anime = String.format("%s,%s,D", xuid, data);
        // Only the tag_anime_downloaded event is recorded; other tags are ignored.
        if ("tag_anime_downloaded".equals(tag)) {
            StatisticUtils.recordAction(this, 20150161, anime, ";");
        }
    }

    @Override
    public int getEventKey() {
        return 1;
    }
}
