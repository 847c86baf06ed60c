/*
 * Shows a game list in three groups (downloaded but not installed, installed, not downloaded)
 * beneath an auto-scrolling ad carousel, and lets each row download, install or launch its game.
 * Content observers registered while the screen is resumed re-read games and ads from their DAOs
 * on background tasks. UIRefreshTask then sorts mAllGameList into temporary lists through
 * refreshGameStatus and swaps them into the adapter's three lists on the main thread. Package
 * broadcasts, download-complete broadcasts, deletions in the public Downloads folder,
 * download-status changes and finished row downloads all lead to doUIRefresh. GameDownloadProgress
 * relays download callbacks to a row's ProgressButton through a Handler, and keeps static maps
 * that its completion handling clears by apkUrl.
 */
package com.xiaomi.channel.game.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.ui.NoEdgeEffectViewPager;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.game.database.GameADDao;
import com.xiaomi.channel.game.database.GameDao;
import com.xiaomi.channel.game.database.GameDownloadStatusDao;
import com.xiaomi.channel.game.datas.GameDownloadStatus;
import com.xiaomi.channel.game.datas.GameInfo;
import com.xiaomi.channel.game.utils.GameDownloadManager;
import com.xiaomi.channel.util.GameUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.evteria.live.common.smiley.view.SmileyPoint;
import com.xiaomi.channel.smileypick.anime.AnimeUtil;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.MLViewPager;
import com.xiaomi.channel.ui.view.ProgressButton;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 游戏中心首页
 */
