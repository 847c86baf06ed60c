/*
 * Shows the user's wall feed as a pull-to-refresh list backed by mWallListData and
 * WallListAdapter, loading rows from the local WallDao and fetching newer or older posts through
 * WallManager. New posts, replies and forwards are written in other activities started for a
 * result; onActivityResult first inserts a local row through prePost or publishMultiGraphWall,
 * then sends it on a background task through doPost, WallManager or the attachment upload path.
 * Row buttons on the adapter lead to detail, reply, forward and a popup menu whose onItemClick
 * copies, retries, deletes, reports or blocks. The forward fields are shared state: doRetry fills
 * them, prePost and publishMultiGraphWall copy them into the new row, and doPost clears them after
 * every send. EventBus subscribers patch the list from database, notification-count and
 * buddy-cache events, and mInLocalQuery with mPendingNewQuery keep local queries running one at a
 * time.
 */
package com.xiaomi.channel.wall.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.sns.AuthCompleteListener;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.data.MessageType;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.manager.WaterLevelManager;
import com.xiaomi.channel.mucinfo.activity.PhotoPickerActivity;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.notification.activity.BaseNotificationActivity;
import com.xiaomi.channel.notification.activity.OtherNotificationActivity;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.share.ShareTask;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.CommentInputActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.InformUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.PhotoUtil;
import com.xiaomi.channel.utils.SinaWeibo;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.wall.WallListAdapter;
import com.xiaomi.channel.util.WallUtils.WallMetaData;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own scroll listener, popup-menu item listener and event-bus subscriber. Its
 * list state lives in mWallListData, which it shares by reference with mAdapter, so every change
 * to that list must be followed by notifyDataSetChanged on the main thread.
 */
