/*
 * Shows the wall posts of one buddy or group, passed in as a BuddyEntry extra, in a
 * pull-down-refresh list, and lets the user reply to, forward, delete, report and open those
 * posts. onCreate reads the target, builds the title bar, loading footer and adapter, then calls
 * doRefresh; the refresh listener loads the first page of 20 posts and replaces mWallListData, the
 * list the adapter draws. Scrolling to the end while idle appends older pages, keyed on the
 * postTime of the last item. Results from child screens come back through onActivityResult, which
 * runs replies and posts in AsyncTasks and patches mWallListData. Forward details are kept in the
 * mForward* fields, which prePostWithSubscribe and doPost read and which doPost, or a forward that
 * does not return RESULT_OK, clears.
 */
package com.xiaomi.channel.namecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView.OnInterceptListener;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView.OnRefreshListener;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.network.InformUtils;
import com.xiaomi.channel.common.network.InformUtils.InformData;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.SubscribeExtensionData.SubscribeMessageEntry;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.activity.CommentInputActivity;
import com.xiaomi.channel.ui.FloatInputActivity;
import com.xiaomi.channel.ui.ImageViewAndDownloadActivity;
import com.xiaomi.channel.ui.OtherNotificationActivity;
import com.xiaomi.channel.ui.WallDetailActivity;
import com.xiaomi.channel.ui.WallListAdapter;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.ui.basev6.WallPublisherActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.SinaWeibo;
import com.xiaomi.channel.util.UserGuideDialogUtils;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.util.WallUtils.WallItemData;
import com.xiaomi.channel.util.WallUtils.WallMetaData;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list's scroll listener, for paging and for pausing image loads. It is also the popup
 * menu's item listener for the per-post menu, and an animation listener whose callbacks do
 * nothing.
 */
