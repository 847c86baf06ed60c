/*
 * Shows one game's detail screen. It takes a GameInfo from the launching intent, or else only an
 * id, and in both cases fetches fresh details in a background task; the result replaces mGameInfo
 * and reruns updateUI. Two tabs share one loading area: the detail tab builds screenshots and the
 * introduction, and the ranking tab lazily loads buddy scores into mScoreList, which
 * RankingListAdapter reads. The single operation button is rebuilt from the install and download
 * state that refreshGameInfo derives. It is refreshed again on package add or remove broadcasts,
 * download-complete broadcasts and deletion of the downloaded file, all of which are listened for
 * only between onResume and onPause.
 */
package com.xiaomi.channel.game.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.FileObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.game.activity.GameCenterActivity.GameDownloadProgress;
import com.xiaomi.channel.game.database.GameDownloadStatusDao;
import com.xiaomi.channel.game.datas.GameDownloadStatus;
import com.xiaomi.channel.game.datas.GameInfo;
import com.xiaomi.channel.game.utils.GameDownloadManager;
import com.xiaomi.channel.util.GameUtils;
import com.xiaomi.channel.util.GameUtils.GameScore;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage.DISKEY_TYPE;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.ProgressButton;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for the two tab buttons and the refresh button itself; the operation button gets
 * its own listener in updateOperationButton.
 */
