/*
 * Base screen for a list of conversations: it shows rows, opens a chat or a special robot screen
 * on tap, and runs a batch mode for selecting, marking read and deleting conversations. Subclasses
 * supply the layout id, header, footer, title views, action bar and data, and this class wires the
 * list, adapter and listeners in onCreate. Adapter refreshes are funnelled through notifyAdapter,
 * which throttles redraws through a main-thread Handler that copies mDataSource into the adapter.
 * Two sets of running row animations and pending unread clears block canRefresh until they empty.
 * Batch selection lives in the adapter's checked map, keyed by Buddy.
 */
package com.xiaomi.channel.ui.conversation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.biz.ConversationBiz;
import com.xiaomi.channel.chat.xmppmessages.action.ChatIqActionOperation;
import com.xiaomi.channel.chat.xmppmessages.action.MucIqActionOperation;
import com.xiaomi.channel.chat.xmppmessages.action.SubscribeActionOperation;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.dao.Conversation;
import com.xiaomi.channel.ui.conversation.ConversationListItem.ConversationDragStateListener;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.EventWorker;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.sixin.SixinConversationActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.ui.view.MLActionBar;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.youle.YouLePresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own scroll, click and long-click listener and as the adapter's parent container, so
 * the adapter calls back here for clicks, marking read, deleting and selection.
 */
public abstract  class BaseConversationListActivity extends BaseListActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ConversationListAdapter.OnCommunicationWithParentContainer {
    private static final String TAG = "BaseConversationListActivity";