@SuppressLint("ShowToast")
public class PersonDynamicListActivity extends BaseListActivity implements OnScrollListener, AnimationListener,
        MLPopupMenu.OnItemClickListener {
    /**
     * Passed as extra_char_limit by both showEditView variants.
     */
    public static final int WALL_CHAR_LIMIT = 10000;
    /**
     * Request codes are told apart in onActivityResult. When TEXT, PICK_IMAGE or TAKE_IMAGE come
     * back without RESULT_OK, only a statistic is recorded.
     */
    public static final int REQUEST_CODE_TEXT = 0;
    public static final int REQUEST_CODE_PICK_IMAGE = 1;
    public static final int REQUEST_CODE_TAKE_IMAGE = 2;
    public static final int REQUEST_CODE_HAND_WRITE = 3;
    /**
     * Bundle key for the list's saved scroll state. It is written in onSaveInstanceState and read
     * back in onRestoreInstanceState.
     */
    private static final String LIST_STATE = "listState";
    public static final int REQUEST_CODE_GIF = 5;
    private static final int MAX_PHOTO_COUNT = 30;
    public static final int REQUEST_CODE_REPLY = 6;
    public static final int REQUEST_CODE_FORWARD = 7;
    public static final int REQUEST_CODE_AUDIO_RECORD_ADD_DESCRIPTION = 8;
    public static final int REQUEST_CODE_PICK_IMAGE_AND_INPUT = 9;
    public static final int REQUEST_CODE_TAKE_IMAGE_AND_INPUT = 10;
    public static final int REQUEST_CODE_SUBSCRIBE = 11;
    public static final int MIN_SHOW_ITEM_COUNT = 20;
    /**
     * Used by startWallDetailActivity; its OK result is handled by onResultFromWallDetail.
     */
    private final int REQUEST_FOR_WALL_DETAIL = 1001;
    /**
     * The intent must carry a BuddyEntry under this key, or onCreate finishes the activity before
     * any setup.
     */
    public static final String KEY_EXTRA_BE = "extra_be";
    public static final String PREF_LAST_UPDATE_TIME = "pref_last_update_time";
    public static final int WALL_IMAGE_MEMORY_CACHE_SIZE = 30;
    private static final String ML_PULL_WALL = "ml_pull_wall";

    /**
     * Item ids given to MLPopupMenu.add and switched on in onItemClick. mOperationListener adds
     * only MENU_DELETE or MENU_INFORM.
     */
    public static final int MENU_COPY = 0;
    public static final int MENU_FORWARD = 1;
    public static final int MENU_SHARE = 2;
    public static final int MENU_DELETE = 4;
    public static final int MENU_INFORM = 6;

    /**
     * Made visible only when a successful refresh returns an empty list; a failed refresh leaves
     * its visibility as it was.
     */
    View mNoMsgView;
    private WallListAdapter mAdapter;
    /**
     * The buddy or group whose wall is shown. isMuc() picks the group wall query (by group id)
     * over the individual wall query (by mTargetUUid) everywhere a page is loaded.
     */
    private BuddyEntry mTargetBe;
    private BuddyChangeListener mBuddyChangeListener;
    private XMTitleBar2 mTitleBar;
    private String mCapturedImagePath;
    /**
     * This is the adapter's own map, taken in initListView, of unsent reply text by actId. A
     * cancelled reply stores its text here, the next reply on that post gets it back as
     * extra_comment_text, and a successful reply removes it.
     */
    private Map<String, String> mReplyMap;
    /**
     * Replaced by the adapter's map in initListView, so clearing it on refresh resets the
     * adapter's state too.
     */
    private Map<String, Integer> mContentTextStates = new HashMap<String, Integer>();
    /**
     * Backs the adapter directly. It is changed only in UI-thread callbacks, each followed by
     * notifyDataSetChanged.
     */
    List<WallItemData> mWallListData = new ArrayList<WallItemData>();
    /**
     * Holds restored scroll state until the next onResume applies it.
     */
    Parcelable mListState = null;
    boolean mOperationAreaIsVisible = false;
    /**
     * True while a refresh or a page load runs. Paging checks it so two loads do not overlap.
     */
    boolean mInQuery = false;
    boolean mQueryFailed = false;
    MediaPlayerObserver mMpObserver;
    /**
     * Set when each refresh's background step starts. When it is above zero, the next pull-down
     * shows it as relative time on the second text line.
     */
    long mLastUpdateTime = 0;
    private ImageView mAddIv;
    private SinaWeibo mSinaWeibo;


    /**
     * A bit field from the input screens; syncSina checks its lowest bit.
     */
    int mSyncFlag; // 同步的微博值
    /**
     * @-targets from the latest input result. Calls send "" in its place when it is null.
     */
    String mToUUIDs;
    /**
     * Target ids from the forward screen, passed on as the group ids of the local row and the
     * post.
     */
    String mTargetIds;

    private ImageWorker mImageWorker;

    //转发需要用到的信息
    boolean mForward;
    /**
     * The forward* fields and mOriAttInfo describe the post being forwarded. prePostWithSubscribe
     * builds the local placeholder from them, and doPost sends a forward instead of a plain post
     * while mForward is true.
     */
    String mForwardMetadata;
    String mForwardAppMetadata;
    String mForwardOriActId;
    String mForwardTargetActId;
    String mForwardOriContent;
    String mForwardOriNick;
    String mForwardOriUUID;
    String mOriAttInfo;


    //确定 弹出框
    MLAlertDialog mConfirmDialog;

    View mLoadingFooterView;
    /**
     * Built once in onCreate.
     */
    Toast mQueryFailedToast;

    /**
     * Updated on every onScroll, and read when scrolling stops to decide whether to fetch the next
     * page.
     */
    boolean mScrollToEnd = false;
    /**
     * Cleared when a page load returns null or nothing. It is set back to true by each refresh and
     * by a reply that reloads the first page.
     */
    private boolean mHasMore = true;
    private MLPopupMenu mMenu;

    private String mTargetUUid;

    /**
     * Static, so the count runs across instances. Each empty subscribe post takes the next value:
     * 0 adds nothing, 1 adds a trailing space, 2 adds nothing again, so back-to-back default posts
     * alternate.
     */
    private static long sSpaceSymbol = 0;

    /**
     * Called before initListView sets the adapter; on older platform versions a ListView accepts
     * footers only before setAdapter. The loading area starts hidden.
     */
    void addLoadingFooter() {
        mLoadingFooterView = LayoutInflater.from(this).inflate(R.layout.wall_item_show_more, null);
        getListView().addFooterView(mLoadingFooterView);
        mLoadingFooterView.findViewById(R.id.loading_display_area).setVisibility(View.GONE);
    }

    /**
     * Matches the footer spinner to mInQuery, so callers must update mInQuery first.
     */
    void refreshLoadingFooter() {
        if (mInQuery) {
            mLoadingFooterView.findViewById(R.id.loading_display_area).setVisibility(View.VISIBLE);
        } else {
            mLoadingFooterView.findViewById(R.id.loading_display_area).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    /**
     * Needs mTargetUUid, so onCreate calls it only after deriving the uuid. The notification
     * button is added only when the target uuid equals the signed-in user's uuid.
     */
    private void initTitleBar() {
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.person_dynamic);
        mTitleBar.setOnClickListener(mClickLitener);

        //目前是屏蔽了别人的通知消息入口
        String myId = XiaoMiJID.getInstance(this).getUUID();

        if (myId != null && myId.equals(mTargetUUid)) {
            mTitleBar.setRightFirstImage(R.drawable.all_icon_union_notice);
            mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
            mTitleBar.setRightFirstImageOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonDynamicListActivity.this,
                            OtherNotificationActivity.class);
                    // The notification types are passed through as a fixed comma-separated list.
                    intent.putExtra("extra_noti_type", "1100,1101,1102,1103");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Shared by the whole title bar. The left button closes the screen, and a tap on the bar
     * records a statistic and jumps the list to the top.
     */
    private OnClickListener mClickLitener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_left_btn:
                    finish();
                    break;
                case R.id.title_bar:
                    MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 2001);
                    getListView().setSelection(0);
                    break;
            }
        }
    };

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mListState = savedInstanceState.getParcelable(LIST_STATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(LIST_STATE, getListView().onSaveInstanceState());
    }

    /**
     * Re-registers the buddy listener that onPause removed, so buddy changes redraw the list only
     * while the screen is in front.
     */
    protected void onResume() {
        super.onResume();


        BuddyCache.addBuddyDataChangeListener(mBuddyChangeListener);

        mImageWorker.resume();

        // The saved position is applied once and then dropped, so later resumes keep the current
        // scroll position.
        if (mListState != null) {
            getListView().onRestoreInstanceState(mListState);
        }
        mListState = null;
        refreshLoadingView();
    }

    @Override
    protected void onPause() {
        // Undoes onResume: image loading pauses, the buddy listener is removed, voice playback
        // stops, and open guide or confirm dialogs are closed.
        super.onPause();
        mImageWorker.pause();
        BuddyCache.removeBuddyDataChangeListener(mBuddyChangeListener);

        AudioTalkMediaPlayer.getInstance(this).stop();
        ((PullDownRefreshListView) getListView()).onViewHide();

        UserGuideDialogUtils.dismissDialog();
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image worker is created first because initListView gives it to the adapter.
        mImageWorker = new ImageWorker(this.getApplicationContext());
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));

        View mainView = LayoutInflater.from(this).inflate(R.layout.personal_dynamic_list, null);
        setContentView(mainView);

        Intent intent = getIntent();
        mTargetBe = (BuddyEntry) intent.getParcelableExtra(KEY_EXTRA_BE);
        // Without a target nothing is set up; doRefresh and the listeners are skipped.
        if (mTargetBe == null) {
            finish();
        } else {
            mTargetUUid = JIDUtils.getSmtpLocalPart(mTargetBe.accountName);//根据传递过来的标识来获取用户的uuid

            initTitleBar();

            mNoMsgView = findViewById(R.id.no_content_display_area);

            mNoMsgView.setVisibility(View.GONE);
            mNoMsgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击空白处什么都不会发生
                }
            });
            // The footer must be added before initListView sets the adapter.
            addLoadingFooter();
            initListView();


            mBuddyChangeListener = new BuddyChangeListener();

            // 初始化分享sina微博
            mSinaWeibo = new SinaWeibo(this);

            mQueryFailedToast = Toast.makeText(this, this.getString(R.string.wall_get_more_failed),
                    Toast.LENGTH_SHORT);

            // Starts the first load through the list's own refresh path, so it runs the same hooks
            // as a manual pull-down.
            doRefresh();
        }
    }

    private void initListView() {
        // The adapter renders mWallListData itself, so changes to that list show after
        // notifyDataSetChanged.
        mAdapter = new WallListAdapter(this, mWallListData, mImageWorker, getListView());
        mAdapter.setIsFromNameCard(true);
        // Any change in voice playback status redraws the list, so play indicators stay current.
        mMpObserver = MediaPlayerObserver.createObserver(this, new MediaPlayerObserver.PlayStatusListener() {
            @Override
            public void onPlayStatusChanged(PlayerStatus newStatus) {
                mAdapter.notifyDataSetChanged();
            }
        });
        final PullDownRefreshListView listView = (PullDownRefreshListView) getListView();

        // The activity and the adapter then share these maps.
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

        // PullDownRefreshListView calls these hooks for every refresh, both pull-downs and
        // doRefresh. retList carries the fetched page from doRefreshInBackground to onPostRefresh.
        listView.setRefreshListener(new OnRefreshListener() {
            List<WallItemData> retList;

            @Override
            public void onPullDownStarted() {
                // Rechecked at each pull-down because items can fail or change status between
                // pulls.
                setConfirmDialog(listView);
            }

            @Override
            public boolean onBeforeRefresh() {
                // Scrolls to the top and marks a query as running, so scroll paging cannot start
                // during the refresh.
                setSelection(0);
                mInQuery = true;
                // For example, with mLastUpdateTime from two minutes ago the second line reads the
                // last-update text with a relative time such as "2 minutes ago"; before the first
                // refresh it is blank.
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
                // Long.MAX_VALUE is given to the adapter before the new page arrives.
                mAdapter.setLocalLatestPostTime(Long.MAX_VALUE);
                mLastUpdateTime = System.currentTimeMillis();
                // Long.MAX_VALUE as the time bound starts the page from the newest post; 20 is the
                // page size, as in the other page loads.
                if (mTargetBe.isMuc()) {
                    retList = WallUtils.getIndividualMucWall(0, Long.MAX_VALUE, 20, PersonDynamicListActivity.this, 2, mTargetBe.getMucInfo().getGroupId(), "");
                } else {
                    retList = WallUtils.getIndividualWallList(mTargetUUid, Long.MAX_VALUE, 20);
                }
                // Paging is allowed again after every refresh, even a failed one.
                mHasMore = true;
                // A null list means failure; an empty list still counts as success.
                return retList != null;
            }

            @Override
            public void onPostRefresh(boolean result) {
                mInQuery = false;
                refreshLoadingFooter();
                // The list is replaced when the refresh succeeded, also by an empty page, which
                // shows the empty-content view. On a failed result the current items stay, and
                // only the empty-state text and a toast change.
                if (result && retList != null) {
                    Toast.makeText(PersonDynamicListActivity.this, R.string.wall_refresh_succeeded,
                            Toast.LENGTH_SHORT).show();
                    mContentTextStates.clear();
                    mWallListData.clear();
                    // The whole list is swapped for the first page, so older pages loaded before
                    // are dropped.
                    mWallListData.addAll(retList);
                    mAdapter.notifyDataSetChanged();
                    refreshNoMsgView();
                    mNoMsgView.setVisibility(retList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    refreshNoMsgView();
                    // The toast tells an offline device apart from a failed request.
                    if (!Network.hasNetwork(PersonDynamicListActivity.this)) {
                        Toast.makeText(PersonDynamicListActivity.this, R.string.network_unavailable,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PersonDynamicListActivity.this, R.string.wall_refresh_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                refreshLoadingView();
            }
        });

        listView.setDividerHeight(0);
        listView.setOnScrollListener(this);
        listView.setShowRefreshProgress(false);
        listView.setPullDownTextColor(this.getResources().getColor(R.color.class_D));
        listView.setPullDownTextColorLine2(this.getResources().getColor(R.color.class_D));
    }

    /**
     * Looks for the first item that isFailed() or has status 1. If one exists, it installs an
     * interceptor that claims the pull-down animation and resumes the list at once; otherwise it
     * removes any interceptor.
     */
    void setConfirmDialog(final PullDownRefreshListView listView) {
        for (WallItemData data : mWallListData) {
            int status = data.status;
            if (data.isFailed() || status == 1) {
                listView.setInterceptListener(new OnInterceptListener() {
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * obj is the WallItemData that mOperationListener gave to MLPopupMenu.add.
     */
    public void onItemClick(int itemId, Object obj) {
        final WallItemData wallItemData = (WallItemData) obj;
        CharSequence str = wallItemData.spannableContent;
        switch (itemId) {
            case MENU_COPY: {
                MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 4190);
                // Copies the rendered spannable content, not the raw content field.
                CommonUtils.copyToClipboard(str, false);
            }
            break;
            case MENU_FORWARD: {
                MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 4191);
                showEditWithForward(wallItemData);
            }
            break;
            case MENU_DELETE: {
                MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 4196);
                final String actId = wallItemData.actId;
                // Deletion runs only after the user confirms in the dialog; Cancel does nothing.
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
                builder.setMessage(R.string.delete_wall_msg_alert);
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... arg0) {
                                // A post with an actId that has not failed is deleted through
                                // WallUtils, which gives the result. Any other post is removed
                                // locally by localId, and that path always reports success.
                                if (!TextUtils.isEmpty(actId) && !wallItemData.isFailed()) {
                                    return WallUtils.deleteWallMsg(actId, PersonDynamicListActivity.this);
                                } else {
                                    WallBiz.deleteWallByLocalId(wallItemData.localId);
                                }
                                return true;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                // The result is dropped if the screen is closing, since no list or
                                // toast should be touched then.
                                if (!isFinishing()) {
                                    if (result) {
                                        // Removes the same item object that was tapped; a refresh
                                        // in between may have replaced it, and then nothing is
                                        // removed.
                                        mWallListData.remove(wallItemData);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    Toast.makeText(PersonDynamicListActivity.this,
                                            result ? R.string.delete_wall_msg_succeeded : R.string.delete_wall_msg_failed,
                                            Toast.LENGTH_SHORT).show();
                                }
                                super.onPostExecute(result);
                            }
                        });
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }

            break;
            case MENU_INFORM: {
                MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 4194);
                // Builds a report from the post's author, nick, actId and the content WallUtils
                // derives from the item.
                InformData data = new InformData();
                data.checkType = 1;
                data.defendantId = wallItemData.posterUUID;
                data.defendantName = wallItemData.posterNick;
                data.sourceId = wallItemData.actId;
                data.content = WallUtils.getInformContent(wallItemData);
                InformUtils.doInform(this, data);
            }
            break;
        }
    }

    //wall list content click event
    private OnClickListener mContentClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter puts the row's WallItemData in each view's tag; every click listener
            // here reads it back the same way.
            WallItemData data = (WallItemData) v.getTag();
            // Only items with status 0 or 4 open in detail; other states ignore the tap.
            if (data.status == 0 || data.status == 0 || data.status == 4) {
                startWallDetailActivity(data, false);
            }
        }
    };

    //回复按钮的点击事件
    private OnClickListener mReplyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the comment input with the post. Any draft saved from a cancelled reply is
            // prefilled, and the result comes back as REQUEST_CODE_REPLY.
            WallItemData data = (WallItemData) v.getTag();
            MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 2015);
            Intent inputIntent = new Intent(PersonDynamicListActivity.this, CommentInputActivity.class);
            inputIntent.putExtra("result_serializable_data", data);
            if (mReplyMap.containsKey(data.actId)) {
                inputIntent.putExtra("extra_comment_text", mReplyMap.get(data.actId));
            }
            startActivityForResult(inputIntent, REQUEST_CODE_REPLY);
        }
    };

    private OnClickListener mLikeClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Only redraws the list.
            mAdapter.notifyDataSetChanged();
        }
    };

    private OnClickListener mForwardClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            WallItemData data = (WallItemData) v.getTag();
            MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 2014);
            showEditWithForward(data);
        }
    };

    /**
     * Tries three actions in order, stopping at the first that applies: start the share app for
     * the subscription, open the entry's URL in the web view, or open the post in detail. Nothing
     * happens when subExt is empty or has no first entry.
     */
    private OnClickListener mSubExtClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            WallItemData data = (WallItemData) v.getTag();
            if (!TextUtils.isEmpty(data.subExt)) {
                SubscribeExtensionData subExtData = new SubscribeExtensionData(data.subExt);
                SubscribeMessageEntry subEntry = subExtData.getFirstSubscribeMessageEntry();
                if (subEntry != null) {
                    if (subExtData.startShareApp(PersonDynamicListActivity.this)) {
                        MyLog.v("start share app:" + subExtData.getOwnerName());
                    } else if (!TextUtils.isEmpty(subEntry.url)) {
                        MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 5133);
                        Intent intent = new Intent(PersonDynamicListActivity.this, MLWebViewActivity.class);
                        // 美聊定制的btn里面加上statistic id
                        intent.putExtra("extra_url", subEntry.url);
                        intent.putExtra("extra_statistic_id", subEntry.id);
                        //添加模板信息（uuid，和name）
                        intent.putExtra("extra_owner", subExtData.getOwner());
                        intent.putExtra("extra_owner_name", subExtData.getOwnerName());
                        // The forward text is built from the owner, the owner's name and the
                        // entry, so the web page can offer to forward it.
                        intent.putExtra("extra_forward_string",
                                SubscribeExtensionData.getForwardString(subExtData.getOwner(),
                                        subExtData.getOwnerName(), subEntry, PersonDynamicListActivity.this));

                        startActivity(intent);
                    } else if (data.status == 0 || data.status == 0 || data.status == 4) {
                        startWallDetailActivity(data, false);
                    }
                }
            }
        }
    };

    private OnClickListener mMoreClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records a statistic on every tap, and a second one only when the detail screen
            // opens.
            MiliaoStatistic.recordAction(20150087);
            WallItemData data = (WallItemData) v.getTag();
            if (data.status == 0 || data.status == 0 || data.status == 4) {
                MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 4087);
                startWallDetailActivity(data, false);
            }
        }
    };

    /**
     * Builds a new one-item menu on each tap: MENU_DELETE for the user's own posts in any state,
     * MENU_INFORM for anyone else's.
     */
    private OnClickListener mOperationListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final WallItemData data = (WallItemData) v.getTag();
            mMenu = new MLPopupMenu(PersonDynamicListActivity.this);
            mMenu.setOnItemClickListener(PersonDynamicListActivity.this);
            boolean myPost = XiaoMiJID.getInstance().getUUID().equals(data.posterUUID);
            int status = data.status;
            //只允许其他人的wall可以进行举报
            //如果是自己的帖子【无论帖子是何种状态】，都只允许删除，否则，只允许举报
            if (!myPost) {
                mMenu.add(MENU_INFORM, R.string.report, data);
            } else {
                mMenu.add(MENU_DELETE, R.string.delete, data);
            }
            mMenu.show();
        }
    };

    /**
     * For a post that carries an original (oriActId set), it fetches that original by id and opens
     * it in detail. Posts with status 4 are skipped. A null result shows the refresh-failed toast;
     * an empty list or a null first item shows the original-deleted toast.
     */
    private OnClickListener mOriClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final WallItemData data = (WallItemData) v.getTag();
            if (data.status != 4) {
                if (!TextUtils.isEmpty(data.oriActId)) {
                    AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, List<WallItemData>>() {
                        protected List<WallItemData> doInBackground(Void... params) {
                            return WallUtils.pullWallMsgByActIds(new String[]{data.oriActId}, getApplication(), 0);
                        }

                        protected void onPostExecute(List<WallItemData> result) {
                            super.onPostExecute(result);
                            if (result == null) {
                                Toast.makeText(getApplication(), R.string.wall_refresh_failed, Toast.LENGTH_SHORT).show();
                            } else if (result.isEmpty() || result.get(0) == null) {
                                Toast.makeText(getApplication(), R.string.wall_ori_deleted, Toast.LENGTH_SHORT).show();
                            } else {
                                startWallDetailActivity(result.get(0), false);
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * SINGLE_TOP reuses a detail screen already on top. Every call here passes false, so
     * ext_show_reply is never set from this screen.
     */
    private void startWallDetailActivity(WallItemData data, boolean showReplyEdit) {
        MiliaoStatistic.recordAction(PersonDynamicListActivity.this, 4046);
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
     * Refuses to forward posts with status 1 or failed posts. Otherwise it opens the publisher in
     * forward mode with target_id "0", and the result comes back as REQUEST_CODE_FORWARD.
     */
    private void showEditWithForward(final WallItemData data) {
        if (data.status != 1 && !data.isFailed()) {
            Intent intent = new Intent(this, WallPublisherActivity.class);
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
     * Sets the same empty-wall text after every refresh, whether it succeeded or not.
     */
    private void refreshNoMsgView() {
        TextView messageView = (TextView) mNoMsgView.findViewById(R.id.no_content_message_view);
        messageView.setText(R.string.wall_list_no_content);
    }

    private void refreshLoadingView() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            Toast.makeText(getApplicationContext(), this.getString(R.string.SDcard_tip_when_show_broadcast),
                    Toast.LENGTH_SHORT).show();
        } else if (SDCardUtils.isSDCardFull()) {
            Toast.makeText(getApplicationContext(), this.getString(R.string.SDcard_tip_is_full_when_in_wall),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_CANCELED) {
            // The image viewer came back, so the list is redrawn to show images loaded meanwhile.
            if (requestCode == ImageViewAndDownloadActivity.TOKEN) {
                mAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_REPLY) {
                // A cancelled reply still returns its text and item, and the text is kept as a
                // draft under the item's actId.
                String content = data.getStringExtra("result_text");
                WallItemData wallItemData = (WallItemData) data.getSerializableExtra("result_serializable_data");
                mReplyMap.put(wallItemData.actId, content);
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            // A handwritten image is turned into a new-post input; its result returns under
            // FloatInputActivity.Token.
            if (requestCode == REQUEST_CODE_HAND_WRITE) {
                String path = data.getStringExtra("ext_path");
                Intent i = new Intent(this, FloatInputActivity.class);
                File out = new File(path);
                i.setData(Uri.fromFile(out));

                i.putExtra("extra_title", getString(R.string.wall_publish_new_wall));
                i.putExtra("extra_btn_text", getString(R.string.publish));
                i.putExtra("extra_is_show_char_limit", false);
                i.putExtra("extra_is_show_left_avatar", false);
                i.putExtra("extra_show_dynamic_privilege_type", true);

                startActivityForResult(i, FloatInputActivity.Token);
            } else if (requestCode == FloatInputActivity.Token) {
                String wallMsg = data.getStringExtra("result_text");

                // 要@的人
                mToUUIDs = data.getStringExtra("result_at_targets");
                // 是否分享到新浪
                mSyncFlag = data.getIntExtra("result_sync_sina_flag", 0);

                String filePath = data.getStringExtra("result_image_path");
                ArrayList<String> imagePaths = new ArrayList<String>();
                imagePaths.add(filePath);
            } else if (requestCode == REQUEST_CODE_AUDIO_RECORD_ADD_DESCRIPTION) {
                String wallMsg = data.getStringExtra("result_text");
                // 要@的人
                mToUUIDs = data.getStringExtra("result_at_targets");
                // 是否分享到新浪
                mSyncFlag = data.getIntExtra("result_sync_sina_flag", 0);
            } else if (requestCode == REQUEST_CODE_GIF) {
                // Uses the path saved in mCapturedImagePath and goes through the same new-post
                // input as the handwriting case.
                File out = new File(mCapturedImagePath);
                Intent i = new Intent(this, FloatInputActivity.class);
                i.setData(Uri.fromFile(out));

                i.putExtra("extra_title", getString(R.string.wall_publish_new_wall));
                i.putExtra("extra_btn_text", getString(R.string.publish));
                i.putExtra("extra_is_show_char_limit", false);
                i.putExtra("extra_is_show_left_avatar", false);
                i.putExtra("extra_show_dynamic_privilege_type", true);

                startActivityForResult(i, FloatInputActivity.Token);
            } else if (requestCode == REQUEST_CODE_REPLY) {
                // result_is_public sets the reply type, 0 if it is missing.
                final String content = data.getStringExtra("result_text");
                int replyType = data.getIntExtra("result_is_public", 0);
                mToUUIDs = data.getStringExtra("result_at_targets");

                final WallItemData wallItemData = (WallItemData) data.getSerializableExtra("result_serializable_data");

                // A reply is sent only with an item that has an actId and non-empty text;
                // otherwise nothing happens.
                if (wallItemData != null && !TextUtils.isEmpty(wallItemData.actId)
                        && !TextUtils.isEmpty(content)) {
                    final int finalReplyType = replyType;
                    AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, String[]>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        List<WallItemData> mNewItemData;

                        @Override
                        protected String[] doInBackground(Void... params) {
                            // A non-null array means the reply was accepted. Only then is the
                            // local rpl_count raised by one and the first page reloaded.
                            String[] result = WallUtils.doReply(wallItemData.actId, content, mToUUIDs != null ? mToUUIDs : "",
                                    PersonDynamicListActivity.this, finalReplyType);
                            if (result != null) {
                                WallBiz.increaseCountAtSelectedColumn(1,
                                        "rpl_count", wallItemData.actId);
                                // After the first reply, the first page is fetched again from the
                                // current time, with the muc call for a muc target. The list
                                // itself is only changed in onPostExecute.
                                if (wallItemData.replyCount == 0) {
                                    long lastTime = System.currentTimeMillis();
                                    if (mTargetBe.isMuc()) {
                                        mNewItemData = WallUtils.getIndividualMucWall(0, lastTime, 20, PersonDynamicListActivity.this, 2, mTargetBe.getMucInfo().getGroupId(), "");
                                    } else {
                                        mNewItemData = WallUtils.getIndividualWallList(mTargetUUid, lastTime, 20);
                                    }
                                }
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(String[] result) {
                            if (result != null) {
                                // The reply count of the matching list item is increased and
                                // copied back to the result item.
                                for (WallItemData mWallData : mWallListData) {
                                    if (mWallData.actId.equalsIgnoreCase(wallItemData.actId)) {
                                        mWallData.replyCount++;
                                        wallItemData.replyCount = mWallData.replyCount;
                                        break;
                                    }
                                }
                                // The reloaded page replaces the list only if it has items. The
                                // replyCount changed by the loop above belongs to the old objects
                                // and is not carried into the new page.
                                if (mNewItemData != null && mNewItemData.size() > 0) {
                                    mWallListData.clear();
                                    mWallListData.addAll(mNewItemData);
                                    mHasMore = true;
                                }
                                // The draft is removed once the reply is sent.
                                mReplyMap.remove(wallItemData.actId);
                                // Updates the two cached reply columns like a short queue. If both
                                // are set, latest moves into newer and this reply becomes latest.
                                // If only newer is set, this reply becomes latest. If newer is
                                // empty, this reply becomes newer. Each stored reply is the
                                // first-person label, a full-width colon, then the text.
                                if (!TextUtils.isEmpty(wallItemData.newerReply) && !TextUtils.isEmpty(wallItemData.latestReply)) {
                                    WallBiz.setAtSelectedColumn(
                                            "newer_reply", wallItemData.actId,
                                            wallItemData.latestReply);
                                    WallBiz.setAtSelectedColumn(
                                            "latest_reply",
                                            wallItemData.actId,
                                            (getString(
                                                    R.string.wall_first_person)
                                                    + "："
                                                    + content));
                                } else if (!TextUtils.isEmpty(wallItemData.newerReply) && TextUtils.isEmpty(wallItemData.latestReply)) {
                                    WallBiz.setAtSelectedColumn(
                                            "latest_reply",
                                            wallItemData.actId,
                                            (getString(
                                                    R.string.wall_first_person)
                                                    + "："
                                                    + content));
                                } else if (TextUtils.isEmpty(wallItemData.newerReply)) {
                                    WallBiz.setAtSelectedColumn(
                                            "newer_reply",
                                            wallItemData.actId,
                                            (getString(
                                                    R.string.wall_first_person)
                                                    + "："
                                                    + content));
                                }
                                Toast.makeText(PersonDynamicListActivity.this,
                                        R.string.reply_succeed, Toast.LENGTH_SHORT)
                                        .show();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(PersonDynamicListActivity.this,
                                        R.string.reply_failed,
                                        Toast.LENGTH_SHORT).show();
                            }
                            super.onPostExecute(result);
                        }
                    });
                }
            } else if (requestCode == REQUEST_CODE_FORWARD) {
                // The edited text, the forwarded item and the chosen targets come back from the
                // publisher.
                final String content = data.getStringExtra("result_text");
                final WallItemData wallItemData = (WallItemData) data.getSerializableExtra("forward_wall");
                final String subExt = wallItemData.subExt;
                mToUUIDs = data.getStringExtra("result_at_targets");
                mSyncFlag = data.getIntExtra("sync_sina", 0);
                mTargetIds = data.getStringExtra("target_ids");

                final int privacyType = data.getIntExtra("result_privacy_type", 0);
                // 如果是订阅号的投稿
                if (!TextUtils.isEmpty(subExt) && (wallItemData.att == null ||
                        (wallItemData.att != null && wallItemData.att.size() == 0))) {
                    AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
                        Pair<Long, Long> mTimeIdPair;

                        @Override
                        protected void onPreExecute() {
                            // The local row is inserted in onPreExecute so doInBackground can use
                            // its (postTime, row id) pair.
                            mTimeIdPair = prePostWithSubscribe(content, subExt, privacyType, mTargetIds);
                            super.onPreExecute();
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            if (result) {
                                doRefresh();
                            }
                            super.onPostExecute(result);
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            Boolean result = doPost(content, mTimeIdPair.first,
                                    mTimeIdPair.second, mToUUIDs != null ? mToUUIDs : "", subExt, privacyType, mTargetIds);

                            return result;
                        }
                    });
                } else {
                    // Prefers the poster's display name from the buddy cache, and falls back to
                    // the nick in the item.
                    String dispName = wallItemData.posterNick;
                    BuddyEntry be = BuddyCache
                            .getCachedBuddyEntryFromAccount(JIDUtils.getFullGroupAccountName(wallItemData.posterUUID));
                    if (be != null) {
                        dispName = be.displayName;
                    }

                    String uuid = wallItemData.posterUUID;

                    mForwardTargetActId = wallItemData.actId;
                    mForwardMetadata = wallItemData.metadata;
                    mForwardAppMetadata = wallItemData.app_metadata;
                    // Attachments are serialized into mOriAttInfo, which prePostWithSubscribe uses
                    // for the placeholder; without attachments it is "".
                    if (wallItemData.att != null && wallItemData.att.size() > 0) {
                        mOriAttInfo = Attachment.getAttachmentsString(wallItemData.att);
                    } else {
                        mOriAttInfo = "";
                    }
                    // Forwarding an original makes that post the original. Forwarding a forward
                    // keeps pointing at the first post: forwarding B, which forwarded A, sets the
                    // original to A and the target to B.
                    if (TextUtils.isEmpty(wallItemData.oriActId)) {
                        mForwardOriNick = dispName;
                        mForwardOriUUID = uuid;
                        mForwardOriContent = wallItemData.content;
                        mForwardOriActId = wallItemData.actId;
                    } else {
                        mForwardOriActId = wallItemData.oriActId;

                        mForwardOriNick = wallItemData.oriNick;

                        mForwardOriUUID = wallItemData.oriUUID;

                        // For status 4 the quoted original text is the original-deleted string,
                        // not the stored oriContent.
                        mForwardOriContent = wallItemData.status == 4 ? getString(R.string.wall_ori_deleted)
                                : wallItemData.oriContent;
                    }
                    mForward = true;
                    // The forward is sent with or without typed text. doPost clears the forward
                    // fields afterwards.
                    if (content != null) {
                        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
                            Pair<Long, Long> mTimeIdPair;

                            MLProgressDialog mProgress;

                            @Override
                            protected void onPreExecute() {
                                // Sends no subExt, so a forward is never tied to a subscription.
                                mTimeIdPair = prePostWithSubscribe(content, "", privacyType, mTargetIds);
                                mProgress = MLProgressDialog.show(PersonDynamicListActivity.this, null, getString(R.string.wall_forwarding));
                                mProgress.setCancelable(true);
                                // Cancelling the dialog cancels the task. AsyncTask then skips
                                // onPostExecute, so no result toast or refresh follows.
                                mProgress.setOnCancelListener(new OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface arg0) {
                                        cancel(true);
                                    }
                                });
                                super.onPreExecute();
                            }

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                Boolean result = doPost(content, mTimeIdPair.first,
                                        mTimeIdPair.second, mToUUIDs != null ? mToUUIDs : "", "", privacyType, mTargetIds);

                                return result;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                // The dialog is dismissed only while the activity is still alive.
                                if (mProgress != null && mProgress.isShowing()
                                        && !isFinishing()) {
                                    mProgress.dismiss();
                                }
                                if (result) {
                                    Toast.makeText(PersonDynamicListActivity.this,
                                            R.string.wall_forward_succeeded, Toast.LENGTH_SHORT)
                                            .show();
                                    doRefresh();
                                } else {
                                    // A server error description from WallUtils is shown if there
                                    // is one, then reset so later failures do not repeat it.
                                    String errDes = WallUtils.getErrDes();
                                    if (!TextUtils.isEmpty(errDes)) {
                                        Toast.makeText(PersonDynamicListActivity.this, errDes, Toast.LENGTH_SHORT).show();
                                        WallUtils.resetErrCode();
                                    } else {
                                        Toast.makeText(PersonDynamicListActivity.this,
                                                R.string.wall_forward_failed,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                }
            } else if (requestCode == REQUEST_CODE_SUBSCRIBE) {
                String content = data.getStringExtra("result_text");
                // An empty subscription post gets the hint text with line breaks removed, plus the
                // alternating trailing space from sSpaceSymbol.
                if (TextUtils.isEmpty(content)) {
                    content = getResources().getText(R.string.wall_subscribe_post_hint).toString().replace("\n", "")
                            + ((sSpaceSymbol++) % 2 == 0 ? "" : " ");
                }
                final String subExt = data.getStringExtra("result_sub_ext");
                mToUUIDs = data.getStringExtra("result_at_targets");
                mSyncFlag = data.getIntExtra("result_sync_sina_flag", 0);

                final int privacyType = data.getIntExtra("result_privacy_type", 0);
                if (!TextUtils.isEmpty(content)) {
                    final String finalContent = content;
                    AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
                        Pair<Long, Long> mTimeIdPair;

                        @Override
                        protected void onPreExecute() {
                            // Subscription posts use "0" as the group ids for both the local row
                            // and the post.
                            mTimeIdPair = prePostWithSubscribe(finalContent, subExt, privacyType, "0");
                            super.onPreExecute();
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            Boolean result = doPost(finalContent, mTimeIdPair.first,
                                    mTimeIdPair.second, mToUUIDs != null ? mToUUIDs : "", subExt, privacyType, "0");

                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                        }
                    });
                }
            } else if (requestCode == REQUEST_FOR_WALL_DETAIL) {
                // The detail screen's changes to the post are merged back into the list.
                onResultFromWallDetail(data);
            }
        } else {
            // A forward that did not return OK drops the forward state, as doPost does after
            // posting, so the next plain post is not sent as a forward.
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
                // For the remaining request codes, a result other than OK only records a
                // statistic.
                MiliaoStatistic.recordAction(this, 4048);
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_PICK_IMAGE_AND_INPUT) {
                MiliaoStatistic.recordAction(this, 4056);
            } else if (requestCode == REQUEST_CODE_TAKE_IMAGE
                    || requestCode == REQUEST_CODE_TAKE_IMAGE_AND_INPUT) {
                MiliaoStatistic.recordAction(this, 4050);
            }
        }

    }

    /**
     * Finds the item with the same actId, counting its index i. For example, a match at the third
     * item gives i = 2. A delete removes index 2; otherwise like and reply fields are copied onto
     * the existing object. Nothing changes when no item matches or the result has no item.
     */
    private void onResultFromWallDetail(Intent data) {
        if (data != null) {
            boolean isDelete = data.getBooleanExtra("result_is_deleted", false);
            WallItemData itemData = (WallItemData) data.getSerializableExtra("result_item");
            if (itemData != null) {
                int i = 0;
                WallItemData itemToReplace = null;
                for (WallItemData id : mWallListData) {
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
                    } else {
                        mWallListData.remove(i);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Opens the text input for a new post, prefilled with txt. Its result returns under
     * REQUEST_CODE_TEXT.
     */
    public void showEditView(String txt) {
        Intent inputIntent = new Intent(PersonDynamicListActivity.this, FloatInputActivity.class);
        inputIntent.putExtra("extra_char_limit",
                PersonDynamicListActivity.WALL_CHAR_LIMIT);
        inputIntent.putExtra("extra_title",
                getString(R.string.wall_publish_new_wall));
        inputIntent.putExtra("extra_btn_text",
                getString(R.string.publish));
        inputIntent.putExtra("extra_text", txt);
        inputIntent.putExtra("extra_is_show_char_limit", false);
        inputIntent.putExtra("extra_is_show_left_avatar", false);

        startActivityForResult(inputIntent, REQUEST_CODE_TEXT);
    }

    /**
     * Opens input for a subscription post. The minimum length of 0 enables OK with no text, so
     * REQUEST_CODE_SUBSCRIBE fills in default text when none is typed.
     */
    private void showEditView(long subId, String subExt) {
        Intent inputIntent = new Intent(PersonDynamicListActivity.this, FloatInputActivity.class);
        inputIntent.putExtra("extra_char_limit",
                PersonDynamicListActivity.WALL_CHAR_LIMIT);
        inputIntent.putExtra("extra_title",
                getString(R.string.wall_publish_new_wall));
        inputIntent.putExtra("extra_btn_text",
                getString(R.string.publish));
        inputIntent.putExtra("extra_hint_text", getString(R.string.wall_subscribe_post_hint));
        inputIntent.putExtra("extra_sub_id", subId);
        inputIntent.putExtra("extra_sub_ext", subExt);

        inputIntent.putExtra("extra_is_show_char_limit", false);
        inputIntent.putExtra("extra_is_show_left_avatar", false);
        inputIntent.putExtra("extra_is_sina_btn_visible", false);
        inputIntent.putExtra("extra_min_len_enable_ok_button", 0);

        startActivityForResult(inputIntent, REQUEST_CODE_SUBSCRIBE);
    }

    /**
     * The end counts as reached when the last visible row is the last row. The total includes the
     * loading footer: first 10, visible 5, total 15 gives 15 >= 15, so it is true.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses during a fling and resumes for any other scroll state.
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            mImageWorker.pause();
        } else {
            mImageWorker.resume();
            if (mScrollToEnd) {
                // The next page loads only when the list is at its end and idle, not empty, no
                // other query is running, and more pages may exist.
                if (mWallListData.size() > 0 && scrollState == OnScrollListener.SCROLL_STATE_IDLE && !mInQuery && mHasMore) {
                    AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, List<WallItemData>>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            //显示加载中的底部视图
                            mLoadingFooterView.findViewById(R.id.loading_display_area).setVisibility(View.VISIBLE);
                            //设置标志位，正在进行查询过程
                            mInQuery = true;
                        }

                        @Override
                        protected List<WallItemData> doInBackground(Void... params) {
                            // The last item's postTime is the time bound for the next, older page.
                            // For example, if the last post is at T, the query asks for posts from
                            // T downward, 20 at a time.
                            long lastTime = 0;
                            int size = mWallListData.size();
                            if (size > 0) {
                                WallItemData data = mWallListData.get(size - 1);
                                lastTime = data.postTime;
                            }

                            List<WallItemData> retList = null;
                            if (mTargetBe.isMuc()) {
                                retList = WallUtils.getIndividualMucWall(0, lastTime, 20, PersonDynamicListActivity.this, 2, mTargetBe.getMucInfo().getGroupId(), "");
                            } else {
                                retList = WallUtils.getIndividualWallList(mTargetUUid, lastTime, 20);
                            }
                            return retList;
                        }

                        @Override
                        protected void onPostExecute(List<WallItemData> result) {
                            super.onPostExecute(result);
                            // A null or empty page marks the failure and stops further paging
                            // until the next refresh; the failure toast is not shown.
                            if (result != null && result.size() > 0) {
                                mQueryFailed = false;
                                mWallListData.addAll(result);
                            } else {
                                mQueryFailed = true;
                                mHasMore = false;
                            }
                            mAdapter.notifyDataSetChanged();
                            mInQuery = false;
                            refreshLoadingFooter();
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts a refresh only if none is running, so repeated calls after posting do not stack.
     */
    public void doRefresh() {
        if (!((PullDownRefreshListView) getListView()).isRefreshing()) {
            ((PullDownRefreshListView) getListView()).doRefresh();
        }
    }


    /**
     * Publishes only if the user's own account has a SINA_WEIBO external id and the lowest bit of
     * mSyncFlag is set. A flag of 3 publishes, a flag of 2 does not.
     */
    private void syncSina(String content) {
        BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
        boolean sync = myBED.basicEntry.getExternalIdSettings().containsExternalId("SINA_WEIBO");
        if (sync && (mSyncFlag & 1) != 0) {
            int resultCode = mSinaWeibo.publishWeibo(7, content);
            showToastSyncSina(resultCode);
        }
    }

    /**
     * Maps publishWeibo result codes to messages, with unknown codes treated as failure. Code 5
     * also starts re-authorization. The work is posted to the UI thread because doPost calls this
     * from doInBackground.
     */
    private void showToastSyncSina(final int resultCode) {
        int resId = R.string.sync_sina_weibo_failure;
        boolean authFlag = false;
        switch (resultCode) {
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
        final int finalResId = resId;
        final boolean finalAuthFlag = authFlag;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PersonDynamicListActivity.this, finalResId, Toast.LENGTH_SHORT).show();
                if (finalAuthFlag) {
                    ChannelApplication app = (ChannelApplication) GlobalData.app();
                    String weiboBindType = com.xiaomi.channel.common.CommonApplication.getSinaBindType();
                    ChannelApplication.getSnsAuth().doAuth(PersonDynamicListActivity.this, weiboBindType);
                }
            }
        });
    }

    /**
     * Inserts a local copy of the post before it is sent, through WallDao with the given group
     * ids, and returns (postTime, row id) for doPost. Its actId is the user's uuid, "__" and the
     * time, such as "u1__1700" for uuid "u1" at 1700. Forward fields are read here, so it must run
     * before doPost clears them.
     */
    private Pair<Long, Long> prePostWithSubscribe(String content, String subExt, int privacyType, String gids) {
        long postTime = new Date().getTime();
        WallItemData wid = new WallItemData(postTime, XiaoMiJID.getInstance().getUUID() + "__" + postTime,
                content, BuddyCache.getMyBuddyId(this), "", XiaoMiJID.getInstance().getUUID(), postTime, Attachment.getAttachments(mOriAttInfo), 0, 0.0, 0.0,
                0, 0, 0, "", false, "", "", "", 1, mForwardOriActId,
                mForwardOriContent, mForwardOriNick, mForwardOriUUID,
                mForwardMetadata, "", mForwardAppMetadata,
                mForwardAppMetadata != null ? new WallMetaData(mForwardAppMetadata) : null,
                "", null, "", "", "");
        wid.privacyType = privacyType;
        wid.attInfo = mOriAttInfo;
        long id = WallDao.getInstance().insertGroupWall(wid, gids);
        return new Pair<Long, Long>(postTime, id);
    }

    protected void onDestroy() {
        super.onDestroy();
        mImageWorker.stop();
    }

    /**
     * Sends a plain post or, while mForward is true, a forward of mForwardOriActId. A successful
     * plain post may also sync to weibo. For a forward, the local fwd_count is raised whatever the
     * result. All forward fields are reset before returning.
     */
    private boolean doPost(String content, long time, long id, String toUUIDs, String subExt, int privacyType, String groupIds) {
        boolean succeeded = false;
        if (!mForward) {
            succeeded = WallUtils.doPostWallMessage(this, content, id, null, 0.0,
                    0.0, time, toUUIDs, "", subExt, privacyType, groupIds, null, null, 0);
        } else {
            succeeded = WallUtils.doForward(mForwardOriActId, content, false, id, time,
                    toUUIDs, this, null, subExt, privacyType, groupIds);
        }

        if (!mForward && succeeded) {
            syncSina(content);
        }
        if (mForward) {
            WallBiz.increaseCountAtSelectedColumn(1, "fwd_count", mForwardOriActId);
            // Forwarding B, which forwarded A, raises the count on both A and B. Forwarding A
            // itself makes the original and the target equal, so A is counted once.
            if (!mForwardOriActId.equals(mForwardTargetActId) && !TextUtils.isEmpty(mForwardTargetActId)) {
                WallBiz.increaseCountAtSelectedColumn(1,
                        "fwd_count", mForwardTargetActId);
            }
        }
        // 重置信息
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
     * Redraws the list when buddy data changes, so names and avatars stay current. It posts to the
     * UI thread because the adapter must be notified there.
     */
    class BuddyChangeListener implements BuddyCache.BuddyDataChangeListener {

        @Override
        public void onBuddyDataChanged(int change, HashSet<String> accountsChanged) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 有变化时执行刷新操作
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

    }

}