@SuppressLint("ShowToast")
public class DynamicListActivity extends BaseActivity implements AbsListView.OnScrollListener,
        MLPopupMenu.OnItemClickListener,
        XMTabHost.ControlBottomOperationViewsCallBack,
        IEventBus {

    private XMTitleBar2 mTitleBar;
    private MLBaseListView mListView;
    private View mTitleHint;

    /**
     * Points at the noti_container view inside the header that initListView adds to the list;
     * updateNoti only toggles and fills this view and never adds or removes the header itself.
     */
    private View mNotiHeader;

    /**
     * Created in initListView and read by the startup task, the event handlers and most callbacks,
     * so initListView has to run before any of them.
     */
    private WallListAdapter mAdapter;
    /**
     * Set by getLayoutView, or replaced from outside through setDynamicListRootView; every
     * findViewById in onCreate, initTitleBar and initOperatinArea looks up views under this root.
     */
    private View mRootView;

    private BottomOperationViewV6 mBottomOperationView;

    /**
     * File path chosen just before the camera is launched. It is written into the saved instance
     * state and read back on restore, so the REQUEST_CODE_TAKE_IMAGE result can still find the
     * photo if the activity was recreated while the camera was open.
     */
    private String mCapturedImagePath;

    /**
     * Taken once at construction and passed to WallListAdapter, which gets the identity of this
     * activity instance through it.
     */
    private int mEventHashCode = hashCode();

    public static final String KEY_SHARE_BUNDLE = "share_bundle";

    public static final String EXTRA_DO_REFRESH = "extra_do_refresh";

    public static final String EXTRA_SHARE_TXT = "extra_share_txt";
    public static final String EXTRA_SHARE_RICH_ID = "extra_share_rich_id";
    public static final String EXTRA_SHARE_MSG_TXT = "extra_share_msg_txt";
    public static final String EXTRA_SHARE_MSG_ID = "extra_share_msg_id";
    public static final String EXTRA_SHARE_FILE_PATH = "extra_share_file_path";
    /**
     * Set true in onStart and false in onDestroy, so it stays true while the activity is only
     * stopped.
     */
    public static boolean isForGround = false;

    public static final int WALL_CHAR_LIMIT = 10000;
    /**
     * Used both as the picker's max_selected_count and as the publisher's limit, so the two
     * screens agree on how many images one post may carry.
     */
    public static final int MAX_PHOTO_COUNT = 9;

    private static final String ML_PULL_WALL = "ml_pull_wall";

    private static final String LIST_STATE = "listState";
    private static final String KEY_CAPTURED_IMAGE_PATH = "captured_image_path";

    String mLocation;

    private static final String ACTION_BUTTON_COMMON_TAG = "action_button_common";

    public static final int MIN_SHOW_ITEM_COUNT = 10;
    private static long sSpaceSymbol = 0L;

    private ArrayList<BottomOperationViewV6.OperationViewData> mBottomBtns;
    private BottomOperationViewV6.OperationViewData mPublishBtn;

    /**
     * Request codes routed in onActivityResult. The _AND_INPUT codes belong to the publisher
     * screen that sendImageFromList opens after images were picked or taken; their results carry
     * the text, targets and final image list.
     */
    public static final int REQUEST_CODE_TEXT = 0;
    public static final int REQUEST_CODE_PICK_IMAGE = 1;
    public static final int REQUEST_CODE_TAKE_IMAGE = 2;
    public static final int REQUEST_CODE_HAND_WRITE = 3;
    public static final int REQUEST_CODE_AUDIO_RECORD = 4;
    public static final int REQUEST_CODE_GIF = 5;
    public static final int REQUEST_CODE_REPLY = 6;
    public static final int REQUEST_CODE_FORWARD = 7;
    public static final int REQUEST_CODE_PICK_IMAGE_AND_INPUT = 9;
    public static final int REQUEST_CODE_TAKE_IMAGE_AND_INPUT = 10;
    public static final int REQUEST_CODE_SUBSCRIBE = 11;

    public static final int WALL_IMAGE_MEMORY_CACHE_SIZE = 30;

    // 是否显示用户指引
    private static boolean mIsShowUserGuide = true;

    /**
     * The same map object as the adapter's reply map, assigned in initListView. It keeps an unsent
     * reply draft per actId: a cancelled comment input stores its text, the reply button prefills
     * it, and a successful reply removes the entry.
     */
    private Map<String, String> mReplyMap;

    /**
     * Also the adapter's own map; a successful pull-down refresh clears it so rows are drawn again
     * from their default text state.
     */
    private Map<String, Integer> mContentTextStates;

    /**
     * Item ids given to MLPopupMenu.add together with the row's Wall; onItemClick switches on them
     * and receives that Wall back as its object argument.
     */
    public static final int MENU_COPY = 0;
    public static final int MENU_FORWARD = 1;
    public static final int MENU_SHARE = 2;
    public static final int MENU_RETRY = 3;
    public static final int MENU_DELETE = 4;
    public static final int MENU_INFORM = 6;
    public static final int MENU_BLOCK = 7;

    /**
     * Elapsed-realtime stamp taken in onResume; onPause reports the difference as time spent on
     * the screen, so the two calls must stay paired.
     */
    private long mLastResumeTime;
    /**
     * Set by processIntent when a refresh is requested or no wall timestamp exists yet, consumed
     * once in onResume, and cleared again after any successful pull-down refresh.
     */
    private boolean sNeedRefresh = false;
    /**
     * Non-null only while the activity was opened with a share bundle. Publishing with it set
     * finishes the activity with RESULT_OK, cancelling another request finishes it, and
     * onPostSuccess clears it after showing a toast.
     */
    private ShareTask mShareTask;
    /**
     * The rows on screen. Only main-thread code replaces its contents: the query task's callbacks,
     * the database event handler and onDestroy.
     */
    List<Wall> mWallListData = new ArrayList<Wall>();
    ContentObserver mContentChangedListener = null;
    /**
     * Scroll state restored in onRestoreInstanceState; onResume applies it once to the list and
     * drops it so a later resume does not jump back.
     */
    Parcelable mListState = null;
    boolean mOperationAreaIsVisible = false;
    MyAlertDialog mConfirmDialog;
    /**
     * True while a pull-down refresh or a load-more request is running; it is set in
     * onBeforeRefresh or doRefreshInBackground and cleared in the matching onPostRefresh.
     */
    boolean mInQuery = false;
    boolean mQueryFailed = false;
    /**
     * Derived from the last WallManager return code, where zero or more enables paging and any
     * negative value disables it.
     */
    boolean mNeedAutoPaging = true;
    /**
     * These two flags keep local database queries serial: startQueryForAll only marks a pending
     * query while one runs, and the running task's onPostExecute starts the next one.
     */
    boolean mInLocalQuery = false;
    boolean mPendingNewQuery = false;
    /**
     * Wall-clock time at which the last pull-down check began. It is shown as relative text on the
     * pull-down's second line and used to time the check for MiliaoProfile.
     */
    long mLastUpdateTime = 0;
    /**
     * Set by onScroll whenever the last item is visible.
     */
    boolean mScrollToEnd = false;
    MediaPlayerObserver mMpObserver;
    View mLoadingFooterView;
    /**
     * Forward state. doRetry fills it for forwarded posts, prePost and publishMultiGraphWall copy
     * it into the new local row, and doPost or a non-OK forward result resets it to empty strings
     * and nulls. A post that starts while it is set is sent as a forward.
     */
    boolean mForward;
    String mForwardOriActId;
    String mForwardOriContent;
    String mForwardOriNick;
    String mForwardOriUUID;
    String mForwardTargetActId;
    String mOriAttInfo;
    String mForwardAppMetadata;
    String mForwardMetadata;
    String mToUUIDs;
    int mSyncFlag; // Sync to sina weibo or not.
    /**
     * Group targets, location and mentioned UUIDs from the last publisher result; the background
     * send reads these fields when it runs, not a copy taken when the result arrived.
     */
    String mTargetGroupIds;
    /**
     * Built once in onCreate and shown again on every failed load-more, so repeated failures reuse
     * one toast instead of stacking several.
     */
    Toast mQueryFailedToast;

    /**
     * First visible position saved in onDestroy and loaded in onCreate. processIntent sets it to
     * zero when a refresh is due, and the first local query that can honour it scrolls there and
     * clears it.
     */
    private int mRestoredViewPos = 0;
    /**
     * Becomes false when a load-more returns no items and leaves the cursor at zero. A pull-down
     * refresh sets it back to true, and the load-more listener's onBeforeRefresh refuses to run
     * while it is false.
     */
    private boolean mHasMore = true;
    /**
     * Paging cursor shared with WallManager.pullNewMsg. minTs of -1 means the next load-more takes
     * its start time from the last row, and cnt holds how many items the last pull returned.
     */
    private WallManager.PullWallRet mPwr = new WallManager.PullWallRet();
    /**
     * Cached in preferences under KEY_LOCAL_LAST_TIME so the startup task can hand it to the
     * adapter without querying the database.
     */
    private long mLastLocalTime = 0;
    /**
     * Display name written as poster nick into locally inserted rows; onCreate fills it from the
     * buddy cache and falls back to the account nickname.
     */
    private String mMyNick = "";
    private static final String KEY_LOCAL_LAST_TIME = "local_last_time";
    public static final String PREF_LAST_UPDATE_TIME = "pref_last_update_time";
    public static final String KEY_LAST_VIEW_POS = "last_view_pos";

    /**
     * onReceive ignores every broadcast it is given.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Each row view carries its Wall as tag. Only rows with status 0 or 4 open the detail screen;
     * clicks on rows with any other status do nothing.
     */
    private View.OnClickListener mContentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Wall data = (Wall) v.getTag();
            switch (data.status) {
                case 0:
                case 4:
                    startWallDetailActivity(data, false);
                    break;
            }
        }
    };

    /**
     * A like click only redraws the list, so the adapter must already have changed the row's data
     * itself.
     */
    private View.OnClickListener mLikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Opens the comment input for the tagged post and prefills any draft stored for its actId. The
     * text comes back under REQUEST_CODE_REPLY either way: a send posts it, a cancel keeps it as a
     * draft.
     */
    private View.OnClickListener mReplyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Wall data = (Wall) v.getTag();
            Intent i = new Intent(DynamicListActivity.this, CommentInputActivity.class);
            i.putExtra("result_serializable_data", data);
            if (mReplyMap.containsKey(data.actId)) {
                i.putExtra("extra_comment_text", mReplyMap.get(data.actId));
            }
            startActivityForResult(i, REQUEST_CODE_REPLY);
        }
    };

    /**
     * Forward click defers to showEditWithForward, which refuses posts that are still sending or
     * have failed.
     */
    private View.OnClickListener mForwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Wall data = (Wall) v.getTag();
            showEditWithForward(data);
        }
    };

    private View.OnClickListener mSubExtClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Wall data = (Wall) v.getTag();
            if (TextUtils.isEmpty(data.subExt)) {

            }
        }
    };

    /**
     * Same status rule as the content click: only status 0 or 4 opens the detail screen.
     */
    private View.OnClickListener mMoreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Wall data = (Wall) v.getTag();
            switch (data.status) {
                case 0:
                case 4:
                    startWallDetailActivity(data, false);
                    break;
            }
        }
    };

    private MLPopupMenu mMenu;
    /**
     * Builds a new popup menu on every click. posterUUID must parse as a long, since
     * Long.parseLong throws on anything else, and posts from the secretary robot get no menu at
     * all.
     */
    private View.OnClickListener mOperationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final Wall data = (Wall) v.getTag();
            mMenu = new MLPopupMenu(DynamicListActivity.this);
            mMenu.setOnItemClickListener(DynamicListActivity.this);
            if (!RobotBuddyManager.isSecretaryRobot(Long.parseLong(data.posterUUID))) {
                boolean myPost = data.posterUUID.equals(MLAccount.getInstance().getUUID());

                int status = data.status;

                // Own posts that failed get one recovery entry: when the status has every bit of
                // the 0x4f62 mask set, the title explains the forbidden-content error and only
                // copy is offered; otherwise a retry entry is added.
                if (myPost && data.isFailed()) {
                    if ((data.status & 0x4f62) == 0x4f62) {
                        mMenu.setTitle(GlobalData.app().getString(R.string.wall_err_contains_forbidden));
                        mMenu.add(MENU_COPY, R.string.copy_message_body, data);
                    } else {
                        mMenu.add(MENU_RETRY, R.string.wall_retry, data);
                    }
                }

                if (!data.isFailed() && status != 1
                        && status != 4) {
                }

                // Delete is offered only on the user's own posts, while report and block appear
                // only on other people's posts, so no menu holds all three.
                if (myPost) {
                    mMenu.add(MENU_DELETE, R.string.delete, data);
                } else {
                    mMenu.add(MENU_INFORM, R.string.report, data);
                    mMenu.add(MENU_BLOCK, R.string.wall_block, data);
                }
                mMenu.show();
            }
        }

    };

    /**
     * Opens the original of a forwarded post after fetching it by oriActId from the server. Rows
     * with status 4, or with no original id, ignore the click.
     */
    private View.OnClickListener mOriClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Wall data = (Wall) v.getTag();

            if (data.status != 4 && !TextUtils.isEmpty(data.oriActId)) {

                AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, List<Wall>>() {
                    Context context = DynamicListActivity.this.getApplication();

                    @Override
                    protected List<Wall> doInBackground(Void... params) {
                        return WallManager.pullWallMsgByActIds(new String[] { data.oriActId },
                                DynamicListActivity.this.getApplication(), 0);
                    }

                    @Override
                    protected void onPostExecute(List<Wall> result) {
                        super.onPostExecute(result);
                        // A null result counts as a failed request, and the toast text depends on
                        // whether any network is present. An empty list or a null first item means
                        // the original no longer exists.
                        if (result == null) {
                            if (Network.hasNetwork(context)) {
                                Toast.makeText(DynamicListActivity.this.getApplication(),
                                        R.string.wall_refresh_failed,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DynamicListActivity.this.getApplication(),
                                        R.string.wall_refresh_failed_netError,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (result.isEmpty() || result.get(0) == null) {
                                Toast.makeText(DynamicListActivity.this.getApplication(),
                                        R.string.wall_ori_deleted,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // Start wall detail activity here.
                                startWallDetailActivity(result.get(0), false);
                            }
                        }
                    }

                }, new Void[] {});
            }
        }
    };

    /**
     * Only takes effect while the "wall_first_enter" preference is absent; onResume writes that
     * key on the first visit, after which this setter changes nothing.
     */
    public static void setIsShowUserGuide(boolean isShowUserGuide) {
        // 只在首次进入之前允许修改
        if (!PreferenceUtils.hasKey(GlobalData.app(),
                "wall_first_enter")) {
            mIsShowUserGuide = isShowUserGuide;
        }
    }

    /**
     * Tapping the title bar jumps the list back to its first row. The title hint is looked up here
     * so the refresh animations can fade it in and out.
     */
    private void initTitleBar() {
        mTitleBar = (XMTitleBar2) mRootView.findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(R.string.dynamic);
            mTitleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicListActivity.this.getListView().setSelection(0);
                }
            });
        }
        mTitleHint = mRootView.findViewById(R.id.title_hint);
    }

    public void hidedTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the three-entry send menu: which 0 takes a photo, 1 picks images, and 2 opens the
     * text-only publisher. Each choice starts an activity whose result comes back in
     * onActivityResult.
     */
    private void showOptionMenuDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setItems(R.array.dynamic_send_wall,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                // The camera is not launched when external storage is missing,
                                // busy or full; a toast explains which case applies.
                                if (SDCardUtils.isSDCardUnavailable()
                                        || SDCardUtils.isSDCardBusy()) {
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.SDcard_tip_when_send_photo),
                                            Toast.LENGTH_SHORT).show();
                                } else if (SDCardUtils.isSDCardFull()) {
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.SDcard_tip_is_full_when_take_photo),
                                            Toast.LENGTH_SHORT).show();
                                } else { // 其他的状态，就去调用拍照程序
                                    // The photo file name is the current day in yyyyMMdd form with
                                    // ".jpg", made unique inside the attachment directory by
                                    // CommonUtils.getUniqueFileName. It is stored in the field
                                    // before the camera starts because the result only carries a
                                    // status.
                                    String szImagePath = AttachmentUtils.makeDirsIfNeeded(2).getAbsolutePath();
                                    mCapturedImagePath = CommonUtils.getUniqueFileName(
                                            szImagePath,
                                            DateFormat.format("yyyyMMdd", System
                                                    .currentTimeMillis()).toString() + ".jpg");
                                    PhotoUtil.startTakePhotoActivity(
                                            DynamicListActivity.this,
                                            mCapturedImagePath,
                                            REQUEST_CODE_TAKE_IMAGE);
                                }
                            }
                                break;
                            case 1: {
                                // The picker needs readable storage, but unlike the camera branch
                                // a full card does not block it.
                                if (SDCardUtils.isSDCardUnavailable()
                                        || SDCardUtils.isSDCardBusy()) {
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.SDcard_tip_when_choose_pic),
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                } else {
                                    Intent intent = new Intent(DynamicListActivity.this,
                                            PhotoPickerActivity.class);
                                    // The picker returns "selected_photo" paths, which the
                                    // REQUEST_CODE_PICK_IMAGE branch hands on to the publisher.
                                    intent.putExtra("max_selected_count",
                                            MAX_PHOTO_COUNT);
                                    intent.putExtra("extra_is_from_wall", true);
                                    intent.putExtra("gif_size_limit", true);
                                    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                                }
                            }
                                break;
                            case 2:
                                showEditView();
                                break;
                            default:
                                break;
                        }
                    }

                });
        // The dialog's item text size follows the stored app font size. Settings 0 and 1 get
        // 16.67dp items and all others 13.33dp; the array has one size per item, three in all.
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        if(TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1){
            float size = DisplayUtils.dip2px(16.67f);
            builder.setItemTextSizesInPx(new float[]{size, size, size});
        } else{
            float size = DisplayUtils.dip2px(13.33f);
            builder.setItemTextSizesInPx(new float[]{size, size, size});
        }
        builder.show();
    }

    /**
     * The bottom bar holds a single publish button whose click records a statistic and opens the
     * send menu. The bar is set without animation because it is filled during onCreate.
     */
    private void initOperatinArea() {
        mBottomBtns = new ArrayList<BottomOperationViewV6.OperationViewData>();
        mPublishBtn = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_common_publish_wall,
                R.string.wall_publish_new_wall,
                0,
                ACTION_BUTTON_COMMON_TAG,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        MiliaoStatistic.recordAction(20150086);
                        showOptionMenuDialog();
                    }
                });
        mBottomBtns.add(mPublishBtn);
        mBottomOperationView = (BottomOperationViewV6) (mRootView.findViewById(R.id.bottom_operation_view));
        if (mBottomOperationView != null) {
            mBottomOperationView.changeOperationViewsWithoutAnimation(mBottomBtns);
        }
    }

    /**
     * Restores the list scroll state and the pending camera path; onResume applies the list state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        mListState = state.getParcelable(LIST_STATE);
        mCapturedImagePath = state.getString(KEY_CAPTURED_IMAGE_PATH);
    }

    /**
     * Saves the list scroll state and the pending camera file path; onRestoreInstanceState reads
     * both back.
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putParcelable(LIST_STATE, getListView().onSaveInstanceState());
        state.putString(KEY_CAPTURED_IMAGE_PATH, mCapturedImagePath);
    }

    /**
     * Runs a refresh requested through sNeedRefresh, reapplies saved scroll state, and on the very
     * first visit refreshes once and records the visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLastResumeTime = SystemClock.elapsedRealtime();
        if (sNeedRefresh) {
            sNeedRefresh = false;
            // The requested refresh only runs with a network and with the list at its top.
            // sNeedRefresh was cleared just before, so in any other case the request is dropped.
            if (Network.hasNetwork(this)
                    && getListView().getFirstVisiblePosition() == 0) {
                MiliaoStatistic.recordAction(GlobalData.app(),
                        11041);

                doRefresh();
            }
        }

        if (mListState != null) {
            getListView().onRestoreInstanceState(mListState);
        }

        mListState = null;

        refreshLoadingView();

        // 第一次进入时主动刷新一下，然后再显示用户指引。
        if (mIsShowUserGuide && !PreferenceUtils.hasKey(this, "wall_first_enter")) {
            doRefresh();
            PreferenceUtils.setSettingBoolean(
                    this,
                    "wall_first_enter", true);
        }

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Reports the time since onResume, tells the pull-down list it is hidden, and dismisses any
     * confirm dialog so it does not outlive the visible screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MiliaoStatistic.getInstance().recordUseTime("and_20150324",
                SystemClock.elapsedRealtime() - mLastResumeTime);
        ((PullDownRefreshListView) getListView()).onViewHide();
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
    }

    /**
     * Inflates the layout with no parent and stores it as mRootView; onCreate relies on this field
     * being set before it looks up any child view.
     */
    protected View getLayoutView() {
        mRootView = LayoutInflater.from(this).inflate(R.layout.dynamic_list, null);
        return mRootView;
    }

    public View getRootView() {
        return mRootView;
    }

    public void setDynamicListRootView(View rootView) {
        mRootView = rootView;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The order matters: the root view must exist before lookups, initListView creates mAdapter
     * before the startup task uses it, and the event bus is registered before processIntent starts
     * the first query.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRestoredViewPos = MLPreferenceUtils.getSettingInt(this, KEY_LAST_VIEW_POS, 0);
        View mainView = getLayoutView();
        setContentView(mainView);

        mListView = (MLBaseListView) mRootView.findViewById(R.id.dynamic_list);
        initTitleBar();
        initListView();
        initOperatinArea();

        mQueryFailedToast = Toast.makeText(this, getString(R.string.wall_get_more_failed),
                Toast.LENGTH_SHORT);

        // Background startup work. Rows still marked as sending are switched to failed, and the
        // local latest post time is loaded from preferences, or from the database when the stored
        // value is zero or missing.
        AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                WallBiz.updateWallStatusFromSendingTOFailed();
                mLastLocalTime = MLPreferenceUtils.getSettingLong(GlobalData.app(), KEY_LOCAL_LAST_TIME, 0);
                if (mLastLocalTime > 0) {
                    mAdapter.setLocalLatestPostTime(mLastLocalTime);
                } else {
                    updateLocalLatestPostTime();
                }
                return null;
            }

        }, new Void[] {});

        initReceiver();
        // Takes the user's display name from the buddy cache when the cached entry exists;
        // otherwise the account nickname is used for locally inserted rows.
        UserBuddyForCache me = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddyOnlyInCache(MLAccount.getInstance().getUUIDAsLong(), 0);
        if (me == null) {
            mMyNick = MLAccount.getInstance().getNickname();
        } else {
            mMyNick = me.getDisplayName();
        }
        registerEventBus();
        processIntent(getIntent());
    }

    /**
     * Shows the notification header only while BaseNotificationActivity.sWallData has a count
     * above zero. Clicking it opens the other-notification screen filtered to the listed types and
     * to unread items.
     */
    private void updateNoti() {
        if (BaseNotificationActivity.sWallData != null && BaseNotificationActivity.sWallData.count > 0) {
            mNotiHeader.setVisibility(View.VISIBLE);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(DynamicListActivity.this,
                            OtherNotificationActivity.class);
                    intent.putExtra("extra_noti_type",
                            "1100,1101,1102,1103");
                    intent.putExtra("only_show_unread", true);
                    startActivity(intent);
                }

            };

            LinearLayout layout = (LinearLayout) mNotiHeader.findViewById(R.id.noti_container);
            MLDraweeView icon = (MLDraweeView) mNotiHeader.findViewById(R.id.noti_icon);
            // The header icon is loaded through Fresco with an avatar filter and a loading bitmap;
            // with no icon URL the loading drawable stays as the image.
            if (!TextUtils.isEmpty(BaseNotificationActivity.sWallData.icon)) {
                HttpImage image = new HttpImage(BaseNotificationActivity.sWallData.icon);
                image.loadingBitmap = AvatarBmpCache.getInstance().getLoadingBoylBmp(true);
                image.filter = new AvatarFilter();
                FrescoImageWorker.loadImage(image, icon, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                icon.setImageDrawable(AvatarBmpCache.getLoadingDrawable());
            }
            TextView count = (TextView) mNotiHeader.findViewById(R.id.noti_count);
            // The count text is formatted from a string resource with the current sWallData count,
            // so a count of 3 shows that number in the text.
            count.setText(getResources().getString(R.string.new_noti_count,
                    BaseNotificationActivity.sWallData.count));
            layout.setOnClickListener(listener);
        } else {
            mNotiHeader.setVisibility(View.GONE);

        }

    }

    /**
     * Handles both the launch intent and later intents from onNewIntent: it checks share extras,
     * decides whether a refresh is due, then always starts a local query with paging.
     */
    private void processIntent(Intent intent) {
        processShareIntent(intent);
        boolean doRefresh = intent.getBooleanExtra(EXTRA_DO_REFRESH, false);

        long lastTime = WaterLevelManager.getLastWallTs(this);

        // A last wall timestamp of zero or less means nothing has been fetched yet, so a refresh
        // is queued for onResume and the saved scroll position is dropped, since it would point
        // into stale rows.
        if (doRefresh || lastTime <= 0) {
            sNeedRefresh = true;
            mRestoredViewPos = 0;
        }
        startQueryForAll(true);
    }

    private void initReceiver() {
    }

    private void destroyReceiver() {
        unregisterReceiver(mReceiver);
    }

    /**
     * Checks the share extras in a fixed order: plain text, then a rich attachment id, then a
     * message id or text, then a file path, then a share bundle. The first one present wins and
     * the rest are ignored.
     */
    private void processShareIntent(Intent intent) {
        String sharedText = intent.getStringExtra(EXTRA_SHARE_TXT);
        if (!TextUtils.isEmpty(sharedText)) {
            onSharingRequest(sharedText);
        } else {
            long attId = intent.getLongExtra(EXTRA_SHARE_RICH_ID, 0);
            if (attId > 0)
                onSharingRichTextToWall(attId);
            else {
                long msgId = intent.getLongExtra(EXTRA_SHARE_MSG_ID, 0);
                String msgTxt = intent.getStringExtra(EXTRA_SHARE_MSG_TXT);
                if (msgId > 0 || !TextUtils.isEmpty(msgTxt)) {
                    onSharingRequest(msgId, msgTxt);
                } else {
                    String filePath = intent.getStringExtra(EXTRA_SHARE_FILE_PATH);
                    if (!TextUtils.isEmpty(filePath)) {
                        onSharingRichTextToWall(filePath);
                    } else {
                        // A share bundle is held in mShareTask, which makes later publish and
                        // cancel results finish the activity.
                        Bundle shareB = intent.getBundleExtra(KEY_SHARE_BUNDLE);
                        if (shareB != null) {
                            mShareTask = new ShareTask();
                            mShareTask.setShareBundle(shareB);
                            showEditView(0, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the adapter on the shared list, gives it every row listener, and sets up the two list
     * callbacks: pull-down refresh for new posts and load-more for older ones.
     */
    private void initListView() {
        mAdapter = new WallListAdapter(this, mWallListData, getListView(), mEventHashCode);
        // Any change in audio playback state redraws the list so rows can show their current play
        // status.
        mMpObserver = MediaPlayerObserver
                .createObserver(this, new MediaPlayerObserver.PlayStatusListener() {
                    @Override
                    public void onPlayStatusChanged(PlayerStatus newStatus) {
                        mAdapter.notifyDataSetChanged();
                    }
                });
        // These maps are held by reference, so drafts and text states written here are the same
        // ones the adapter reads while drawing rows.
        mReplyMap = mAdapter.getReplyMap();
        mContentTextStates = mAdapter.getContentTextStates();
        mAdapter.setContentClickListener(mContentClickListener);
        mAdapter.setForwardClickListener(mForwardClickListener);
        mAdapter.setMediaPlayerObserver(mMpObserver);
        mAdapter.setMoreClickListener(mMoreClickListener);
        mAdapter.setReplyClickListener(mReplyClickListener);
        mAdapter.setSubExtClickListener(mSubExtClickListener);
        mAdapter.setOperationClickListener(mOperationListener);
        mAdapter.setOriClickListener(mOriClickListener);
        mAdapter.setLikeListener(mLikeClickListener);
        // The header is added before setAdapter, which older Android ListView versions require for
        // header views.
        View notiHeader = getLayoutInflater().inflate(R.layout.noti_layout, null);
        mNotiHeader = notiHeader.findViewById(R.id.noti_container);
        mListView.addHeaderView(notiHeader);
        updateNoti();

        mListView.setAdapter(mAdapter);
        mListView.setLoadMoreListener(mLoadMoreListener);
        // ret is a field of this listener because doRefreshInBackground sets it on a worker thread
        // and onPostRefresh reads it afterwards to pick the failure toast.
        mListView.setRefreshListener(new PullDownRefreshListView.OnRefreshListener() {
            int ret;

            @Override
            public void onPullDownStarted() {
                // When a pull starts, the list decides whether to intercept its animation based on
                // pending or failed rows.
                setConfirmDialog(mListView);
            }

            // Runs before the background check: it scrolls to the top, marks a query as running,
            // and shows the time of the last check on the second pull-down line, or empty text if
            // none ran yet.
            @Override
            public boolean onBeforeRefresh() {
                mListView.setSelection(0);
                mInQuery = true;
                if (mLastUpdateTime > 0)
                    mListView.setPullDownLine2Text(getString(R.string.wall_last_update_time_text,
                            XMDateUtils.getRelativeDateTimeString(DynamicListActivity.this, mLastUpdateTime)));
                else
                    mListView.setPullDownLine2Text("");
                refreshLoadingView();
                return true;
            }

            @Override
            public boolean doRefreshInBackground() {
                updateLocalLatestPostTime();
                if (!WallManager.isCheckNewTaskExecuting()) {
                    MiliaoStatistic.getInstance().recordAction(
                            "and_20150325");
                    mLastUpdateTime = System.currentTimeMillis();
                    // checkNewWallMsg runs for group "0". A result of zero or more enables auto
                    // paging, and any pull-down also resets the load-more cursor so paging
                    // restarts from the newest local rows.
                    ret = WallManager.checkNewWallMsg(DynamicListActivity.this, "0");
                    if (ret >= 0) {
                        mNeedAutoPaging = true;
                    } else {
                        mNeedAutoPaging = false;
                    }
                    mHasMore = true;
                    mPwr.minTs = -1;
                    mPwr.cnt = 0;
                    // ret == -3 and -2 are reported as a failed refresh here; other negatives
                    // still count as success for the pull-down animation.
                    return !(ret == -3 || ret == -2);
                } else {
                    // 等待正在执行的检查任务结束，最多 60 秒
                    long wait = 0;
                    // Polls every 2 seconds for at most 60 seconds, so at most 30 sleeps, while
                    // another check is still executing. It then reports success without checking
                    // anything itself, and ret keeps its earlier value.
                    while (wait < 60 * 1000L & WallManager.isCheckNewTaskExecuting()) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            MyLog.e(e);
                        }
                        wait += 2000L;
                    }
                    return true;
                }
            }

            @Override
            public void onPostRefresh(boolean result) {
                mInQuery = false;
                if (isFinishing()) {
                    return;
                }
                // On success the title hint fades in over 500 ms. Any pending hide message is
                // removed before a new one is queued 1000 ms out, so repeated refreshes never fade
                // out early.
                if (result) {
                    if (MiliaoProfile.getInstance() != null) {
                        MiliaoProfile.getInstance().addRecord(
                                ML_PULL_WALL,
                                true,
                                System.currentTimeMillis() - mLastUpdateTime);
                    }
                    ObjectAnimator.ofFloat(mTitleHint, "alpha", 0f, 1f)
                            .setDuration(500)
                            .start();
                    if (mHandler.hasMessages(MSG_HIDE_ANIME)) {
                        mHandler.removeMessages(MSG_HIDE_ANIME);
                    }
                    Message msg = mHandler.obtainMessage(MSG_HIDE_ANIME);
                    mHandler.sendMessageDelayed(msg, 1000);
                    mContentTextStates.clear();
                    sNeedRefresh = false;
                } else {
                    if (MiliaoProfile.getInstance() != null) {
                        MiliaoProfile.getInstance().addRecord(
                                ML_PULL_WALL,
                                false,
                                System.currentTimeMillis() - mLastUpdateTime);
                    }

                    // ret -2 gets a "no wall" message, and any other failure gets a refresh-failed
                    // toast whose text depends on whether a network is present.
                    if (ret == -2) {
                        Toast.makeText(DynamicListActivity.this, R.string.has_no_wall,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (Network.hasNetwork(getApplication())) {
                            Toast.makeText(getApplication(), R.string.wall_refresh_failed,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplication(), R.string.wall_refresh_failed_netError,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                refreshLoadingView();
            }

        });
        mListView.setDividerHeight(0);
        mListView.setOnScrollListener(this);
        mListView.setShowRefreshProgress(false);
        mListView.setPullDownTextColor(this.getResources().getColor(R.color.class_D));
        mListView.setPullDownTextColorLine2(this.getResources().getColor(R.color.class_D));
    }

    /**
     * Scans the current rows. If any row has failed or has status 1, the list gets an interceptor
     * that claims the pull-down animation and resumes the list when asked; with no such row the
     * interceptor is removed.
     */
    void setConfirmDialog(final PullDownRefreshListView listView) {
        for (Wall data : mWallListData) {
            if (data == null) {
                continue;
            }
            int status = data.status;
            if ((data.isFailed() || status == 1)) {
                listView.setInterceptListener(new PullDownRefreshListView.OnInterceptListener() {

                    @Override
                    public void onInterceptAnimation() {
                        listView.resume();
                    }

                    @Override
                    public boolean needInterceptAnimation() {
                        return true;
                    }

                });
                return;
            }
        }
        listView.setInterceptListener(null);
    }

    /**
     * When the activity is hosted inside a parent activity, back is handed to the parent so the
     * whole host handles it.
     */
    @Override
    public void onBackPressed() {
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Receives the Wall passed to MLPopupMenu.add and runs the chosen action. Network work goes to
     * background tasks, and results are reported through toasts.
     */
    @Override
    public void onItemClick(int itemId, Object obj) {
        final Wall data = (Wall) obj;
        // Copy uses the post's prepared spannable content, so text styling is passed to the
        // clipboard helper along with the plain text.
        CharSequence content = data.spannableContent;
        switch (itemId) {
            case MENU_COPY:
                CommonUtils.copyToClipboard(content, false);
                break;
            case MENU_FORWARD:
                showEditWithForward(data);
                break;
            case MENU_RETRY:
                // Retry sending task.
                AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        doRetry(data);
                        return null;
                    }

                });
                break;
            case MENU_DELETE:
                final String actId = data.actId;
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.setMessage(R.string.delete_wall_msg_alert);
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... arg0) {
                                boolean ret = true;
                                // A post with no server actId, or one that failed to send, exists
                                // only locally and is deleted from the database alone, which
                                // counts as success. Any other post is deleted on the server
                                // through WallManager.
                                if (TextUtils.isEmpty(actId) || data.isFailed()) {
                                    // 删除数据库中该消息
                                    WallBiz.deleteWallByLocalId(data.localId);
                                } else {
                                    ret = WallManager.deleteWallMsg(actId, DynamicListActivity.this);
                                }
                                return ret;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                // The toast is skipped once the activity is finishing, since its
                                // context would be gone.
                                if (!isFinishing()) {
                                    Toast.makeText(
                                            DynamicListActivity.this,
                                            result ? R.string.delete_wall_msg_succeeded
                                                    : R.string.delete_wall_msg_failed,
                                            Toast.LENGTH_SHORT).show();
                                }
                                super.onPostExecute(result);
                            }
                        }, new Void[] {});
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                break;
            case MENU_INFORM: {
                // The report carries checkType 1, the poster's id and nick, the post id as source,
                // and content built by WallManager.
                InformUtils.InformData infData = new InformUtils.InformData();
                infData.checkType = 1;
                infData.defendantId = data.posterUUID;
                infData.defendantName = data.posterNick;
                infData.sourceId = data.actId;
                infData.content = WallManager.getInformContent(data);
                InformUtils.doInform(this, infData);
            }
                break;
            // Block asks for confirmation first, then shows a progress dialog while the server
            // call runs. Only after the server accepts it are all local walls by that poster
            // deleted.
            case MENU_BLOCK: {
                new MyAlertDialog.Builder(this)
                        .setMessage(R.string.wall_block_warning)
                        .setPositiveButton(R.string.wall_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int id) {
                                        final MLProgressDialog dlg = MLProgressDialog.show(
                                                DynamicListActivity.this,
                                                "",
                                                getString(R.string.updating_to_server),
                                                true);
                                        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {

                                            @Override
                                            protected Boolean doInBackground(Void... arg0) {
                                                boolean bret = false;
                                                bret = WallManager.doBlock(GlobalData.app(),
                                                        String.valueOf(data.posterUUID));
                                                if (bret) {
                                                    WallBiz.deleteWallByPosterUUIDs(data.posterUUID);
                                                }
                                                return bret;
                                            }

                                            @Override
                                            protected void onPostExecute(Boolean result) {
                                                dlg.dismiss();
                                                if (result) {
                                                    Toast.makeText(DynamicListActivity.this, R.string.wall_block_successed,
                                                            Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(DynamicListActivity.this, R.string.wall_block_failed,
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                                super.onPostExecute(result);
                                            }

                                        }, new Void[] {});
                                    }
                                })
                        .setNegativeButton(R.string.wall_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int id) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the detail screen unless the poster is the secretary robot; the poster id goes through
     * getSmtpLocalPart and must then parse as a long. SINGLE_TOP lets an existing detail instance
     * receive the intent.
     */
    private void startWallDetailActivity(Wall data, boolean showReplyEdit) {
        if (!RobotBuddyManager.isSecretaryRobot(Long.parseLong(JIDUtils.getSmtpLocalPart(data.posterUUID)))) {
            MiliaoStatistic.recordAction(this, 4046);
            Intent i = new Intent(this, WallDetailActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("extra_from", 1);
            i.putExtra("ext_ori_itm", data);
            if (showReplyEdit) {
                i.putExtra("ext_show_reply", true);
            }
            startActivity(i);
        }
    }

    /**
     * Posts still sending (status 1) or failed cannot be forwarded and only get a toast. Others
     * open the publisher as wall type 2 with the post attached, and the result returns under
     * REQUEST_CODE_FORWARD.
     */
    private void showEditWithForward(final Wall data) {
        if (data.status == 1 || data.isFailed()) {
            Toast.makeText(this, R.string.wall_not_forwardable, Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(this, WallPublisherActivity.class);
            i.putExtra("title", getString(R.string.wall_menu_forward));
            i.putExtra("btn_text", getString(R.string.publish));
            i.putExtra("target_id", "0");
            i.putExtra("wall_type", 2);
            i.putExtra("forward_wall", data);
            startActivityForResult(i, REQUEST_CODE_FORWARD);
        }
    }

    private void refreshLoadingView() {
    }

    /**
     * Warns on each start when storage is unavailable, busy or full, since images and attachments
     * depend on it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isForGround = true;
        if (SDCardUtils.isSDCardUnavailable()
                || SDCardUtils.isSDCardBusy()) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.SDcard_tip_when_show_broadcast),
                    Toast.LENGTH_SHORT).show();
        } else if (SDCardUtils.isSDCardFull()) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.SDcard_tip_is_full_when_in_wall),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes results by request code. A cancelled reply stores its draft, a cancelled share
     * finishes the activity, OK results post, and other results reset forward state or record
     * statistics.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE_REPLY) {
                // A cancelled reply must still return an intent with the draft text and the Wall,
                // because this branch reads both without a null check.
                String content = data.getStringExtra("result_text");
                Wall wallItemData = (Wall) data
                        .getSerializableExtra("result_serializable_data");
                mReplyMap.put(wallItemData.actId, content);
            } else {
                if (mShareTask != null) {
                    mShareTask = null;
                    finish();
                    return;
                }
            }
        }
        if (resultCode == RESULT_OK) {
            // Text post: the extras are copied into fields, the local row is inserted on the main
            // thread in onPreExecute, and doPost sends it in the background. An empty text skips
            // everything, including finishing a share.
            if (requestCode == REQUEST_CODE_TEXT) {
                final String content = data.getStringExtra("result_text");

                mToUUIDs = data.getStringExtra("result_at_targets");
                mSyncFlag = data.getIntExtra("sync_sina", 0);
                mTargetGroupIds = data.getStringExtra("target_ids");
                mLocation = data.getStringExtra("location");
                final int privacyType = data.getIntExtra("result_privacy_type", 0);

                if (!TextUtils.isEmpty(content)) {
                    AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
                        Pair<Long, Long> mTimeIdPair;

                        @Override
                        protected void onPreExecute() {
                            // prePost returns the post time and the new row's local id, and
                            // doInBackground passes both to doPost so the server send updates that
                            // same row.
                            mTimeIdPair = prePost(
                                    content,
                                    privacyType,
                                    mTargetGroupIds,
                                    DynamicListActivity.this.mLocation);
                            super.onPreExecute();
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            Boolean result = doPost(
                                    content,
                                    mTimeIdPair.first,
                                    mTimeIdPair.second,
                                    (DynamicListActivity.this.mToUUIDs != null) ? DynamicListActivity.this.mToUUIDs
                                            : "",
                                    privacyType,
                                    mTargetGroupIds,
                                    mLocation);
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            if (result) {
                                onPostSuccess();
                            }
                        }
                    }, new Void[] {});
                    // With a share task the activity finishes right after the send starts; the
                    // task keeps running, but onPostSuccess may then run on a finished activity.
                    if (mShareTask != null) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            } else if (requestCode == REQUEST_CODE_REPLY) {
                // Reply: sent only when the Wall, its actId and the text are all present.
                // result_is_public becomes the reply type passed to WallManager.doReply.
                final String content = data.getStringExtra("result_text");
                final int replyType = data.getIntExtra("result_is_public", 0);

                mToUUIDs = data.getStringExtra("result_at_targets");

                final Wall wallItemData = (Wall) data
                        .getSerializableExtra("result_serializable_data");
                if (wallItemData != null && !TextUtils.isEmpty(wallItemData.actId) && !TextUtils.isEmpty(content)) {
                    AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, String[]>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected String[] doInBackground(Void... params) {
                            // A non-null result means the reply was accepted, and the local reply
                            // count of the post is raised by one in the database.
                            String[] result = WallManager.doReply(wallItemData.actId, content,
                                    (DynamicListActivity.this.mToUUIDs != null) ? DynamicListActivity.this.mToUUIDs
                                            : "", DynamicListActivity.this, replyType);
                            if (result != null) {
                                WallBiz.increaseCountAtSelectedColumn(1, "rpl_count",
                                        wallItemData.actId);
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(String[] result) {
                            // Updates the two preview columns. With both set, the old latest reply
                            // moves to newer_reply and the user's reply becomes latest_reply; with
                            // only newer_reply set, the new reply fills latest_reply; with
                            // newer_reply empty, it fills newer_reply.
                            if (result != null) {
                                mReplyMap.remove(wallItemData.actId);
                                if (!TextUtils.isEmpty(wallItemData.newerReply)
                                        && !TextUtils.isEmpty(wallItemData.latestReply)) {
                                    WallBiz.setAtSelectedColumn("newer_reply", wallItemData.actId,
                                            wallItemData.latestReply);
                                    // The preview text is the first-person label, a fullwidth
                                    // colon, then the reply text.
                                    WallBiz.setAtSelectedColumn("latest_reply", wallItemData.actId,
                                            getString(R.string.wall_first_person)
                                                    + "\uff1a" + content);
                                } else if (!TextUtils.isEmpty(wallItemData.newerReply)
                                        && TextUtils.isEmpty(wallItemData.latestReply)) {
                                    WallBiz.setAtSelectedColumn("latest_reply", wallItemData.actId,
                                            getString(R.string.wall_first_person)
                                                    + "\uff1a" + content);
                                } else if (TextUtils.isEmpty(wallItemData.newerReply)) {
                                    WallBiz.setAtSelectedColumn("newer_reply", wallItemData.actId,
                                            getString(R.string.wall_first_person)
                                                    + "\uff1a" + content);
                                }
                                Toast.makeText(DynamicListActivity.this, R.string.reply_succeed,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DynamicListActivity.this, R.string.reply_failed,
                                        Toast.LENGTH_SHORT).show();
                            }
                            super.onPostExecute(result);
                        }
                    }, new Void[] {});
                }
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // Picked images go to the publisher screen, which returns under
                // REQUEST_CODE_PICK_IMAGE_AND_INPUT with the text and the final image list.
                ArrayList<String> selectedPhoto = data.getStringArrayListExtra("selected_photo");
                boolean isHighQua = data.getBooleanExtra(
                        "result_is_high_quality", false);
                if (selectedPhoto != null) {
                    sendImageFromList(selectedPhoto, REQUEST_CODE_PICK_IMAGE_AND_INPUT, isHighQua);
                }
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE_AND_INPUT) {
                // Publisher result for picked images. With no images left it posts text only, and
                // only when the text is non-empty; otherwise every image is uploaded through
                // publishMultiGraphWall.
                String message = data.getStringExtra("result_text");
                mToUUIDs = data.getStringExtra("result_at_targets");
                mSyncFlag = data.getIntExtra("sync_sina", 0);
                mTargetGroupIds = data.getStringExtra("target_ids");
                mLocation = data.getStringExtra("location");
                ArrayList<String> imagePaths = data.getStringArrayListExtra("image_paths");
                boolean isHighQuality = data.getBooleanExtra(
                        "result_is_high_quality", false);
                // A missing message becomes "", so an image-only post still has a non-null
                // caption.
                if (message == null) {
                    message = "";
                }
                final int privacyType = data.getIntExtra("result_privacy_type", 0);
                final String content = message;
                if (imagePaths == null || imagePaths.size() == 0) {
                    if (!TextUtils.isEmpty(content)) {
                        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
                            Pair<Long, Long> mTimeIdPair;

                            @Override
                            protected void onPreExecute() {
                                mTimeIdPair = prePost(
                                        content,
                                        privacyType,
                                        mTargetGroupIds,
                                        DynamicListActivity.this.mLocation);
                                super.onPreExecute();
                            }

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                Boolean result = doPost(
                                        content,
                                        mTimeIdPair.first,
                                        mTimeIdPair.second,
                                        (DynamicListActivity.this.mToUUIDs != null) ? DynamicListActivity.this.mToUUIDs
                                                : "",
                                        privacyType, mTargetGroupIds, mLocation);
                                return result;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                            }
                        }, new Void[] {});
                    }
                } else {
                    // resend false with id 0 tells publishMultiGraphWall to insert a new local row
                    // rather than reuse one.
                    publishMultiGraphWall(imagePaths, message, false, 0, privacyType, mTargetGroupIds,
                            DynamicListActivity.this.mLocation, isHighQuality);
                }
            } else if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
                // The camera result normally leaves a file at the stored path. If none is there,
                // the path of the returned data URI is used; without a stored path nothing
                // happens.
                if (!TextUtils.isEmpty(mCapturedImagePath)) {
                    if (new File(mCapturedImagePath).isFile()) {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(mCapturedImagePath);
                        sendImageFromList(list, REQUEST_CODE_TAKE_IMAGE_AND_INPUT, false);
                    } else {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(selectedImage.getPath());
                            sendImageFromList(list, REQUEST_CODE_TAKE_IMAGE_AND_INPUT, false);
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_TAKE_IMAGE_AND_INPUT) {
                // Publisher result after taking a photo, handled the same way as the picked-images
                // result.
                String message = data.getStringExtra("result_text");
                mToUUIDs = data.getStringExtra("result_at_targets");
                mSyncFlag = data.getIntExtra("sync_sina", 0);
                mTargetGroupIds = data.getStringExtra("target_ids");
                mLocation = data.getStringExtra("location");
                ArrayList<String> imagePaths = data.getStringArrayListExtra("image_paths");
                final int privacyType = data.getIntExtra("result_privacy_type", 0);
                boolean isHighQuality = data.getBooleanExtra(
                        "result_is_high_quality", false);
                if (message == null) {
                    message = "";
                }
                final String content = message;
                if (imagePaths == null || imagePaths.size() == 0) {
                    if (!TextUtils.isEmpty(content)) {
                        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
                            Pair<Long, Long> mTimeIdPair;

                            @Override
                            protected void onPreExecute() {
                                mTimeIdPair = prePost(
                                        content,
                                        privacyType,
                                        mTargetGroupIds,
                                        DynamicListActivity.this.mLocation);
                                super.onPreExecute();
                            }

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                Boolean result = doPost(
                                        content,
                                        mTimeIdPair.first,
                                        mTimeIdPair.second,
                                        (DynamicListActivity.this.mToUUIDs != null) ? DynamicListActivity.this.mToUUIDs
                                                : "",
                                        privacyType, mTargetGroupIds, mLocation);
                                return result;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                            }
                        }, new Void[] {});
                    }
                } else {
                    publishMultiGraphWall(imagePaths, message, false, 0, privacyType,
                            mTargetGroupIds, DynamicListActivity.this.mLocation, isHighQuality);
                }
            }
        } else {
            // Non-OK results: a dropped forward clears all forward state so the next post is not
            // sent as a forward, and other codes only record a statistic.
            if (requestCode == REQUEST_CODE_FORWARD) {
                mForward = false;
                mForwardOriActId = "";
                mForwardOriContent = "";
                mForwardOriNick = "";
                mForwardOriUUID = "";
                mOriAttInfo = "";

                mForwardMetadata = null;
                mForwardAppMetadata = null;
            } else if (requestCode == REQUEST_CODE_TEXT) {
                MiliaoStatistic.recordAction(this, 4048);
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE_AND_INPUT
                    || requestCode == REQUEST_CODE_PICK_IMAGE) {
                MiliaoStatistic.recordAction(this, 4056);
            } else if (requestCode == REQUEST_CODE_TAKE_IMAGE
                    || requestCode == REQUEST_CODE_TAKE_IMAGE_AND_INPUT) {
                MiliaoStatistic.recordAction(this, 4050);
            }
        }
    }

    /**
     * Opens the publisher as wall type 1 with the given images, the photo limit, the chosen
     * quality flag and share_lock 1; the requestCode decides which onActivityResult branch
     * receives the result.
     */
    private void sendImageFromList(ArrayList<String> list,
            int requestCode,
            boolean isHighQua) {

        Intent i = new Intent(this, WallPublisherActivity.class);
        i.putStringArrayListExtra("photo_list", list);
        i.putExtra("max_selected_count", MAX_PHOTO_COUNT);
        i.putExtra("title", getString(R.string.wall_publish_new_wall));
        i.putExtra("btn_text", getString(R.string.publish));
        i.putExtra("target_id", "0");
        i.putExtra("result_is_high_quality", isHighQua);
        i.putExtra("wall_type", 1);
        i.putExtra("share_lock", 1);
        startActivityForResult(i, requestCode);
    }

    /**
     * Builds the sync text by message type. An image with title "hi" and URL "u" sends "hi{u}";
     * audio with a title sends "{hi}" followed by the resource id; audio with no title, and every
     * other type, sends the resource id alone.
     */
    private int syncSinaWeibo(int msgType, String title, String resId, String imgUrl) {
        int ret;
        if (MessageType.isImage(msgType))
            ret = SinaWeibo.publishWeibo(msgType,
                    String.format("%s{%s}", title, imgUrl));
        else if (MessageType.isAudio(msgType)) {
            if (TextUtils.isEmpty(title))
                ret = SinaWeibo.publishWeibo(msgType, resId);
            else
                ret = SinaWeibo.publishWeibo(msgType,
                        String.format("{%s}%s", title, resId));
        } else
            ret = SinaWeibo.publishWeibo(msgType, resId);
        return ret;
    }

    /**
     * Inserts or reuses a local row for an image post, uploads each image, stores the upload
     * details on the row, then posts to the wall. Any failure marks the row failed. All of this
     * runs on one network task.
     */
    private void publishMultiGraphWall(final List<String> imagePaths,
            final String message,
            final boolean resend,
            final long wallIdForRetry,
            final int privacyType,
            final String targetGroupIds,
            final String location,
            final boolean isHighQuality) {
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Void>() {
            boolean mPosted = false;

            @Override
            protected Void doInBackground(Void... params) {
                // postTime is used both in the local id string, UUID plus "__" plus the time, and
                // as the post time sent to the server.
                long postTime = System.currentTimeMillis();
                long wallId = 0;
                boolean succeed = true;
                String attInfoStr = "";
                AttachmentUtils.AttachmentRemoteInfo firstResult = null;
                try {
                    JSONArray wall_info = new JSONArray();
                    JSONArray remote_info = new JSONArray();

                    if (imagePaths != null) {
                        // Collect local attachment info
                        for (String path : imagePaths) {
                            String[] infos = AttachmentUtils.getAttachmentInfo(
                                    2, path);
                            if (infos == null) {
                                MyLog.v("failed to get the attachment info: " +
                                        path);
                                return null;
                            }

                            JSONObject attInfo = new JSONObject();
                            attInfo.put("local_path", path);
                            attInfo.put("mime_type", infos[1]);

                            wall_info.put(attInfo);
                        }

                        // For retry, we use the old rows
                        if (!resend) {
                            String attStr = wall_info.toString();
                            // The new row starts from the current forward fields and the local
                            // attachment JSON, so a forward in progress is recorded on the image
                            // post too.
                            Wall wid = new Wall(0, MLAccount.getInstance()
                                    .getUUID()
                                    + "__" + postTime,
                                    message,
                                    MLAccount.getInstance().getUUIDAsLong(),
                                    mMyNick,
                                    MLAccount.getInstance().getUUID(),
                                    postTime,
                                    AttachmentUtils.getAttachments(attStr),
                                    0,
                                    0.0,
                                    0.0,
                                    0,
                                    0,
                                    0,
                                    "",
                                    false,
                                    "",
                                    "",
                                    "",
                                    1,
                                    mForwardOriActId,
                                    mForwardOriContent,
                                    mForwardOriNick,
                                    mForwardOriUUID,
                                    mForwardMetadata,
                                    "",
                                    mForwardAppMetadata,
                                    mForwardAppMetadata != null ? new WallMetaData(
                                            mForwardAppMetadata)
                                            : null,
                                    "",
                                    location,
                                    "",
                                    "",
                                    "");
                            wid.privacyType = privacyType;
                            wid.attInfo = attStr;
                            // The returned local id is the key used later to store the uploaded
                            // attachment info and to mark the row failed.
                            wallId = WallBiz.insertGroupWall(wid, targetGroupIds);

                        } else {
                            wallId = wallIdForRetry;
                        }

                        // Second pass: uploads images in order, building one JSON array for the
                        // local row and one for the server request.
                        JSONArray wallInfo = new JSONArray();
                        int i = 0;
                        for (String path : imagePaths) {
                            AttachmentUtils.AttachmentRemoteInfo result = null;
                            String[] infos = AttachmentUtils.getAttachmentInfo(
                                    2, path);
                            if (infos == null) {
                                MyLog.v("failed to get the attachment info: " +
                                        path);
                                return null;
                            }

                            File f = new File(infos[0]);
                            String filename = f.getName();

                            Attachment att = new Attachment();
                            att.mimeType = infos[1];
                            att.filename = filename;
                            att.localPath = infos[0];
                            att.fileSize = f.length();
                            att.duration = 0;
                            // Width and height are measured only for a single-image post and are
                            // sent only when both are above zero.
                            if(imagePaths.size() == 1){
                                AttachmentUtils.updateAttWidthAndHeight(att);
                            }
                            // Unless high quality was chosen, each file is preprocessed before
                            // upload; an exception there is logged and the upload goes on.
                            if (!isHighQuality) {
                                try {
                                    MLCommonUtils.preprocessFile(att,
                                            2,
                                            1);
                                } catch (Exception e) {
                                    MyLog.e(e);
                                }
                            }
                            try {
                                result = AttachmentUtils.uploadWifiSmsAttachment(
                                        DynamicListActivity.this,
                                        new String[] {
                                            "wall"
                                        },
                                        att, null);
                            } catch (Exception e) {
                                MyLog.e(e);
                            }

                            // The first upload with no result or empty extension stops the loop
                            // and fails the whole post, even if earlier images were already
                            // uploaded.
                            if (result == null || TextUtils.isEmpty(result.extension)) {
                                succeed = false;
                                break;
                            } else {
                                // The "R" object of the upload extension is parsed twice: the
                                // local copy also keeps local_path, while the server copy omits it
                                // and may carry the image size.
                                JSONObject attInfo = new JSONObject(result.extension)
                                .getJSONObject("R");
                                attInfo.put("mime_type", result.mimeType);
                                attInfo.put("local_path", path);
                                attInfo.put("filesize", result.fileSize);

                                wallInfo.put(attInfo);
                                JSONObject remoteAtt = new JSONObject(result.extension).getJSONObject("R");
                                remoteAtt.put("mime_type", result.mimeType);
                                remoteAtt.put("filesize", result.fileSize);
                                if(imagePaths.size() == 1 && (att.width > 0 && att.height > 0)){
                                    remoteAtt.put("width", att.width);
                                    remoteAtt.put("height", att.height);
                                }
                                remote_info.put(remoteAtt);
                                // The first uploaded image becomes the remote info for the post
                                // call and for the optional image sync.
                                if (i == 0) {
                                    firstResult = result;
                                }
                                i++;
                            }

                        }
                        // Upload details are written to the row only when every image uploaded, so
                        // a partly uploaded post keeps its local-only attachment info.
                        if (succeed) {
                            WallBiz.updateWallAttachement(wallInfo, String.valueOf(wallId));
                            attInfoStr = remote_info.toString();

                        }

                    } // fi images != null

                } catch (JSONException e) {
                    MyLog.e(e);
                    succeed = false;
                }

                // Asks for a redraw on the main thread through onProgressUpdate before the slower
                // post call runs.
                this.publishProgress((Void[]) null);
                if (succeed) {
                    final UserBuddy myBED = UserBuddyBiz.getMeBuddy();
                    boolean sync = myBED.getExternalIdInfos().containsExternalId(
                            "SINA_WEIBO");
                    // The message text is converted by the smiley parser before it is posted and
                    // synced.
                    final String msg = SmileyParser.getInstance().convertString(
                            message, 1)
                            .toString();
                    AttachmentUtils.AttachmentRemoteInfo remoteInfo = firstResult;
                    if (WallManager.doPostWallMessage(
                            DynamicListActivity.this, msg, wallId, remoteInfo,
                            0.0, // Location
                            0.0,
                            postTime,
                            mToUUIDs,
                            attInfoStr,
                            privacyType,
                            targetGroupIds,
                            location)) {
                        mPosted = true;
                        // Sync needs both a linked SINA_WEIBO external id and bit 0x1 of
                        // mSyncFlag, and runs only after the post succeeded.
                        if (sync && (mSyncFlag & 0x1) != 0) {
                            showToastSyncSina(syncSinaWeibo(9, msg,
                                    remoteInfo.resId,
                                    remoteInfo.remoteUrl));
                        }
                    }

                } else {
                    // A JSON or upload failure leaves the row in place but marked failed, so it
                    // can be retried from the menu.
                    WallBiz.updateOneWallToFailed(wallId);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                mAdapter.notifyDataSetChanged();
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Void result) {
                if (!isFinishing()) {
                    mAdapter.notifyDataSetChanged();
                    super.onPostExecute(result);
                }
                // Runs even when the activity is finishing, but only once the post went out; it
                // only shows the toast and clears the share task.
                if (mPosted) {
                    onPostSuccess();
                }
            }

        }, new Void[] {});

        // With a share task the activity finishes as soon as the upload task has been queued.
        if (mShareTask != null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Only acts on a share: it clears mShareTask and shows a toast through the application
     * context, which works even after finish.
     */
    private void onPostSuccess() {
        if (mShareTask != null) {
            mShareTask = null;
            Toast.makeText(GlobalData.app(), getString(R.string.wall_subscribe_succeeded),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads the newest post time from the database, hands it to the adapter and stores it in
     * preferences. It queries the database, so every caller here runs it on a background thread.
     */
    private void updateLocalLatestPostTime() {
        mLastLocalTime = WallBiz.getLatestPostTime();
        mAdapter.setLocalLatestPostTime(mLastLocalTime);
        MLPreferenceUtils.setSettingLong(GlobalData.app(), KEY_LOCAL_LAST_TIME, mLastLocalTime);
    }

    public void showEditView(String txt) {
    }

    private void showEditView(long msgId, String txt) {
    }

    /**
     * Shared text is passed on to the text-editing path.
     */
    public void onSharingRequest(String text) {
        showEditView(text);
    }

    public void onSharingRequest(long msgId, String txt) {
        showEditView(msgId, txt);
    }

    public void onSharingRichTextToWall(long msgId) {
    }

    public void onSharingRichTextToWall(String path) {
        if (!TextUtils.isEmpty(path)) {
        }
    }

    /**
     * Opens the publisher for a text post with share_lock 1; the result returns under
     * REQUEST_CODE_TEXT.
     */
    private void showEditView() {
        Intent intent = new Intent(this, WallPublisherActivity.class);
        intent.putExtra("title", getString(R.string.wall_publish_new_wall));
        intent.putExtra("btn_text", getString(R.string.publish));
        intent.putExtra("target_id", "0");
        intent.putExtra("share_lock", 1);
        startActivityForResult(intent, REQUEST_CODE_TEXT);
    }

    /**
     * The end is reached when the last visible index reaches the item count: with first item 5, 6
     * visible and 11 in total, 5 + 6 = 11, so mScrollToEnd becomes true.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Starts the list's own pull-down flow only if none is running, so the refresh listener
     * callbacks run exactly once per refresh.
     */
    public void doRefresh() {
        if (!((PullDownRefreshListView) getListView()).isRefreshing()) {
            ((PullDownRefreshListView) getListView()).doRefresh();
        }
    }

    /**
     * Syncs a plain text post with type 7 under the same two conditions as the image sync: a
     * linked SINA_WEIBO id and bit 0x1 of mSyncFlag.
     */
    private void syncSina(String content) {
        UserBuddy myBED = UserBuddyBiz.getMeBuddy();
        boolean sync = myBED.getExternalIdInfos().containsExternalId(
                "SINA_WEIBO");
        if (sync && (mSyncFlag & 0x1) != 0) {
            showToastSyncSina(SinaWeibo.publishWeibo(7, content));
        }

    }

    /**
     * Maps the sync result code to a message: 0 success, 1 success with trimmed text, 2 unbound, 4
     * service unavailable, 5 token expired; 3 and any other code show the generic failure. Code 5
     * also starts authorization and then rebinds the account in a task.
     */
    private void showToastSyncSina(int publishRet) {
        boolean authFlag = false;
        int resId = R.string.sync_sina_weibo_failure;
        switch (publishRet) {
            case 0:
                resId = R.string.sync_sina_weibo_success;
                break;
            case 1:
                resId = R.string.sync_sina_weibo_success_trunked;
                break;
            case 2:
                resId = R.string.sync_sina_weibo_unbind;
                break;
            case 3:
                resId = R.string.sync_sina_weibo_failure;
                break;
            case 4:
                resId = R.string.sync_sina_weibo_service_unavailable;
                break;
            case 5:
                resId = R.string.sync_sina_weibo_token_expired;
                authFlag = true;
                break;
            default:
                break;
        }
        final int resId2 = resId;
        final boolean authFlag2 = authFlag;
        // Callers run on background tasks, so the toast and the authorization flow are posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DynamicListActivity.this, resId2, Toast.LENGTH_SHORT).show();
                if (authFlag2) {
                    SinaAuthorize.getInstance().authorize(DynamicListActivity.this,
                            new AuthCompleteListener<SinaAccount, Void>() {
                                @Override
                                public Void OnAuthCompleteListener(SinaAccount data) {
                                    String uuid = MLAccount.getInstance().getUUID();
                                    Sns.BindSnsTask bindSnsTask = Sns.getInstance().new BindSnsTask(
                                            DynamicListActivity.this, uuid, "SINA_WEIBO",
                                            "", data.getAccessToken(), "",
                                            false, null);
                                    AsyncTaskUtils.exe(1, bindSnsTask,
                                            new Void[] {});
                                    return null;
                                }
                            });
                }
            }
        });
    }

    /**
     * Same insert as prePost with an extra subExt value and no location. Returns the post time and
     * the new local row id.
     */
    private Pair<Long, Long> prePostWithSubscribe(String content,
            String subExt,
            int privacyType,
            String targetGroupIds) {
        long postTime = new Date().getTime();
        Wall wid = new Wall(
                postTime,
                MLAccount.getInstance().getUUID() + "__" + postTime,
                content,
                MLAccount.getInstance().getUUIDAsLong(),
                mMyNick,
                MLAccount.getInstance().getUUID(),
                postTime,
                AttachmentUtils.getAttachments(mOriAttInfo),
                0,
                0.0,
                0.0,
                0,
                0,
                0,
                "",
                false,
                "",
                "",
                "",
                1,
                mForwardOriActId,
                mForwardOriContent,
                mForwardOriNick,
                mForwardOriUUID,
                mForwardMetadata,
                "",
                mForwardAppMetadata,
                mForwardAppMetadata != null ? new WallMetaData(mForwardAppMetadata)
                        : null, subExt, null, "", "", "");
        wid.privacyType = privacyType;
        wid.attInfo = mOriAttInfo;
        wid.subExt = subExt;
        long id = WallBiz.insertGroupWall(wid, targetGroupIds);
        return new Pair<Long, Long>(postTime, id);
    }

    /**
     * Inserts the local row for a text or forward post before it is sent. The local id string is
     * the user UUID, "__" and the time, attachments come from mOriAttInfo, and the result pair is
     * post time then database id.
     */
    private Pair<Long, Long> prePost(String message,
            final int privacyType,
            final String targetGroupIds,
            String location) {
        long postTime = new Date().getTime();
        Wall wid = new Wall(
                postTime,
                MLAccount.getInstance().getUUID() + "__" + postTime,
                message,
                MLAccount.getInstance().getUUIDAsLong(),
                mMyNick,
                MLAccount.getInstance().getUUID(),
                postTime,
                AttachmentUtils.getAttachments(mOriAttInfo),
                0,
                0.0,
                0.0,
                0,
                0,
                0,
                "",
                false,
                "",
                "",
                "",
                1,
                mForwardOriActId,
                mForwardOriContent,
                mForwardOriNick,
                mForwardOriUUID,
                mForwardMetadata,
                "",
                mForwardAppMetadata,
                mForwardAppMetadata != null ? new WallMetaData(mForwardAppMetadata) : null,
                "",
                location, "", "", "");
        wid.attInfo = mOriAttInfo;
        wid.privacyType = privacyType;
        long id = WallBiz.insertGroupWall(wid, targetGroupIds);
        return new Pair<Long, Long>(postTime, id);
    }

    /**
     * Updates the stored latest post time in the background, saves the first visible position for
     * the next onCreate, empties the list and unregisters from the event bus.
     */
    @Override
    protected void onDestroy() {
        isForGround = false;
        AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                updateLocalLatestPostTime();
                return null;
            }

        }, new Void[] {});

        int fistVisiblePos = getListView().getFirstVisiblePosition();
        MLPreferenceUtils.setSettingInt(GlobalData.app(), KEY_LAST_VIEW_POS, fistVisiblePos);

        mWallListData.clear();

        unregisterEventBus();

        super.onDestroy();
    }

    /**
     * Runs on a background task from the retry menu. WallBiz.resendWall is called first; forwarded
     * posts then set the forward fields, so doPost sends them through doForward.
     */
    private void doRetry(Wall data) {
        WallBiz.resendWall(data);

        final int privacyType = data.privacyType;

        // is the item's forward type
        if (!TextUtils.isEmpty(data.oriActId)) {
            mForward = true;
            mForwardOriActId = data.oriActId;
            mOriAttInfo = AttachmentUtils.getAttachmentsString(data.att);
        }

        // Only image attachments are handled in this branch, and they are uploaded again at high
        // quality into the existing row. Posts without attachments, and forwards, are sent again
        // through doPost with their old post time and local id.
        if (data.att.size() > 0 && !mForward) {
            int msgType = AttachmentUtils.getMessageTypeFromMimeType(data.att.get(0).mimeType);
            if (MessageType.isImage(msgType)) {
                ArrayList<String> imagePaths = new ArrayList<String>();
                for (Attachment att : data.att) {
                    imagePaths.add(att.localPath);
                }

                publishMultiGraphWall(
                        imagePaths,
                        data.content,
                        true,
                        data.localId,
                        privacyType,
                        WallBiz.getGroupIdsByLocalId(data.localId),
                        data.location,
                        true);
            }
        } else {
            doPost(
                    data.content,
                    data.postTime,
                    data.localId,
                    (mToUUIDs != null) ? mToUUIDs : "",
                    data.subExt,
                    privacyType,
                    WallBiz.getGroupIdsByLocalId(data.localId),
                    data.location);
        }
    }

    /**
     * Convenience overload that sends with an empty subExt.
     */
    private boolean doPost(String content, long postTime, long localId, String atList,
            int privacyType, String targetGroupIds, String location) {
        return doPost(content, postTime, localId, atList, "", privacyType, targetGroupIds, location);
    }

    /**
     * Sends a post or a forward depending on mForward. Sync happens only after a successful
     * non-forward post. Forwards increase the forward count of the original, and of the target too
     * when it differs and is non-empty.
     */
    private boolean doPost(String content, long postTime, long localId, String atList, String subExt,
            int privacyType, String targetGroupIds, String location) {
        boolean succeeded;
        if (!mForward) {
            succeeded = WallManager.doPostWallMessage(
                    this,
                    content,
                    localId,
                    null,
                    0.0, // Location
                    0.0,
                    postTime,
                    atList,
                    "",
                    subExt,
                    privacyType,
                    targetGroupIds,
                    location,
                    null,
                    0);
        } else {
            succeeded = WallManager.doForward(
                    mForwardOriActId,
                    content,
                    false,
                    localId,
                    postTime,
                    atList,
                    this,
                    null,
                    subExt,
                    privacyType,
                    targetGroupIds);
        }

        if (!mForward && succeeded) {
            syncSina(content);
        }

        if (mForward) {
            // Modify the forward count in current page.
            WallBiz.increaseCountAtSelectedColumn(1, "fwd_count", mForwardOriActId);
            if (!mForwardOriActId.equals(mForwardTargetActId) && !TextUtils.isEmpty(mForwardTargetActId)) {
                WallBiz.increaseCountAtSelectedColumn(1, "fwd_count", mForwardTargetActId);
            }
        }

        // The forward state is cleared whether or not the send succeeded, so a failed forward does
        // not turn the next post into a forward.
        mForward = false;
        mForwardOriActId = "";
        mForwardOriContent = "";
        mForwardOriNick = "";
        mForwardOriUUID = "";
        mOriAttInfo = "";

        mForwardMetadata = null;
        mForwardAppMetadata = null;
        return succeeded;
    }

    /**
     * A new intent to the running activity is handled like a launch: share extras, refresh
     * decision and a new local query.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    /**
     * When a local query is already running, only a flag is set, and the running task starts one
     * more query when it finishes. Several calls during one query lead to a single extra query.
     */
    public void startQueryForAll(boolean isNeedPaging) {
        if (mInLocalQuery) {
            mPendingNewQuery = true;
        } else {
            AsyncTaskUtils.exe(0, new AsyncQueryTask(), isNeedPaging);
        }
    }

    @Override
    public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView,
            ViewGroup opeationResultContainer) {
    }

    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        return null;
    }

    @Override
    public void setCurrentBottomOperationView() {
    }

    @Override
    public void onClickBottomOperationView() {
    }

    ListView getListView() {
        return mListView;
    }

    /**
     * Loads group "0" walls from the database on a worker thread and replaces the shown list in
     * onPostExecute; mInLocalQuery is set in onPreExecute and stays set until no query is pending.
     */
    private class AsyncQueryTask extends AsyncTask<Boolean, List<Wall>, List<Wall>> {
        boolean isNeedPaging = true;
        private int pageSize = 10;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mInLocalQuery = true;
        }

        @Override
        protected List<Wall> doInBackground(Boolean... params) {
            int code = MyLog.ps("load wall start");
            isNeedPaging = params[0];
            List<Wall> aryItemData = WallDao.getInstance().getGroupWall("0");
            // An empty database triggers a refresh when the screen already shows more than one
            // row, or one row whose poster UUID is not "114". Otherwise the guide item is put
            // first in the result.
            if (aryItemData.size() == 0) {
                boolean needDoRefresh = false;
                if (mWallListData.size() == 1) {
                    Wall oldData = mWallListData.get(0);
                    if (!oldData.posterUUID.equals("114")) {
                        needDoRefresh = true;
                    }
                } else if (mWallListData.size() > 1) {
                    needDoRefresh = true;
                }

                if (needDoRefresh) {
                    MiliaoStatistic.recordAction(GlobalData.app(),
                            11041);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            doRefresh();
                        }
                    });
                } else {
                    aryItemData.add(0, WallManager.getGuideWallItemData());
                }
            }
            MyLog.pe(code);
            return aryItemData;
        }

        @Override
        protected void onProgressUpdate(List<Wall>... values) {
            // Replaces the list only with a non-empty batch, so an empty progress value never
            // blanks the screen.
            if (values[0] != null && values[0].size() > 0) {
                mWallListData.clear();
                mWallListData.addAll(values[0]);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPostExecute(List<Wall> result) {
            super.onPostExecute(result);
            // The final result always replaces the list; a null or empty result leaves the list
            // empty.
            if (result != null && result.size() > 0) {
                mWallListData.clear();
                mWallListData.addAll(result);
            } else {
                mWallListData.clear();
            }

            // A query requested meanwhile starts here, and mInLocalQuery stays true until a task
            // finishes with nothing pending.
            if (mPendingNewQuery) {
                mPendingNewQuery = false;
                AsyncTaskUtils.exe(0, new AsyncQueryTask(), false);
            } else {
                mInLocalQuery = false;
            }
            mAdapter.notifyDataSetChanged();

            // The saved position is applied only when it falls inside the list: a position of 15
            // with 10 rows is skipped and kept for a later query. Once applied, it is cleared in
            // memory and in preferences; pending notifications move the list back to the top.
            if (mRestoredViewPos > 0 && mRestoredViewPos < mWallListData.size()) {
                getListView().setSelection(mRestoredViewPos);
                mRestoredViewPos = 0;
                MLPreferenceUtils.setSettingInt(GlobalData.app(), KEY_LAST_VIEW_POS, 0);
                if (BaseNotificationActivity.sWallData != null && BaseNotificationActivity.sWallData.count > 0) {
                    mListView.setSelection(0);
                }
            }
        }
    }

    /**
     * Load-more callbacks: fetch ten older posts before the cursor, then update the paging flags
     * and possibly show the failure toast.
     */
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {
        @Override
        public void onPullDownStarted() {
        }

        @Override
        public boolean doRefreshInBackground() {
            int count = mWallListData.size();
            // With the cursor reset to -1, the next page starts at the post time of the last
            // non-null row; a null last row leaves it at -1.
            if (mPwr.minTs == -1 && count > 0) {
                if (mWallListData.get(count - 1) != null) {
                    mPwr.minTs = mWallListData.get(count - 1).postTime;
                }
            }
            mInQuery = true;
            MiliaoStatistic.recordAction(DynamicListActivity.this, 4048);
            long minTs = mPwr.minTs;
            ret = WallManager.pullNewMsg(0, minTs, 10, DynamicListActivity.this, false,
                    2, mPwr, "0");
            // A pull that returns no items and leaves the cursor at zero ends paging until the
            // next pull-down refresh.
            if (mPwr.cnt == 0 && mPwr.minTs == 0) {
                mHasMore = false;
            }

            return true;
        }

        @Override
        public void onPostRefresh(boolean result) {
            // Only ret -3 counts as a shown failure; other negative codes stop auto paging
            // silently.
            if (ret >= 0) {
                mQueryFailed = false;
                mNeedAutoPaging = true;
            } else {
                mQueryFailed = (ret == -3) ? true : false;
                mNeedAutoPaging = false;
            }
            mAdapter.notifyDataSetChanged();
            if (mQueryFailed) {
                mQueryFailedToast.show();
            }
            mInQuery = false;
        }

        @Override
        public boolean onBeforeRefresh() {
            // Load-more only runs when rows exist and paging has not reached the end.
            return mWallListData.size() > 0 && mHasMore;
        }

        int ret;
    };

    private final int MSG_HIDE_ANIME = 0;
    /**
     * Fades the title hint out over 500 ms when the message queued by onPostRefresh arrives;
     * nothing runs once the activity is finishing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_HIDE_ANIME:
                    ObjectAnimator.ofFloat(mTitleHint, "alpha", 1f, 0f)
                            .setDuration(500)
                            .start();
                    break;
            }
        }
    };

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies database changes to a copy of the list. Types 1 and 2 update or add rows, type 3
     * removes them, and walls with a non-empty vote value are skipped. The copy replaces
     * mWallListData only when at least one wall was handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MLEvent.WallDbChangeEvent event) {
        if (event == null) {
            return;
        }
        ArrayList<Pair<Integer, ArrayList<Wall>>> list = event.getChangedList();
        if (list == null || list.isEmpty()) {
            return;
        }
        boolean needSortData = false;
        boolean needRefresh = false;
        // Changes are applied to a copy so mWallListData is only replaced on the UI thread; this
        // handler runs on the main thread.
        final List<Wall> wallsClone = new ArrayList<Wall>(mWallListData);
        for (Pair<Integer, ArrayList<Wall>> pair : list) {
            if (pair == null) {
                continue;
            }
            if (pair.first == 1 ||
                    pair.first == 2) {
                if (pair.second != null && !pair.second.isEmpty()) {
                    for (Wall wall : pair.second) {
                        if (wall == null) {
                            continue;
                        }
                        if (TextUtils.isEmpty(wall.getVote())) {
                            int location = -1;
                            needRefresh = true;
                            for (int i = 0; i < wallsClone.size(); i++) {
                                Wall cacheData = wallsClone.get(i);
                                if (cacheData == null) {
                                    continue;
                                }
                                // A row matches a changed wall when the local ids are equal, or
                                // when the row has an actId equal to the wall's, so a row stays
                                // matched after it gets its server id.
                                if ((cacheData.localId == wall.localId) ||
                                        (!TextUtils.isEmpty(cacheData.actId) && cacheData.actId.equals(wall.actId))) {
                                    location = i;
                                    break;
                                }
                            }
                            // Unknown walls are appended and force a sort by sort order and post
                            // time, both descending; known rows are updated in place in the shared
                            // Wall object.
                            if (location < 0) {
                                wallsClone.add(wall);
                                needSortData = true;
                            } else {
                                Wall cacheDat = wallsClone.get(location);
                                cacheDat.update(wall);
                            }
                        }
                    }
                }
            } else if (pair.first == 3) {
                if (pair.second != null && !pair.second.isEmpty()) {
                    for (Wall wall : pair.second) {
                        if (wall == null) {
                            continue;
                        }
                        if (TextUtils.isEmpty(wall.getVote())) {
                            needRefresh = true;
                            int location = -1;
                            for (int i = 0; i < wallsClone.size(); i++) {
                                Wall cacheData = wallsClone.get(i);
                                if (cacheData == null) {
                                    continue;
                                }
                                if ((cacheData.localId == wall.localId) ||
                                        (!TextUtils.isEmpty(cacheData.actId) && cacheData.actId.equals(wall.actId))) {
                                    location = i;
                                    break;
                                }
                            }
                            if (location >= 0) {
                                wallsClone.remove(location);
                            }
                        }
                    }
                }
            }
        }
        if (needSortData) {
            WallBiz.sortWallBySortDescAndPostTimeDesc(wallsClone);
        }
        // Runs on the main thread, so runOnUiThread executes the swap at once; the extra finishing
        // check covers a runnable that runs later.
        if (!isFinishing() && needRefresh) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        mWallListData.clear();
                        mWallListData.addAll(wallsClone);
                        wallsClone.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });

        }
    }

    /**
     * Delivered on the posting thread, so the header update is posted to the global UI handler.
     * Only the "wall_noti_count_changed" action is handled.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.NotificationCountChangeEvent notificationCountChangeEvent) {
        if (notificationCountChangeEvent == null) {
            return;

        }
        if (TextUtils.isEmpty(notificationCountChangeEvent.getAction())) {
            return;

        }
        if (notificationCountChangeEvent.getAction().equals("wall_noti_count_changed")) {
            GlobalData.getGlobalUIHandler().post(new Runnable() {

                @Override
                public void run() {
                    updateNoti();
                }
            });
        }

    }

    /**
     * Maps poster id to Wall. When several rows share a poster, later rows overwrite earlier ones,
     * so the map holds only the last row per poster.
     */
    private HashMap<Long, Wall> getDataSourceAsMap() {
        HashMap<Long, Wall> wallHashMap = new HashMap<Long, Wall>();
        for (Wall wall : mWallListData) {
            if (wall == null) {
                continue;
            }
            wallHashMap.put(wall.getPosterId(), wall);
        }
        return wallHashMap;
    }

    /**
     * Reacts only to buddy type 0 and change type 2. Each changed poster found in the list gets
     * the fresh cached buddy, and one redraw per change entry is posted to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CommonBuddyCache.BuddyCacheChangeEvent event) {
        if (event == null) {
            return;

        }
        final int buddyType = event.getBuddyType();
        if (buddyType != 0) {
            return;

        }
        ArrayList<Pair<Integer, ArrayList<Long>>> changedList = event.getChangedList();
        if (changedList == null || changedList.size() <= 0) {
            return;

        }
        HashMap<Long, Wall> dataSource = getDataSourceAsMap();
        for (Pair<Integer, ArrayList<Long>> change : changedList) {
            Integer type = change.first;
            if (type == 2) {
                if (change.second == null) {
                    continue;

                }
                boolean needNotify = false;
                for (Long uuid : change.second) {
                    if (dataSource.containsKey(uuid)) {
                        Wall wall = dataSource.get(uuid);
                        Buddy buddy = BuddyCacheManager.getInstance().getBuddy(uuid, 0);
                        if (buddy != null) {
                            wall.setPosterBuddy((UserBuddyForCache) buddy);
                        }
                        needNotify = true;
                    }
                }
                if (needNotify) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }

    }

}
