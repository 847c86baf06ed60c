/*
 * Shows the details screen for one game: a header with the icon, the name, the size and the friend
 * count, one action button that downloads, installs or launches the game, and two tabs for
 * screenshots with the introduction or for friends' scores. onCreate takes a GameInfo or an id
 * from the intent and always fetches fresh details through loadFromServer. A successful load
 * replaces mGameInfo and runs updateUI, which re-derives local install and download state before
 * drawing the button and tabs. While the screen is resumed, package broadcasts, download-complete
 * broadcasts and a FileObserver on the package file redraw the button. mLoadCount counts pending
 * detail loads so that the error panel appears only once none remain.
 */
package com.xiaomi.channel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.FileObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.image.filter.RectAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.manager.GameDownloadManager;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.game.datas.GameDownloadStatus;
import com.xiaomi.channel.game.datas.GameInfo;
import com.xiaomi.channel.ui.anime.ProgressButton;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.util.GameUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.WallUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameDetailActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "GameDetailActivity";

    /**
     * Values held in mCurrentTab; updateTabButton switches on them, and any other value falls to
     * its default case and changes nothing.
     */
    private static final int TAB_DETAIL = 1;
    private static final int TAB_RANKING = 2;

    /**
     * Raised in onPreExecute and lowered in onPostExecute of loadFromServer. Example: two loads
     * start (count 2); the first fails and drops it to 1, so showErrorMessage stays silent; the
     * second fails, drops it to 0, and the error shows.
     */
    private int mLoadCount = 0;

    int mCurrentTab = TAB_DETAIL;
    int mCurrentOperation;
    /**
     * Set in onCreate and used afterwards by the refresh button and by updateGameDetailArea to
     * retry a detail load.
     */
    long mGameId;    //本应由前一个页面传来的
    GameInfo mGameInfo;
    /**
     * Written by refreshGameInfo only when the game is not installed, so it keeps its last value
     * while the game stays installed; the download receiver matches its downloadId.
     */
    GameDownloadStatus mDownloadStatus;		//该游戏的下载状态
    /**
     * Stays null until a ranking load returns a non-empty list; an empty result is not stored, so
     * the ranking tab fetches again each time it is shown.
     */
    ArrayList<GameUtils.GameScore> mScoreList;
    RankingListAdapter mRankingAdapter = null;
    ImageWorker mImageWorker;

    /**
     * Holds the result of the latest detail load, null after a failure; updateGameDetailArea
     * retries the load only while it is null.
     */
    private GameInfo mReturnedGame;		//记录http请求返回结果
    private GameDownloadManager mGameDownloadManager;

    View mOperationBtnArea;		//包含了tabbar的那部分布局
    View mDetailArea;			//详情区域
    TextView mGameExtra;		//多少好友已经安装
    View mRankingListArea;		//排行榜区域
    ImageView mGameIcon;			//游戏图标
    TextView mGameName;				//游戏名
    ProgressButton mOperateBtn;
    TextView mGameDetailBtn;				//游戏详情按钮呢
    TextView mGameRankingBtn;			//游戏排行榜按钮
    LinearLayout mScreenshotArea;		//截屏图片显示区域
    TextView mGameIntroduction;			//游戏介绍
    View mLoadingArea;
    ProgressBar mProgressBar;
    TextView mShowInfo;
    TextView mRefreshBtn;
    MLBaseListView mRankingListView;

    /**
     * Intent extras: a Serializable GameInfo under EXTRA_GAME_INFO takes priority, otherwise a
     * long id above zero is needed under EXTRA_GAME_ID or the activity finishes.
     */
    public static final String EXTRA_GAME_ID = "extra_game_id";
    public static final String EXTRA_GAME_INFO = "extra_game_info";

    /**
     * Both receivers are built in onCreate, registered in onResume and unregistered in onPause, so
     * they only react while the screen is in the foreground.
     */
    private BroadcastReceiver mReceiver = null;
    private BroadcastReceiver mDownloadReceiver = null;
    /**
     * Created afresh in each onResume, then stopped and cleared in onPause.
     */
    private FileObserver mGameFileObserver = null;
    IntentFilter intentFilter = null;
    IntentFilter downloadIntentFilter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A GameInfo passed in is drawn at once and then replaced when the server copy arrives.
        mGameInfo = (GameInfo) getIntent().getSerializableExtra(EXTRA_GAME_INFO);
        setContentView(R.layout.game_detail_activity);
        XMTitleBar2 titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.game_detail_title);
        mImageWorker = new ImageWorker(this);
        // Icons, screenshots and ranking avatars all load through this single worker and its
        // shared cache.
        mImageWorker.setImageCache(ImageCacheManager.get(getApplicationContext(),
                "common_image_cache_2"));
        mGameIcon = (ImageView) findViewById(R.id.game_icon);
        mGameName = (TextView) findViewById(R.id.game_name);
        mGameExtra = (TextView) findViewById(R.id.game_extra);
        mOperateBtn = (ProgressButton) findViewById(R.id.operation_btn);
        mGameDetailBtn = (TextView) findViewById(R.id.game_detail_btn);
        mGameRankingBtn = (TextView) findViewById(R.id.game_ranking_btn);
        mGameIntroduction = (TextView) findViewById(R.id.game_introduction);
        mOperationBtnArea = findViewById(R.id.operation_btn_area);
        mDetailArea = findViewById(R.id.detail_area);
        mRankingListArea = findViewById(R.id.ranking_list_area);
        mLoadingArea = findViewById(R.id.game_detail_loading_area);
        mProgressBar = (ProgressBar) findViewById(R.id.ranking_loading);
        mShowInfo = (TextView) findViewById(R.id.show_info);
        mRefreshBtn = (TextView) findViewById(R.id.game_detail_refresh_btn);
        mRankingListView = (MLBaseListView) findViewById(R.id.ranking_list);
        // Pull-down refresh is off for the ranking; reloading goes through the refresh button
        // instead.
        mRankingListView.setPullDownEnabled(false);
        mScreenshotArea = (LinearLayout) findViewById(R.id.screen_shot_area);
        mGameDetailBtn.setOnClickListener(this);
        mGameRankingBtn.setOnClickListener(this);
        mRefreshBtn.setOnClickListener(this);

        mGameDownloadManager = GameDownloadManager.getInstance();

        // A missing id extra reads as 0, so both an absent and a non-positive id end the activity;
        // the return skips the rest of setup.
        if (mGameInfo == null) {
            long gameId = getIntent().getLongExtra(EXTRA_GAME_ID, 0);
            if (gameId <= 0) {
                finish();
                return;
            }
            record(gameId);//记录游戏简介页面的访问
            //等待从服务器重新拉回消息
            loadFromServer(gameId);
            mGameId = gameId;
        } else {
            record(mGameInfo.gameId);
            loadFromServer(mGameInfo.gameId);
            mGameId = mGameInfo.gameId;
        }
        // Runs for both branches above, since mGameId is set in each of them.
        StatisticUtils.recordAction(mContext, 
                20150104, String.valueOf(mGameId), ",");

        // Matches the package name from the broadcast's package: URI against the current game
        // only, flips isInstalled and redraws the button from that flag.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (mGameInfo != null && mGameInfo.packageName.equals(packageName)) {
                        mGameInfo.isInstalled = true;
                        updateOperationButton();
                    }
                } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (mGameInfo != null && mGameInfo.packageName.equals(packageName)) {
                        mGameInfo.isInstalled = false;
                        updateOperationButton();
                    }
                }
            }
        };

        // The row's plain tag is the GameScore set in getView; the nickname and the avatar URL are
        // added to the profile request only when non-empty, and the URL only when
        // CommonUtils.isValidUrl accepts it.
        mRankingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameUtils.GameScore gameScore = (GameUtils.GameScore) view.getTag();
                if (gameScore != null) {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("account", gameScore.uuid);
                    if (!TextUtils.isEmpty(gameScore.nickName)) {
                        maps.put("nickname", gameScore.nickName);
                    }
                    if (!TextUtils.isEmpty(gameScore.photoUrl)
                            && CommonUtils.isValidUrl(gameScore.photoUrl)) {
                        maps.put("extra_avatar_url",  gameScore.photoUrl);
                    }
                    UserProfileFactory.startUserProfile(mContext, maps);
                }
            }
        });

        // Package added and removed broadcasts carry a package: data URI, so the filter needs this
        // data scheme to match them.
        intentFilter=new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");

        downloadIntentFilter=new IntentFilter();
        downloadIntentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        // Redraws only when the finished download's id matches this game's recorded download;
        // other downloads are ignored.
        mDownloadReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) {
                    long completeDownloadId = intent.getLongExtra("extra_download_id", -1);
                    if (mDownloadStatus != null && mDownloadStatus.downloadId == completeDownloadId) {
                        updateOperationButton();
                    }
                }
            }
        };
        // Draws whatever is known so far; with only an id, mGameInfo is still null, so the header
        // stays empty and the action button is hidden until the load returns.
        updateUI();
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Records the visit as the number joined to the game id with an underscore, e.g. id 42 gives
     * "11153_42".
     */
    private void record(long gameId){
        //游戏简介页面加载时记录相应游戏简介的访问。
        MiliaoStatistic.recordAction(this, String.format("%d_%d", 11153, gameId));
    }

    /**
     * 使用异步加载并更新，避免耗时的UI操作
     */
    private void loadFromServer(long gameId) {
        // The toast is only a warning; the task below still runs, and a null result reaches
        // showErrorMessage.
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        }
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, GameInfo>() {
            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before the background call: shows the spinner and hides
                // the message and the refresh button.
                mLoadCount++;
                mLoadingArea.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mShowInfo.setVisibility(View.GONE);
                mRefreshBtn.setVisibility(View.GONE);
            }
            @Override
            protected GameInfo doInBackground(Void... params) {
                return GameUtils.getGameDetailByGameId(gameId, GameDetailActivity.this);
            }
            @Override
            protected void onPostExecute(GameInfo result) {
                mLoadCount--;
                // The server copy replaces mGameInfo, and updateUI recomputes install and download
                // state for this new object.
                if (result != null) {
                    mGameInfo = result;
                    mLoadingArea.setVisibility(View.GONE);
                    updateUI();
                } else {
                    showErrorMessage();
                }
                // Recorded after the redraw, whether or not the load succeeded.
                mReturnedGame = result;
            }

        }, new Void[0]);
    }

    /**
     * Watches the game's package file path; with no details loaded yet, nothing is watched until
     * the next onResume.
     */
    private void registerFileObserver(){
        if (mGameInfo != null) {
            String path = GameUtils.getGameAbsoluteFilePath(mGameInfo);
            mGameFileObserver = new FileObserver(path) {
                @Override
                public void onEvent(int event, String path) {
                    switch(event){
                        case FileObserver.DELETE:
                        case FileObserver.DELETE_SELF:
                            // FileObserver events arrive off the UI thread, so the state refresh
                            // and redraw are posted to the button's thread.
                            mOperateBtn.post(new Runnable(){
                                @Override
                                public void run() {
                                    updateCurrentOperation();
                                    updateOperationButton();
                                }
                            });
                            break;
                    }
                }
            };
            mGameFileObserver.startWatching();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Install, uninstall or download may have happened while paused with the receivers
        // unregistered, so state is recomputed before the receivers are registered again.
        updateCurrentOperation();
        updateOperationButton();
        updateTabButton();
        if (mReceiver != null) {
            registerReceiver(mReceiver, intentFilter);
        }
        if (mDownloadReceiver != null) {
            registerReceiver(mDownloadReceiver, downloadIntentFilter);
        }
        registerFileObserver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (mDownloadReceiver != null) {
            unregisterReceiver(mDownloadReceiver);
        }
        if (mGameFileObserver != null) {
            // Clearing the field lets the next onResume create a fresh observer.
            mGameFileObserver.stopWatching();
            mGameFileObserver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the image worker and calls destroy on the download manager instance obtained in
        // onCreate.
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
        mGameDownloadManager.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_detail_btn:
                // The selected tab button is disabled in updateTabButton, so only a click on the
                // other tab reaches here.
                mCurrentTab = TAB_DETAIL;
                // update the tabs with a short delay
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTabButton();
                    }
                }, 5);

                break;
            case R.id.game_ranking_btn:
                mCurrentTab = TAB_RANKING;
                // update the tabs with a short delay
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTabButton();
                    }
                }, 5);
                break;
            // The refresh button reloads the data behind the current tab: scores for the ranking
            // tab, game details for the detail tab or while none have loaded.
            case R.id.game_detail_refresh_btn:
                // Scores are fetched by mGameInfo.gameId, so the ranking reload needs loaded
                // details; without them the details are fetched instead.
                if (mCurrentTab == TAB_RANKING && mGameInfo != null) {
                    loadBuddyGameScore();
                } else if (mCurrentTab == TAB_DETAIL || mGameInfo == null){
                    loadFromServer(mGameId);
                }
            default:
                break;
        }
    }
    /**
     * updateCurrentOperation must run before updateOperationButton, which reads the isInstalled
     * and apkLocalPath values it sets; updateCurrentTab must run before updateTabButton.
     */
    private void updateUI() {
        updateCurrentTab();
        updateCurrentOperation();
        updateIconAndName();
        updateOperationButton();
        updateTabButton();
    }

    private void updateIconAndName() {
        if (mGameInfo != null) {
            // This placeholder serves as the loading image while the icon downloads, and as the
            // final image when there is no icon URL or the SD card is busy.
            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_contact_list_picture_game_loading)).getBitmap();
            if (!TextUtils.isEmpty(mGameInfo.icon) && !SDCardUtils.isSDCardBusy()) {
                HttpImage shi = new HttpImage(mGameInfo.icon);
                shi.loadingBitmap = bm;
                shi.setDiskeyType(HttpImage.DISKEY_TYPE.TYPE_PATH);
                shi.isOutLink = true;
                shi.filter = new RectAvatarFilter();
                mImageWorker.loadImage(shi, mGameIcon);
            } else {
                mGameIcon.setImageBitmap(bm);
            }
            mGameName.setText(mGameInfo.displayName);
            //计算大小
            int size = (int) (Double.valueOf(mGameInfo.apkSize) / (1024 * 1024));
            mGameExtra.setVisibility(View.VISIBLE);
            // With friends, the text becomes the friend count, a " | " separator and the size;
            // otherwise it is the size alone.
            if (mGameInfo.friendCount > 0) {
                mGameExtra.setText(getString(R.string.game_fri_count,
                        mGameInfo.friendCount) + " | " + getString(R.string.game_size, size));
            } else {
                mGameExtra.setText(getString(R.string.game_size, size));
            }
        }
    }

    /**
     * Derives local state for gameInfo: a positive install time means installed; otherwise the
     * download status is queried, and its file counts as downloaded if it exists and either the
     * progress is exactly 1.0 or the hash check passes. Example: a file at progress 0.6 whose
     * package matches apkHash still counts, setting downloadTime from the file's modified time and
     * apkLocalPath. In every other uninstalled case both are cleared. The installed branch leaves
     * downloadTime and apkLocalPath untouched.
     */
    void refreshGameInfo(GameInfo gameInfo, Context ctx) {
        // step 1: set install time
        long installTime = CommonUtils.getPackageInstalledTime(ctx, gameInfo.packageName);
        if (installTime > 0) {
            gameInfo.installTime = installTime;
            gameInfo.isInstalled = true;
        } else {
            gameInfo.isInstalled = false;
            // step 2: set local file path
            GameDownloadStatus status = mGameDownloadManager.queryAndUpdateGameDownloadStatus(gameInfo);
            mDownloadStatus = status;
            if (status != null && !TextUtils.isEmpty(status.localPath)) {
                File gameFile = new File(status.localPath);
                if (gameFile.exists()
                        && (status.downloadProgress == 1.0
                        || GameUtils.isValidGamePackage(status.localPath, gameInfo.apkHash))) {
                    gameInfo.downloadTime = gameFile.lastModified();
                    gameInfo.apkLocalPath = status.localPath;
                    return;
                }
            }
            gameInfo.downloadTime = 0;
            gameInfo.apkLocalPath = null;
        }
    }

    private void updateCurrentOperation() {
        // Skipped until details exist.
        if (mGameInfo != null) {
            refreshGameInfo(mGameInfo, mContext);
        }
    }

    /**
     * Checks states in a fixed order: installing, downloaded but not installed, installed, not
     * downloading, then downloading. The button starts disabled, so only the installing and
     * downloading states stay unclickable. State 1 pairs with a text label and state 2 with
     * setProgress. The downloading branch also registers a GameDownloadProgress callback so the
     * button keeps tracking the download. It reads mGameInfo without a null check, so callers must
     * guard it.
     */
    private void updateOpBtnTxt() {
        mOperateBtn.setEnabled(false);
        if (GameUtils.isApkInstalling(mGameInfo.apkHash)) {
            mOperateBtn.setShowState(1);
            mOperateBtn.setProgressText(getString(R.string.installing));
        } else if (mGameInfo.isDownloadedAndUninstall()) {
            mOperateBtn.setEnabled(true);
            mOperateBtn.setShowState(1);
            mOperateBtn.setProgressText(getString(R.string.app_anzhuang));
        } else if (mGameInfo.isInstalled){
            mOperateBtn.setEnabled(true);
            mOperateBtn.setShowState(1);
            mOperateBtn.setProgressText(getString(R.string.game_detail_start_btn));
        } else if (!mGameDownloadManager.isDownloading(mGameInfo)) {
            mOperateBtn.setEnabled(true);
            mOperateBtn.setShowState(1);
            mOperateBtn.setProgressText(getString(R.string.game_detail_download_btn));
        } else {
            int progress = mGameDownloadManager.getDownloadProgress(mGameInfo);
            mOperateBtn.setShowState(2);
            MyLog.v("GameDetailActivity updateOpBtnTxt setProgress progress == "+progress);
            mOperateBtn.setProgress(progress);
            mGameDownloadManager.updateOnDownloadProgress(mGameInfo, new GameCenterActivity.GameDownloadProgress(GameDetailActivity.this, mOperateBtn, mGameInfo, null));
        }
    }

    /**
     * Hides the button when there are no details or no apkUrl, and otherwise installs a fresh
     * click listener on each call in place of the previous one.
     */
    private void updateOperationButton() {
        if (mGameInfo != null && !TextUtils.isEmpty(mGameInfo.apkUrl)){
            mOperateBtn.setTag(mGameInfo);
            updateOpBtnTxt();
            mOperateBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks do nothing while the package is installing. An empty apkHash skips
                    // both the progress branch and the download branch, leaving only install and
                    // launch.
                    if (!GameUtils.isApkInstalling(mGameInfo.apkHash)) {
                        boolean isDownloading = mGameDownloadManager.isDownloading(mGameInfo);
                        // A click during a download does not start a new one; it only resyncs the
                        // shown progress and re-registers the progress callback.
                        if (!TextUtils.isEmpty(mGameInfo.apkHash) && isDownloading) {
                            int progress = mGameDownloadManager.getDownloadProgress(mGameInfo);
                            MyLog.v("GameDetailActivity updateOperationButton setProgress progress == "+progress);
                            mOperateBtn.setProgress(progress);
                            mGameDownloadManager.updateOnDownloadProgress(mGameInfo, new GameCenterActivity.GameDownloadProgress(GameDetailActivity.this, mOperateBtn, mGameInfo, null));
                        } else if (mGameInfo.isDownloadedAndUninstall()) {
                            if (!GameUtils.isApkInstalling(mGameInfo.apkHash)) {
                                MiliaoStatistic.recordAction(GameDetailActivity.this, 11154);//记录点击游戏简介的安装按钮
                                boolean result = GameUtils.installSilent(mGameInfo, mContext);
                                if(!result) {
                                    // A failed install empties apkLocalPath and warns that the
                                    // file check failed; refreshGameInfo sets the path again from
                                    // the download status on the next resume or file event.
                                    mGameInfo.apkLocalPath = "";
                                    Toast.makeText(GameDetailActivity.this, R.string.game_center_file_check_failed, Toast.LENGTH_SHORT).show();
                                }
                                updateOpBtnTxt();
                            }
                        } else if (mGameInfo.isInstalled) {
                            GameUtils.startAPP(mGameInfo.packageName, GameDetailActivity.this);
                        } else if (!TextUtils.isEmpty(mGameInfo.apkHash) && !isDownloading){
                            if (!Network.hasNetwork(mContext)) {
                                Toast.makeText(GameDetailActivity.this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                            } else if (!Network.isWIFIConnected(mContext)){
                                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
                                builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The clicked view is the operation button, so progress
                                        // goes to the same widget as in the WiFi branch.
                                        mGameDownloadManager.download(mGameInfo, new GameCenterActivity.GameDownloadProgress(GameDetailActivity.this, v, mGameInfo, null));
                                        mOperateBtn.setShowState(2);
                                        mOperateBtn.setProgress(0);
                                        // This statistic is keyed by appId rather than gameId.
                                        StatisticUtils.recordAction(mContext, 
                                                20150103, String.valueOf(mGameInfo.appId), ",");
                                    }
                                }).setMessage(mContext.getString(R.string.download_title_msg))
                                .setTitle(mContext.getString(R.string.download_title_warning)).create().show();
                            }else {
                                MyLog.v("GameDetailActivity updateOperationButton isWIFIConnected");
                                GameCenterActivity.GameDownloadProgress gameDownloadProgress = new GameCenterActivity.GameDownloadProgress(GameDetailActivity.this, mOperateBtn, mGameInfo, null);
                                mGameDownloadManager.download(mGameInfo, gameDownloadProgress);
                                mOperateBtn.setShowState(2);
                                mOperateBtn.setProgress(0);
                                StatisticUtils.recordAction(mContext, 
                                        20150103, String.valueOf(mGameInfo.appId), ",");
                            }
                        }
                    }
                }

            });
            mOperateBtn.setVisibility(View.VISIBLE);
        } else {
            mOperateBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Forces the detail tab whenever details exist, so each successful reload through updateUI
     * returns the user to the detail tab.
     */
    private void updateCurrentTab(){
        mOperationBtnArea.setVisibility(View.VISIBLE);
        if (mGameInfo != null) {
            mCurrentTab = TAB_DETAIL;
        }
    }

    /**
     * Disables the selected tab's button and hides the loading area; the area fill that follows
     * may show it again.
     */
    private void updateTabButton() {
        switch (mCurrentTab) {
            case TAB_DETAIL:
                mGameDetailBtn.setSelected(true);
                mGameRankingBtn.setSelected(false);
                mGameDetailBtn.setEnabled(false);
                mGameRankingBtn.setEnabled(true);
                mDetailArea.setVisibility(View.VISIBLE);
                mRankingListArea.setVisibility(View.GONE);
                mLoadingArea.setVisibility(View.GONE);
                updateGameDetailArea();
                break;
            case TAB_RANKING:
                mGameDetailBtn.setSelected(false);
                mGameRankingBtn.setSelected(true);
                mGameDetailBtn.setEnabled(true);
                mGameRankingBtn.setEnabled(false);
                mLoadingArea.setVisibility(View.GONE);
                mDetailArea.setVisibility(View.GONE);
                mRankingListArea.setVisibility(View.VISIBLE);
                updateGameRankingArea();
                break;
            default:
                break;
        }
    }

    private void updateGameRankingArea() {
        if (mGameInfo != null) {
            // The adapter is created once and reads mScoreList directly, so later loads only need
            // notifyDataSetChanged.
            if (mRankingAdapter == null) {
                mRankingAdapter = new RankingListAdapter();
                mRankingListView.setAdapter(mRankingAdapter);
            }
            if (mScoreList == null) {
                loadBuddyGameScore();
            } else {
                mLoadingArea.setVisibility(View.GONE);
                mRankingAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unlike loadFromServer, this does not touch mLoadCount. The background call reads
     * mGameInfo.gameId, so callers check mGameInfo first.
     */
    private void loadBuddyGameScore() {
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        }
        //获取所有的分数
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, ArrayList<GameUtils.GameScore>>() {
            @Override
            protected void onPreExecute() {
                mLoadingArea.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mShowInfo.setVisibility(View.GONE);
                mRefreshBtn.setVisibility(View.GONE);
            }
            @Override
            protected ArrayList<GameUtils.GameScore> doInBackground(Void... params) {
                return GameUtils.getBuddyGameScore(mGameInfo.gameId, GameDetailActivity.this);
            }
            @Override
            protected void onPostExecute(ArrayList<GameUtils.GameScore> result) {
                // Three outcomes: null shows the ranking error with a refresh button, an empty
                // list shows the empty message without one, and a list is stored and displayed.
                if (result == null) {
                    mProgressBar.setVisibility(View.GONE);
                    mShowInfo.setVisibility(View.VISIBLE);
                    mRefreshBtn.setVisibility(View.VISIBLE);
                    mShowInfo.setText(R.string.game_detail_ranking_error);

                } else if (result.size() == 0) {
                    mProgressBar.setVisibility(View.GONE);
                    mShowInfo.setVisibility(View.VISIBLE);
                    mRefreshBtn.setVisibility(View.GONE);
                    mShowInfo.setText(R.string.game_detail_ranking_empty);
                } else {
                    mLoadingArea.setVisibility(View.GONE);
                    mScoreList = result;
                    mRankingAdapter.notifyDataSetChanged();
                }
            }

        }, new Void[0]);
    }

    /**
     * Screenshots are built only while the area has no children, so those of the first GameInfo
     * drawn, such as one from the intent, stay when a server copy later arrives. Each non-empty
     * URL gets a fixed-size ImageView with side margins and a default background, and the image
     * loads only when the SD card is not busy. Without details, a failed last load triggers a new
     * one.
     */
    private void updateGameDetailArea() {
        if (mGameInfo != null && mScreenshotArea.getChildCount() == 0) {
            for (int i = 0; mGameInfo.screenShotUrls != null && i < mGameInfo.screenShotUrls.size(); i++) {
                String url = mGameInfo.screenShotUrls.get(i);
                if (!TextUtils.isEmpty(url)) {
                    ImageView iv = new ImageView(this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    int width = getResources().getDimensionPixelSize(R.dimen.game_detail_screenshot_width);
                    int height = getResources().getDimensionPixelSize(R.dimen.game_detail_screenshot_height);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                    lp.setMargins(getResources().getDimensionPixelSize(R.dimen.game_detail_screenshot_margin), 0,
                            getResources().getDimensionPixelSize(R.dimen.game_detail_screenshot_margin), 0);
                    iv.setLayoutParams(lp);
                    mScreenshotArea.addView(iv);
                    iv.setBackgroundResource(R.drawable.games_images_default);
                    if (!SDCardUtils.isSDCardBusy()) {
                        HttpImage shi = new HttpImage(url);
                        shi.width = width;
                        shi.height = height;
                        shi.isOutLink = true;
                        shi.setDiskeyType(HttpImage.DISKEY_TYPE.TYPE_PATH);
                        mImageWorker.loadImage(shi, iv);
                    }
                }
            }
            // A list that holds only empty URLs is not empty here, so the loading area is hidden
            // even though no images were added.
            if (isEmptyList(mGameInfo.screenShotUrls)) {
                showErrorMessage();
            } else {
                mLoadingArea.setVisibility(View.GONE);
            }
            mGameIntroduction.setText(mGameInfo.introduction);

        } else {
            if (mReturnedGame == null) {
                loadFromServer(mGameId);
            }
        }
    }

    /**
     * True for null or size 0.
     */
    private boolean isEmptyList(List<String> list) {
        if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only when no detail load is pending. It always shows the detail area and hides the
     * ranking area, while the message text still follows the current tab.
     */
    private void showErrorMessage() {
        if (mLoadCount == 0) {
            mProgressBar.setVisibility(View.GONE);
            mRefreshBtn.setVisibility(View.VISIBLE);
            mRankingListArea.setVisibility(View.GONE);
            mDetailArea.setVisibility(View.VISIBLE);
            mLoadingArea.setVisibility(View.VISIBLE);
            mShowInfo.setVisibility(View.VISIBLE);
            if (mCurrentTab == TAB_DETAIL) {
                mShowInfo.setText(R.string.game_detail_error);
            } else if (mCurrentTab == TAB_RANKING) {
                mShowInfo.setText(R.string.game_detail_ranking_error);
            }
        }
    }

/********************* 排行榜相关 ***************************/

    private static void resetViewHolder(RankingListViewHolder holder) {
        holder.ranking.setText("");
        holder.ranking.setBackgroundDrawable(null);
        holder.name.setText("");
        holder.mucName.setVisibility(View.GONE);
        holder.score.setText("");
        holder.title.setVisibility(View.GONE);
    }

    /**
     * Reports zero rows while mScoreList is null.
     */
    private class RankingListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mScoreList != null ? mScoreList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mScoreList != null ? mScoreList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GameUtils.GameScore gameScore = (GameUtils.GameScore) getItem(position);
            if (gameScore != null) {
                RankingListViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(GameDetailActivity.this).inflate(R.layout.ranking_list_item, parent, false);
                    holder = new RankingListViewHolder();
                    holder.ranking = (TextView) convertView.findViewById(R.id.ranking);
                    holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.mucName = (TextView) convertView.findViewById(R.id.muc_name);
                    holder.score = (TextView) convertView.findViewById(R.id.game_score);
                    holder.title = convertView.findViewById(R.id.title);
                    // The holder is stored under the layout id key, so the plain tag stays free
                    // for the GameScore that the item click listener reads.
                    convertView.setTag(R.layout.ranking_list_item, holder);
                } else {
                    holder = (RankingListViewHolder) convertView.getTag(R.layout.ranking_list_item);
                }
                convertView.setTag(gameScore);
                resetViewHolder(holder);
                // The first three rows show medal backgrounds without text; the rest show the
                // 1-based rank padded to two characters, e.g. position 3 gives " 4" and position
                // 11 gives "12".
                if (position == 0) {
                    holder.ranking.setBackgroundResource(R.drawable.grade_1);
                } else if (position == 1) {
                    holder.ranking.setBackgroundResource(R.drawable.grade_2);
                } else if (position == 2) {
                    holder.ranking.setBackgroundResource(R.drawable.grade_3);
                } else {
                    String ranking = String.format("%2s", position + 1);
                    holder.ranking.setText(ranking);
                }

                // A cached buddy entry for the score's account supplies a thumbnail photo URL and
                // the local display name; otherwise the score's own photo URL and nickname are
                // used.
                BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(gameScore.uuid));
                String photoUrl;
                if (be != null) {
                    photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(be.photoUrl);
                } else {
                    photoUrl = gameScore.photoUrl;
                }

                if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                    HttpImage shi = new HttpImage(photoUrl);
                    shi.filter = new AvatarFilter();
                    shi.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
                    mImageWorker.loadImage(shi, holder.avatar);
                } else  {
                    mImageWorker.cancel(holder.avatar);
                    holder.avatar.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
                }
                holder.name.setText(WallUtils.convertToDisplayFormat((be != null)? be.getLocalDisplayName() : gameScore.nickName, false, holder.name.getTextSize(),  GameDetailActivity.this.mContext, R.color.class_text_6));
                holder.score.setText(String.valueOf(gameScore.score));
            }
            return convertView;
        }
    }

    /**
     * Row views looked up once per inflated layout and reused through the keyed tag.
     */
    private static class RankingListViewHolder {
        public TextView ranking;
        public ImageView avatar;
        public TextView name;
        public TextView mucName;
        public TextView score;
        public View title;
    }
}
