/*
 * Shows one buddy's wall posts as a pull-to-refresh list and handles the replies, forwards,
 * deletes, reports, detail views and subscription posts started from its rows. The buddy arrives
 * in the intent under KEY_EXTRA_BE; onCreate finishes at once without it, otherwise derives
 * mTargetUUid, builds the title bar, footer and adapter, and starts the first refresh. Pages come
 * from WallManager on background tasks, through the MUC call for MUC buddies and the individual
 * call otherwise, and land in mWallListData, which refresh, paging, reply, delete and detail
 * results all edit on the main thread before notifying the adapter. Results of child screens
 * return through onActivityResult keyed by the request-code constants; a forward first fills the
 * mForward fields, then prePostWithSubscribe writes a local row and doPost sends it and clears
 * those fields. mInQuery blocks a page load while a refresh or another page load is running.
 */
package com.xiaomi.channel.wall.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.notification.activity.OtherNotificationActivity;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.activity.CommentInputActivity;
import com.xiaomi.channel.ui.activity.FloatInputActivity;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.InformUtils;
import com.xiaomi.channel.util.UserGuideDialogUtils;
import com.xiaomi.channel.wall.WallListAdapter;
import com.xiaomi.channel.util.WallUtils.WallMetaData;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态的列表页面,动态也叫wall(墙)
 */