public class GameDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * EXTRA_GAME_INFO carries a serialized GameInfo. EXTRA_GAME_ID is read only when that extra is
     * absent.
     */
    public static final String EXTRA_GAME_INFO = "extra_game_info";
    public static final String EXTRA_GAME_ID = "extra_game_id";
    private static final String TAG = "GameDetailActivity";
    /**
     * The tab values are only compared against mCurrentTab; any other value makes updateTabButton
     * draw nothing.
     */
    private static final int TAB_DETAIL = 1;
    private static final int TAB_RANKING = 2;
    
    private XMTitleBar2 mTitleBar;
    MLDraweeView mGameIcon;
    TextView mGameName;
    TextView mGameExtra;
    ProgressButton mOperateBtn;
    TextView mGameDetailBtn;
    TextView mGameRankingBtn;
    TextView mGameIntroduction;
    LinearLayout mScreenshotArea;
    View mOperationBtnArea;
    View mDetailArea;
    View mRankingListArea;
    MLBaseListView mRankingListView;
    View mLoadingArea;
    ProgressBar mProgressBar;
    TextView mShowInfo;
    TextView mRefreshBtn;
    /**
     * Starts on the detail tab, is changed by the tab buttons, and is forced back to detail by
     * updateCurrentTab whenever game info is present.
     */
    int mCurrentTab = TAB_DETAIL;
    GameInfo mGameInfo;
    RankingListAdapter mRankingAdapter;
    /**
     * Stays null until a ranking load returns a non-empty list. While it is null,
     * updateGameRankingArea starts a load and the adapter reports zero rows.
     */
    ArrayList<GameUtils.GameScore> mScoreList;
    /**
     * Written only by the download-complete receiver, from the stored status for this game's apk
     * hash.
     */
    GameDownloadStatus mDownloadStatus;
    int mCurrentOperation;
    /**
     * The id used for every detail request after onCreate, including refresh, whichever extra
     * supplied it.
     */
    long mGameId;
    /**
     * Set in the background step of a detail request and cleared when it completes; while it is
     * set, showErrorMessage does nothing.
     */
    private boolean isLoading;
    private GameDownloadManager mGameDownloadManager;
    /**
     * Both receivers are created once in onCreate and registered again on each resume.
     */
    private BroadcastReceiver mReceiver = null;
    private BroadcastReceiver mDownloadReceiver = null;
    /**
     * Recreated on each resume for the current apk path and dropped on pause.
     */
    private FileObserver mGameFileObserver = null;
    IntentFilter intentFilter = null;
    IntentFilter downloadIntentFilter = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields null here, which sends onCreate down the id-only path below.
        mGameInfo = (GameInfo) getIntent().getSerializableExtra(EXTRA_GAME_INFO);
        setContentView(R.layout.game_detail_activity);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.game_detail_title);
        mGameIcon = (MLDraweeView) findViewById(R.id.game_icon);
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
        // Pull-to-refresh is off for the ranking list; the ranking reloads only through the
        // refresh button.
        mRankingListView.setPullDownEnabled(false);
        mScreenshotArea = (LinearLayout) findViewById(R.id.screen_shot_area);
        mGameDetailBtn.setOnClickListener(this);
        mGameRankingBtn.setOnClickListener(this);
        mRefreshBtn.setOnClickListener(this);
        mGameDownloadManager = GameDownloadManager.getInstance(); 
        // Without a passed GameInfo only the id is known. An id of 0, which is also the default
        // when the extra is missing, or any negative id, finishes the activity before the
        // receivers and list listener are set up.
        if (mGameInfo == null) {
            long gameId = getIntent().getLongExtra(EXTRA_GAME_ID, 0);
            if (gameId <= 0) {
                finish();
                return;
            }
            record(gameId);
            loadFromServer(gameId);
            mGameId = gameId;
        } else {
            // A passed GameInfo lets the screen draw at once, but details are still requested, and
            // the server result replaces it when it arrives.
            record(mGameInfo.gameId);
            loadFromServer(mGameInfo.gameId);
            mGameId = mGameInfo.gameId;
        }
        StatisticUtils.recordAction(mContext, 20150104, String.valueOf(mGameId), ",");
        
        // The receivers are only built here. They are registered in onResume and unregistered in
        // onPause.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both package actions carry the package name as the scheme-specific part of the
                // data URI. The button changes only when that name matches this game's package.
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (mGameInfo != null && mGameInfo.packageName.equals(packageName)) {
                        mGameInfo.isInstalled = true;
                        updateOperationButton();
                    }
                } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (mGameInfo != null && mGameInfo.packageName.equals(packageName)) {
                        mGameInfo.isInstalled = false;
                        updateOperationButton();
                    }
                }
            }
        };
        // getView stores each row's GameScore as the row view's plain tag, so the click reads it
        // from the view rather than from the position. The profile map always carries the account;
        // the nickname and avatar URL are added only when present, and the URL only when it also
        // passes the validity check.
        mRankingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameScore score = (GameScore)view.getTag();
                if (score != null) {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("account", score.uuid);
                    if (!TextUtils.isEmpty(score.nickName)) {
                        maps.put("nickname", score.nickName);
                    }
                    
                    if (!TextUtils.isEmpty(score.photoUrl) && CommonUtils.isValidUrl(score.photoUrl)) {
                        maps.put("extra_avatar_url", score.photoUrl);
                    }
                    UserProfileFactory.startUserProfile(mContext, maps);
                }
            }
        });
        
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and an IntentFilter without a matching
        // data scheme would not match them.
        intentFilter.addDataScheme("package");
        
        downloadIntentFilter = new IntentFilter();
        downloadIntentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    // The finished download's id defaults to -1 when the extra is absent. The
                    // stored status is re-read, and the button is refreshed only when its download
                    // id equals the finished one, so completions of other downloads leave this
                    // screen unchanged.
                    long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (mGameInfo != null) {
                        mDownloadStatus = GameDownloadStatusDao.getInstance().getGameDownloadStatusByApkHash(mGameInfo.apkHash);
                    }
                    if (mDownloadStatus != null && mDownloadStatus.downloadId == completeDownloadId) {
                        updateCurrentOperation();
                        updateOperationButton();
                    }
                }
            }
        };

        // Font sizes are applied before updateUI fills the views. The no-network toast is only a
        // notice: the server request has already been started above.
        setFontSize();
        updateUI();
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks text sizes from the global font-size setting. Values 0 and 1 get the larger set and
     * any other value the smaller default set; every size is converted from dip to pixels and
     * applied in pixel units. Only the larger set touches mGameExtra, so with the default set it
     * keeps its layout size.
     */
    private void setFontSize() {
        switch (TextSizeUtils.sCurrentFontSize) {
            default:
                if (mTitleBar != null && mTitleBar.getTitle() != null) {
                    mTitleBar.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
                }

                if (mGameName != null) {
                    mGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(10f));
                }

                if (mOperateBtn != null) {
                    mOperateBtn.setProgressTextSize(DisplayUtils.dip2px(11f));
                }

                if (mGameDetailBtn != null) {
                    mGameDetailBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13f));
                }

                if (mGameRankingBtn != null) {
                    mGameRankingBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13f));
                }

                if (mGameIntroduction != null) {
                    mGameIntroduction.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13f));
                }
                break;
            case 0:
            case 1:
                if (mTitleBar != null && mTitleBar.getTitle() != null) {
                    mTitleBar.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                }

                if (mGameName != null) {
                    mGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20f));
                }

                if (mGameExtra != null) {
                    mGameExtra.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.57f));
                }

                if (mOperateBtn != null) {
                    mOperateBtn.setProgressTextSize(DisplayUtils.dip2px(14.57f));
                }

                if (mGameDetailBtn != null) {
                    mGameDetailBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                }

                if (mGameRankingBtn != null) {
                    mGameRankingBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                }

                if (mGameIntroduction != null) {
                    mGameIntroduction.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20f));
                }

                break;
        }

    }

    /**
     * Applies the same 0/1 versus default split to one ranking row. The holder is looked up under
     * the layout id key that getView sets, so this must run after getView stores the holder; a
     * view without one is left unchanged.
     */
    private void setFontSizeForRank(View contentView) {
        if (contentView == null) {
            MyLog.w("GameDetailActivity setFontSizeForRank contentView == null");
            return;
        }
        switch (TextSizeUtils.sCurrentFontSize) {
            default:
                Object holderObj = contentView.getTag(R.layout.ranking_list_item);
                if (holderObj != null && holderObj instanceof RankingListViewHolder) {
                    RankingListViewHolder holder = (RankingListViewHolder) holderObj;
                    if (holder.name != null) {
                        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                    }
                    if (holder.score != null) {
                        holder.score.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
                    }

                }
                break;
            case 0:
            case 1:
                Object holderObj1 = contentView.getTag(R.layout.ranking_list_item);
                if (holderObj1 != null && holderObj1 instanceof RankingListViewHolder) {
                    RankingListViewHolder holder = (RankingListViewHolder) holderObj1;
                    if (holder.name != null) {
                        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24f));
                    }
                    if (holder.score != null) {
                        holder.score.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                    }

                }
                break;
        }

    }

    /**
     * The action key joins a fixed number and the game id with an underscore; for example, id 42
     * gives "11153_42".
     */
    private void record (long gameId) {
        MiliaoStatistic.recordAction(this, String.format("%d_%d", 11153, gameId));
    }

    /**
     * Watches the path where this game's apk is expected. Deleting a file under it, or the path
     * itself, makes the button re-read install and download state. FileObserver delivers events on
     * its own thread, so the refresh is posted to the button's UI thread. Nothing is watched while
     * game info is missing; a later resume will set the observer up.
     */
    private void registerFileObserver() {
        if (mGameInfo != null) {
            String path = GameUtils.getGameAbsoluteFilePath(mGameInfo);
            mGameFileObserver = new FileObserver(path) {
                
                @Override
                public void onEvent(int event, String path) {
                    switch (event) {
                    case FileObserver.DELETE:
                    case FileObserver.DELETE_SELF:
                        mOperateBtn.post(new Runnable() {
                            @Override
                            public void run() {
                                updateCurrentOperation();
                                updateOperationButton();
                            }
                        });
                        break;
                    default:
                        // do nothing.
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
        // Install and download state may have changed while the screen was hidden, so it is
        // re-read before the button and tabs are redrawn. Listeners are registered afterwards, and
        // onPause undoes each registration, so the two methods must stay paired.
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
        // The observer is stopped and dropped so the next resume builds a fresh one for the
        // current path. Both receivers registered in onResume are unregistered here.
        super.onPause();
        if (mGameFileObserver != null) {
            mGameFileObserver.stopWatching();
            mGameFileObserver = null;
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (mDownloadReceiver != null) {
            unregisterReceiver(mDownloadReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download manager comes from getInstance in onCreate, before the early finish for a
        // bad id, so it is always set when this runs.
        mGameDownloadManager.destroy();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only set mCurrentTab; the redraw is posted on the clicked view with a 5 ms
        // delay.
        switch (v.getId()) {
        case R.id.game_detail_btn:
            mCurrentTab = TAB_DETAIL;
            v.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateTabButton();
                }
            }, 5);
            break;
        case R.id.game_ranking_btn:
            mCurrentTab = TAB_RANKING;
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateTabButton();
                }
            }, 5);
            break;
        case R.id.game_detail_refresh_btn:
            // Refresh reloads the data behind the current tab; the ranking needs the game info, so
            // while that is missing the game info is reloaded instead.
            if (mCurrentTab == TAB_RANKING && mGameInfo != null) {
                loadBuddyGameScore();
            } else if (mCurrentTab == TAB_DETAIL || mGameInfo == null) {
                loadFromServer(mGameId); 
            }

            break;
        default:
            // do nothing.
            break;
        }
        
    }
    
    /**
     * Runs on create and again after each successful server load. updateCurrentTab goes first
     * because it may reset the tab. updateCurrentOperation must refresh install and download state
     * before updateOperationButton reads it, and updateTabButton goes last to fill the chosen tab.
     */
    private void updateUI() {
        updateCurrentTab();
        updateCurrentOperation();
        updateIconAndName();
        updateOperationButton();
        updateTabButton();
    }
    
    /**
     * Does nothing until game info exists. The icon loads from its URL only when one is set and
     * the SD card is not busy; otherwise the loading placeholder resource is shown.
     */
    private void updateIconAndName() {
        if (mGameInfo != null) {
            if (!TextUtils.isEmpty(mGameInfo.icon) && !SDCardUtils.isSDCardBusy()) {
                HttpImage shi = new HttpImage(mGameInfo.icon);
                shi.loadingDrawable = getResources().getDrawable(R.drawable.ic_contact_list_picture_game_loading);
                shi.setDiskeyType(DISKEY_TYPE.TYPE_PATH);
                shi.isOutLink = true;
                FrescoImageWorker.loadImage(shi, mGameIcon, ScalingUtils.ScaleType.CENTER_CROP);                
            } else {
                FrescoImageWorker.loadImage(new ResourceImage(R.drawable.ic_contact_list_picture_game_loading), mGameIcon, ScalingUtils.ScaleType.CENTER_CROP);                
            }
            
            mGameName.setText(mGameInfo.displayName);
            
            // apkSize is divided by 1048576 (1024 × 1024) and truncated, so 5,767,168 gives 5 and
            // anything below 1048576 gives 0.
            int size = (int) (Double.valueOf(mGameInfo.apkSize)/1048576);
            mGameExtra.setVisibility(View.VISIBLE);
            // The friend count is shown ahead of the size, joined by " | ", only when it is
            // positive.
            if (mGameInfo.friendCount > 0) {
                mGameExtra.setText(getString(R.string.game_fri_count, mGameInfo.friendCount)+ " | " 
                        + getString(R.string.game_size, size));
            } else {
                mGameExtra.setText(getString(R.string.game_size, size));
            }
        }
    }
    
    /**
     * Updates the given game's install flag and local download fields in place. A positive
     * first-install time means the package is installed, and that time is copied; the local path
     * fields are then left as they were. Otherwise the download manager's status is queried. The
     * local apk path and the file's modification time are kept only when the file exists and
     * either the recorded progress is exactly 1 or the package validates against the apk hash; in
     * every other case both are cleared.
     */
    void refreshGameInfo(GameInfo game, Context ctx) {
        long packageFirstInstallTime = CommonUtils.getPackageInstalledTime(ctx, game.packageName);
        
        if (packageFirstInstallTime > 0) {
            game.installTime = packageFirstInstallTime;
            game.isInstalled = true;
        } else {
            game.isInstalled = false;
            GameDownloadStatus downloadStatus = mGameDownloadManager.queryAndUpdateGameDownloadStatus(game);
            if (downloadStatus != null && !TextUtils.isEmpty(downloadStatus.localPath)) {
                File gameFile = new File(downloadStatus.localPath);
                // The progress check comes first, so the hash check on the file runs only when
                // progress is not exactly 1.
                if (gameFile.exists() && (downloadStatus.downloadProgress == 1 || GameUtils.isValidGamePackage(downloadStatus.localPath, game.apkHash))) {
                    game.downloadTime = gameFile.lastModified();
                    game.apkLocalPath = downloadStatus.localPath;
                } else {
                    game.downloadTime = 0;
                    game.apkLocalPath = null;
                }
            } else {
                game.downloadTime = 0;
                game.apkLocalPath = null;
            }
        }
    }

    private void updateCurrentOperation() {
        if (mGameInfo != null) {
            refreshGameInfo(mGameInfo, mContext);
        }
    }
    
    /**
     * Chooses one of five states in priority order: installing, downloaded but not installed,
     * installed, not downloading, and otherwise downloading. The button is disabled first and only
     * the three middle branches re-enable it, so the installing and downloading states stay
     * disabled. State 1 is used with a text label and state 2 with a progress value.
     */
    private void updateOpBtnTxt(){
        mOperateBtn.setEnabled(false);
        if(GameUtils.isApkInstalling(mGameInfo.apkHash)){
            mOperateBtn.setShowState(1);
            mOperateBtn.setProgressText(getString(R.string.installing));
        } else if (mGameInfo.isDownloadedAndUninstall()) {
            mOperateBtn.setEnabled(true);
            mOperateBtn.setShowState(1);
            mOperateBtn.setProgressText(getString(R.string.app_anzhuang));
        } else if (mGameInfo.isInstalled) {
            mOperateBtn.setEnabled(true);
            mOperateBtn.setShowState(1);
            mOperateBtn.setProgressText(getString(R.string.game_detail_start_btn));
        } else if (!mGameDownloadManager.isDownloading(mGameInfo)){
            mOperateBtn.setEnabled(true);
            mOperateBtn.setShowState(1);
            mOperateBtn.setProgressText(getString(R.string.game_detail_download_btn));
        } else {
            int progress = mGameDownloadManager.getDownloadProgress(mGameInfo);
            mOperateBtn.setShowState(2);
            MyLog.v(TAG + " updateOpBtnTxt setProgress progress == " + progress);
            mOperateBtn.setProgress(progress);
            // A new GameDownloadProgress bound to this button and game is handed to the manager
            // for the running download.
            mGameDownloadManager.updateOnDownloadProgress(mGameInfo, new GameDownloadProgress(GameDetailActivity.this, mOperateBtn, mGameInfo, null));
        }
    }
    
    /**
     * Shows the button only for a game with an apk URL and hides it otherwise, including while
     * game info is still missing. Each call stores the game as the button's tag and replaces the
     * click listener. The listener reads mGameInfo when clicked rather than when set, so it acts
     * on whichever game info is current at that moment.
     */
    private void updateOperationButton(){
        if (mGameInfo != null && !TextUtils.isEmpty(mGameInfo.apkUrl)) { 
            mOperateBtn.setTag(mGameInfo);
            updateOpBtnTxt();
            mOperateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Clicks during installation are ignored, matching the disabled installing
                    // state.
                    if (GameUtils.isApkInstalling(mGameInfo.apkHash)) {
                        return;
                    }
                    boolean isDownloading = mGameDownloadManager.isDownloading(mGameInfo);
                    // While downloading, a click only re-reads the progress onto the button and
                    // hands the manager a new callback.
                    if (!TextUtils.isEmpty(mGameInfo.apkHash) && isDownloading) {
                        int progress = mGameDownloadManager.getDownloadProgress(mGameInfo);
                        MyLog.v(TAG + " updateOperationButton setProgress progress == " + progress);
                        mOperateBtn.setProgress(progress);
                        mGameDownloadManager.updateOnDownloadProgress(mGameInfo, new GameDownloadProgress(GameDetailActivity.this, mOperateBtn, mGameInfo, null));
                    } else if (mGameInfo.isDownloadedAndUninstall()) {
                        if (!GameUtils.isApkInstalling(mGameInfo.apkHash)) {
                            MiliaoStatistic.recordAction(GameDetailActivity.this, 11154);
                            // If the silent install fails, the local apk path is blanked and a
                            // file-check toast is shown. The button text is recomputed either way.
                            boolean result = GameUtils.installSilent(mGameInfo, mContext);
                            if (!result) {
                                mGameInfo.apkLocalPath = "";
                                Toast.makeText(GameDetailActivity.this, R.string.game_center_file_check_failed,
                                        Toast.LENGTH_SHORT).show();
                            }
                            updateOpBtnTxt();
                        }
                    } else if (mGameInfo.isInstalled) {
                        GameUtils.startAPP(mGameInfo.packageName, GameDetailActivity.this);
                    } else {
                        // A download starts only when an apk hash is known. With no network a
                        // toast is shown and nothing starts; on Wi-Fi the download starts at once,
                        // and on any other connection a confirmation dialog asks first.
                        if (!TextUtils.isEmpty(mGameInfo.apkHash) && !isDownloading) {
                            if (!Network.hasNetwork(mContext)) {
                                Toast.makeText(GameDetailActivity.this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            
                            if (Network.isWIFIConnected(mContext)) {
                                MyLog.v(TAG + " updateOperationButton isWIFIConnected");
                                GameDownloadProgress progressCallback = new GameDownloadProgress(GameDetailActivity.this, mOperateBtn, mGameInfo, null);
                                mGameDownloadManager.download(mGameInfo, progressCallback);  
                                // The button switches to the progress display at 0 right after the
                                // request, before any progress callback has arrived.
                                mOperateBtn.setShowState(2);
                                mOperateBtn.setProgress(0);
                                StatisticUtils.recordAction(mContext, 20150103, String.valueOf(mGameInfo.appId), ",");
                            } else {
                                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
                                builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The dialog path binds the callback to the clicked view
                                        // v, which is this same operation button, while the Wi-Fi
                                        // path passes mOperateBtn directly.
                                        GameDownloadProgress progressCallback = new GameDownloadProgress(GameDetailActivity.this, v, mGameInfo, null);
                                        mGameDownloadManager.download(mGameInfo, progressCallback);  
                                        mOperateBtn.setShowState(2);
                                        mOperateBtn.setProgress(0);
                                        StatisticUtils.recordAction(mContext, 20150103, String.valueOf(mGameInfo.appId), ",");
                                    }
                                }).setMessage(mContext.getString(R.string.download_title_msg)).setTitle(mContext.getString(R.string.download_title_warning)).create().show();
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
     * Always shows the operation area. With game info present it also resets the tab to detail, so
     * after a successful server load the detail tab is selected even if the ranking tab was
     * showing.
     */
    private void updateCurrentTab() {
        mOperationBtnArea.setVisibility(View.VISIBLE);
        if (mGameInfo != null) {
            mCurrentTab = TAB_DETAIL;
        }
    }
    
    /**
     * The chosen tab's button is marked selected and disabled, and the other is re-enabled. The
     * loading area is hidden before the tab's own update, which shows it again if it starts a
     * load.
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
    
    /**
     * Creates and attaches the adapter on first use. A null score list starts a load, and a loaded
     * list only refreshes the rows. mScoreList is set only for non-empty results, so after an
     * empty or failed result, each time updateTabButton shows this tab another load starts.
     */
    private void updateGameRankingArea() {
        if (mGameInfo != null) {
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
     * The no-network toast is only a notice, and the request still runs. The result handler relies
     * on mRankingAdapter, which updateGameRankingArea creates when the ranking tab is first drawn.
     */
    private void loadBuddyGameScore() {
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        }
        
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, ArrayList<GameScore>>(){

            @Override
            protected void onPreExecute() {
                mLoadingArea.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mShowInfo.setVisibility(View.GONE);
                mRefreshBtn.setVisibility(View.GONE);
            }

            @Override
            protected ArrayList<GameScore> doInBackground(Void... params) {
                // Reads mGameInfo's id when the task runs, not when it was queued.
                return GameUtils.getBuddyGameScore(mGameInfo.gameId, GameDetailActivity.this);
            }

            @Override
            protected void onPostExecute(
                    ArrayList<GameScore> result) {
                // There are three outcomes. Null shows the ranking error with a refresh button; an
                // empty list shows the empty text without one; a non-empty list replaces
                // mScoreList and hides the loading area.
                if (result == null) {
                    mProgressBar.setVisibility(View.GONE);
                    mShowInfo.setVisibility(View.VISIBLE);
                    mRefreshBtn.setVisibility(View.VISIBLE);
                    mShowInfo.setText(R.string.game_detail_ranking_error);
                }
                else if (result.size() == 0) {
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
     * Screenshot views are built only once: game info present with an empty container means they
     * have not been built yet. Each non-empty URL gets a fixed-size view with side margins and a
     * default background, and the image loads over it unless the SD card is busy. In any other
     * case, meaning no game info or screenshots already built, a detail request starts while
     * mReturnedGame is null, that is, before any load has returned a game or after the last one
     * failed.
     */
    private void updateGameDetailArea() {
        if (mGameInfo != null && mScreenshotArea.getChildCount() == 0) {
            for (int i = 0; i < mGameInfo.screenShotUrls.size(); i++) {
                String url = mGameInfo.screenShotUrls.get(i);
                if (!TextUtils.isEmpty(url)) {
                    MLDraweeView iv = new MLDraweeView(this);
                    int width = getResources().getDimensionPixelSize(R.dimen.game_detail_screenshot_width);
                    int height = getResources().getDimensionPixelSize(R.dimen.game_detail_screenshot_height);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                    lp.setMargins(getResources().getDimensionPixelSize(R.dimen.game_detail_screenshot_margin), 0, getResources().getDimensionPixelSize(R.dimen.game_detail_screenshot_margin), 0);
                    iv.setLayoutParams(lp);
                    mScreenshotArea.addView(iv);
                    
                    iv.setBackgroundResource(R.drawable.games_images_default);
                    if (!SDCardUtils.isSDCardBusy()) {
                        HttpImage shi = new HttpImage(url);
                        shi.width = width;
                        shi.height = height;
                        shi.isOutLink = true;
                        FrescoImageWorker.loadImage(shi, iv, ScalingUtils.ScaleType.CENTER_CROP);
                    }
                }
            }
            // A missing or empty screenshot list shows the error panel, though showErrorMessage
            // does nothing while a detail request is running. The introduction text is set in
            // either case.
            if (isEmptyList(mGameInfo.screenShotUrls)) {
                showErrorMessage();
            } else {
                mLoadingArea.setVisibility(View.GONE);
            }
            mGameIntroduction.setText(mGameInfo.introduction);
        } else if (mReturnedGame == null) {
            loadFromServer(mGameId);
        }
    }
    
    /**
     * Null counts as empty.
     */
    private boolean isEmptyList(List<String> list){
        return list == null || list.size() == 0;
    }

    /**
     * Holds the last server result. It is null before the first load completes and after a failed
     * one, and updateGameDetailArea uses it to decide whether to request again.
     */
    private GameInfo mReturnedGame;
    /**
     * Fetches details for the id in the background, showing the spinner in the shared loading area
     * first. The no-network toast does not stop the request.
     */
    private void loadFromServer(final long gameId) {
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        }
        
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, GameInfo>() {
            @Override
            protected void onPreExecute() {
                mLoadingArea.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mShowInfo.setVisibility(View.GONE);
                mRefreshBtn.setVisibility(View.GONE);
            }

            @Override
            protected GameInfo doInBackground(Void... params) {
                isLoading = true;
                return GameUtils.getGameDetailByGameId(gameId, GameDetailActivity.this);
            }
            @Override
            protected void onPostExecute(GameInfo result) {
                isLoading = false;
                // A non-null result replaces mGameInfo and redraws everything through updateUI;
                // null shows the error panel. mReturnedGame is assigned only after updateUI, so
                // the checks inside updateUI still see the previous result.
                if (result != null) {
                    mGameInfo = result;
                    mLoadingArea.setVisibility(View.GONE);
                    updateUI();
                } else {
                    showErrorMessage();
                }
                mReturnedGame = result;
            }
        }, new Void[]{});
    }
    
    /**
     * Does nothing while a detail request is in flight. Otherwise it makes the detail area visible
     * and hides the ranking list even on the ranking tab, then shows the tab's error text and the
     * refresh button in the shared loading area.
     */
    private void showErrorMessage() {
        if (!isLoading) {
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

    /**
     * Clears everything a recycled row may carry from its previous position, because getView sets
     * the rank as either a medal background or text, never both. The muc name and title views stay
     * hidden, since getView never shows them.
     */
    private static void resetViewHolder(RankingListViewHolder holder){
        holder.ranking.setText("");
        holder.ranking.setBackgroundDrawable(null);
        holder.name.setText("");
        holder.mucName.setVisibility(View.GONE);
        holder.score.setText("");
        holder.title.setVisibility(View.GONE);
    }
    
    /**
     * Reads mScoreList directly, so rows change only when notifyDataSetChanged runs after the list
     * is replaced.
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

        /**
         * Rows are inflated once and then reused. The holder is stored under the layout id key
         * because the plain tag holds the row's GameScore for the click listener. Font sizes are
         * applied only when a row is inflated.
         */
        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
            GameScore score = (GameScore) getItem(position);
            if (score != null) {
                RankingListViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(GameDetailActivity.this).inflate(R.layout.ranking_list_item, parent, false);
                    holder = new RankingListViewHolder();
                    holder.ranking = (TextView) convertView.findViewById(R.id.ranking);
                    holder.avatar = (MLDraweeView) convertView.findViewById(R.id.avatar);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.mucName = (TextView) convertView.findViewById(R.id.muc_name);
                    holder.score = (TextView)convertView.findViewById(R.id.game_score);
                    holder.title = convertView.findViewById(R.id.title);
                    convertView.setTag(R.layout.ranking_list_item, holder);
                    setFontSizeForRank(convertView);
                } else {
                    holder = (RankingListViewHolder) convertView.getTag(R.layout.ranking_list_item);
                }
                
                convertView.setTag(score);
                
                resetViewHolder(holder);
                // The first three positions get medal backgrounds. Later ones show the 1-based
                // rank padded to width 2, so position 3 shows " 4" and position 9 shows "10".
                if (position == 0) {
                    holder.ranking.setBackgroundResource(R.drawable.grade_1);
                } else if (position == 1) {
                    holder.ranking.setBackgroundResource(R.drawable.grade_2);
                } else if (position == 2) {
                    holder.ranking.setBackgroundResource(R.drawable.grade_3);
                } else {
                    String ranking = String.format("%2s",(position + 1));
                    holder.ranking.setText(ranking);
                }
                // The uuid is parsed as a long for the buddy cache lookup. When an entry comes
                // back, its thumbnail avatar and display name are used; otherwise the score's own
                // photo URL and nickname are used.
                UserBuddyForCache buddy = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddyOnlyInCache(Long.valueOf(score.uuid), 0);
                String avatarUrl = null;
                if (buddy != null) {
                    avatarUrl = PhotoNameUtil.getThumbnailAvatarUrl(buddy.getAvatarUrl());
                } else {
                    avatarUrl = score.photoUrl;
                }
                // The default avatar resource is used when there is no URL or the SD card is busy.
                if (!TextUtils.isEmpty(avatarUrl) && !SDCardUtils.isSDCardBusy()) {
                    HttpImage shi = new HttpImage(avatarUrl);
                    shi.filter = new AvatarFilter();
                    shi.loadingDrawable = AvatarBmpCache.getLoadingDrawable();
                    FrescoImageWorker.loadImage(shi, holder.avatar, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    ResourceImage ri = AvatarBmpCache.getDefaultBoyResourceImage(true);
                    FrescoImageWorker.loadImage(ri, holder.avatar, ScalingUtils.ScaleType.CENTER_CROP);
                }
                String name = buddy != null ? buddy.getDisplayName() : score.nickName;
                
                // The name is formatted using the view's current pixel text size, so it follows
                // the size applied at inflation.
                holder.name.setText(WallManager.convertToDisplayFormat(name, false, holder.name.getTextSize(), mContext, R.color.class_text_6));
                holder.score.setText(String.valueOf(score.score));
            }
            return convertView;
        }
    }

    /**
     * Row views cached per inflated row. This screen only ever hides mucName and title, and the
     * avatar is set on every bind instead of being reset.
     */
    private static class RankingListViewHolder {
        public TextView ranking;
        public MLDraweeView avatar;
        public TextView name;
        public TextView score;
        public TextView mucName;
        public View title;
    }
}