    @Override
    public ConversationListAdapter getAdapter() {
        return mListAdapter;
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected View mTitleView;

    /**
     * Created once in initListAdapter during onCreate; most methods below assume it is non-null
     * and so must not run before onCreate.
     */
    protected ConversationListAdapter mListAdapter;

    protected Context mContext;

    /**
     * Minimum gap in milliseconds between two immediate adapter refreshes; calls closer together
     * than this are deferred in notifyAdapter.
     */
    private static final long REFRESH_OFFSET = 1000l;

    protected boolean mIsShowUnreadMode = false;

    protected View mClearUnReadBtn;

    protected View mDeleteBtn;
    protected View mBottomBatchEditLayout;
    protected View mDoudouFooter;

    /**
     * Accounts whose row animation is running; while non-empty, canRefresh and isCanRequery return
     * false.
     */
    protected final HashSet<String> mPlayingAnimSet = new HashSet<String>();

    /**
     * Buddies whose mark-as-read task is still running; cleared per buddy when that task finishes,
     * or entirely on a fling.
     */
    protected final HashSet<Buddy> mClearingUnreadSet = new HashSet<Buddy>();

    private boolean mIsActionDown = false;

    /**
     * When true, finishing a row animation in setIsPlayingAnimation triggers a refresh; the
     * Handler sets it back to false after each refresh.
     */
    private boolean mIsUIDirty = false;
    protected boolean mIsEditMode = false;
    /**
     * Section labels keyed by index, filled in setupVisibleTypes during onCreate.
     */
    protected SparseArray<String> mGroupNames = null;

    /**
     * Shared with other components through getTaskProcessor so their background work can be queued
     * on one processor.
     */
    protected final SerializedAsyncTaskProcessor mTaskProcessor = new SerializedAsyncTaskProcessor();
    private long mLastRefreshTime = 0;

    /**
     * Keyed by Buddy, so a buddy has at most one conversation here; the Handler hands its values
     * to the adapter on each refresh.
     */
    protected HashMap<Buddy, Conversation> mDataSource = new HashMap<Buddy, Conversation>();




    /**
     * Must hold a valid layout id by the time onCreate runs, since setContentView uses it; that
     * layout must provide a ConversationBouncingListView as the list, or getListView's cast fails.
     */
    protected int mLayoutResId;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a 32-bit RGBA window format before any content view is attached.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        this.mContext = this;
        setContentView(mLayoutResId);
        // Runs before the header, footer and adapter are set up, so mGroupNames is ready for them.
        setupVisibleTypes();

        ConversationBouncingListView listView = getListView();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setDividerHeight(0);
        // Header pulling is switched off here; onItemLongClick only acts when enableHeaderPull()
        // returns true.
        listView.setEnableHeaderPull(false);

        setupHeader();
        setupFooter();

        // The adapter is attached after setupHeader and setupFooter, so header and footer views
        // are added to the list before it gets an adapter.
        initListAdapter();
        // Hides the soft keyboard on any touch of the list; returning false leaves the touch to
        // the list, so scrolling and clicks still work.
        getListView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view != null) {
                    im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return false;
            }
        });

        // Runs 600 ms after onCreate. An unavailable or busy card shows a short toast and skips
        // the full check; otherwise a full card shows a long toast.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // check SDcard status when ConversationList start
                if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_when_start),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (SDCardUtils.isSDCardFull()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_is_full),
                                Toast.LENGTH_LONG).show();
                    }

                }
            }
        }, 600);
    }

    protected abstract void setupFooter();

    protected abstract void setupHeader();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initListAdapter() {
        mListAdapter = new ConversationListAdapter(this, this);
        setListAdapter(mListAdapter);
        getListView().setOnScrollListener(this);
    }

    /**
     * True only when no row animation is running and no unread clear is pending, e.g. one account
     * still animating gives false.
     */
    public boolean canRefresh() {
        return mPlayingAnimSet.size() <= 0 && mClearingUnreadSet.size() <= 0;
    }

    @Override
    public ConversationBouncingListView getListView() {
        ConversationBouncingListView listView = (ConversationBouncingListView) super.getListView();
        return listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * A fling empties both blocking sets, so canRefresh turns true even if animations or
     * mark-as-read tasks had not reported back. Any state other than idle, including a slow touch
     * scroll, stops audio playback if it is playing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // clear the playing animation&clear unread animation set on fling
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            if (mPlayingAnimSet.size() > 0) {
                mPlayingAnimSet.clear();
            }

            if (mClearingUnreadSet.size() > 0) {
                mClearingUnreadSet.clear();
            }
        }
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && AudioTalkMediaPlayer.getInstance(this).isPlaying()) {
            AudioTalkMediaPlayer.getInstance(this).stop();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the list position to an adapter index, e.g. raw position 3 with one header view
        // gives index 2; taps on headers or footers fall outside the range and are ignored.
        position = position - getListView().getHeaderViewsCount();
        if (position >= 0 && position < mListAdapter.getCount()) {
            onClickListItem(view, (Conversation) mListAdapter.getItem(position));

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Returns false, leaving the long click unhandled, unless header pull is enabled and the
        // position maps to an adapter row.
        if (getListView().enableHeaderPull()) {
            position = position - getListView().getHeaderViewsCount();
            if (position >= 0 && position < mListAdapter.getCount()) {
                Conversation data = (Conversation) mListAdapter.getItem(position);
                if (null != data) {
                    if (canLongClick()) {
                        // Enters batch mode first if needed, then rechecks isBatchMode so the item
                        // is only toggled once batch mode is active.
                        if (!isBatchMode()) {
                            startBatchEditMode();
                        }

                        if (isBatchMode()) {
                            addOrRemoveItemToSelectedSet(data);
                        }
                    }
                }

                // Any long click on a valid row is recorded and consumed, even when canLongClick
                // is false or the item is null.
                MiliaoStatistic.recordAction(BaseConversationListActivity.this, 2928);
                return true;
            }
        }
        return false;
    }

    public abstract Collection<Conversation> getListData();


    /**
     * Index 0 labels friend types and index 1 labels private letters, both taken from string
     * resources.
     */
    private void setupVisibleTypes() {
        mGroupNames = new SparseArray<String>();
        mGroupNames.put(0,
                getString(R.string.buddy_search_header_friend_types));
        mGroupNames.put(1,
                getString(R.string.buddy_search_header_private_letter));

    }

    public boolean isShowUnreadMode() {
        return mIsShowUnreadMode;
    }

    protected Animation mTitleShowAnim;
    protected Animation mTitleHideAnim;

    /**
     * Loaded once and cached, so later calls reuse the same Animation object.
     */
    protected Animation getTitleShowAnim() {
        if (mTitleShowAnim == null) {
            mTitleShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.conv_title_show_anim);
        }
        return mTitleShowAnim;
    }

    /**
     * The animation is loaded and its listener attached only on the first call; the listener runs
     * the event passed then, and events passed on later calls are not used. A null event means
     * nothing runs when the animation ends.
     */
    protected Animation getTitleHideAnim(final EventWorker.Event event) {
        if (mTitleHideAnim == null) {
            mTitleHideAnim = AnimationUtils.loadAnimation(mContext, R.anim.conv_title_hide_anim);
            mTitleHideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (event != null) {
                        event.run();
                    }
                }
            });
        }
        return mTitleHideAnim;
    }

    protected EventWorker.Event mSwitchTitleEvent;

    /**
     * Created lazily and cached; when run it plays the show animation on the title view and then
     * updates the title text.
     */
    private EventWorker.Event getTitleSwitchEvent() {
        if (mSwitchTitleEvent == null) {
            mSwitchTitleEvent = new EventWorker.Event() {
                @Override
                public void run() {
                    getTitleView().startAnimation(getTitleShowAnim());
                    updateTitleBarTitleText();
                }
            };
        }
        return mSwitchTitleEvent;
    }

    protected abstract void updateTitleBarTitleText();

    protected abstract View getTitleView();

    protected abstract boolean isSearching();

    protected abstract void onBuddyChange();

    /**
     * Hides the title with an animation whose end runs the switch event, giving a hide, change
     * text, show sequence.
     */
    private void switchTitleBarText() {
        getTitleView().startAnimation(getTitleHideAnim(getTitleSwitchEvent()));
    }

    /**
     * Adds or removes the account in mPlayingAnimSet; removing an absent account or adding a
     * present one changes nothing. When a refresh was marked pending, it is requested here so the
     * UI catches up once the animation state changes.
     */
    public void setIsPlayingAnimation(boolean isPlayingAnimation, String account) {
        if (isPlayingAnimation) {
            mPlayingAnimSet.add(account);
        } else {
            mPlayingAnimSet.remove(account);
        }

        //if the animation is completed,but there have pending action,should update the ui
        if (mIsUIDirty) {
            notifyAdapter();
        }
    }

    private final int NOTIFY_ADAPTER = 100111;

    /**
     * Does nothing for a null or empty map. The keys are copied into a new list before the task
     * starts, so a caller may clear the map right after this returns, as onClickDelete does
     * through exitBatchMode.
     */
    private void deleteSelectedThreads(final boolean showDialog, final HashMap<Buddy, Conversation> dataMap,
                                         final ICallBack callBack) {
        if (dataMap != null && !dataMap.isEmpty()) {
            List<Buddy> data = new ArrayList<Buddy>();
            for (Buddy key : dataMap.keySet()) {
                data.add(key);
            }
            // The delete runs as a network task through AsyncTaskUtils; the callBack argument is
            // not handed to it here.
            ConversationFragment.DeleteThreadTask deleteThreadTask = new ConversationFragment.DeleteThreadTask(showDialog, data, this);
            AsyncTaskUtils.exeNetWorkTask(deleteThreadTask);
        }
    }

    /**
     * conversation adapter update
     */
    protected void notifyAdapter() {
        // Throttles refreshes: any queued refresh is dropped first, then one is sent now if more
        // than 1000 ms passed since the last one, else after 200 ms. E.g. last refresh 1500 ms ago
        // gives an immediate refresh; 300 ms ago gives one 200 ms later. A burst of calls
        // collapses into a single refresh 200 ms after the last call.
        long now = System.currentTimeMillis();
        mHandler.removeMessages(NOTIFY_ADAPTER);
        if (now - mLastRefreshTime > REFRESH_OFFSET) {
            mHandler.sendEmptyMessage(NOTIFY_ADAPTER);
        } else {
            mHandler.sendEmptyMessageDelayed(NOTIFY_ADAPTER, 200);
        }
    }


    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on that thread's looper, and adapter updates run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case NOTIFY_ADAPTER:
                    // Pushes the current mDataSource values and unread mode into the adapter,
                    // redraws it, refreshes the edit buttons, clears the dirty flag and records
                    // the time used by notifyAdapter's throttle.
                    mListAdapter.setDataSource(mDataSource.values(), mIsShowUnreadMode);
                    mListAdapter.notifyDataSetChanged();
                    updateEditBtns();
                    mIsUIDirty = false;
                    mLastRefreshTime = System.currentTimeMillis();
                    break;
            }
        }

    };



    /**
     * Returns true when the tap was handled as a robot entry, so the caller must not open a normal
     * chat. Four fixed accounts are built with JIDUtils.getFullSmtpName and matched against the
     * buddy's name.
     */
    public boolean onClickRobotItem(Buddy buddyEntry) {
        boolean isRobot = true;
        String robotAccountName = JIDUtils.getFullSmtpName("500"); //系统消息
        String secrAccount = JIDUtils.getFullSmtpName("114");// 小秘书
        String pplRobotAccountName = JIDUtils.getFullSmtpName("501");
        String archivedRobotAccountName = JIDUtils.getFullSmtpName("503");      //偶尔应该看到

        // A null buddy or a name matching none of the four accounts returns false, so the caller
        // opens a normal chat.
        if (buddyEntry != null) {
            if (buddyEntry.getName().equals(robotAccountName)) {
                MiliaoStatistic.recordAction(BaseConversationListActivity.this, 2268);
                Intent intent = new Intent(BaseConversationListActivity.this, SixinConversationActivity.class);
                startActivity(intent);
            } else if (buddyEntry.getName().equals(secrAccount)) {
                MiliaoStatistic.recordAction(BaseConversationListActivity.this, 2267);
                // the secretary still opens as a normal chat
                isRobot = false;
            } else if (buddyEntry.getName().equals(pplRobotAccountName)) {
                // consumed without opening anything
            } else if (buddyEntry.getName().equals(archivedRobotAccountName)) {
                Intent intent = new Intent(BaseConversationListActivity.this,
                        NotOftenSeeConversationListActivity.class);
                startActivity(intent);

            } else {
                isRobot = false;
            }
        } else {
            isRobot = false;
        }
        return isRobot;
    }

    @Override
    public void onClickListItem(View v, final Conversation data) {
        // Only ConversationListItem views are handled; other row views are ignored.
        if (v instanceof ConversationListItem) {
            ConversationListItem cv = ((ConversationListItem) v);
            // In batch mode a tap toggles the row in the adapter's checked map, keyed by buddy,
            // and redraws both the row and the edit buttons instead of opening anything.
            if (isBatchMode()) {
                boolean ischecked = false;

                if (mListAdapter.getCheckedMap().containsKey(data.getBuddy())) {
                    mListAdapter.getCheckedMap().remove(data.getBuddy());
                    ischecked = false;
                } else {
                    mListAdapter.getCheckedMap().put(data.getBuddy(), data);
                    ischecked = true;
                }
                cv.setChecked(ischecked);
                notifyAdapter();
                updateEditBtns();
            } else {
                ConversationListItem listItem = (ConversationListItem) v;
                // Outside batch mode the conversation is read from the row view itself, not from
                // the data argument.
                Conversation ch = listItem.getConversationHeader();

                Buddy currentBuddyEntry = ch.getBuddy();
                // Robot accounts are routed by onClickRobotItem; every other non-null buddy opens
                // the compose screen with its uuid and buddy type.
                if (currentBuddyEntry != null && !onClickRobotItem(currentBuddyEntry)) {
                    ComposeMessageActivity.start(this, currentBuddyEntry.getUuid(),
                            currentBuddyEntry.getBuddyType(), null, -1L);
                }
                notifyAdapter();
            }
        }
    }



    /**
     * Registered on the action bar in startBatchEditMode, so the edit buttons and list are
     * refreshed as soon as the bar starts to show.
     */
    private MLActionBar.OnShowListener mOnShowListener = new MLActionBar.OnShowListener() {

        @Override
        public void onShowStart() {
            updateEditBtns();
            notifyAdapter();
        }

        @Override
        public void onShowFinished() {
        }
    };

    private MLActionBar.OnHideListener mOnHideListener = new MLActionBar.OnHideListener() {

        @Override
        public void onHideStart() {
        }

        // Runs after the bar has fully hidden: the normal bottom view returns, edit mode is
        // cleared again and the bar is reset so the next startBatchEditMode can init it afresh.
        @Override
        public void onHideFinished() {
            if (null != mBottomOperationViewV6) {
                mBottomOperationViewV6.setVisibility(View.VISIBLE);
            }
            mIsEditMode = false;
            notifyAdapter();
            MLActionBar bar = getMLActionBar();
            bar.reset();
        }

    };


    @Override
    public boolean isBatchMode() {
        return mIsEditMode;
    }

    /**
     * Returns true unless the thread id is in either blocking set.
     */
    public boolean isUnreadTextViewCanUpdate(long threadId) {
        if (!mPlayingAnimSet.contains(threadId) && !mClearingUnreadSet.contains(threadId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing for a null or empty map. Otherwise a dialog is shown only when showDialog is
     * true, and it cannot be cancelled while the task runs.
     */
    public void onClickClearUnread(final boolean showDialog, final HashMap<Buddy, Conversation> dataMap) {
        if (dataMap == null || dataMap.size() <= 0) {
            return;
        }
        AsyncTask markAllConversationToReadTask = new AsyncTask() {
            MLProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (showDialog) {
                    progressDialog = new MLProgressDialog(BaseConversationListActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                List<Buddy> data = new ArrayList<Buddy>();
                List<Long> mucIds = new ArrayList<Long>();
                List<Long> userIds = new ArrayList<Long>();
                List<Long> vipIds = new ArrayList<Long>();
                // Only entries with a non-null buddy and conversation and an unread count above
                // zero are marked. Each such buddy is also sorted into group, user or subscription
                // ids for the read receipts; subscription robots and the not-often-seen robot are
                // marked locally but send no receipt.
                for (Buddy buddy : dataMap.keySet()) {
                    Conversation cv = dataMap.get(buddy);
                    if (buddy != null && cv != null && cv.getUnreadCount() > 0) {
                        data.add(buddy);
                        if (buddy.isMucBuddy()) {
                            mucIds.add(buddy.getUuid());
                        } else if (buddy.isUserBuddy()) {
                            userIds.add(buddy.getUuid());
                        } else if (buddy.isSubscriptionBuddy()
                                && !RobotBuddyManager.isSubscribeRobot(buddy.getUuid())
                                && !RobotBuddyManager.isNotOftenWatchRobot(buddy.getUuid())) {
                            vipIds.add(buddy.getUuid());
                        }
                    }
                }
                // The local database is marked first, then one async read receipt is sent per
                // buddy kind.
                ConversationBiz.markConversationAsRead(data);
                MucIqActionOperation.sendReadIQAsync(mucIds);
                ChatIqActionOperation.sendReadMessageAysnc(userIds);
                SubscribeActionOperation.sendReadMessageAysnc(vipIds);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Removes every buddy in the map from the clearing set, including those skipped
                // for having no unread messages, and then leaves batch mode, including when the
                // call came from markThreadAsRead.
                mClearingUnreadSet.removeAll(dataMap.keySet());
                BaseConversationListActivity.this.exitBatchMode();
                if (showDialog && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        AsyncTaskUtils.exeIOTask(markAllConversationToReadTask);
    }

    /**
     * Nothing happens with an empty selection; otherwise a confirmation dialog shows the selected
     * count.
     */
    protected void onClickDelete() {
        if (mListAdapter.getCheckedMap().size() == 0) {
            return;
        }
        new MyAlertDialog.Builder(mContext).setMessage(mContext.getString(
                R.string.batch_delete_n_conversation, mListAdapter.getCheckedMap().size()))
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The deletion copies the selected buddies before exitBatchMode clears the
                        // checked map, so this order keeps the delete list intact.
                        deleteSelectedThreads(true, mListAdapter.getCheckedMap(), null);
                        dialog.dismiss();
                        exitBatchMode();
                    }
                }).setNegativeButton(R.string.cancel, null).show();

    }

    /**
     * Wraps the single conversation in a one-entry map and runs the mark-as-read task without a
     * dialog; a null conversation is ignored.
     */
    @Override
    public void markThreadAsRead(final Conversation data) {
        if (data != null) {
            HashMap<Buddy, Conversation> dataMap = new HashMap<Buddy, Conversation>();
            dataMap.put(data.getBuddy(), data);
            // The buddy is added to the set so that canRefresh stays false until the set is
            // cleared. It is removed when the mark-as-read task finishes, or on a fling.
            mClearingUnreadSet.add(data.getBuddy());
            onClickClearUnread(false, dataMap);
        }
    }

    protected abstract boolean canLongClick();

    /**
     * Wraps the single conversation in a one-entry map and deletes it without a dialog. The
     * callback removes the conversation from the adapter when invoked.
     */
    @Override
    public void deleteThread(final Conversation data) {
        HashMap<Buddy, Conversation> dataMap = new HashMap<Buddy, Conversation>();
        dataMap.put(data.getBuddy(), data);
        ICallBack callBack = new ICallBack() {
            @Override
            public void onPostExecute(Object o) {
                mListAdapter.removeConversationItem(data);
            }
        };
        deleteSelectedThreads(false, dataMap, callBack);
    }

    /**
     * Same test as canRefresh: true only when both blocking sets are empty.
     */
    public boolean isCanRequery() {
        if (mPlayingAnimSet.size() == 0 && mClearingUnreadSet.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public SerializedAsyncTaskProcessor getTaskProcessor() {
        return mTaskProcessor;
    }

    /**
     * Toggles the conversation in the checked map by buddy; redraws immediately with
     * notifyDataSetChanged instead of the throttled notifyAdapter. A null conversation is ignored.
     */
    @Override
    public void addOrRemoveItemToSelectedSet(Conversation data) {
        if (data != null) {
            if (!mListAdapter.getCheckedMap().containsKey(data.getBuddy())) {
                mListAdapter.getCheckedMap().put(data.getBuddy(), data);
            } else {
                mListAdapter.getCheckedMap().remove(data.getBuddy());
            }
            updateEditBtns();
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void startBatchEditMode() {
        mIsEditMode = true;
        View bottomBar = getBottomEditBar();
        View titleBar = getTitleEditBar();
        MLActionBar bar = getMLActionBar();
        // A fresh title edit bar is inflated on every entry and handed with the subclass's bottom
        // bar to the action bar before the listeners are attached.
        bar.init(titleBar, bottomBar);
        bar.setOnShowListener(mOnShowListener);
        bar.setOnHideListener(mOnHideListener);
        bar.show();
        if (null != mDoudouFooter) {
            mDoudouFooter.setVisibility(View.VISIBLE);
        }

        onStartBatchEditMode();
        notifyAdapter();
        // The normal bottom view is hidden here and shown again by the hide listener when the bar
        // finishes hiding.
        if (null != mBottomOperationViewV6) {
            mBottomOperationViewV6.setVisibility(View.GONE);
        }
    }

    protected void exitBatchMode() {
        // The selection is cleared before the refresh so rows redraw unchecked; onHideFinished
        // later clears the edit flag again and resets the bar.
        mListAdapter.getCheckedMap().clear();
        mIsEditMode = false;
        MLActionBar bar = getMLActionBar();
        bar.hide();
        notifyAdapter();
        if (null != mDoudouFooter) {
            mDoudouFooter.setVisibility(View.GONE);
        }
        onExitBatchEditMode();
    }

    protected BottomOperationViewV6 mBottomOperationViewV6;
    protected BottomOperationViewV6 mBottomBatchOperationViewV6;
    private View mCancelEditModeBtn;

    private TextView mSelectAllBtn;

    protected abstract Map<Buddy, Conversation> getConversationMap();

    public abstract void updateBottomEditBtns();

    protected abstract void onSelectAll();

    protected abstract View getBottomEditBar();

    protected abstract MLActionBar getMLActionBar();

    protected abstract void onExitBatchEditMode();

    protected abstract void onStartBatchEditMode();

    protected View mEditTitleBar;

    /**
     * Inflates a new title bar on each call and re-binds the cancel button, middle text and
     * select-all fields to it, so those fields always refer to the latest bar.
     */
    protected View getTitleEditBar() {
        mEditTitleBar = LayoutInflater.from(mContext).inflate(R.layout.conversation_edit_title_bar, null);
        mCancelEditModeBtn = mEditTitleBar.findViewById(R.id.conversation_edit_title_cancel_btn);
        mTitleMiddleTv = (TextView) mEditTitleBar.findViewById(R.id.conversation_edit_title_middle_tv);
        mSelectAllBtn = (TextView) mEditTitleBar.findViewById(R.id.conversation_edit_title_select_all);

        mEditTitleBar.setOnClickListener(mTitleEditModeListener);
        mCancelEditModeBtn.setOnClickListener(mTitleEditModeListener);
        mSelectAllBtn.setOnClickListener(mTitleEditModeListener);

        return mEditTitleBar;
    }

    private TextView mTitleMiddleTv;

    /**
     * Skipped until a title edit bar has been inflated. E.g. 3 of 5 rows checked shows the count
     * and a select-all label; 5 of 5 shows the cancel-select-all label; none shows the
     * please-select prompt.
     */
    protected void updateTitleEditBtns() {
        if (mEditTitleBar != null) {
            int size = mListAdapter.getCheckedMap().size();
            if (size > 0) {
                mTitleMiddleTv.setText(getString(R.string.conversation_edit_title_middle, size));
                if (mListAdapter.getCheckedMap().size() >= mListAdapter.getCount()) {
                    mSelectAllBtn.setText(getString(R.string.batch_cancel_select_all));
                } else {
                    mSelectAllBtn.setText(getString(R.string.select_all));
                }
            } else {
                mTitleMiddleTv.setText(getString(R.string.please_select_items));
                mSelectAllBtn.setText(getString(R.string.select_all));
            }
        }
    }

    private View.OnClickListener mTitleEditModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks on the bar background share this listener but match neither case, so they do
            // nothing.
            switch (v.getId()) {
                case R.id.conversation_edit_title_cancel_btn:
                    exitBatchMode();
                    break;

                case R.id.conversation_edit_title_select_all:
                    // toggle between selecting every item and clearing the selection
                    onSelectAll();
                    // The button's current text decides the toggle: showing select-all means
                    // select every row, otherwise clear the selection. The text set here is then
                    // rewritten from the checked count by updateEditBtns.
                    if (isAllSelected()) {
                        doSelectAllItems();
                        mSelectAllBtn.setText(getString(R.string.batch_cancel_select));
                    } else {
                        mSelectAllBtn.setText(getString(R.string.select_all));
                        mListAdapter.getCheckedMap().clear();
                    }
                    updateEditBtns();
                    notifyAdapter();
                    break;
            }
        }
    };

    /**
     * Reads the select-all button label, so it returns true when the button offers to select all,
     * not when every row is checked; it needs the title edit bar to have been inflated.
     */
    protected boolean isAllSelected() {
        return mSelectAllBtn.getText().toString().equals(getString(R.string.select_all));
    }

    /**
     * Refreshes the title bar first, then lets the subclass refresh its bottom buttons.
     */
    @Override
    public void updateEditBtns() {
        updateTitleEditBtns();
        updateBottomEditBtns();
    }

    /**
     * Rebuilds the selection from every adapter position; rows sharing a buddy collapse into one
     * entry, since the map is keyed by buddy.
     */
    private void doSelectAllItems() {
        mListAdapter.getCheckedMap().clear();
        for (int index = 0; index < mListAdapter.getCount(); index++) {
            Conversation data = (Conversation) mListAdapter.getItem(index);
            mListAdapter.getCheckedMap().put(data.getBuddy(), data);
        }
    }

    /**
     * Every callback is empty, so drag events from rows have no effect here.
     */
    private ConversationDragStateListener mConversationDragStateListener = new ConversationDragStateListener() {

        @Override
        public void onDragStart(ConversationListItem conversationListItem) {

        }

        @Override
        public void onDragEnded(ConversationListItem conversationListItem) {


        }

        @Override
        public void onDragCanceled(ConversationListItem conversationListItem) {

        }

        @Override
        public void onDragAnimEnded(ConversationListItem conversationListItem) {
        }
    };

    @Override
    public ConversationDragStateListener getConversationDragStateListener() {
        return mConversationDragStateListener;
    }

    YouLePresenter mYouLePresenter = null;
}