@SuppressLint("ShowToast")
public class PersonDynamicListActivity extends BaseListActivity implements AbsListView.OnScrollListener, Animation.AnimationListener,
        MLPopupMenu.OnItemClickListener {
    /**
     * Bundle key for the list view's own scroll state, written in onSaveInstanceState and read
     * back in onRestoreInstanceState.
     */
    private static final String LIST_STATE = "listState";

    /**
     * Rows shown by the list, handed to WallListAdapter at construction. Code here edits it and
     * then calls notifyDataSetChanged: a refresh replaces its contents, paging appends to it, and
     * delete or detail results remove or patch single entries.
     */
    List<Wall> mWallListData = new ArrayList<>();

    /**
     * "@" targets from the most recent input-screen result; they are passed to doReply and doPost,
     * with null sent as an empty string.
     */
    String mToUUIDs;
    int mSyncFlag;

    public static final String PREF_LAST_UPDATE_TIME = "pref_last_update_time";
    private static final String ML_PULL_WALL = "ml_pull_wall";

    /**
     * Page size passed to every WallManager fetch in this class: pull-down refresh, paging at the
     * list end, and the reload after a first reply.
     */
    public static final int MIN_SHOW_ITEM_COUNT = 20;

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, and some are
     * only handled on its non-OK branch.
     */
    public static final int REQUEST_CODE_TEXT = 0;
    public static final int REQUEST_CODE_PICK_IMAGE = 1;
    public static final int REQUEST_CODE_TAKE_IMAGE = 2;
    public static final int REQUEST_CODE_HAND_WRITE = 3;
    public static final int REQUEST_CODE_GIF = 5;
    public static final int REQUEST_CODE_REPLY = 6;
    public static final int REQUEST_CODE_FORWARD = 7;
    public static final int REQUEST_CODE_AUDIO_RECORD_ADD_DESCRIPTION = 8;
    public static final int REQUEST_CODE_PICK_IMAGE_AND_INPUT = 9;
    public static final int REQUEST_CODE_TAKE_IMAGE_AND_INPUT = 10;
    public static final int REQUEST_CODE_SUBSCRIBE = 11;

    /**
     * Sent as extra_char_limit to FloatInputActivity by both showEditView overloads.
     */
    public static final int WALL_CHAR_LIMIT = 10000;
    private static final int MAX_PHOTO_COUNT = 30;

    View mNoMsgView;
    /**
     * Set false when a page load returns null or an empty list, which stops further loads in
     * onScrollStateChanged until a refresh or the reload after a first reply sets it true again.
     */
    private boolean mHasMore = true;

    /**
     * Footer added once by addLoadingFooter; its loading_display_area is shown while mInQuery is
     * true.
     */
    View mLoadingFooterView;

    private WallListAdapter mAdapter;

    /**
     * Scroll state taken from onRestoreInstanceState and applied once in onResume, then cleared so
     * later resumes keep the current scroll position.
     */
    Parcelable mListState = null;
    private String mCapturedImagePath;
    private MLPopupMenu mMenu;
    /**
     * Counter for the subscribe branch of onActivityResult; it alternates whether a space is
     * appended to the default hint text: 0 gives no space, 1 gives one space, 2 gives none again.
     */
    private static long sSpaceSymbol = 0;

    // Reply dialog.
    private Map<String, String> mReplyMap;

    /**
     * Replaced in initListView by the adapter's own map, so both sides see the same entries; it is
     * cleared on each successful refresh because every row is replaced.
     */
    private Map<String, Integer> mContentTextStates = new HashMap<>();
    // Forward parameters.
    boolean mForward;
    /**
     * Act id of the post the user pressed forward on, which may itself be a forward;
     * mForwardOriActId below holds the root post, and doPost bumps the forward count of both when
     * they differ.
     */
    String mForwardTargetActId;
    String mForwardOriActId;
    String mForwardOriContent;
    String mForwardOriNick;
    String mForwardOriUUID;
    String mTargetIds;
    /**
     * Attachment string of the forwarded post, or empty when it has none; prePostWithSubscribe
     * copies it into the local row.
     */
    String mOriAttInfo;
    String mForwardMetadata;
    String mForwardAppMetadata;
    MediaPlayerObserver mMpObserver;

    // Operation area.
    boolean mOperationAreaIsVisible = false;
    private ImageView mAddIv;
    /**
     * Buddy whose wall is listed; isMucBuddy chooses between the MUC fetch and the individual
     * fetch everywhere a page is loaded.
     */
    private Buddy mTargetBe;
    /**
     * Local part of the buddy's uuid, compared with the account uuid in initTitleBar and passed to
     * getIndividualWallList.
     */
    private String mTargetUUid;

    /**
     * mInQuery is true while a refresh or page load is running; mQueryFailed records whether the
     * last page load returned nothing.
     */
    boolean mInQuery = false, mQueryFailed = false;
    /**
     * Set at the start of each background refresh; onBeforeRefresh shows it as relative time on
     * the pull-down's second line, and 0 means no refresh yet, giving empty text.
     */
    long mLastUpdateTime = 0;
    /**
     * Written by onScroll and read by onScrollStateChanged when scrolling stops.
     */
    boolean mScrollToEnd = false;

    MyAlertDialog mConfirmDialog;
    Toast mQueryFailedToast;

    protected XMTitleBar2 mTitleBar;
    /**
     * Captured when the instance is built and passed to the adapter.
     */
    private int mEventHashCode = hashCode();

    public static final String KEY_EXTRA_BE = "extra_be";


    public PersonDynamicListActivity() {
        super();
    }

    /**
     * Called in onCreate before initListView sets the adapter. The footer is inflated without a
     * parent and starts with its loading area hidden.
     */
    void addLoadingFooter() {
        mLoadingFooterView = LayoutInflater.from(this).inflate(R.layout.wall_item_show_more, null);
        getListView().addFooterView(mLoadingFooterView);
        mLoadingFooterView.findViewById(R.id.loading_display_area).setVisibility(View.GONE);
    }

    /**
     * Mirrors mInQuery onto the footer, so callers must update mInQuery first, as onPostRefresh
     * and the paging task do.
     */
    void refreshLoadingFooter() {
        if (mInQuery) {
            mLoadingFooterView.findViewById(R.id.loading_display_area).setVisibility(View.VISIBLE);
        } else {
            mLoadingFooterView.findViewById(R.id.loading_display_area).setVisibility(View.GONE);
        }
    }

    /**
     * Needs mTargetUUid, so onCreate calls it only after deriving that value. When the page
     * belongs to the signed-in account, a notice icon is added that opens
     * OtherNotificationActivity with a fixed comma-separated list of notification types.
     */
    private void initTitleBar() {
        mTitleBar = (XMTitleBar2) this.findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.person_dynamic);
        mTitleBar.setOnClickListener(mClickLitener);
        // show msg center
        String myId = MLAccount.getInstance().getUUID();
        // Calling equals on myId keeps a null account uuid from matching, so no icon is shown in
        // that case.
        if (myId != null && myId.equals(mTargetUUid)) {
            mTitleBar.setRightFirstImage(R.drawable.all_icon_union_notice);
            mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
            mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonDynamicListActivity.this, OtherNotificationActivity.class);
                    intent.putExtra("extra_noti_type", "1100,1101,1102,1103");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {

        super.onRestoreInstanceState(state);
        // The stored list state is only kept here; it is applied in onResume, once the list exists
        // and has its data.
        mListState = state.getParcelable(LIST_STATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putParcelable(LIST_STATE, getListView().onSaveInstanceState());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores scroll once, then drops the state so a later resume does not jump back.
        if (mListState != null) {
            getListView().onRestoreInstanceState(mListState);
        }
        mListState = null;
        this.refreshLoadingView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any playing audio clip, tells the list it is hidden and closes
        // open dialogs.
        AudioTalkMediaPlayer.getInstance(this).stop();
        ((PullDownRefreshListView) this.getListView()).onViewHide();
        UserGuideDialogUtils.dismissDialog();
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
    }

    /**
     * Order matters: the layout is set first, the buddy is read and the activity finishes without
     * one, mTargetUUid is derived before initTitleBar, and the footer is added before the adapter.
     * The first load then goes through the same pull-down path as a user refresh.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View mainView = LayoutInflater.from(this).inflate(R.layout.personal_dynamic_list, null);
        setContentView(mainView);
        mTargetBe = (Buddy) getIntent().getSerializableExtra(KEY_EXTRA_BE);
        if (mTargetBe == null) {
            finish();
            // Returning here skips all setup, including the EventBus registration, so nothing
            // below runs with a null buddy.
            return;
        }
        // The uuid is turned into a string first, then JIDUtils keeps only its local part.
        mTargetUUid = JIDUtils.getSmtpLocalPart("" + mTargetBe.getUuid());
        initTitleBar();
        mNoMsgView = findViewById(R.id.no_content_display_area);
        mNoMsgView.setVisibility(View.GONE);
        // An empty listener still makes the view clickable, so taps on the empty-state area are
        // consumed rather than passed to views behind it.
        mNoMsgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        addLoadingFooter();
        initListView();
        mQueryFailedToast = Toast.makeText(this, getString(R.string.wall_get_more_failed), Toast.LENGTH_SHORT);
        doRefresh();
        // Paired with the unregister call in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);

    }

    /**
     * Hint view that fades in after a successful refresh and fades out again when MSG_HIDE_ANIME
     * is handled.
     */
    private View mTitlsHint;
    private static final int MSG_HIDE_ANIME = 0;
    /**
     * Created during field initialisation on the main thread, so messages run there; they are
     * ignored once the activity is finishing.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_HIDE_ANIME: {
                    // Fades the hint's alpha from 1 to 0 over 500 ms.
                    ObjectAnimator.ofFloat(mTitlsHint, "alpha", new float[] { 1, 0f }).setDuration(500)
                            .start();
                    break;
                }}
        };};

    /**
     * Builds the adapter over mWallListData, takes the adapter's reply and text-state maps into
     * the activity's fields, wires all row click listeners, and installs the refresh callbacks
     * that load the first page.
     */
    private void initListView() {
        mTitlsHint = findViewById(R.id.title_hint);
        mAdapter = new WallListAdapter(this, mWallListData, getListView(), mEventHashCode);
        mAdapter.setIsFromNameCard(true);
        // Any playback status change redraws every row.
        mMpObserver = MediaPlayerObserver.createObserver(this, new MediaPlayerObserver.PlayStatusListener() {
            @Override
            public void onPlayStatusChanged(PlayerStatus newStatus) {
                mAdapter.notifyDataSetChanged();
            }
        });

        final PullDownRefreshListView listView = (PullDownRefreshListView) getListView();
        mReplyMap = mAdapter.getReplyMap();
        mContentTextStates = mAdapter.getContentTextStates();
        mAdapter.setContentClickListener(mContentClickListener);
        mAdapter.setForwardClickListener(mForwardClickListener);
        mAdapter.setMediaPlayerObserver(mMpObserver);
        mAdapter.setMoreClickListener(mMoreClickListener);
        mAdapter.setReplyClickListener(mReplyClickListener);
        mAdapter.setLikeListener(mLikeClickListener);
        mAdapter.setSubExtClickListener(mSubExtClickListener);
        mAdapter.setOperationClickListener(mOperationListener);
        mAdapter.setOriClickListener(mOriClickListener);
        listView.setAdapter(mAdapter);

        // retList carries the page fetched in doRefreshInBackground over to onPostRefresh.
        listView.setRefreshListener(new PullDownRefreshListView.OnRefreshListener() {
            List<Wall> retList;

            @Override
            public void onPullDownStarted() {
                // Decides before the pull whether the refresh animation must be intercepted, based
                // on the posts currently listed.
                setConfirmDialog(listView);
            }

            @Override
            public boolean onBeforeRefresh() {
                // Jumps to the top and sets mInQuery so a page load cannot start while the refresh
                // runs.
                PersonDynamicListActivity.this.setSelection(0);
                mInQuery = true;
                // For example, a refresh two minutes ago makes the second line show that relative
                // time, while 0 leaves it blank.
                if (mLastUpdateTime > 0) {
                    listView.setPullDownLine2Text(getString(R.string.wall_last_update_time_text,
                            XMDateUtils.getRelativeDateTimeString(PersonDynamicListActivity.this, mLastUpdateTime)));
                } else {
                    listView.setPullDownLine2Text("");
                }
                refreshLoadingView();
                return true;
            }

            @Override
            public boolean doRefreshInBackground() {
                // Long.MAX_VALUE as the time bound asks for the newest page.
                mAdapter.setLocalLatestPostTime(Long.MAX_VALUE);
                // Recorded before the fetch, so even a failed refresh updates the time shown on
                // the next pull.
                mLastUpdateTime = System.currentTimeMillis();
                if (mTargetBe.isMucBuddy()) {
                    retList = WallManager.getIndividualMucWall(0,Long.MAX_VALUE, MIN_SHOW_ITEM_COUNT, PersonDynamicListActivity.this,
                            2,""+mTargetBe.getUuid(),"");
                } else {
                    retList = WallManager.getIndividualWallList(mTargetUUid, Long.MAX_VALUE, MIN_SHOW_ITEM_COUNT);
                }
                // A refresh re-enables paging even if an earlier page load had turned it off.
                mHasMore = true;
                // Only null counts as failure; an empty list is a successful refresh that shows
                // the empty-state view.
                return retList != null;
            }

            @Override
            public void onPostRefresh(boolean result) {
                mInQuery = false;
                PersonDynamicListActivity.this.refreshLoadingFooter();
                // Success fades the hint in and schedules its fade-out for 1000 ms later; any
                // pending hide message is removed first so repeated refreshes restart that timer.
                if (result && retList != null) {
                    ObjectAnimator.ofFloat(mTitlsHint, "alpha", new float[] { 0f, 1f }).setDuration(500).start();
                    if (mHandler.hasMessages(MSG_HIDE_ANIME)) {
                        mHandler.removeMessages(MSG_HIDE_ANIME);
                    }
                    Message msg = mHandler.obtainMessage(MSG_HIDE_ANIME);
                    mHandler.sendMessageDelayed(msg, 1000);

                    // Row text states are cleared because every row is replaced by the new page.
                    mContentTextStates.clear();
                    mWallListData.clear();
                    mWallListData.addAll(retList);
                    mAdapter.notifyDataSetChanged();
                    refreshNoMsgView();
                    mNoMsgView.setVisibility(retList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // On failure the current rows are kept and the toast says whether the network
                    // is missing or the refresh failed.
                    refreshNoMsgView();
                    if (!Network.hasNetwork(PersonDynamicListActivity.this)) {
                        Toast.makeText(PersonDynamicListActivity.this, R.string.network_unavailable,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PersonDynamicListActivity.this, R.string.wall_refresh_failed, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                PersonDynamicListActivity.this.refreshLoadingView();
            }
        });
        listView.setDividerHeight(0);
        listView.setOnScrollListener(this);
        listView.setShowRefreshProgress(false);
        listView.setPullDownTextColor(this.getResources().getColor(R.color.class_D));
        listView.setPullDownTextColorLine2(this.getResources().getColor(R.color.class_D));

    }

    /**
     * Scans the listed posts and stops at the first one that is failed or has status 1. If one is
     * found, it installs an intercept listener that always asks to intercept and resumes the list
     * when asked; otherwise it removes any listener. For example, one failed post among 20
     * installs the listener.
     */
    void setConfirmDialog(final PullDownRefreshListView listView) {
        for (Wall data : mWallListData) {
            int status = data.status;
            if (data.isFailed() || status == 1) {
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A tap on the title bar scrolls to the top; the left button finishes the activity.
     */
    private View.OnClickListener mClickLitener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.title_bar:
                    MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 2001);
                    getListView().setSelection(0);
                    break;
                case R.id.titlebar_left_btn:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(int id, Object tag) {
        Wall data = (Wall) tag;
        CharSequence str = data.spannableContent;
        switch (id) {
            case MENU_COPY:
                MiliaoStatistic.recordAction(this, 4190);
                CommonUtils.copyToClipboard(str, false);
                break;
            case MENU_FORWARD:
                MiliaoStatistic.recordAction(this, 4191);
                showEditWithForward(data);
                break;
            case MENU_DELETE:
                MiliaoStatistic.recordAction(this, 4196);
                // After the user confirms, a background task deletes the post. A post with an
                // actId that has not failed is deleted on the server; otherwise only the local row
                // is removed by localId, which always counts as success.
                final String actId = data.actId;
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.setMessage(R.string.delete_wall_msg_alert);
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {
                            protected Boolean doInBackground(Void... params) {
                                boolean result;
                                if (!TextUtils.isEmpty(actId) && !data.isFailed()) {
                                    result = WallManager.deleteWallMsg(actId, PersonDynamicListActivity.this);
                                } else {
                                    WallBiz.deleteWallByLocalId(data.localId);
                                    result = true;
                                }
                                return result;
                            };

                            protected void onPostExecute(Boolean result) {
                                // No UI work once finishing. On success remove(data) drops the
                                // first list element equal to the deleted post before redrawing.
                                if (!isFinishing()) {
                                    if (result) {
                                        mWallListData.remove(data);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    Toast.makeText(PersonDynamicListActivity.this,
                                            result ? R.string.delete_wall_msg_succeeded
                                                    : R.string.delete_wall_msg_failed, Toast.LENGTH_SHORT).show();
                                }
                                super.onPostExecute(result);
                            };
                        });
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                break;
            case MENU_INFORM:
                MiliaoStatistic.recordAction(this, 4194);
                // Builds the report from the post's poster, act id and WallManager's report text,
                // then hands it to InformUtils.
                InformUtils.InformData infData = new InformUtils.InformData();
                infData.checkType = 1;
                infData.defendantId = data.posterUUID;
                infData.defendantName = data.posterNick;
                infData.sourceId = data.actId;
                infData.content = WallManager.getInformContent(data);
                InformUtils.doInform(this, infData);
                break;
        }
    }

    /**
     * SINGLE_TOP avoids stacking a second detail screen on top of an existing one. The post
     * travels as ext_ori_itm, and the result comes back under REQUEST_FOR_WALL_DETAIL to
     * onResultFromWallDetail.
     */
    private void startWallDetailActivity(Wall data, boolean showReplyEdit) {
        MiliaoStatistic.recordAction(this, 4046);
        Intent intent = new Intent(this, WallDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_from", 1);
        intent.putExtra("ext_ori_itm", data);
        if (showReplyEdit) {
            intent.putExtra("ext_show_reply", true);
        }
        startActivityForResult(intent, REQUEST_FOR_WALL_DETAIL);
    }

    /**
     * Posts with status 1 or a failed send only get a toast. Other posts open
     * WallPublisherActivity with the post as forward_wall, and its result is handled in the
     * REQUEST_CODE_FORWARD branch.
     */
    private void showEditWithForward(Wall data) {
        if (data.status != 1 && !data.isFailed()) {
            Intent intent = new Intent(this , WallPublisherActivity.class);
            intent.putExtra("title", getString(R.string.wall_menu_forward));
            intent.putExtra("btn_text", getString(R.string.publish));
            intent.putExtra("target_id", "0");
            intent.putExtra("wall_type", 2);
            intent.putExtra("forward_wall", data);

            startActivityForResult(intent, REQUEST_CODE_FORWARD);
        } else {
            Toast.makeText(this, R.string.wall_not_forwardable, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets only the message text; callers decide whether the view is visible.
     */
    private void refreshNoMsgView() {
        TextView txt = (TextView) mNoMsgView.findViewById(R.id.no_content_message_view);
        txt.setText(R.string.wall_list_no_content);
    }

    private void refreshLoadingView() {
    }

    /**
     * Warns on every start: an unavailable or busy card is checked before a full one, so only one
     * toast appears.
     */
    protected void onStart() {
        super.onStart();
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_when_show_broadcast), Toast.LENGTH_SHORT).show();
        } else if (SDCardUtils.isSDCardFull()) {
            Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_is_full_when_in_wall),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Menu item ids passed to MLPopupMenu.add and returned to onItemClick.
     */
    public static final int MENU_COPY = 0;
    public static final int MENU_FORWARD = 1;
    public static final int MENU_SHARE = 2;
    public static final int MENU_DELETE = 4;
    public static final int MENU_INFORM = 6;

    private static final int REQUEST_FOR_WALL_DETAIL = 1001;

    public static final int WALL_IMAGE_MEMORY_CACHE_SIZE = 30;

    /**
     * Two independent blocks run in order. The first handles cancelled results only; the second
     * splits non-OK from OK results by request code. RESULT_CANCELED also fails the OK test, so a
     * cancelled reply stores its draft in the first block and then reaches the non-OK branch,
     * which has no case for replies.
     */
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == ImageViewAndDownloadActivity.TOKEN) {
                mAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_REPLY) {
                // A cancelled reply keeps the typed text as a draft for that post, picked up again
                // by mReplyClickListener.
                String content = data.getStringExtra("result_text");
                Wall wallItemData = (Wall) data.getSerializableExtra("result_serializable_data");
                mReplyMap.put(wallItemData.actId, content);
            }
        }

        if (resultCode != Activity.RESULT_OK) {
            // A forward that does not come back OK clears all forward fields.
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
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_PICK_IMAGE_AND_INPUT) {
                MiliaoStatistic.recordAction(this, 4056);
            } else if (requestCode == REQUEST_CODE_TAKE_IMAGE || requestCode == REQUEST_CODE_TAKE_IMAGE_AND_INPUT) {
                MiliaoStatistic.recordAction(this, 4050);
            }
        } else if (requestCode == REQUEST_CODE_HAND_WRITE) {
            // Passes the handwriting image on to FloatInputActivity as a file Uri; that screen's
            // result returns under FloatInputActivity.Token.
            String path = data.getStringExtra("ext_path");
            Intent i = new Intent(this, FloatInputActivity.class);
            File outFile = new File(path);
            i.setData(Uri.fromFile(outFile));
            i.putExtra("extra_title", getString(R.string.wall_publish_new_wall));
            i.putExtra("extra_btn_text", getString(R.string.publish));
            i.putExtra("extra_is_show_char_limit", false);
            i.putExtra("extra_is_show_left_avatar", false);
            i.putExtra("extra_show_dynamic_privilege_type", true);
            startActivityForResult(i, FloatInputActivity.Token);
        } else if (requestCode == FloatInputActivity.Token) {

            String text = data.getStringExtra("result_text");
            mToUUIDs = data.getStringExtra("result_at_targets");
            mSyncFlag = data.getIntExtra("result_sync_sina_flag", 0);

            String filePath = data.getStringExtra("result_image_path");
            ArrayList<String> imagePaths = new ArrayList<String>();
            imagePaths.add(filePath);
        } else if (requestCode == REQUEST_CODE_AUDIO_RECORD_ADD_DESCRIPTION) {
            String description = data.getStringExtra("result_text");
            mToUUIDs = data.getStringExtra("result_at_targets");
            mSyncFlag = data.getIntExtra("result_sync_sina_flag", 0);
        } else if (requestCode == REQUEST_CODE_GIF) {
            File outFile = new File(mCapturedImagePath);
            Intent i = new Intent(this, FloatInputActivity.class);
            i.setData(Uri.fromFile(outFile));
            i.putExtra("extra_title", getString(R.string.wall_publish_new_wall));
            i.putExtra("extra_btn_text", getString(R.string.publish));
            i.putExtra("extra_is_show_char_limit", false);
            i.putExtra("extra_is_show_left_avatar", false);
            i.putExtra("extra_show_dynamic_privilege_type", true);
            startActivityForResult(i, FloatInputActivity.Token);
        } else if (requestCode == REQUEST_CODE_REPLY) {
            // The reply type comes from result_is_public and defaults to 0 when the extra is
            // missing.
            final String content = data.getStringExtra("result_text");
            int replyType = data.getIntExtra("result_is_public", 0);
            mToUUIDs = data.getStringExtra("result_at_targets");
            final Wall wallItemData;
            wallItemData = (Wall) data.getSerializableExtra("result_serializable_data");

            // Replies are sent only for a post with an actId and non-empty text; otherwise the
            // result is ignored.
            if (wallItemData != null && !TextUtils.isEmpty(wallItemData.actId) && !TextUtils.isEmpty(content)) {
                AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, String[]>() {
                    List<Wall> mNewItemData;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String[] doInBackground(Void... params) {
                        // doReply returns null on failure; null targets are sent as an empty
                        // string.
                        String[] result = WallManager.doReply(wallItemData.actId, content, mToUUIDs != null ? mToUUIDs
                                : "", PersonDynamicListActivity.this, replyType);
                        if (result != null) {
                            // Increments the stored reply count of the post in the local database
                            // before any list change.
                            WallBiz.increaseCountAtSelectedColumn(1, "rpl_count", wallItemData.actId);
                            // A reply count of 0 before this reply means it was the first reply, so
                            // the first page is fetched here to pick up the reply preview. The list
                            // itself is only changed in onPostExecute.
                            if (wallItemData.replyCount == 0) {
                                long lastTime = System.currentTimeMillis();
                                if (mTargetBe.isMucBuddy()) {
                                    mNewItemData = WallManager.getIndividualMucWall(0, lastTime, MIN_SHOW_ITEM_COUNT,
                                            PersonDynamicListActivity.this, 2, "" + mTargetBe.getUuid(), "");
                                } else {
                                    mNewItemData = WallManager.getIndividualWallList(mTargetUUid, lastTime,
                                            MIN_SHOW_ITEM_COUNT);
                                }
                            }
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String[] result) {
                        if (result != null) {
                            // Finds the listed post by case-insensitive actId, raises its count
                            // and copies the new count into wallItemData, so a post with 2 replies
                            // shows 3.
                            for (int i = 0; i < mWallListData.size(); ++i) {
                                Wall mWallData = mWallListData.get(i);
                                if (mWallData.actId.equalsIgnoreCase(wallItemData.actId)) {
                                    mWallData.replyCount++;
                                    wallItemData.replyCount = mWallData.replyCount;
                                    break;
                                }
                            }
                            // When the first-reply reload returned rows, they replace the list and
                            // paging is re-enabled.
                            if (mNewItemData != null && mNewItemData.size() > 0) {
                                mWallListData.clear();
                                mWallListData.addAll(mNewItemData);
                                mHasMore = true;
                            }
                            // The draft is discarded once the reply is sent.
                            mReplyMap.remove(wallItemData.actId);
                            // Keeps the two newest reply previews in the local database. With both
                            // set, newer_reply takes the old latest_reply and latest_reply takes
                            // the first-person prefix with a full-width colon and the new text.
                            // With only newer_reply set, the new text goes into latest_reply. With
                            // newer_reply empty, it goes into newer_reply.
                            if (!TextUtils.isEmpty(wallItemData.newerReply) && !TextUtils.isEmpty(wallItemData.latestReply)) {
                                WallBiz.setAtSelectedColumn("newer_reply", wallItemData.actId, wallItemData.latestReply);
                                WallBiz.setAtSelectedColumn("latest_reply", wallItemData.actId,
                                        getString(R.string.wall_first_person) + "："+ content);
                            } else if (!TextUtils.isEmpty(wallItemData.newerReply)
                                    && TextUtils.isEmpty(wallItemData.latestReply)) {
                                WallBiz.setAtSelectedColumn("latest_reply", wallItemData.actId,
                                        getString(R.string.wall_first_person) + "："+ content);
                            } else if (TextUtils.isEmpty(wallItemData.newerReply)) {
                                WallBiz.setAtSelectedColumn("newer_reply", wallItemData.actId,
                                        getString(R.string.wall_first_person) + "：" + content);
                            }
                            Toast.makeText(PersonDynamicListActivity.this, R.string.reply_succeed, Toast.LENGTH_SHORT)
                                    .show();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(PersonDynamicListActivity.this, R.string.reply_failed, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        super.onPostExecute(result);
                    }

                });
            }
        } else if (requestCode == REQUEST_CODE_FORWARD) {
            final String content = data.getStringExtra("result_text");
            final Wall wallItemData;
            // The forwarded post comes back in the forward_wall extra; its subExt decides which
            // branch below sends it.
            wallItemData = (Wall) data.getSerializableExtra("forward_wall");
            final String subExt = wallItemData.subExt;
            mToUUIDs = data.getStringExtra("result_at_targets");
            mSyncFlag = data.getIntExtra("sync_sina", 0);
            mTargetIds = data.getStringExtra("target_ids");
            final int privacyType = data.getIntExtra("result_privacy_type", 0);

            // A post with a subscription extension and no attachments is sent without setting
            // mForward, so unless the flag was set earlier doPost uses doPostWallMessage with
            // subExt attached.
            if (!TextUtils.isEmpty(subExt)
                    && (wallItemData.att == null || (wallItemData.att != null && wallItemData.att.size() == 0))) {
                AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {
                    Pair<Long, Long> mTimeIdPair;
                    @Override
                    protected void onPreExecute() {
                        // Runs on the main thread before the background send: it inserts the local
                        // row and yields the post time and local id that doPost needs.
                        mTimeIdPair = prePostWithSubscribe(content, subExt, privacyType, mTargetIds);

                        super.onPreExecute();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {

                        if (result) {
                            // Reloads the list after a successful send.
                            doRefresh();
                        }
                        super.onPostExecute(result);
                    }


                    @Override
                    protected Boolean doInBackground(Void... params) {
                        Boolean result = doPost(content,
                                mTimeIdPair.first, mTimeIdPair.second, mToUUIDs != null ? mToUUIDs : "", subExt,
                                privacyType, mTargetIds);
                        return result;
                    }
                });
            }else {
                // The poster's display name comes from the buddy cache when the buddy is known,
                // otherwise from the nick stored on the post.
                String dispName = wallItemData.posterNick;
                long posterUUIDAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(wallItemData.posterUUID));
                Buddy be = BuddyCacheManager.getInstance().getBuddy(posterUUIDAsLong, 0);
                if (be != null) {
                    dispName = be.getDisplayName();
                }
                String uuid = wallItemData.posterUUID;
                mForwardTargetActId = wallItemData.actId;
                mForwardMetadata = wallItemData.metadata;
                mForwardAppMetadata = wallItemData.app_metadata;

                if (wallItemData.att != null && wallItemData.att.size() > 0) {
                    mOriAttInfo = AttachmentUtils.getAttachmentsString(wallItemData.att);
                } else {
                    mOriAttInfo = "";
                }
                // A post without oriActId becomes the root of the forward. Otherwise the root is
                // copied from its ori fields, and a post with status 4 carries the
                // deleted-original text. For example, forwarding B's forward of A's post sets the
                // root to A's post and the target to B's.
                if (TextUtils.isEmpty(wallItemData.oriActId)) {
                    mForwardOriNick = dispName;
                    mForwardOriUUID = uuid;
                    mForwardOriContent = wallItemData.content;
                    mForwardOriActId = wallItemData.actId;
                } else {
                    mForwardOriActId = wallItemData.oriActId;
                    mForwardOriNick = wallItemData.oriNick;
                    mForwardOriUUID = wallItemData.oriUUID;
                    if (wallItemData.status == 4) {
                        mForwardOriContent = getString(R.string.wall_ori_deleted);
                    } else {
                        mForwardOriContent = wallItemData.oriContent;
                    }
                }

                // Read and reset by doPost.
                mForward = true;

                // The forward is sent with or without typed text. doPost resets the forward fields
                // afterwards.
                if (content != null) {
                    AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {
                        Pair<Long, Long> mTimeIdPair;
                        MLProgressDialog mProgress;
                        @Override
                        protected void onPreExecute() {
                            // This branch sends no subscription extension, so subExt is empty.
                            mTimeIdPair = prePostWithSubscribe(content, "", privacyType, mTargetIds);
                            mProgress = MLProgressDialog.show(PersonDynamicListActivity.this, null,
                                    PersonDynamicListActivity.this.getString(R.string.wall_forwarding));
                            // Cancelling the dialog calls cancel(true); AsyncTask then calls
                            // onCancelled instead of onPostExecute, so no toast or refresh
                            // follows.
                            mProgress.setCancelable(true);
                            mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    cancel(true);
                                }
                            });
                            super.onPreExecute();
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            Boolean result = doPost(content,
                                     mTimeIdPair.first, mTimeIdPair.second, mToUUIDs != null ? mToUUIDs : "", "",
                                    privacyType, mTargetIds);
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {

                            // Dismisses the progress only while it is still showing and the
                            // activity is not finishing.
                            if (mProgress != null && mProgress.isShowing() && !isFinishing()) {
                                mProgress.dismiss();
                            }
                            if (result) {
                                Toast.makeText(PersonDynamicListActivity.this, R.string.wall_forward_succeeded,
                                        Toast.LENGTH_SHORT).show();
                                doRefresh();
                            } else {
                                // The server's error text is shown and cleared when present;
                                // otherwise a generic failure toast is shown.
                                String errDes = WallManager.getErrDes();
                                if (!TextUtils.isEmpty(errDes)) {
                                    Toast.makeText(PersonDynamicListActivity.this, errDes, Toast.LENGTH_SHORT).show();
                                    WallManager.resetErrCode();
                                } else {
                                    Toast.makeText(PersonDynamicListActivity.this, R.string.wall_forward_failed,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            }
        } else if (requestCode == REQUEST_CODE_SUBSCRIBE) {
            final String content;
            // Empty text is replaced by the hint text with line breaks removed, plus a space on
            // every second use: with sSpaceSymbol at 0 no space is added and the counter becomes
            // 1.
            if (TextUtils.isEmpty(data.getStringExtra("result_text"))) {
                content = getResources().getText(R.string.wall_subscribe_post_hint).toString().replace("\n", "")
                        + (sSpaceSymbol++ % 2 == 0 ? "" : " ");
            } else {
                content = data.getStringExtra("result_text");
            }
            final String subExt = data.getStringExtra("result_sub_ext");
            mToUUIDs = data.getStringExtra("result_at_targets");
            mSyncFlag = data.getIntExtra("result_sync_sina_flag", 0);
            final int privacyType = data.getIntExtra("result_privacy_type", 0);

            if (!TextUtils.isEmpty(content)) {
                AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {
                    Pair<Long, Long> mTimeIdPair;

                    @Override
                    protected void onPreExecute() {
                        // Subscription posts always use group id "0", both for the local row and
                        // for the send.
                        mTimeIdPair = prePostWithSubscribe(content, subExt, privacyType,"0");
                        super.onPreExecute();
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        Boolean result = doPost(content,
                                 mTimeIdPair.first, mTimeIdPair.second, mToUUIDs != null ? mToUUIDs : "", subExt,
                                privacyType, "0");
                        return result;
                    }
                });
            }
        } else if (requestCode == REQUEST_FOR_WALL_DETAIL) {
            onResultFromWallDetail(data);
        }
    }

    /**
     * Matches the returned post to a listed one by actId while counting its index i. A deleted
     * post is removed at that index; otherwise the like and reply fields are copied over. Null
     * data, a missing item or no match leaves the list unchanged.
     */
    private void onResultFromWallDetail(final Intent data) {
        if (data != null) {
            boolean isDelete = data.getBooleanExtra("result_is_deleted", false);
            Wall itemData = (Wall) data.getSerializableExtra("result_item");
            if (itemData != null) {
                int i = 0;
                Wall itemToReplace = null;
                for (Wall id : mWallListData) {
                    if (id.actId.equals(itemData.actId)) {
                        itemToReplace = id;
                        break;
                    }
                    i++;
                }
                if (itemToReplace != null) {
                    if (!isDelete) {
                        itemToReplace.hadDoneLike = itemData.hadDoneLike;
                        itemToReplace.newerReply = itemData.newerReply;
                        itemToReplace.latestReply = itemData.latestReply;
                        itemToReplace.likeCount = itemData.likeCount;
                        itemToReplace.replyCount = itemData.replyCount;
                        itemToReplace.likeAvatarUrls = itemData.likeAvatarUrls;
                    } else
                        mWallListData.remove(i);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Opens the text input for a new post; its result comes back as REQUEST_CODE_TEXT, which only
     * has a case on the non-OK branch.
     */
    public void showEditView(String content) {
        Intent inputIntent = new Intent(this, FloatInputActivity.class);
        inputIntent.putExtra("extra_char_limit", WALL_CHAR_LIMIT);
        inputIntent.putExtra("extra_title", getString(R.string.wall_publish_new_wall));
        inputIntent.putExtra("extra_btn_text", getString(R.string.publish));
        inputIntent.putExtra("extra_text", content);
        inputIntent.putExtra("extra_is_show_char_limit", false);
        inputIntent.putExtra("extra_is_show_left_avatar", false);
        startActivityForResult(inputIntent, REQUEST_CODE_TEXT);
    }

    /**
     * Input screen for posting a subscription message, carrying its id and extension. The
     * REQUEST_CODE_SUBSCRIBE branch replaces empty returned text with the hint text.
     */
    private void showEditView(long messageId, String messageExt) {
        Intent inputIntent = new Intent(this, FloatInputActivity.class);
        inputIntent.putExtra("extra_char_limit", WALL_CHAR_LIMIT);
        inputIntent.putExtra("extra_title", getString(R.string.wall_publish_new_wall));
        inputIntent.putExtra("extra_btn_text", getString(R.string.publish));
        inputIntent.putExtra("extra_hint_text", getString(R.string.wall_subscribe_post_hint));
        inputIntent.putExtra("extra_sub_id", messageId);
        inputIntent.putExtra("extra_sub_ext", messageExt);

        inputIntent.putExtra("extra_is_show_char_limit", false);
        inputIntent.putExtra("extra_is_show_left_avatar", false);
        inputIntent.putExtra("extra_is_sina_btn_visible", false);
        inputIntent.putExtra("extra_min_len_enable_ok_button", 0);
        startActivityForResult(inputIntent, REQUEST_CODE_SUBSCRIBE);
    }

    /**
     * The total includes the footer row. For example, first 15 with 6 visible out of 21 gives 21
     * >= 21, so the end is reached.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 滑动到最后一条时，加载下一页
            if (mScrollToEnd && mWallListData.size() > 0 && !mInQuery && mHasMore) {
                AsyncTaskUtils.exe(1,new AsyncTask<Void, Void, List<Wall>>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Setting mInQuery before the background work starts keeps a second idle
                        // event or a refresh start from loading the same page twice.
                        mLoadingFooterView.findViewById(R.id.loading_display_area).setVisibility(View.VISIBLE);
                        mInQuery = true;
                    }

                    @Override
                    protected List<Wall> doInBackground(Void... params) {
                        List<Wall> retList;
                        // The last row's post time is the bound for the next page; the size check
                        // keeps an empty list at bound 0.
                        long lastTime = 0;
                        int size = mWallListData.size();
                        if (size > 0) {
                            Wall data = mWallListData.get(size - 1);
                            lastTime = data.postTime;
                        }
                        if (mTargetBe.isMucBuddy()) {
                            retList = WallManager.getIndividualMucWall(0, lastTime, MIN_SHOW_ITEM_COUNT, PersonDynamicListActivity.this,
                                    2,""+mTargetBe.getUuid(),"");
                        } else {
                            retList = WallManager.getIndividualWallList(mTargetUUid, lastTime,
                                    MIN_SHOW_ITEM_COUNT);
                        }
                        return retList;
                    }

                    @Override
                    protected void onPostExecute(List<Wall> result) {
                        super.onPostExecute(result);
                        // A null result, as on a failed request, also stops paging, just like an
                        // empty page, until a refresh sets mHasMore back to true.
                        if (result != null && result.size() > 0) {
                            mQueryFailed = false;
                            mWallListData.addAll(result);
                        } else {
                            mQueryFailed = true;
                            mHasMore = false;
                        }
                        mAdapter.notifyDataSetChanged();
                        mInQuery = false;
                        PersonDynamicListActivity.this.refreshLoadingFooter();
                    };
                });
            }
        }
    }

    /**
     * Opens the detail screen only for posts with status 0 or 4; other statuses ignore the tap.
     */
    private View.OnClickListener mContentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Wall data = (Wall) v.getTag();
            if (data.status == 0 || data.status == 0 || data.status == 4) {
                startWallDetailActivity(data, false);
            }
        }

    };

    private View.OnClickListener mOriClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final Wall data = (Wall) v.getTag();
            // Only posts that are forwards, carrying an oriActId, and do not have status 4 fetch
            // their original by id.
            if (data.status != 4 && !TextUtils.isEmpty(data.oriActId)) {
                AsyncTaskUtils.exe(1,new AsyncTask<Void, Void, List<Wall>>() {

                    @Override
                    protected List<Wall> doInBackground(Void... params) {
                        return WallManager.pullWallMsgByActIds(new String[]{data.oriActId}, getApplication(), 0);
                    };
                    @Override
                    protected void onPostExecute(List<Wall> result) {
                        super.onPostExecute(result);
                        // A null result means the fetch failed; an empty list or a null first
                        // element means the original is gone.
                        if (result == null) {
                            Toast.makeText(getApplication(), R.string.wall_refresh_failed, Toast.LENGTH_SHORT).show();
                        } else if (result.isEmpty() || result.get(0) == null) {
                            Toast.makeText(getApplication(), R.string.wall_ori_deleted, Toast.LENGTH_SHORT).show();
                        } else {
                            startWallDetailActivity(result.get(0), false);
                        }
                    };
                });
            }
        }
    };

    /**
     * Builds a new popup for each tap with the post as item tag. Own posts, whose poster uuid
     * equals the account uuid, get Delete; others get Report. The choice returns to onItemClick.
     */
    private View.OnClickListener mOperationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Wall data = (Wall) v.getTag();
            mMenu = new MLPopupMenu(PersonDynamicListActivity.this);
            mMenu.setOnItemClickListener(PersonDynamicListActivity.this);
            boolean myPost = data.posterUUID.equals(MLAccount.getInstance().getUUID());
            int status = data.status;
            if (!myPost) {
                mMenu.add(MENU_INFORM, R.string.report, data);
            } else {
                mMenu.add(MENU_DELETE, R.string.delete, data);

            }
            mMenu.show();
        }
    };

    private View.OnClickListener mReplyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the comment screen for the post, pre-filled with any saved draft; the result
            // returns as REQUEST_CODE_REPLY.
            Wall data = (Wall) v.getTag();
            MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 2015);

            Intent intent = new Intent(PersonDynamicListActivity.this, CommentInputActivity.class);
            intent.putExtra("result_serializable_data", data);

            if (mReplyMap.containsKey(data.actId)) {
                String content = mReplyMap.get(data.actId);
                intent.putExtra("extra_comment_text", content);
            }
            startActivityForResult(intent, REQUEST_CODE_REPLY);
        }
    };

    private View.OnClickListener mLikeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mAdapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener mSubExtClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Parses the post's subscription extension and uses its first entry. It starts the
            // sharing app if possible, else opens the entry's url in the web view with a forward
            // string, else opens the detail for status 0 or 4 posts. With no entry, nothing
            // happens.
            Wall data = (Wall) v.getTag();
            if (!TextUtils.isEmpty(data.subExt)) {
                SubscribeExtensionData subExtData = new SubscribeExtensionData(data.subExt);
                SubscribeExtensionData.SubscribeMessageEntry subEntry = subExtData.getFirstSubscribeMessageEntry();
                if (subEntry != null) {
                    if (subExtData.startShareApp(PersonDynamicListActivity.this)) {
                        MyLog.v("start share app:" + subExtData.getOwnerName());
                    } else if (!TextUtils.isEmpty(subEntry.url)) {
                        MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 5133);
                        Intent intent = new Intent(PersonDynamicListActivity.this, MLWebViewActivity.class);
                        intent.putExtra("extra_url", subEntry.url);
                        intent.putExtra("extra_statistic_id", subEntry.id);
                        intent.putExtra("extra_owner", subExtData.getOwner());
                        intent.putExtra("extra_owner_name", subExtData.getOwnerName());
                        intent.putExtra("extra_forward_string", SubscribeExtensionData
                                .getForwardString(subExtData.getOwner(), subExtData.getOwnerName(), subEntry,
                                        PersonDynamicListActivity.this));
                        startActivity(intent);
                    } else if (data.status == 0 || data.status == 0 || data.status == 4) {
                        startWallDetailActivity(data, false);
                    }

                }
            }
        }
    };

    private View.OnClickListener mForwardClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The same forward path as the popup menu's forward item.
            Wall data = (Wall) v.getTag();
            MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 2014);
            showEditWithForward(data);
        }
    };
    private View.OnClickListener mMoreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MiliaoStatistic.recordAction(20150087);
            Wall data = (Wall) v.getTag();
            if (data.status == 0 || data.status == 0 || data.status == 4) {
                MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 4087);
                startWallDetailActivity(data, false);
            }
        }
    };

    /**
     * Starts the list's pull-down refresh unless one is already running, so the callbacks from
     * initListView run once.
     */
    public void doRefresh() {

        if (!((PullDownRefreshListView) getListView()).isRefreshing()) {
            ((PullDownRefreshListView) getListView()).doRefresh();
        }
    }

    private void syncSina(final String content) {

    }

    /**
     * Maps a sync result code from 0 to 5 to a message; any other code keeps the default failure
     * text. Code 5 also sets the re-authorise flag. The toast is posted to the UI thread, so this
     * can be called from a background thread.
     */
    private void showToastSyncSina(int resultCode) {
        int stringId = R.string.sync_sina_weibo_failure;
        boolean needAuth = false;

        switch (resultCode) {
            case 0:
                stringId = R.string.sync_sina_weibo_success;
                break;
            case 1:
                stringId = R.string.sync_sina_weibo_success_trunked;
                break;
            case 2:
                stringId = R.string.sync_sina_weibo_unbind;
                break;
            case 3:
                stringId = R.string.sync_sina_weibo_failure;
                break;
            case 4:
                stringId = R.string.sync_sina_weibo_service_unavailable;
                break;
            case 5:
                stringId = R.string.sync_sina_weibo_token_expired;
                needAuth = true;
                break;
        }

        final int resId = stringId;
        final boolean authFlag = needAuth;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(PersonDynamicListActivity.this, resId, Toast.LENGTH_SHORT).show();

                if (authFlag) {
                    ChannelApplication application = (ChannelApplication) GlobalData.app();

                }
            }
        });

    }

    /**
     * Must run before doPost, which clears the forward fields read here. It builds a local Wall
     * stamped with the current time and an id of account uuid, two underscores and the time, so
     * uuid 100 at time 5000 gives 100__5000. Forward fields and attachments come from the mForward
     * fields and mOriAttInfo. The row is inserted for groupIds, and the result pairs the post time
     * with the new row id.
     */
    private Pair<Long, Long> prePostWithSubscribe(String content, String subExt, int privacyType, String groupIds) {
        long postTime = new Date().getTime();
        Wall wid = new Wall( postTime, MLAccount.getInstance().getUUID() + "__" + postTime, content, MLAccount.getInstance().getUUIDAsLong(), "",
                MLAccount.getInstance().getUUID(), postTime, AttachmentUtils.getAttachments(mOriAttInfo), 0, 0d, 0d, 0, 0, 0,
                "", false, "", "", "", 1, mForwardOriActId, mForwardOriContent, mForwardOriNick, mForwardOriUUID,
                mForwardMetadata, "", mForwardAppMetadata,mForwardAppMetadata != null ? new WallMetaData(mForwardAppMetadata): null, "",
                null, "", "", "");
        wid.privacyType = privacyType;

        wid.attInfo = mOriAttInfo;

        // The returned id lets doPost tie the network send to this local row.
        long id = WallBiz.insertGroupWall(wid, groupIds);
        return Pair.create(postTime, id);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(PersonDynamicListActivity.this);
    }

    /**
     * Sends either a plain post or a forward of mForwardOriActId, using the local row's time and
     * id. For a forward it bumps the root's forward count, and also the target's when the ids
     * differ and the target is not empty. It then clears all forward state on every path.
     */
    private boolean doPost( String content, long time,long id, String toUUIDs, String subExt,
                            int privacyType, String groupIds ) {
        boolean succeeded;
        if (!mForward) {
            succeeded = WallManager.doPostWallMessage(this,content,id,null,0,0,time,toUUIDs,"",subExt
                    ,privacyType,groupIds, null,null,0);
        } else {
            succeeded = WallManager.doForward(mForwardOriActId, content, false, id,time, toUUIDs, PersonDynamicListActivity.this, null,
                    subExt, privacyType, groupIds);
        }
        if (!mForward && succeeded) {
            syncSina(content);
        }
        if (mForward) {
            WallBiz.increaseCountAtSelectedColumn(1, "fwd_count", mForwardOriActId);
            // For example, forwarding B's forward of A's post bumps both A and B; forwarding A
            // directly bumps A once.
            if (!mForwardOriActId.equals(mForwardTargetActId)) {
                if (!TextUtils.isEmpty(mForwardTargetActId)) {
                    WallBiz.increaseCountAtSelectedColumn(1, "fwd_count", mForwardTargetActId);
                }
            }
        }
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
     * Called on the main thread through EventBus; a buddy-cache change with buddy type 0 redraws
     * the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonBuddyCache.BuddyCacheChangeEvent event) {
        if (event != null) {
            if (event.getBuddyType() == 0) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
