/*
 * Shows the posts of one channel, passed in as a serialized Channel extra, in a pull-to-refresh
 * list filled from the local wall store, and lets the user publish, reply to, delete, retry,
 * report and forward them. Pull-down calls WallManager.checkNewWallMsg and resets the paging
 * cursor kept in mPwr; load-more then pages backwards from that cursor ten items at a time. After
 * mPostList is loaded from WallDao in onCreate, WallDbChangeEvent handling inserts, updates or
 * removes vote posts in it and notifies the adapter. Per-post popup menus route through
 * onItemClick, and publishing and replying go through child activities whose results come back in
 * onActivityResult.
 */
package com.xiaomi.channel.vote.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.cache.MucInfoCache;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.MLImgObj;
import com.xiaomi.channel.data.MLShareMessage;
import com.xiaomi.channel.data.MLShareReq;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.notification.activity.BaseNotificationActivity;
import com.xiaomi.channel.notification.activity.OtherNotificationActivity;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.share.ShareTask;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.CommentInputActivity;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.ui.fragment.DiscoveryFragment;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.InformUtils;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.vote.ChannelContentAdapter;
import com.xiaomi.channel.pojo.Channel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelContentActivity extends BaseActivity implements AbsListView.OnScrollListener, MLPopupMenu.OnItemClickListener,IEventBus {

    /**
     * Boolean extra read into mUnknowFavoriteStatus in onCreate; it defaults to false when the
     * caller omits it.
     */
    public static final String EXTRA_CHANNEL_UNKNOW_FAVORITE_STATUS = "channel_unknow_favorite_status";


    public static final String EXTRA_CHANNEL = "channel";
    public static final String EXTRA_CHANNEL_AUTO_LOAD = "auto_load";
    public static final String EXTRA_SHOW_BOTTOM_BAR = "show_bottom_bar";

    /**
     * Page size passed to WallManager.pullNewMsg on each load-more.
     */
    public static final int MIN_SHOW_ITEM_COUNT = 10;
    /**
     * Each request code is taken from GlobalData.getRequestCode when the class loads;
     * onActivityResult checks only REQUEST_CODE_REPLY and REQUEST_CODE_PICK_MUC.
     */
    private static final int REQUEST_CODE_TAKE_IMAGE = GlobalData.getRequestCode();
    private static final int REQUEST_CODE_PICK_IMAGE = GlobalData.getRequestCode();
    private static final int REQUEST_CODE_PICK_MUSIC = GlobalData.getRequestCode();
    private static final int REQUEST_CODE_PICK_BOOK = GlobalData.getRequestCode();
    private static final int REQUEST_CODE_PICK_MOVIE = GlobalData.getRequestCode();
    public static final int REQUEST_CODE_PICK_MUC = GlobalData.getRequestCode();

    private static final int REQUEST_CODE_REPLY = GlobalData.getRequestCode();

    /**
     * Ids of the popup menu items; onItemClick switches on them, and mOperationListener decides
     * which ones a given post gets.
     */
    private static final int MENU_DELETE = 1;
    private static final int MENU_RETRY = 2;
    private static final int MENU_COPY = 3;
    private static final int MENU_INFORM = 4;
    private static final int MENU_VIEW_DETAIL = 5;
    private static final int MENU_FORWARD_TO_FRIEND = 6;
    private static final int MENU_FORWARD_TO_UNION = 7;
    private static final int MENU_FORWARD_TO_FEEDS = 8;
    private static final int MENU_FORWARD_TO_RECENT = 9;


    private XMTitleBar2 mTitleBar;
    private MLBaseListView mListView;
    private View mNotiHeader;
    private MLPopupMenu mMenu;

    private ChannelContentAdapter mAdapter;
    /**
     * Starts empty but is replaced in onCreate by the stored wall of the channel and again by each
     * QueryTask result, so code must not hold an old reference to it.
     */
    private List<Wall> mPostList = new ArrayList<Wall>();
    private String mCapturePath;

    private BottomOperationViewV6 mBottomBar;

    private Channel mChannel;
    private BottomOperationViewV6.OperationViewData mPublishBtn;
    private boolean mShowBottomBar;
    private boolean mUnknowFavoriteStatus = false;

    private String mChannelTypeStr;


    /**
     * Builds a fresh popup menu for the tapped post, whose Wall is carried in the view tag, and
     * picks its items from ownership, failure state, status and channel type.
     */
    private View.OnClickListener mOperationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Wall data = (Wall) v.getTag();
            mMenu = new MLPopupMenu(ChannelContentActivity.this);
            mMenu.setOnItemClickListener(ChannelContentActivity.this);
            // Posts from the secretary robot get no menu: the listener returns before any item is
            // added or the menu is shown.
            if (RobotBuddyManager.isSecretaryRobot(Long.parseLong(JIDUtils.getSmtpLocalPart(data.posterUUID)))) {
                return;
            }
            // A post counts as the user's own when its poster UUID equals the logged-in account
            // UUID; only own posts can be deleted, retried or copied here, while others can only
            // be reported.
            boolean myPost = data.posterUUID.equals(MLAccount.getInstance().getUUID());
            int status = data.status;
            if (myPost && data.isFailed()) {
                // status flags of a post rejected for forbidden content
                if ((data.status & 0x4f62) == 20322) {
                    mMenu.setTitle(GlobalData.app().getString(R.string.vote_err_contains_forbidden));
                    mMenu.add(MENU_COPY, R.string.copy_message_body, data);
                }
                else {
                    mMenu.add(MENU_RETRY, R.string.wall_retry, data);
                }
            }
            // Forward options appear only for posts that have not failed, whose status is neither
            // 1 nor 4, in a channel of type 4; the same test gates the detail item below, so both
            // always appear or vanish together.
            if (!data.isFailed() && status != 1
                    && status != 4
                    && mChannel.mType == 4) {
                // The first two entries of this string array label the forward-to-recent and
                // forward-to-feeds items, so the array needs at least two entries.
                String[] items = getResources().getStringArray(R.array.system_share_recent_wall);
                mMenu.add(MENU_FORWARD_TO_RECENT, items[0], data);
                mMenu.add(MENU_FORWARD_TO_FEEDS, items[1], data);
            }
            if (myPost) {
                mMenu.add(MENU_DELETE, R.string.delete, data);
            }
            else {
                mMenu.add(MENU_INFORM, R.string.report, data);
            }
            if (!data.isFailed() && status != 1
                    && status != 4
                    && mChannel.mType == 4) {
                mMenu.add(MENU_VIEW_DETAIL, R.string.view_wall_detail, data);
            }
            mMenu.show();

        }
    };

    /**
     * Opens the comment input screen for the tapped post; the Wall goes out under
     * result_serializable_data and onActivityResult reads it back from the same key, so the reply
     * is sent for the same post.
     */
    private View.OnClickListener mReplyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Wall data = (Wall) v.getTag();
            Intent i = new Intent(ChannelContentActivity.this, CommentInputActivity.class);
            i.putExtra("result_serializable_data", data);
            startActivityForResult(i, REQUEST_CODE_REPLY);
        }
    };

    /**
     * Paging cursor shared by both refresh listeners: minTs of -1 means that the next load-more
     * must seed it from the last list item, and pullNewMsg writes the new minTs and cnt back into
     * it.
     */
    private WallManager.PullWallRet mPwr = new WallManager.PullWallRet();
    /**
     * Cleared when a load-more returns no items and a zero cursor; set again by every pull-down,
     * and onBeforeRefresh of load-more refuses to run while it is false.
     */
    private boolean mHasMore = true;

    /**
     * Together these let only one QueryTask run at a time: a query asked for while one runs sets
     * the pending flag, and the running task starts one follow-up query when it finishes rather
     * than stacking tasks.
     */
    boolean mInLocalQuery = false;
    boolean mPendingNewQuery = false;

    /**
     * Handles pull-down refresh; doRefreshInBackground runs off the UI thread and onPostRefresh on
     * it, judging by the blocking sleep in the former and the view updates in the latter.
     */
    private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {
        private int ret;

        public void onPullDownStarted() {
        }

        // When no check-new task is running, this one runs it and resets the paging cursor so the
        // next load-more restarts from the end of the list; a result of -3 returns false.
        public boolean doRefreshInBackground() {
            if (!WallManager.isCheckNewTaskExecuting()) {
                ret = WallManager.checkNewWallMsg(ChannelContentActivity.this, mChannel.mChannelId);

                // Resetting minTs to -1 and cnt to 0 makes load-more take its cursor from the list
                // again, and mHasMore is set so load-more is allowed once more.
                mPwr.minTs = -1;
                mPwr.cnt = 0;
                mHasMore = true;
                DiscoveryFragment.onClearMucVoteNew();
                if (ret == -3) {
                    return false;
                }
            }
            else {
                // Another check is already running, so this one waits for it instead of starting a
                // second. It polls every 2000 ms and stops after at most 60000 ms: if that task
                // ends after 5 seconds, t reaches 6000 after three sleeps and the loop exits.
                long t = 0;
                while (t < 60 * 1000 & WallManager.isCheckNewTaskExecuting()) {

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        MyLog.e(e);
                    }
                    t += 2000;
                }
            }
            return true;
        }

        public boolean onBeforeRefresh() {
            return true;
        }

        // With no new data the empty view is shown or hidden from what the list already holds, and
        // any error code left by WallManager is shown as a toast and then cleared, so an old error
        // does not raise a toast on a later refresh.
        public void onPostRefresh(boolean hasNewData) {

            if (!hasNewData) {
                if (mPostList != null && mPostList.size() > 0) {
                    // listview has cache data
                    mListView.hideEmptyView();
                }
                else {
                    mListView.setEmptyText(getString(R.string.channel_empty, mChannelTypeStr));
                    mListView.showEmptyView();
                }
                if (!(TextUtils.isEmpty(WallManager.getErrCode()))) {
                    ToastUtils.showToast(ChannelContentActivity.this, R.string.wall_refresh_failed);
                }
                // 重置错误码
                WallManager.resetErrCode();
            }
            else {
                // mAdapter is null after onDestroy, so a refresh that finishes late does nothing
                // to the list.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Handles load-more at the bottom of the list, fetching older posts through
     * WallManager.pullNewMsg with the cursor kept in mPwr.
     */
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {

        @Override
        public void onPullDownStarted() {

        }

        @Override
        public boolean doRefreshInBackground() {
            int cnt = mPostList.size();
            // After a pull-down the cursor is -1, so it is seeded from the post time of the last
            // item; onBeforeRefresh has checked that the list is not empty, so cnt - 1 is a valid
            // index.
            if (mPwr.minTs == -1) {
                mPwr.minTs = mPostList.get(cnt - 1).postTime;
            }
            long minTs = mPwr.minTs;
            int ret = WallManager.pullNewMsg(0, minTs, MIN_SHOW_ITEM_COUNT, ChannelContentActivity.this, false,
                    2, mPwr, mChannel.mChannelId);
            // A call that returns no items and leaves the cursor at 0 marks the end of the
            // history, which blocks further load-more until the next pull-down sets mHasMore
            // again.
            if (mPwr.cnt == 0 && mPwr.minTs == 0) {
                mHasMore = false;
            }
            if (ret == -3) {
                return false;
            }
            return true;
        }

        @Override
        public boolean onBeforeRefresh() {
            // Load-more runs only when the list has items and more history is expected; this also
            // keeps doRefreshInBackground from reading index -1.
            return mPostList.size() > 0 && mHasMore;
        }

        @Override
        public void onPostRefresh(boolean hasNewData) {

            if (!hasNewData) {
                ToastUtils.showToast(ChannelContentActivity.this, R.string.wall_refresh_failed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_content_activity);

        mChannel = (Channel) getIntent().getSerializableExtra(EXTRA_CHANNEL);
        mUnknowFavoriteStatus = getIntent().getBooleanExtra(EXTRA_CHANNEL_UNKNOW_FAVORITE_STATUS, false);
        mShowBottomBar = getIntent().getBooleanExtra(EXTRA_SHOW_BOTTOM_BAR, false);

        if (mChannel == null) {
            finish();
        }
        else {
            mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
            mTitleBar.setTitle(mChannel.mName);

            mBottomBar = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
            // The bottom bar is shown for the user's own channel, or when the caller asks for it
            // with EXTRA_SHOW_BOTTOM_BAR.
            if (!mChannel.isMyChannel() && !mShowBottomBar) {
                mBottomBar.setVisibility(View.GONE);
            }

            int publishBtnIcon = 0;
            int publishBtnTip = R.string.channel_publish;

            // Only type 4 gets a publish icon and a type label; for other types the icon stays 0
            // and mChannelTypeStr stays null, which then feeds the empty-list and delete messages.
            switch (mChannel.mType) {
                case 4:
                    publishBtnIcon = R.drawable.action_button_channel_publish_vote;
                    mChannelTypeStr = getString(R.string.muc_vote);
                    break;
                default:
                    break;
            }

            // Publish button data, built once here and put into the bottom bar on every onResume;
            // a tap goes to startPublish.
            mPublishBtn = new BottomOperationViewV6.OperationViewData(
                    publishBtnIcon,
                    publishBtnTip,
                    0, "", new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    startPublish();
                }
            });

            // Reads the stored wall of the channel on the UI thread so cached posts show at once,
            // before any network refresh.
            mPostList = WallDao.getInstance().getGroupWall(mChannel.mChannelId);

            mListView = (MLBaseListView) findViewById(R.id.post_list);
            mListView.setEmptyViewMarginTop(200.0f);
            mAdapter = new ChannelContentAdapter(this, mPostList, mChannel.mType,
                    mChannel.mName, getLayoutInflater(), mOperationListener, mReplyListener);

            //新通知的显示
            View noti = getLayoutInflater().inflate(R.layout.noti_layout, null);
            mNotiHeader = noti.findViewById(R.id.noti_container);
            mListView.addHeaderView(noti);

            updateNoti();


            IntentFilter filter = new IntentFilter();
            mListView.setAdapter(mAdapter);
            mListView.setRefreshListener(mPullDownRefreshListener);
            mListView.setLoadMoreListener(mLoadMoreListener);
            mListView.setOnScrollListener(this);

            registerEventBus();

            // A network refresh starts at once when there are no cached posts, or when the caller
            // sets EXTRA_CHANNEL_AUTO_LOAD.
            if (mPostList == null || mPostList.size() == 0 || getIntent().getBooleanExtra(EXTRA_CHANNEL_AUTO_LOAD, false)) {
                mListView.doRefresh();
            }
        }
    }

    /**
     * Shows the header only while the shared static vote notification data holds a count above
     * zero. The icon is loaded over HTTP with a loading bitmap and an avatar filter, or set to the
     * default avatar when the icon URL is empty, and a tap opens the notification screen filtered
     * to three notification types.
     */
    private void updateNoti() {
        if (BaseNotificationActivity.sVoteData != null && BaseNotificationActivity.sVoteData.count > 0) {
            mNotiHeader.setVisibility(View.VISIBLE);
            View.OnClickListener onClickNoti = new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent notiIntent = new Intent(ChannelContentActivity.this, OtherNotificationActivity.class);
                    notiIntent.putExtra("extra_noti_type", "1109,1110,1111");
                    startActivity(notiIntent);
                }
            };
            LinearLayout notiLayout = (LinearLayout) mNotiHeader.findViewById(R.id.noti_container);
            MLDraweeView notiIcon = (MLDraweeView) mNotiHeader.findViewById(R.id.noti_icon);
            if (!TextUtils.isEmpty(BaseNotificationActivity.sVoteData.icon)) {
                HttpImage httpImage = new HttpImage(BaseNotificationActivity.sVoteData.icon);
                httpImage.loadingBitmap = AvatarBmpCache.getInstance().getLoadingBoylBmp(true);
                httpImage.filter = new AvatarFilter();
                FrescoImageWorker.loadImage(httpImage,notiIcon, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                notiIcon.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(true));
            }
            TextView notiCount = (TextView) mNotiHeader.findViewById(R.id.noti_count);
            // The count is formatted into the new_noti_count string, so a count of 3 fills that
            // string with the number 3.
            notiCount.setText(getResources().getString(R.string.new_noti_count, BaseNotificationActivity.sVoteData.count));
            notiLayout.setOnClickListener(onClickNoti);
        } else {
            mNotiHeader.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before teardown means no later event handler touches the list or the
        // adapter while the activity is destroyed.
        unregisterEventBus();
        super.onDestroy();

        // Releases the adapter cache and drops the adapter; the refresh, query and event code
        // check mAdapter for null, so late callbacks skip notifying it.
        if (mAdapter != null) {
            mAdapter.destoryCache();
            mAdapter = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Resets the bottom bar on every resume to hold just the publish button, with no animation.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ArrayList<BottomOperationViewV6.OperationViewData> l = new ArrayList<BottomOperationViewV6.OperationViewData>();

        l.add(mPublishBtn);

        mBottomBar.changeOperationViewsWithoutAnimation(l);

    }

    /**
     * Only type 4 channels can publish here: the user first picks a group in pickMuc, and the vote
     * editor opens once that pick returns.
     */
    private void startPublish() {
        switch (mChannel.mType) {
            case 4:
                pickMuc();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored; a null Intent is also ignored in both handled
        // cases.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_REPLY) {
                if (data != null) {
                    String text = data.getStringExtra("result_text");
                    Wall itemData = (Wall) data.getSerializableExtra("result_serializable_data");
                    String uuids = data.getStringExtra("result_at_targets");
                    sendReply(itemData, text, uuids);
                }
            }
            else if (requestCode == REQUEST_CODE_PICK_MUC) {
                if (data != null) {
                    // Only the first selected recipient is used; pickMuc asks for selection mode
                    // 0.
                    Parcelable[] sels = data.getParcelableArrayExtra("ext_sel_recips");
                    startPublishVote((BuddyPair) sels[0]);
                }
            }


        }

    }

    /**
     * Opens the recipient picker with fixed type and mode extras and vote-specific title and
     * empty-state hint; the choice comes back to onActivityResult under REQUEST_CODE_PICK_MUC.
     */
    private void pickMuc() {
        Intent intent = new Intent(this, RecipientsSelectActivity.class);
        intent.putExtra("extra_selected_types", 12);
        intent.putExtra("extra_selected_mode", 0);
        intent.putExtra("ext_sel_recips_title", getString(R.string.vote_select_union_title));
        intent.putExtra("extra_empty_hint", getString(R.string.vote_empty_hint));
        startActivityForResult(intent, REQUEST_CODE_PICK_MUC);
    }

    /**
     * Opens the vote editor for channel type 4 and passes the UUID of the picked group as a string
     * channel id.
     */
    private void startPublishVote(BuddyPair recipient) {
        Intent intent = new Intent(this, ChannelPublishActivity.class);
        intent.putExtra("channel_type", 4);
        intent.putExtra("channel_id", String.valueOf(recipient.getUuid()));
        startActivity(intent);
    }


    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Coalesces local reloads: while a QueryTask runs, further calls only set mPendingNewQuery
     * instead of starting another task.
     */
    private void queryDB() {
        if (mInLocalQuery) {
            mPendingNewQuery = true;
        }
        else {
            AsyncTaskUtils.exe(0, new QueryTask());
        }
    }

    /**
     * Reads the channel's posts from the local store in the background and swaps them into the
     * list and the adapter on the UI thread.
     */
    private class QueryTask extends AsyncTask<Void, Void, List<Wall>> {

        @Override
        protected List<Wall> doInBackground(Void... arg0) {

            return WallBiz.getGroupWall(mChannel.mChannelId);

        }

        @Override
        protected void onPostExecute(List<Wall> result) {
            super.onPostExecute(result);
            // The result replaces mPostList itself, and setList below hands the same list to the
            // adapter, so both use the newest query.
            mPostList = result;

            // A query asked for during this run starts one more task; mInLocalQuery stays true, so
            // requests made meanwhile are folded into that task too.
            if (mPendingNewQuery) {
                mPendingNewQuery = false;
                AsyncTaskUtils.exe(0, new QueryTask());
            }
            else {
                mInLocalQuery = false;
            }

            if (mPostList != null && mPostList.size() > 0) {
                // listview has cache data
                mListView.hideEmptyView();
            }
            else {
                mListView.setEmptyText(getString(R.string.channel_empty, mChannelTypeStr));
                mListView.showEmptyView();
            }

            if (mAdapter != null) {
                mAdapter.setList(mPostList);
                mAdapter.notifyDataSetChanged();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mInLocalQuery = true;
        }

    }


    @Override
    public void onItemClick(int id, Object item) {
        final Wall data = (Wall) item;
        CharSequence text = data.spannableContent;
        switch (id) {

            case MENU_COPY:
                MiliaoStatistic.recordAction(this, 4190);
                CommonUtils.copyToClipboard(text, false);
                break;
            case MENU_DELETE:
                // Captured before the dialog so the background task uses the same id that was
                // valid when the menu was opened.
                final String actId = data.actId;

                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(ChannelContentActivity.this);
                builder.setMessage(getString(R.string.delete_channel_item_msg_alert, mChannelTypeStr));
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {

                            @Override
                            protected Boolean doInBackground(Void... arg0) {
                                boolean result;
                                // Posts with a server id that have not failed are deleted through
                                // WallManager; failed or never-sent posts only exist locally, so
                                // they are deleted by local id and always count as success.
                                if (!TextUtils.isEmpty(actId) && !data.isFailed()) {
                                    result = WallManager.deleteWallMsg(actId, ChannelContentActivity.this);
                                }
                                else {
                                    WallBiz.deleteWallByLocalId(data.localId);
                                    result = true;
                                }
                                return result;
                            }

                            @Override
                            protected void onPostExecute(Boolean success) {
                                // The toast is skipped once the activity is finishing, since the
                                // network call may outlast the screen.
                                if (!ChannelContentActivity.this.isFinishing()) {
                                    Toast.makeText(ChannelContentActivity.this,
                                            success ? getString(R.string.delete_channel_item_msg_succeeded, mChannelTypeStr)
                                                    : getString(R.string.delete_channel_item_msg_failed, mChannelTypeStr),
                                            Toast.LENGTH_SHORT).show();
                                }
                                super.onPostExecute(success);
                            }
                        });
                    }
                });

                builder.setNegativeButton(R.string.cancel, null);

                builder.show();

                break;
            case MENU_INFORM:
                // Builds the report with check type 1 and fills the accused user, the post id and
                // the content text from the post.
                InformUtils.InformData inData = new InformUtils.InformData();
                inData.checkType = 1;
                inData.defendantId = data.posterUUID;
                inData.defendantName = data.posterNick;
                inData.sourceId = data.actId;
                inData.content = WallManager.getInformContent(data);
                InformUtils.doInform(this, inData);

                break;
            case MENU_RETRY:
                // Resends the failed post to this channel by giving ShareTask the channel type,
                // the failed Wall and the channel id as the target group.
                Bundle b = new Bundle();
                b.putInt("share_type", mChannel.mType);
                b.putSerializable("share_retry_data", data);
                ShareTask task = new ShareTask();
                task.setShareBundle(b);
                task.mTargetGroupIds = mChannel.mChannelId;
                task.doRetryToChannel();
                break;
            case MENU_VIEW_DETAIL:
                Intent intent = new Intent(this, VoteActivity.class);
                intent.putExtra("item_id", data.actId);
                startActivity(intent);
                break;
            // The forward items map to share targets: friend to 100200, union to 100202, feeds to
            // 100201 and recent to 100203; onClickShare switches on the same codes.
            case MENU_FORWARD_TO_FRIEND:
                onClickShare(100200, data);
                break;
            case MENU_FORWARD_TO_UNION:
                onClickShare(100202, data);
                break;
            case MENU_FORWARD_TO_FEEDS:
                onClickShare(100201, data);
                break;
            case MENU_FORWARD_TO_RECENT:
                onClickShare(100203, data);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a share message from the vote text and a fixed icon, names the source group, and
     * passes it to the compose or wall share flow that matches target.
     */
    private void onClickShare(final int target, Wall mData) {

        MLShareMessage msg = new MLShareMessage();
        msg.url = "http://www.vote-share.example";
        msg.title = mData.content;

        // The share icon is read as a BitmapDrawable; the cast fails if that resource is not a
        // bitmap.
        Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.share_vote_icon)).getBitmap();

        if (b != null) {
            msg.imgObj = new MLImgObj(b);
        }
        MLShareReq req = new MLShareReq(msg, target);
        Bundle data = req.toBundle();
        JSONObject j;
        String groupName = "";
        // The JSON name is the fallback; when an id is present and the group is in MucInfoCache,
        // the cached display name replaces it.
        try {
            // groupInfo must be JSON. If it cannot be parsed, the error is logged and the share
            // goes ahead with an empty group name.
            j = new JSONObject(mData.groupInfo);
            String groupId = j.optString("id");
            groupName = j.optString("name");
            if (!TextUtils.isEmpty(groupId)) {
                String accountName = JIDUtils.getBigGroupAccountName(groupId);
                Buddy b1 = MucInfoCache.getInstance().getBuddy(Long.parseLong(JIDUtils.getAccountLocalPart(accountName)));
                if (b1 != null) {
                    groupName = b1.getDisplayName();
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        // The group name found above is formatted into the vote_from text that is sent as
        // app_name, together with the vote id, so the share points back to this vote.
        data.putString("app_name", getString(R.string.vote_from, groupName));
        data.putString("vip_id", "800720");
        data.putString("vote_id", mData.actId);
        // 100200 and 100202 both go to compose and differ only in the boolean flag, 100203 passes
        // the code itself, and 100201 goes to the wall share; any other target sends nothing.
        switch (target) {
            case 100200:
                ShareIntentProcessor.shareToComposeInside(data,ChannelContentActivity.this,false);
                break;
            case 100202:
                ShareIntentProcessor.shareToComposeInside(data,ChannelContentActivity.this,true);
                break;
            case 100203:
                ShareIntentProcessor.shareToComposeInside(data, ChannelContentActivity.this, 100203);
                break;
            case 100201:
                ShareIntentProcessor.shareToWallInside(data,ChannelContentActivity.this);
                break;
        }
    }

    /**
     * Sends a reply in the background; empty text sends nothing. On success the local reply count
     * of the post goes up by one without waiting for a refetch.
     */
    private void sendReply(final Wall data, final String content, final String toUUIDs) {
        if (!TextUtils.isEmpty(content)) {
            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, String[]>() {

                @Override
                protected String[] doInBackground(Void... arg0) {
                    String[] ids = WallManager.doReply(data.actId, content, toUUIDs, ChannelContentActivity.this,
                            0, true);
                    if (ids != null && ids.length > 0) {
                        WallBiz.increaseCountAtSelectedColumn(1, "rpl_count", data.actId);
                    }
                    return ids;
                }

                @Override
                protected void onPostExecute(String[] idSet) {

                    // Three outcomes: a non-empty id array is success, null shows
                    // wall_reply_failed, and an empty array shows reply_failed.
                    if (idSet != null && idSet.length > 0) {
                        Toast.makeText(ChannelContentActivity.this, R.string.reply_succeed, Toast.LENGTH_SHORT).show();
                    }
                    else if (idSet == null) {
                        Toast.makeText(ChannelContentActivity.this, R.string.wall_reply_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(ChannelContentActivity.this, R.string.reply_failed, Toast.LENGTH_SHORT).show();
                    }
                    super.onPostExecute(idSet);
                }
            });
        }
    }



    /**
     * Called from onCreate only once the channel is valid; onDestroy unregisters.
     */
    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers on the UI thread, so the list shared with the adapter is changed and the
     * adapter is notified on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MLEvent.WallDbChangeEvent event) {
        // Merges database changes into mPostList in place. Only posts with a non-empty vote are
        // handled, and a post matches a list entry by equal local id or equal non-empty actId.
        if (event != null) {
            ArrayList<Pair<Integer, ArrayList<Wall>>> changeData = event.getChangedList();
            if (changeData != null && !changeData.isEmpty()) {
              boolean needSortData = false;
                boolean needRefresh = false;
                for (Pair<Integer, ArrayList<Wall>> pair : changeData) {
                    if (pair == null) {
                        continue;
                    }
                    // Kinds 1 and 2 are handled the same way: a known post is updated in place,
                    // and an unknown one is appended and sets the sort flag.
                    if (pair.first == 1 || pair.first == 2) {
                        if (pair.second == null || pair.second.isEmpty()) {
                            continue;
                        }
                        for (Wall o : pair.second) {
                            if (o != null) {
                                if (!TextUtils.isEmpty(o.getVote())) {
                                   needRefresh = true;
                                    // 说明是投票
                                    int location = -1;
                                    for (int i = 0; i < mPostList.size(); i++) {
                                        Wall value = mPostList.get(i);
                                        // Takes the first match only. With an entry of local id 7
                                        // already listed, a change of kind 1 for local id 7
                                        // updates that entry and needs no sort.
                                        if (value.localId == o.localId||(!TextUtils.isEmpty(value.actId) && value.actId.equals(o.actId))) {
                                            location = i;
                                            break;
                                        }
                                    }
                                    if(location < 0){
                                        mPostList.add(o);
                                        needSortData =true;
                                    }else{
                                        Wall maby = mPostList.get(location);
                                        maby.update(o);
                                    }
                                }
                            }
                        }
                    } else if (pair.first == 3) {
                        if (pair.second != null && !pair.second.isEmpty()) {
                            for (Wall o : pair.second) {
                                if (o != null) {
                                    if (!TextUtils.isEmpty(o.getVote())) {
                                       needRefresh = true;
                                        int location = -1;
                                        for (int i = 0; i < mPostList.size(); i++) {
                                            Wall value = mPostList.get(i);
                                            if (value.localId == o.localId||(!TextUtils.isEmpty(value.actId) && value.actId.equals(o.actId))) {
                                                location = i;
                                                break;
                                            }
                                        }
                                        if(location >= 0){
                                            mPostList.remove(location);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                // Sorting runs only after appends, because an update in place or a removal keeps
                // the existing order.
                if(needSortData){
                    // 有数据插入就需要排序
                    WallBiz.sortWallBySortDescAndPostTimeDesc(mPostList);
                }
                // Nothing is redrawn when no vote post was touched or the activity is finishing;
                // runOnUiThread runs at once here, because MAIN delivery is already on the UI
                // thread.
                if(!isFinishing() && needRefresh){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mAdapter != null){
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }


    }


    /**
     * POSTING runs this on whatever thread posted the event, so the view work is posted to the
     * global UI handler.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void  onEvent(MLEvent.NotificationCountChangeEvent notificationCountChangeEvent){
        // Only the vote_noti_count_changed action counts; other notification count changes are
        // ignored.
        if(notificationCountChangeEvent != null && !TextUtils.isEmpty(notificationCountChangeEvent.getAction()) && notificationCountChangeEvent.getAction()
                .equals("vote_noti_count_changed")){
            // 通知状态改变了
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Redraws the header from the shared vote notification data, then starts a
                    // pull-down refresh of the list if the view exists.
                    updateNoti();
                    if(mListView != null){
                        mListView.doRefresh();
                    }
                }
            });
        }
    }
}