public class GameCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "GameCenterActivity";
    /**
     * Preference key for a comma-joined string of game ids the user has opened; refreshGameStatus
     * reads it to clear the New badge on those games.
     */
    private static final String KEY_HAS_VIEW_ID = "has_view_id";
    GameDownloadManager mGameDownloadManager;
    LayoutInflater mInflater;
    MLBaseListView mListView;
    GameListAdapter mGameListAdapter;
    View mHeader;
    private Button mRetryBtn;
    private TextView mRetryText;
    private View mRetryView;

    /**
     * Latest game reload; doGameQuery cancels it if unfinished before creating a replacement, so
     * only one reload applies its result.
     */
    GameQueryTask mGameQueryTask;

    //游戏中心广告位
    private SmileyPoint mAdPageIndex;
    private ADQueryTask mADQueryTask;
    private ADDownloadTask mADDownloadTask;
    private MLViewPager mAdViewPager;
    private UIRefreshTask mUIRefreshTask;
    /**
     * Each observer field is non-null only while registered. onResume creates and registers an
     * observer when its field is null, and onPause unregisters it and sets the field back to null,
     * so repeated pause/resume cycles do not stack registrations.
     */
    private ContentObserver mGameListChangedListener = null;
    private ContentObserver mGameADChangedListener = null;
    private ContentObserver mGameDownloadStatusListener = null;
    private FileObserver mGameFileObserver = null;
    /**
     * Backing list for the ad pager. refreshAd clears and refills this same instance, so
     * AdAdapter, the page-index dots and the ad click statistic always read one shared list.
     */
    private List<GameUtils.GameAd> mGameAdList = new ArrayList<>();
    private AdAdapter mAdAdapter = new AdAdapter();

    private GameDownloadTask mGameDownloadTask = null;

    //接收包名变化的广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyLog.v("GameCenter mReceiver action=" + intent.getAction());

            // Installing or removing any package can move a game between the installed and
            // not-installed groups, so the whole classification is rerun; the package named in the
            // intent is not inspected.
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")
                    || intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                doUIRefresh();

            }
        }
    };
    //接收下载完成的广播
    private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any completed system download triggers a reclassification, not only game downloads,
            // because the download id in the intent is never read.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                doUIRefresh();
            }
        }
    };

    //分页
    int mPage = 0;
    /**
     * Set by both the refresh path and the load-more path when a response fills a whole page; the
     * load-more listener's onBeforeRefresh returns it, so load-more runs only while it is true.
     */
    boolean mHasMore = false;
    final int PAGE_SIZE = 100;

    /**
     * The three display groups are written only on the main thread, in
     * UIRefreshTask.onPostExecute. The adapter shows downloaded, then installed, then
     * not-downloaded, in that order.
     */
    List<GameInfo> mNotDownloadedGameList = new ArrayList<GameInfo>();
    List<GameInfo> mDownloadedGameList = new ArrayList<GameInfo>();
    List<GameInfo> mInstalledGameList = new ArrayList<GameInfo>();
    /**
     * Full game list read from GameDao. onCreate and GameQueryTask replace the reference, while
     * refreshGameStatus changes flags on the GameInfo objects inside it from a background thread.
     */
    List<GameInfo> mAllGameList = new ArrayList<GameInfo>();

    //处理广播
    IntentFilter intentFilter = null;
    IntentFilter downloadIntentFilter = null;

    //广告位的处理事件
    final int AD_MSG_PLAY_NEXT = 1001;
    /**
     * Created on the main thread with the activity, so handleMessage can move the pager directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AD_MSG_PLAY_NEXT:
                    // 广告滚动
                    int c = mAdViewPager.getCurrentItem();
                    // Steps forward one page and wraps to 0 only at the adapter's last index. With
                    // one ad getCount is 1, so c is 0 and the pager stays on page 0; with several
                    // ads getCount is Integer.MAX_VALUE, so each message advances by one page.
                    if (c < mAdAdapter.getCount() - 1) {
                        mAdViewPager.setCurrentItem(c + 1);
                    } else {
                        mAdViewPager.setCurrentItem(0);
                    }
                    break;
            }
        }
    };


    //UI主界面
    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_center_activity);

        // Shared download manager singleton; onDestroy calls destroy on it.
        mGameDownloadManager = GameDownloadManager.getInstance();
        mInflater = LayoutInflater.from(this);
        XMTitleBar2 titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.game_center);
        mRetryView = findViewById(R.id.retry);
        mRetryText = mRetryView.findViewById(R.id.text);
        mRetryBtn = mRetryView.findViewById(R.id.btn);
        mRetryText.setText(R.string.game_retry_text);

        mListView = findViewById(R.id.list_view);
        mListView.setOnItemClickListener(this);
        mListView.setPullDownEnabled(false);
        mGameListAdapter = new GameListAdapter();
        // The header is added before setAdapter; onItemClick subtracts getHeaderViewsCount to turn
        // list positions back into adapter positions.
        addHeader();
        mListView.setAdapter(mGameListAdapter);

        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the list's pull-down refresh, so doRefreshInBackground below performs the
                // pull and onPostRefresh decides whether the retry view stays.
                mListView.doRefresh();
            }
        });

        //包名intent事件
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // The package scheme is needed for PACKAGE_ADDED and PACKAGE_REMOVED intents to match,
        // because those broadcasts carry package: data.
        intentFilter.addDataScheme("package");

        //downloadIntent
        downloadIntentFilter = new IntentFilter();
        downloadIntentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        //ui刷新
        mAllGameList = GameDao.getInstance().getAndroidGames();
        doUIRefresh();
        // doUIRefresh has only been queued, so this draws whatever the group lists hold now, which
        // is empty on first creation; the task's onPostExecute redraws with real data.
        mGameListAdapter.notifyDataSetChanged();
        doAdQuery();

        mListView.setRefreshListener(new PullDownRefreshListView.OnRefreshListener() {
            @Override
            public void onPullDownStarted() {
            }

            @Override
            public void onPostRefresh(boolean refreshSucceed) {
                if (refreshSucceed) {
                    mRetryView.setVisibility(View.GONE);
                } else {
                    // On failure the retry view appears only when there is nothing to show, e.g. a
                    // failed refresh with 12 cached games keeps the list and hides the retry view.
                    if (mAllGameList != null && mAllGameList.size() > 0) {
                        mRetryView.setVisibility(View.GONE);
                    } else {
                        mRetryView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean onBeforeRefresh() {
                return true;
            }

            @Override
            public boolean doRefreshInBackground() {
                // A refresh restarts paging at page 0, so the next load-more asks for page 1.
                mPage = 0;
                int len = GameUtils.pullGameList(mContext, mPage, PAGE_SIZE);
                // The refresh asks for PAGE_SIZE items, and "more" is true when the server returns
                // a full page, the same rule load-more uses.
                mHasMore = len >= PAGE_SIZE;
                return (len > 0);
            }

        });

        mListView.setLoadMoreListener(new PullDownRefreshListView.OnRefreshListener() {

            @Override
            public void onPullDownStarted() {

            }

            @Override
            public void onPostRefresh(boolean refreshSucceed) {

            }

            @Override
            public boolean onBeforeRefresh() {
                // Returning false skips the background load entirely, which is how paging stops
                // once a short page has been seen.
                return mHasMore;
            }

            @Override
            public boolean doRefreshInBackground() {
                // Requests the page after mPage, and mPage and mHasMore change only when rows come
                // back. After a full refresh (mPage 0, 100 rows) this asks for page 1: 40 rows set
                // mPage to 1 and mHasMore to false, while 0 rows leave both as they were.
                int size = GameUtils.pullGameList(mContext, mPage + 1, PAGE_SIZE);
                if (size > 0) {
                    mPage = mPage + 1;
                    mHasMore = size >= PAGE_SIZE;
                }
                return false;
            }
        });

        // Both network pulls run once per creation. The ad fetch writes GameADDao, which the ad
        // observer registered in onResume turns into doAdQuery.
        mGameDownloadTask = new GameDownloadTask();
        AsyncTaskUtils.exeNetWorkTask(mGameDownloadTask);
        mADDownloadTask = new ADDownloadTask();
        AsyncTaskUtils.exeNetWorkTask(mADDownloadTask);

    }


    //取消游戏数据查询任务
    private void cancelGameQueryTask() {
        // Only unfinished tasks are cancelled. cancel(true) interrupts the worker, and a cancelled
        // AsyncTask gets onCancelled instead of onPostExecute, so a stale query cannot overwrite
        // newer results.
        if (mGameQueryTask != null && mGameQueryTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGameQueryTask.cancel(true);
        }
    }

    //取消广告位查询任务
    private void cancelAdQueryTask() {
        if (mADQueryTask != null && mADQueryTask.getStatus() != AsyncTask.Status.FINISHED) {
            mADQueryTask.cancel(true);
        }
    }

    //取消界面刷新任务
    private void cancelUIRefreshTask() {
        if (mUIRefreshTask != null && mUIRefreshTask.getStatus() != AsyncTask.Status.FINISHED) {
            mUIRefreshTask.cancel(true);
        }
    }

    //查询广告位数据
    private void doAdQuery() {
        // Replacing rather than queuing means only the most recent ad read reaches refreshAd.
        cancelAdQueryTask();
        mADQueryTask = new ADQueryTask();
        AsyncTaskUtils.exeNetWorkTask(mADQueryTask);
    }

    private void doGameQuery() {
        cancelGameQueryTask();
        mGameQueryTask = new GameQueryTask();
        AsyncTaskUtils.exeIOTask(mGameQueryTask);
    }

    /**
     * Common entry point for reclassifying games. Cancelling the previous run first means
     * overlapping triggers collapse into the newest run, whose temp lists are the only ones
     * swapped in.
     */
    private void doUIRefresh() {
        cancelUIRefreshTask();
        mUIRefreshTask = new UIRefreshTask();
        AsyncTaskUtils.exeIOTask(mUIRefreshTask);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mReceiver != null)
            registerReceiver(mReceiver, intentFilter);

        // Both receivers are unregistered in onDestroy, not in onPause.
        if (mDownloadReceiver != null)
            registerReceiver(mDownloadReceiver, downloadIntentFilter);

        if (mGameFileObserver == null) {
            // Watches the public Downloads directory while resumed; onPause stops it and clears
            // the field so the next resume creates a fresh watcher.
            mGameFileObserver = new FileObserver(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()) {
                @Override
                public void onEvent(int event, String path) {
                    // Only DELETE events are handled, since a deleted apk can move its game from
                    // the downloaded group back to not-downloaded. onEvent is called on the
                    // observer's own thread, not the main thread.
                    switch (event) {
                        case FileObserver.DELETE:
                            //下载目录中有文件被删除，重新排序
                            doUIRefresh();
                            break;
                        default:
                            break;
                    }
                }
            };
            mGameFileObserver.startWatching();
        }

        //数据库更新
        if (mGameListChangedListener == null) { //游戏内容变化
            // The Handler created here is bound to the main thread, so onChange is delivered there
            // and doGameQuery can start its AsyncTask.
            mGameListChangedListener = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    doGameQuery();
                }
            };
            // notifyForDescendants is true, so changes to any URI under GameDao.CONTENT_URI also
            // trigger a reload.
            getContentResolver().registerContentObserver(GameDao.CONTENT_URI, true, mGameListChangedListener); //数据库内容变化
        }

        if (mGameDownloadStatusListener == null) { //游戏下载状态变化
            mGameDownloadStatusListener = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // A change in stored download status can move a game into or out of the
                    // downloaded group, so the games are reclassified without reloading them from
                    // GameDao.
                    doUIRefresh();
                }
            };
            getContentResolver().registerContentObserver(GameDownloadStatusDao.CONTENT_URI, true, mGameDownloadStatusListener);
        }

        //游戏中心广告位
        if (mGameADChangedListener == null) {
            mGameADChangedListener = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // New ad rows (for example those written by ADDownloadTask) are read back and
                    // shown through refreshAd.
                    doAdQuery();
                }
            };
            getContentResolver().registerContentObserver(GameADDao.CONTENT_URI, true, mGameADChangedListener);
        }

        // Redraws rows on each resume; getView reruns updateProgressBtn, which reads the current
        // installing and downloading state for every visible button.
        mGameListAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // While paused, no observer or file watcher is active, so database changes and file
        // deletions in that time trigger no reload of their own.
        if (mGameFileObserver != null) {
            mGameFileObserver.stopWatching();
            mGameFileObserver = null;
        }

        if (mGameListChangedListener != null) {
            getContentResolver().unregisterContentObserver(mGameListChangedListener);
            mGameListChangedListener = null;
        }
        //游戏中心广告位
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
     * Returns the split preference value, or null when nothing is stored. Because addGameIdToViewd
     * always prefixes a comma, the first element is empty, e.g. ",7,42" splits into three
     * elements: an empty one, "7" and "42".
     */
    private String[] getViewedGameIds() {
        String ids = MLPreferenceUtils.getSettingString(mContext, KEY_HAS_VIEW_ID, "");
        if (!TextUtils.isEmpty(ids)) {
            return ids.split(",");
        }
        return null;
    }

    /**
     * Appends without checking for duplicates; refreshGameStatus loads the ids into a HashSet, so
     * repeats do not matter. The string grows by one entry for each game opened while marked New.
     */
    private void addGameIdToViewd(long id) {
        String ids = MLPreferenceUtils.getSettingString(mContext, KEY_HAS_VIEW_ID, "");
        ids += "," + id;
        MLPreferenceUtils.setSettingString(mContext, KEY_HAS_VIEW_ID, ids);
    }

    private void addHeader() {
        mHeader = LayoutInflater.from(this).inflate(R.layout.game_center_list_header, null);
        mListView.addHeaderView(mHeader);
        mAdViewPager = mHeader.findViewById(R.id.ad_view_pager);
        mAdPageIndex = mHeader.findViewById(R.id.page_index);
        // The dot background is set before the first setPageNum call in refreshAd or
        // onPageScrolled.
        mAdPageIndex.mBgResId = R.drawable.game_point_shape;
        mAdViewPager.setOnPageChangeListener(new NoEdgeEffectViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset below 0.001 means the pager has settled on a page. position % size
                // maps the large virtual index to a real ad (position 301 with 3 ads lights dot 1)
                // and schedules the next auto-advance. While a swipe is in progress the pending
                // advance is removed, so the carousel does not jump under the finger.
                if (positionOffset < 0.001) { //页面停稳时更新页码并继续自动播放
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
        // The singleton's destroy call and clearing the static progress map drop the
        // GameDownloadProgress listeners that are bound to this screen's buttons.
        mGameDownloadManager.destroy();
        GameDownloadProgress.sGameDownloadProgressMap.clear();
        // 移除掉所有的handler message
        mHandler.removeCallbacksAndMessages(null);
        cancelAdQueryTask();
        cancelUIRefreshTask();
        cancelGameQueryTask();

        // The two network tasks started in onCreate are cancelled here too, so neither reaches
        // onPostExecute after the screen is gone.
        if (mADDownloadTask != null && mADDownloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            mADDownloadTask.cancel(true);
        }
        if (mGameDownloadTask != null && mGameDownloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGameDownloadTask.cancel(true);
        }

        if (mReceiver != null)
            unregisterReceiver(mReceiver);

        if (mDownloadReceiver != null)
            unregisterReceiver(mDownloadReceiver);

    }

    /**
     * At most one advance is pending, because any earlier one is removed before a new one is
     * posted 3000 ms later. Since this runs after every settled scroll, each ad stays on screen
     * about 3 seconds before the pager moves on.
     */
    private void playNextAdPage() {
        if (mHandler != null && !isFinishing()) {
            mHandler.removeMessages(AD_MSG_PLAY_NEXT);
            mHandler.sendEmptyMessageDelayed(AD_MSG_PLAY_NEXT, 3000);
        }
    }

    private void refreshAd(List<GameUtils.GameAd> adList) {
        mGameAdList.clear();
        if (adList != null)
            mGameAdList.addAll(adList);

        // The page dots need at least one ad; an empty or null list hides both the pager and the
        // dots.
        if (mGameAdList.size() > 0) {
            mAdViewPager.setVisibility(View.VISIBLE);
            mAdPageIndex.setVisibility(View.VISIBLE);
            mAdAdapter.notifyDataSetChanged();
            if (mGameAdList.size() > 1) {
                // With several ads the pager starts at size*100, far from 0, so the user can also
                // swipe backward. For example, 3 ads start at item 300, and 300 % 3 = 0 matches
                // the dot set to 0 below. With one ad getCount is 1, so the pager stays at item 0.
                mAdViewPager.setCurrentItem(mGameAdList.size() * 100);
            }
            mAdPageIndex.setPageNum(mGameAdList.size(), 0);
            playNextAdPage();
        } else {
            mAdViewPager.setVisibility(View.GONE);
            mAdPageIndex.setVisibility(View.GONE);
        }
    }

    private void refreshDownloadedView() {
    }


    /**
     * Called only when a row is first inflated, so a recycled row keeps the sizes chosen at that
     * time. Sizes are given in dp and converted to pixels: when sCurrentFontSize is 0 or 1 the
     * larger set applies (24dp name), and any other value gives the smaller set (16.67dp name).
     */
    private void setFontSizeForGameItem(View convertView) {
        if (convertView == null) {
            MyLog.w("GameCenterActivity setFontSizeForGameItem convertView == null");
            return;
        }
        Object holder = convertView.getTag(R.layout.game_center_list_item);
        // Rows are tagged under the layout id by getView, so a view without that keyed tag is
        // ignored.
        if (holder == null || !(holder instanceof GameCenterActivity.ListItemViewHolder)) {
            MyLog.w("GameCenterActivity setFontSizeForGameItem holder == null");
            return;
        }
        GameCenterActivity.ListItemViewHolder listItemViwHolder = (GameCenterActivity.ListItemViewHolder) convertView.getTag(R.layout.game_center_list_item);
        if (TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1) {
            if (listItemViwHolder.headerTv != null) {
                listItemViwHolder.headerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }

            if (listItemViwHolder.gameName != null) {
                listItemViwHolder.gameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }

            if (listItemViwHolder.newTip != null) {
                listItemViwHolder.newTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(10f));
            }

            if (listItemViwHolder.gameExtra != null) {
                listItemViwHolder.gameExtra.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(12f));
            }

            if (listItemViwHolder.downloadPb != null) {
                listItemViwHolder.downloadPb.setProgressTextSize(DisplayUtils.dip2px(13.33f));
            }

        } else {
            if (listItemViwHolder.headerTv != null) {
                listItemViwHolder.headerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20f));
            }

            if (listItemViwHolder.gameName != null) {
                listItemViwHolder.gameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24f));
            }

            if (listItemViwHolder.newTip != null) {
                listItemViwHolder.newTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(18f));
            }

            if (listItemViwHolder.gameExtra != null) {
                listItemViwHolder.gameExtra.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20f));
            }

            if (listItemViwHolder.downloadPb != null) {
                listItemViwHolder.downloadPb.setProgressTextSize(DisplayUtils.dip2px(16.67f));
            }
        }
    }


    /**
     * 检查是否需要继续游戏的下载
     * 切换至wifi状态上需要重新开始下载的游戏
     */
    @Deprecated
    public static void checkContinueDownload() {
        AsyncTaskUtils.exeIOTask(new Runnable() {
            @Override
            public void run() {
                // Runs on the IO executor. A restart happens only when a network is present, it is
                // Wi-Fi and the downloading map is non-empty.
                if (Network.hasNetwork(GlobalData.app()) && Network.isWIFIConnected(GlobalData.app())
                        && GameDownloadProgress.sGameDownloadingMap.size() > 0) {//正在下载中
                    for (String key : GameDownloadProgress.sGameDownloadingMap.keySet()) {
                        GameInfo gi = GameDownloadProgress.sGameDownloadingMap.get(key);
                        if (gi != null) {
                            //如果是从下载状态切换到wifi联通上的，继续下载
                            MyLog.v("wifi连接上自动重新下载游戏：" + gi.displayName);
                            GameDownloadProgress p = GameDownloadProgress.sGameDownloadProgressMap.get(gi.apkUrl);
                            // Each game is restarted toward its temp-file path, reusing the
                            // listener stored under its apkUrl in sGameDownloadProgressMap;
                            // Map.get gives null when none was stored.
                            ChannelApplication.getDownloadManager().download(gi.apkHash, gi.apkUrl, GameUtils.getGameAbsoluteTmpFilePath(gi), p);
                        }
                    }
                }
            }
        });
    }

    /**
     * Views looked up once per inflated row and stored as a keyed tag under
     * R.layout.game_center_list_item, so recycled rows skip findViewById.
     */
    private static class ListItemViewHolder {
        private TextView headerTv;
        public View headerArea;
        public MLDraweeView gameIcon;
        public TextView newTip;
        public TextView gameName;
        public TextView gameExtra;
        public ProgressButton downloadPb;

    }

    /**
     * 重置条目视图状态
     */
    private static void resetViewHolder(GameCenterActivity.ListItemViewHolder holder) {
        // Clears everything getView sets only in some cases (badge, group header, extra text).
        // Without this, a recycled row would keep the previous game's badge or header.
        holder.newTip.setVisibility(View.GONE);
        holder.gameExtra.setVisibility(View.GONE);
        holder.gameName.setText("");
        holder.headerArea.setVisibility(View.GONE);
        holder.headerTv.setText("");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the header offset, e.g. with one header, tapping list position 1 opens adapter
        // item 0. Tapping the header gives -1, for which getItem returns null and nothing happens.
        position = position - mListView.getHeaderViewsCount();
        GameInfo gameInfo = (GameInfo) mGameListAdapter.getItem(position);
        if (gameInfo != null) {
            // The game is marked viewed before its detail screen opens. The badge clears in memory
            // now, and the stored id clears it again on each later classification.
            if (gameInfo.isNew) {
                gameInfo.isNew = false;
                addGameIdToViewd(gameInfo.gameId);
            }
            Intent intent = new Intent();
            intent.setClass(this, GameDetailActivity.class);
            intent.putExtra("extra_game_info", (Parcelable) gameInfo);
            startActivity(intent);

            //统计
            MiliaoStatistic.recordAction(mContext, 20150102, String.valueOf(gameInfo.appId), ",");
        }
    }

    /**
     * Runs on UIRefreshTask's worker thread and writes only into the three lists passed in, which
     * are that task's temp lists. It also updates isNew, isInstalled, installTime, downloadTime
     * and apkLocalPath on the shared GameInfo objects.
     */
    private void refreshGameStatus(List<GameInfo> allGames,
                                   List<GameInfo> notDownload,
                                   List<GameInfo> downloaded,
                                   List<GameInfo> installed) {

        notDownload.clear();
        downloaded.clear();
        installed.clear();

        String[] viewdIds = getViewedGameIds();
        Set<String> idSet = new HashSet<String>();


        MyLog.v("GameCenter refreshGameStatus");
        if (viewdIds != null) {
            for (String str : viewdIds) {
                idSet.add(str);
            }
        }

        for (GameInfo gameInfo : allGames) {
            // This loop only clears isNew; the shown code never sets it back to true. The id is
            // compared as a string, so the stored numbers must match String.valueOf(gameId).
            if (gameInfo.isNew && idSet.size() > 0) {
                String id = String.valueOf(gameInfo.gameId);
                if (idSet.contains(id)) {
                    gameInfo.isNew = false;
                    //需要设置新标签为false
                }
            }
            long installTime = CommonUtils.getPackageInstalledTime(this, gameInfo.packageName);
            // A positive install time puts the game in the installed group, whatever download
            // state it also has.
            if (installTime > 0) {//已安装
                gameInfo.installTime = installTime;
                gameInfo.isInstalled = true;
                MyLog.v("refreshGameStatus installedGames name=" + gameInfo.displayName);
                installed.add(gameInfo);
            } else {//没有安装
                gameInfo.isInstalled = false;
                // Games that are not installed get their download status from the manager, which
                // may be null or have no local path.
                GameDownloadStatus status = mGameDownloadManager.queryAndUpdateGameDownloadStatus(gameInfo);
                if (status != null && !TextUtils.isEmpty(status.localPath)) {

                    File gameFile = new File(status.localPath);
                    //检查
                    if (gameFile.exists() && (status.downloadProgress == 1 || GameUtils.isValidGamePackage(status.localPath, gameInfo.apkHash))) {//下载完成
                        gameInfo.downloadTime = gameFile.lastModified();
                        gameInfo.apkLocalPath = status.localPath;
                        downloaded.add(gameInfo);
                        continue;
                    }
                }

                // Every other case resets the two fields set by the downloaded branch, including a
                // stored path whose file has since been deleted.
                gameInfo.downloadTime = 0;
                gameInfo.apkLocalPath = null;
                notDownload.add(gameInfo);

            }
        }

        // Installed and downloaded groups use GameInfo's natural ordering; the not-downloaded
        // group keeps the order of mAllGameList.
        Collections.sort(installed);
        Collections.sort(downloaded);

    }

    private class RankRefreshTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            return GameUtils.pullRank(GameCenterActivity.this, mInstalledGameList);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer == -80002) {
                refreshDownloadedView();
            }
        }
    }

    /**
     * UI刷新
     */
    private class UIRefreshTask extends AsyncTask<Void, Void, Boolean> {

        //临时列表
        private List<GameInfo> mTempNotDownloadedGameList = new ArrayList<GameInfo>();
        private List<GameInfo> mTempDownloadedGameList = new ArrayList<GameInfo>();
        private List<GameInfo> mTempInstalledGameList = new ArrayList<GameInfo>();

        @Override
        protected Boolean doInBackground(Void... params) {
            MyLog.v("GameCenterActivity UIRefreshTask");
            // Classification fills temp lists, so the adapter's lists, which getView reads on the
            // main thread, are never seen half-filled. A cancelled run never reaches
            // onPostExecute, so its temp lists are thrown away.
            if (mAllGameList != null) {
                GameCenterActivity.this.refreshGameStatus(mAllGameList, mTempNotDownloadedGameList, mTempDownloadedGameList, mTempInstalledGameList);
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // All three lists are replaced and notifyDataSetChanged is called in one main-thread
            // step, so getCount and getItem always agree with each other.
            if (result) {
                mNotDownloadedGameList.clear();
                if (mTempNotDownloadedGameList != null)
                    mNotDownloadedGameList.addAll(mTempNotDownloadedGameList);

                mDownloadedGameList.clear();
                if (mTempDownloadedGameList != null)
                    mDownloadedGameList.addAll(mTempDownloadedGameList);

                mInstalledGameList.clear();
                if (mTempInstalledGameList != null)
                    mInstalledGameList.addAll(mTempInstalledGameList);

                mGameListAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 拉取游戏列表的进度回调，为了响应点击事件
     */
    public static class GameDownloadProgress implements Utils.OnDownloadProgress {
        /**
         * Static maps shared by every instance. onCompleted removes its apkUrl from both,
         * onDestroy clears the progress map, and checkContinueDownload walks the downloading map.
         */
        public final static ConcurrentHashMap<String, GameInfo> sGameDownloadingMap = new ConcurrentHashMap<String, GameInfo>();
        public final static ConcurrentHashMap<String, GameDownloadProgress> sGameDownloadProgressMap = new ConcurrentHashMap<String, GameDownloadProgress>();
        /**
         * Weak references let a download that outlives the screen or a row leave the activity and
         * button free to be collected; every use checks for null first.
         */
        private WeakReference<Activity> mOuterContext;
        private WeakReference<View> mViewReference;
        private ICallBack mCallBack;
        private GameInfo mGi;
        /**
         * Last percent sent to the handler, used to throttle updates; completion, cancel and
         * failure reset it to 0.
         */
        private int lastProgress = 0;

        /**
         * The Handler uses the looper of the thread that builds this object. The list builds these
         * objects in getView, updateProgressBtn and click handlers on the main thread, so button
         * updates run there on whatever thread the download reports. Message codes: 11 is
         * progress, 10 is completed and -1 is failed.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Rows are recycled, so the message is dropped when the button now shows a
                // different game, judged by comparing the apkUrl of the button's GameInfo tag with
                // this listener's game.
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
                    case 10:
                        if (mOuterContext != null) {
                            Context context = mOuterContext.get();
                            if (context != null) {
                                // The label depends on whether an install for this hash is already
                                // running. The local path is then passed to the callback, which
                                // for list rows reruns doUIRefresh.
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
                    case -1:
                        if (mOuterContext != null) {
                            Context context = mOuterContext.get();
                            if (context != null) {
                                //下载失败，重置按钮
                                pb.setShowState(1);
                                pb.setProgressText(context.getString(R.string.game_detail_download_btn));
                            }
                        }
                        break;
                }
            }
        };


        public GameDownloadProgress(Activity context, View view, GameInfo gi, ICallBack callBack) {
            mOuterContext = new WeakReference<Activity>(context);
            mViewReference = new WeakReference<View>(view);
            mGi = gi;
            mCallBack = callBack;
        }

        private boolean checkViewAvailable() {
            ProgressButton pb = getViewHolder();
            if (pb != null && pb.getTag() != null && pb.getTag() instanceof GameInfo) {
                GameInfo gi = (GameInfo) pb.getTag();
                return gi.apkUrl.equals(mGi.apkUrl);
            }
            return false;
        }

        private ProgressButton getViewHolder() {
            ProgressButton holder = null;
            if (mViewReference != null) {
                View view = mViewReference.get();
                if (view != null && view instanceof ProgressButton) {
                    holder = (ProgressButton) view;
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


            // Integer percent, e.g. 1536 of 10240 bytes gives 15. A message is sent only when the
            // percent has risen by at least one point since the last send, or has reached 100.
            final int progress = (int) (downloaded * 100 / totalLength);
            if (progress - lastProgress >= 1 || progress == 100) {//进度条，避免一直请求进度条刷新
                lastProgress = progress;
                Message msg = mHandler.obtainMessage();
                msg.what = 11;
                msg.arg1 = progress;
                MyLog.v("GameCenterActivity sendMessage msg");
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCompleted(String localPath) {
            // Both maps are updated before the finishing check, so a download that completes after
            // the screen has closed is still removed from them.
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
            // Cancelling only resets the throttle; the button is not changed.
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

    private class GameListAdapter extends BaseAdapter {
        /**
         * Completion callback given to every row's GameDownloadProgress. It reclassifies so the
         * finished game moves into the downloaded group, but not while the screen is finishing.
         */
        private ICallBack mDownloadedCallBack = new ICallBack() {
            @Override
            public void onPostExecute(Object result) {
                if (!GameCenterActivity.this.isFinishing()) {
                    doUIRefresh();
                }
            }
        };

        @Override
        public int getCount() {
            return mDownloadedGameList.size() + mInstalledGameList.size() + mNotDownloadedGameList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions run through downloaded, installed, then not-downloaded. With 2, 3 and 4
            // games, position 4 is installed index 2 and position 5 is not-downloaded index 0.
            // Positions outside 0..8, including negative ones, give null.
            int DOWNLOADED_SIZE = mDownloadedGameList.size();
            int INSTALLED_SIZE = mInstalledGameList.size();
            int NOT_DOWNLOAD_SIZE = mNotDownloadedGameList.size();

            if (position >= 0 && position < DOWNLOADED_SIZE) {
                return mDownloadedGameList.get(position);
            } else if (position >= DOWNLOADED_SIZE && position < DOWNLOADED_SIZE + INSTALLED_SIZE) {
                return mInstalledGameList.get(position - DOWNLOADED_SIZE);
            } else if (position >= DOWNLOADED_SIZE + INSTALLED_SIZE && position < DOWNLOADED_SIZE + INSTALLED_SIZE + NOT_DOWNLOAD_SIZE) {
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
                // New rows get a holder and font sizes once; recycled rows reuse the holder saved
                // under the layout-id tag.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.game_center_list_item, parent, false);
                    holder = new ListItemViewHolder();
                    holder.headerArea = convertView.findViewById(R.id.group_area);
                    holder.headerTv = convertView.findViewById(R.id.group_title);
                    holder.downloadPb = convertView.findViewById(R.id.progress);
                    holder.gameIcon = convertView.findViewById(R.id.game_icon);
                    holder.newTip = convertView.findViewById(R.id.new_hot);
                    holder.gameName = convertView.findViewById(R.id.game_name);
                    holder.gameExtra = convertView.findViewById(R.id.game_extra);
                    convertView.setTag(R.layout.game_center_list_item, holder);
                    setFontSizeForGameItem(convertView);
                } else {
                    holder = (ListItemViewHolder) convertView.getTag(R.layout.game_center_list_item);
                }
                resetViewHolder(holder);
                // New takes priority over Hot when both are set.
                if (gameInfo.isNew) {
                    holder.newTip.setVisibility(View.VISIBLE);
                    holder.newTip.setText("New");
                } else if (gameInfo.isHot) {
                    holder.newTip.setVisibility(View.VISIBLE);
                    holder.newTip.setText("Hot");
                }

                // The remote icon is used only when an icon URL exists and the SD card is not
                // busy; otherwise the loading placeholder resource is drawn centered.
                if (!TextUtils.isEmpty(gameInfo.icon) && !SDCardUtils.isSDCardBusy()) {
                    HttpImage shi = new HttpImage(gameInfo.icon);
                    shi.loadingDrawable = getResources().getDrawable(R.drawable.ic_contact_list_picture_game_loading);
                    shi.isOutLink = true;
                    shi.setDiskeyType(HttpImage.DISKEY_TYPE.TYPE_PATH);
                    FrescoImageWorker.loadImage(shi, holder.gameIcon, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    FrescoImageWorker
                            .loadImage(new ResourceImage(R.drawable.ic_contact_list_picture_game_loading),
                                    holder.gameIcon, ScalingUtils.ScaleType.CENTER);

                }

                final int DOWNLOADED_SIZE = mDownloadedGameList.size();
                final int INSTALLED_SIZE = mInstalledGameList.size();
                final int downloaded = DOWNLOADED_SIZE + INSTALLED_SIZE;
                final int NOTDOWNLOADED_SIZE = mNotDownloadedGameList.size();
                // Group headers sit on the first row of each group. With 2 downloaded and 3
                // installed, row 0 shows the combined count 5, and row 5 heads the 4
                // not-downloaded games. With no downloaded or installed games, row 0 matches
                // position == downloaded and shows only the second header.
                if (downloaded > 0 && position == 0) {
                    holder.headerArea.setVisibility(View.VISIBLE);
                    holder.headerTv.setText(getString(R.string.game_center_downloaded, downloaded));
                } else if (position == downloaded) {
                    holder.headerArea.setVisibility(View.VISIBLE);
                    holder.headerTv.setText(getString(R.string.game_center_friend_playing_list) + "(" + NOTDOWNLOADED_SIZE + ")");
                }


                holder.gameName.setText(gameInfo.displayName);
                // Size is shown in whole megabytes, truncated, e.g. 5500000 gives 5.
                int size = (int) (Double.valueOf(gameInfo.apkSize) / (1024 * 1024));
                holder.gameExtra.setVisibility(View.VISIBLE);
                if (gameInfo.friendCount > 0) {
                    holder.gameExtra.setText(getString(R.string.game_fri_count, gameInfo.friendCount)
                            + " | " + getString(R.string.game_size, size));
                } else {
                    holder.gameExtra.setText(getString(R.string.play_game_get_first)
                            + " | " + getString(R.string.game_size, size));
                }
                final ProgressButton pb = holder.downloadPb;
                // The tag binds this button to its game, and
                // GameDownloadProgress.checkViewAvailable compares against it to drop updates
                // meant for another row.
                pb.setTag(gameInfo);
                updateProgressBtn(gameInfo, pb);

                pb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isDownloading is read once per tap and reused by both checks below. A
                        // game with an empty apkHash skips the first check and the download
                        // branch.
                        boolean isDownloading = mGameDownloadManager.isDownloading(gameInfo);
                        if (!TextUtils.isEmpty(gameInfo.apkHash)
                                && isDownloading) { //正在下载中，不响应点击
                            return;
                        }
                        // Branch order matters: installable comes before installed, and installed
                        // before download, so a tap never starts a download for a game that has a
                        // local apk or is installed.
                        if (gameInfo.isDownloadedAndUninstall()) {//安装
                            //是否正在安装
                            if (!GameUtils.isApkInstalling(gameInfo.apkHash)) {

                                MiliaoStatistic.recordAction(GameCenterActivity.this, 11154);

                                // If the silent install reports failure, the local path is cleared
                                // and the button redrawn, so the row offers download instead of
                                // install.
                                boolean result = GameUtils.installSilent(gameInfo, mContext);
                                if (!result) {
                                    //文件下载完成但是校验不过误报时，重置状态为未下载
                                    gameInfo.apkLocalPath = "";
                                    Toast.makeText(GameCenterActivity.this, R.string.game_center_file_check_failed, Toast.LENGTH_SHORT).show();
                                    updateProgressBtn(gameInfo, pb);
                                }
                            }


                        } else if (gameInfo.isInstalled) {//已安装，启动游戏
                            GameUtils.startAPP(gameInfo.packageName, GameCenterActivity.this);
                        } else if (!TextUtils.isEmpty(gameInfo.apkHash) && !isDownloading) {
                            //开始下载
                            if (!Network.hasNetwork(mContext)) {
                                Toast.makeText(GameCenterActivity.this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                            } else if (Network.isWIFIConnected(mContext)) {
                                // On Wi-Fi the download starts at once with a listener bound to
                                // the tapped view, which is this same button, and the button
                                // switches to progress mode at 0.
                                mGameDownloadManager.download(gameInfo, new GameDownloadProgress(GameCenterActivity.this, v, gameInfo, mDownloadedCallBack));
                                pb.setShowState(2);
                                pb.setProgress(0);
                                MyLog.v("Game pb.setProgress(0)");
                                //点击下载统计
                                MiliaoStatistic.recordAction(mContext, 20150101, String.valueOf(gameInfo.appId), ",");

                            } else {
                                //非wifi状态，提示用户用流量提示
                                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
                                // On mobile data the download starts only after the user confirms;
                                // cancel only dismisses the dialog.
                                builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mGameDownloadManager.download(gameInfo, new GameDownloadProgress(GameCenterActivity.this, v, gameInfo, mDownloadedCallBack));
                                        pb.setShowState(2);
                                        pb.setProgress(0);
                                        //点击下载统计
                                        MiliaoStatistic.recordAction(mContext, 20150101, String.valueOf(gameInfo.appId), ",");

                                    }
                                }).setMessage(mContext.getString(R.string.download_title_msg))
                                        .setTitle(mContext.getString(R.string.download_title_warning))
                                        .create().show();
                            }
                        }

                    }
                });
            }

            return convertView;
        }

        private void updateProgressBtn(GameInfo gameInfo, ProgressButton pb) {
            // The button starts disabled. Only the installable, installed and download states
            // enable it, so it stays disabled while installing or downloading.
            pb.setEnabled(false);
            if (GameUtils.isApkInstalling(gameInfo.apkHash)) {
                pb.setShowState(1);
                pb.setProgressText(GameCenterActivity.this.getString(R.string.installing));
            } else if (gameInfo.isDownloadedAndUninstall()) {
                //可以安装了
                pb.setEnabled(true);
                pb.setShowState(1);
                pb.setProgressText(GameCenterActivity.this.getString(R.string.app_anzhuang));

            } else if (gameInfo.isInstalled) {
                //已安装
                pb.setEnabled(true);
                pb.setShowState(1);
                pb.setProgressText(GameCenterActivity.this.getString(R.string.game_detail_start_btn));
            } else if (!TextUtils.isEmpty(gameInfo.apkHash) && mGameDownloadManager.isDownloading(gameInfo)) {
                //进度更新
                mGameDownloadManager.updateOnDownloadProgress(gameInfo, new GameDownloadProgress(GameCenterActivity.this, pb, gameInfo, mDownloadedCallBack));
                // The listener attached just above is bound to this button, so after recycling,
                // progress goes to whichever row now shows the game. The current percent is read
                // back so the bar is drawn at once.
                int progress = mGameDownloadManager.getDownloadProgress(gameInfo);
                MyLog.v("updateProgressBtn apkHash=" + gameInfo.apkHash + ",state=" + progress);
                pb.setShowState(2);
                pb.setProgress(progress);
            } else {
                //下载
                pb.setEnabled(true);
                MyLog.v("updateProgressBtn apkHash=" + gameInfo.apkHash + ",state=" + GameCenterActivity.this.getString(R.string.game_detail_download_btn));
                pb.setShowState(1);
                pb.setProgressText(GameCenterActivity.this.getString(R.string.game_detail_download_btn));
            }
        }
    }

    //游戏中心向后台请求广告，避免阻塞ui线程
    private class ADDownloadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Fetched on the network executor and written to GameADDao; the ad observer registered
            // in onResume then reads the stored rows back through doAdQuery.
            List<GameUtils.GameAd> adList = GameUtils.getGameAd();
            if (adList != null && adList.size() > 0) {
                GameADDao.getInstance().insertGameAdList(adList);
                return true;
            } else {
                // When the fetch yields nothing, null is passed to insertGameAdList instead of a
                // list.
                GameADDao.getInstance().insertGameAdList(null);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    //游戏中心读取数据库广告，避免阻塞ui线程
    private class ADQueryTask extends AsyncTask<Void, Void, List<GameUtils.GameAd>> {

        @Override
        protected List<GameUtils.GameAd> doInBackground(Void... params) {
            // Only a database read, run off the main thread; the pager is updated in
            // onPostExecute.
            return GameADDao.getInstance().getGameAdList();
        }

        @Override
        protected void onPostExecute(List<GameUtils.GameAd> result) {
            super.onPostExecute(result);
            // A null result leaves the carousel unchanged, while an empty list hides it through
            // refreshAd.
            if (result != null) {
                refreshAd(result);
            }
        }
    }

    //游戏中心加载游戏数据，避免阻塞ui线程
    private class GameQueryTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            List<GameInfo> games = GameDao.getInstance().getAndroidGames();
            if (games != null) {
                // The reference is replaced on the worker thread. onPostExecute then calls
                // doUIRefresh, whose new task reads this list.
                mAllGameList = games;
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                doUIRefresh();
            }
        }
    }

    //从服务器拉取游戏列表
    private class GameDownloadTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // First page of PAGE_SIZE games, pulled once when the screen is created.
            return GameUtils.pullGameList(GameCenterActivity.this, 0, PAGE_SIZE);
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            if (status > 0) {
                mRetryView.setVisibility(View.GONE);
            } else {
                // Same rule as onPostRefresh: the retry view shows only when no cached games
                // exist, but a failure toast is shown either way.
                if (mAllGameList != null && mAllGameList.size() > 0) {
                    mRetryView.setVisibility(View.GONE);
                } else {
                    mRetryView.setVisibility(View.VISIBLE);
                }
                Toast.makeText(GameCenterActivity.this, R.string.game_center_list_download_failed, Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * 游戏中心广告位View
     */
    private class AdAdapter extends PagerAdapter {

        /**
         * Views from pages the pager has destroyed, keyed by the ad's modActionUrl, so a page
         * coming back reuses its loaded image instead of building a new view.
         */
        private HashMap<String, ImageView> mViewmap = new HashMap<String, ImageView>();//添加缓存

        /**
         * Height requested for ad images, read once when the adapter is created.
         */
        final int AD_HEIGHT = GlobalData.app().getResources().getDimensionPixelSize(R.dimen.game_view_pager_width);


        @Override
        public int getCount() {
            // Zero or one ad gives the real count with no scrolling. Two or more give
            // Integer.MAX_VALUE, and position % size lets the pager cycle through the ads without
            // end.
            return mGameAdList.size() <= 1 ? mGameAdList.size() : Integer.MAX_VALUE; // 广告无限滚动
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's own view, as returned by instantiateItem, is the one removed.
            View v = (View) object;
            // Only views tagged with an ad are cached; the view is always removed from the
            // container.
            if (v instanceof ImageView) {
                ImageView iv = (ImageView) v;
                if (v.getTag() != null && v.getTag() instanceof GameUtils.GameAd) {
                    GameUtils.GameAd g = (GameUtils.GameAd) v.getTag();
                    mViewmap.put(g.modActionUrl, iv);
                }
            }
            container.removeView(v);
        }

        private MLDraweeView genImageView() {

            MLDraweeView iv = new MLDraweeView(mContext);

            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(lp);
            return iv;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mGameAdList.size() > 0) {
                // Maps the virtual position to a real ad, e.g. position 301 with 3 ads uses index
                // 1.
                int i = position % mGameAdList.size();
                if (i < mGameAdList.size()) {
                    GameUtils.GameAd g = mGameAdList.get(i);
                    // 尝试获取缓存的view
                    if (mViewmap.containsKey(g.modActionUrl)) {
                        // A reused view is taken out of the cache, so one view is never added to
                        // two pages at once.
                        ImageView view = mViewmap.remove(g.modActionUrl);
                        container.addView(view);
                        return view;
                    } else { //创建新的ImageView
                        ImageView view = genImageView();
                        HttpImage hi = new HttpImage(g.modPic);
                        hi.isOutLink = true;
                        // The image is requested at screen width by AD_HEIGHT and loaded with
                        // center crop to fill the page.
                        hi.width = GlobalData.getScreenWidth();
                        hi.height = AD_HEIGHT;
                        hi.loadingDrawable = getResources().getDrawable(R.drawable.ic_contact_list_picture_game_loading);
                        FrescoImageWorker.loadImage(hi, (MLDraweeView) view, ScalingUtils.ScaleType.CENTER_CROP);
                        view.setTag(g);
                        view.setOnClickListener(mAdClickListener);
                        container.addView(view);
                        return view;
                    }
                }
            }
            return null;
        }

        private View.OnClickListener mAdClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in instantiateItem identifies which ad was tapped; only a non-empty
                // action URL opens the web view, but the click is recorded in both cases.
                if (v.getTag() != null && v.getTag() instanceof GameUtils.GameAd) {
                    GameUtils.GameAd g = (GameUtils.GameAd) v.getTag();
                    // 打开内置浏览器 进入游戏
                    if (!TextUtils.isEmpty(g.modActionUrl)) {
                        MLWebViewActivity.openNewWindowUrl(mContext, g.modActionUrl);
                    }
                    // 点击广告统计
                    MiliaoStatistic.recordAction(mContext, 20150100, String.valueOf(mAdViewPager.getCurrentItem() % mGameAdList.size()), ",");
                }
            }
        };
    }


}
