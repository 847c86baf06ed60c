/*
 * Abstract base activity for a conversation list. It sets up the list view and its
 * ConversationListAdapter, and refreshes the adapter through one throttled handler message. A
 * batch edit mode lets the user check items into the adapter's mCheckedHashSet, then delete them
 * or mark them read. Deletes and unread clears are queued as SerializedAsyncTasks on one serial
 * processor: process does the storage and service work, then postProcess refreshes the list. While
 * mPlayingAnimSet or mClearingUnreadSet holds an account, refreshes are only marked dirty, and the
 * code that empties those sets calls notifyAdapter again. Subclasses supply the data maps, header,
 * footer, title view, action bar, bottom bar and the layout id.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.BuddyCache.BuddyDataChangeListener;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor.SerializedAsyncTask;
import com.xiaomi.channel.data.ArchivedBuddyManagement;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.data.PerfTestData;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.providers.WifiMessage.Buddy;
import com.xiaomi.channel.providers.WifiMessage.Threads;
import com.xiaomi.channel.sixin.SixinConversationActivity;
import com.xiaomi.channel.ui.ConversationListAdapter.OnCommunicationWithParentContainer;
import com.xiaomi.channel.ui.ConversationListItem.ConversationDragStateListener;
import com.xiaomi.channel.ui.MLActionBar.OnHideListener;
import com.xiaomi.channel.ui.MLActionBar.OnShowListener;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.conversation.ConversationBouncingListView;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.ui.muc.MucMessageProcessor;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.util.EventWorker.Event;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.NotifyUtils;
import com.xiaomi.channel.util.SendReadReportTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

/**
 * Implements the scroll, click and long-click listeners itself, so the list view routes those
 * events here. The adapter calls back into it through OnCommunicationWithParentContainer.
 */
public abstract class BaseConversationListActivity extends BaseListActivity implements
        OnScrollListener, OnItemClickListener, OnItemLongClickListener, OnCommunicationWithParentContainer {

    /**
     * Set to this in onCreate; used for dialogs, animations, storage calls and intents.
     */
    protected Context mContext;
    protected ConversationListAdapter mListAdapter;

    protected View mTitleView;
    
    protected BottomOperationViewV6 mBottomOperationViewV6;
    /**
     * Created in onCreate and shared with the adapter. It is paused while the list flings, resumed
     * in other scroll states, and stopped in onDestroy.
     */
    protected ImageWorker mImageWorker = null;
    protected View mBottomBatchEditLayout;
    
    /**
     * Passed to the adapter with every refresh in the handler. Nothing in this class changes it.
     */
    protected boolean mIsShowUnreadMode = false;
    // 删除按钮
    protected View mDeleteBtn;
    // 记录正在处理删除未读数量动画的View
    protected final HashSet<String> mPlayingAnimSet = new HashSet<String>();
    /**
     * Accounts whose unread badge is being cleared by markThreadAsRead. A non-empty set defers
     * refreshes, the same way mPlayingAnimSet does.
     */
    protected final HashSet<String> mClearingUnreadSet = new HashSet<String>();
    
 // 删除全部未读（痕迹）按钮
    protected View mClearUnReadBtn;
    
    /**
     * Keys are filled in setupVisibleTypes and every value is 0. Nothing in this class reads the
     * array.
     */
    protected SparseIntArray mVisibleTypes = null;
    protected SparseArray<String> mGroupNames = null;
    
    /**
     * One processor for both deletes and unread clears, so those tasks run one after another in
     * queue order. It is exposed through getTaskProcessor.
     */
    protected final SerializedAsyncTaskProcessor mTaskProcessor = new SerializedAsyncTaskProcessor();
    
    protected Animation mTitleShowAnim;
    protected Animation mTitleHideAnim;
    
    /**
     * Created lazily by getTitleSwitchEvent and then reused.
     */
    protected EventWorker.Event mSwitchTitleEvent;
    
    /**
     * Passed to setContentView in onCreate, so a subclass must assign it before onCreate reaches
     * that call.
     */
    protected int mLayoutResId;
    private BuddyDataChangeListener mBuddyListener;
    
    private View mCancelEditModeBtn;
    
    private TextView mTitleMiddleTv;
    
    private TextView mSelectAllBtn;
    /**
     * The only message code the handler acts on. notifyAdapter removes pending copies before
     * posting, so bursts of calls collapse into one refresh.
     */
    private final int NOTIFY_ADAPTER = 100111; 
    
    /**
     * Start value 0 makes the first notifyAdapter post its refresh at once, not delayed.
     */
    private long mLastRefreshTime = 0L;
    // 延迟刷新的时间单位
    private final static long REFRESH_OFFSET = 1000L;
    
    
    /**
     * Created with the activity, so handleMessage runs on the UI thread, where adapter updates
     * must happen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case NOTIFY_ADAPTER:
                // Reloads the full data map on each refresh, then clears the dirty flag and stamps
                // the time that notifyAdapter uses for throttling.
                mListAdapter.setDataSource(getListData(), mIsShowUnreadMode);
                mListAdapter.notifyDataSetChanged();
                updateEditBtns();
                mIsUIDirty = false;
                mLastRefreshTime = System.currentTimeMillis();
                break;
            }
        }
    };
    /**
     * While true, notifyAdapter only marks the UI dirty.
     */
    private boolean mIsActionDown = false;
    /**
     * Set when a refresh was deferred. setIsPlayingAnimation and the markThreadAsRead callback
     * call notifyAdapter again only when it is set.
     */
    private boolean mIsUIDirty = false;
    /**
     * True from startBatchEditMode until the action bar has finished hiding, not merely until
     * exitBatchMode is called.
     */
    protected boolean mIsEditMode = false;
    
    /**
     * The map handed to the adapter on each refresh. Deletes also remove entries from it in the
     * task's process step.
     */
    public abstract Map<String, ConversationListItemData> getListData();
    
    /**
     * A second map keyed by buddy account; deletes remove the entry from this map too.
     */
    protected abstract Map<String, ConversationListItemData> getConversationMap();
    
    protected abstract void setupHeader();
    
    protected abstract void setupFooter();
    
    protected abstract View getTitleView();

    @Override
    public ConversationListAdapter getAdapter() {
        return mListAdapter;
    }
    
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Order matters here: the content view must exist before getListView, and header and footer
     * are added before initListAdapter sets the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        mContext = this;
        mImageWorker = new ImageWorker(getApplicationContext());
        // The image cache is looked up by a shared name, so other screens using the same name
        // reuse it.
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));

        setContentView(mLayoutResId);

        setupVisibleTypes();
        
        ConversationBouncingListView listView = getListView();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setDividerHeight(0);
        // With header pull off, onItemLongClick returns false at once, so long-press batch editing
        // only works if a subclass turns pull back on.
        listView.setEnableHeaderPull(false);
        
        setupHeader();
        setupFooter();
        
        initListAdapter();
        
        // Hides the soft keyboard of the focused view on any touch. It returns false so the list
        // still handles scrolling and clicks.
        getListView().setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager im = (InputMethodManager)BaseConversationListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = BaseConversationListActivity.this.getCurrentFocus();
                if (view != null) {
                    im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                return false;
            }

        });
        // Moves onto the UI thread before calling onBuddyChange, so subclasses can touch views
        // there.
        mBuddyListener = new BuddyDataChangeListener() {

            @Override
            public void onBuddyDataChanged(int dataChanged, HashSet<String> accounts) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBuddyChange();
                    }
                });
                
            }
        };
        // Registered here and removed in onDestroy so the static cache stops calling back into a
        // destroyed activity.
        BuddyCache.addBuddyDataChangeListener(mBuddyListener);
        // Checks storage 600 ms after creation. An unavailable or busy card gives a short toast; a
        // full card is only checked when the card is usable and gives a long toast.
        listView.postDelayed(new Runnable(){

            @Override
            public void run() {
                if (SDCardUtils.isSDCardUnavailable()
                        || SDCardUtils.isSDCardBusy()) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.SDcard_tip_when_start),
                            Toast.LENGTH_SHORT).show();
                } else if (SDCardUtils.isSDCardFull()) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.SDcard_tip_is_full),
                            Toast.LENGTH_LONG)
                            .show();
                }
                
            }}, 600);
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBuddyListener != null) {
            BuddyCache.removeBuddyDataChangeListener(mBuddyListener);
        }
        // Stops the image worker's threads when the activity is destroyed.
        mImageWorker.stop();// destroy all thread
    }
    
    protected abstract void onBuddyChange();
    
    /**
     * Passes this as the parent container, so the adapter's callbacks come back here. The closing
     * notifyAdapter posts the first refresh immediately, because mLastRefreshTime is still 0.
     */
    private void initListAdapter() {
        mListAdapter = new ConversationListAdapter(this, mImageWorker, this);
        setListAdapter(mListAdapter);
        getListView().setOnScrollListener(this);
        notifyAdapter();
    }


    /**
     * True only when no badge animation and no unread clear is pending. It checks the same
     * condition as isCanRequery.
     */
    public boolean canRefresh() {
        return mPlayingAnimSet.size() <= 0 && mClearingUnreadSet.size() <= 0;
    }
    
    @Override
    public ConversationBouncingListView getListView() {
        ConversationBouncingListView listView = ((ConversationBouncingListView) super.getListView());
        return listView;
    }

    /**
     * A fling pauses image loading and drops every pending animation and clear mark, so refreshes
     * are no longer held back. Any other state resumes loading.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            mImageWorker.pause();
            if (mPlayingAnimSet.size() > 0) {
                mPlayingAnimSet.clear();
            }
            if (mClearingUnreadSet.size() > 0) {
                mClearingUnreadSet.clear();
            }
           

        } else {
            mImageWorker.resume();
            
        }
        
        // Any scrolling, not just a fling, stops audio that is playing.
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE 
                && AudioTalkMediaPlayer.getInstance(this).isPlaying()) {
            AudioTalkMediaPlayer.getInstance(this).stop();
        }
        
    }

   

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    /**
     * List positions include header views. With one header, position 0 becomes -1 and is ignored,
     * and position 3 maps to adapter item 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position = position - getListView().getHeaderViewsCount();
        if (position >= 0 && position < mListAdapter.getCount()) {
            onClickListItem(view, (ConversationListItemData) mListAdapter.getItem(position));
        }        
    }

    protected abstract boolean canLongClick();
    /**
     * Returning true consumes the press, so no click follows. The statistic is recorded even when
     * canLongClick refuses batch mode.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (getListView().enableHeaderPull()) {
            position = position - getListView().getHeaderViewsCount();
            if (position >= 0 && position < mListAdapter.getCount()) {
                ConversationListItemData item = ((ConversationListItemData) mListAdapter.getItem(position));
                if (null != item && canLongClick()) {
                    // startBatchEditMode sets mIsEditMode, so the second check passes and the
                    // pressed item becomes the first selection in a set that was just cleared.
                    if (!isBatchMode())  {
                        startBatchEditMode();
                    }
                    if (isBatchMode()) {
                        addOrRemoveItemToSelectedSet(item);
                    }
                }
                MiliaoStatistic.recordAction(BaseConversationListActivity.this, 2928);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Fixed buddy type keys, plus two group header titles at indexes 0 and 1.
     */
    private void setupVisibleTypes() {
        // buddy types shown in the conversation list
        mVisibleTypes = new SparseIntArray();
        mVisibleTypes.put(1, 0);
        mVisibleTypes.put(8, 0);
        mVisibleTypes.put(18, 0);
        mVisibleTypes.put(12, 0);
        mVisibleTypes.put(114, 0); 

        mGroupNames = new SparseArray<String>();
        mGroupNames.put(0, getString(R.string.buddy_search_header_friend_types));
        mGroupNames.put(1, getString(R.string.buddy_search_header_private_letter));
    }
    
    public boolean isShowUnreadMode() {
        return mIsShowUnreadMode;
    }
    
    /**
     * Loaded once and reused on later calls.
     */
    protected Animation getTitleShowAnim() {
        if (mTitleShowAnim == null) {
            mTitleShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.conv_title_show_anim);
        }
        return mTitleShowAnim;
    }
    
    /**
     * The listener is attached only when the animation is first loaded, so only the first event
     * passed is ever run. switchTitleBarText always passes the same cached event.
     */
    protected Animation getTitleHideAnim(final EventWorker.Event event) {
        if (mTitleHideAnim == null) {
            mTitleHideAnim = AnimationUtils.loadAnimation(mContext, R.anim.conv_title_hide_anim);
            mTitleHideAnim.setAnimationListener(new AnimationListener() {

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
    
    /**
     * Runs the hide animation; when it ends, the event starts the show animation and updates the
     * text, so the text changes while the title is hidden.
     */
    private void switchTitleBarText() {
        getTitleView().startAnimation(getTitleHideAnim(getTitleSwitchEvent()));
    }
    
    protected abstract void updateTitleBarTitleText();
    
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
    
    /**
     * Adding an account blocks refreshes. Removing one triggers the deferred refresh if one is
     * pending, but that refresh is still held back while other accounts remain in either set.
     */
    public void setIsPlayingAnimation(boolean isPlayingAnimation, String account) {
        if (isPlayingAnimation) {
            mPlayingAnimSet.add(account);
        } else {
            mPlayingAnimSet.remove(account);
        }
        if (mIsUIDirty) {
            notifyAdapter();
        }
    }
    
    /**
     * Runs on the serial task processor, so deletions and unread clears happen one after another.
     */
    private void deleteSelectedThreads(final boolean showDialog,
            final HashMap<String, ConversationListItemData> dataMap, final ICallBack callBack) {
        // preProcess shows a dialog that cannot be cancelled when requested. process does the
        // deletions. postProcess runs the callback, refreshes the list and dismisses the dialog.
        SerializedAsyncTask task = new SerializedAsyncTask() {
            MLProgressDialog progressDialog;

            @Override
            public void preProcess() {
                super.preProcess();
                if (showDialog) {
                    progressDialog = new MLProgressDialog(mContext);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getString(R.string.deleting));
                    progressDialog.show();
                }
            }
            @Override
            public void postProcess() {
                super.postProcess();
                if (callBack != null) {
                    callBack.onPostExecute(true);
                }
                notifyAdapter();
                // Skips the dismiss when the activity is already finishing.
                if (showDialog && !isFinishing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void process() {
                
                // A null or empty map makes process do nothing, but postProcess still runs the
                // callback and refreshes.
                if (dataMap != null && dataMap.size() > 0) {
                    HashMap<BuddyEntry, Long> mucMap = new HashMap<BuddyEntry, Long>();
                    for (ConversationListItemData data : dataMap.values()) {
                        // The server delete is sent only when the thread has a stored max
                        // sequence. Entries of type 8 are first converted to their full group
                        // account name.
                        String maxSeq = Threads.getMaxSeqByThread(data.getAccount());
                        if (!TextUtils.isEmpty(maxSeq)) {
                            String account = data.getAccount();
                            if (data.getBuddyEntry().type == 8) {
                                account = JIDUtils.getFullGroupAccountName(account);
                            }
                            MLServiceClient.sendDeleteThreadMessage(account, maxSeq, true);
                        }
                        // Deleting the archived buddy's conversation also resets the archived
                        // thread data.
                        if (data.getBuddyAccount().equals(
                                ArchivedBuddyManagement.getInstance().getBuddyAccount())) {
                            ArchivedBuddyManagement.getInstance().resetArchivedThreadData();
                        }
                        // The local thread row is deleted for every entry, whether or not a server
                        // message was sent.
                        WifiMessage.Threads.deleteThread(data.getAccount(), mContext);
                        
                        // Removing the entry from both in-memory maps keeps it out of the next
                        // refresh.
                        if (getListData().containsKey(data.getBuddyAccount())) {
                            getListData().remove(data.getBuddyAccount());
                        }
                        if (getConversationMap().containsKey(data.getBuddyAccount())) {
                            getConversationMap().remove(data.getBuddyAccount());
                        }
                        if (data.isMuc()) {
                            mucMap.put(data.getBuddyEntry(), data.getBuddyEntry().getMucInfo().getLastMsgSeq());
                        }
                    }
                    // For each group entry with a bind value, the read sequence and thread start
                    // sequence are set to the last message sequence, "delthread" is sent with that
                    // sequence, and the MucInfo JSON is written back. Every collected entry is
                    // then bulk inserted, including those with an empty bind value, which are
                    // written unchanged.
                    if (mucMap.size() > 0) {
                        for (BuddyEntry be : mucMap.keySet()) {
                            long seq = mucMap.get(be);
                            if (!TextUtils.isEmpty(be.getBindValue())) {
                                MucInfo mi = be.getMucInfo();
                                mi.setReadSeq(seq);
                                mi.setThreadStartSeq(seq);
                                MucMessageProcessor.getInstance(mContext).sendIqWithAction(mi.getGroupId(), 
                                        "delthread", seq);
                                be.setBindValue(mi.toJson());
                            }
                        }
                        Buddy.bulkInsert(mContext, new ArrayList<BuddyEntry>(mucMap.keySet()), false);
                    }
                }
            }
        };
        mTaskProcessor.addNewTask(task);
    }
    
    
    /**
     * Throttles refreshes. If the last refresh was at 10000 ms and the call comes at 10500 ms, the
     * gap of 500 is not over 1000, so the refresh is delayed 200 ms. At 11200 ms the gap is 1200,
     * so it posts at once. Removing pending messages first leaves at most one refresh queued.
     */
    protected void notifyAdapter() {
        if (mIsActionDown || mPlayingAnimSet.size() > 0 || mClearingUnreadSet.size() > 0) {
            mIsUIDirty = true;
            return;
        }
        long now = System.currentTimeMillis();
        mHandler.removeMessages(NOTIFY_ADAPTER);
        if (now - mLastRefreshTime > REFRESH_OFFSET) {
            mHandler.sendEmptyMessage(NOTIFY_ADAPTER);
        } else {
            mHandler.sendEmptyMessageDelayed(NOTIFY_ADAPTER, 200);
        }
        
    }

    /**
     * Compares the account with full names built from fixed ids, and returns true when the click
     * is handled here. One id opens SixinConversationActivity and another opens
     * ArchivedConversationListActivity. A third id swallows the click without action. The "114" id
     * only records a statistic and returns false, so the caller still opens the thread.
     */
    public boolean onClickRobotItem(BuddyEntry buddyEntry) {
        String robotAccountName = JIDUtils.getFullSmtpName("500");
        String secrAccount = JIDUtils.getFullSmtpName("114");
        String pplRobotAccountName = JIDUtils.getFullSmtpName("501");
        String archivedRobotAccountName = JIDUtils
                .getFullSmtpName("503");
        if (buddyEntry != null) {
            if (buddyEntry.accountName.equals(robotAccountName)) {
                MiliaoStatistic.recordAction(this, 2268);
                Intent intent = new Intent(this, SixinConversationActivity.class);
                startActivity(intent);
                return true;
            } else if (buddyEntry.accountName.equals(secrAccount)) {
                MiliaoStatistic.recordAction(this, 2267);
            } else if (buddyEntry.accountName.equals(pplRobotAccountName)) {
                return true;
            } else if (buddyEntry.accountName.equals(archivedRobotAccountName)) {
                Intent intent = new Intent(this, ArchivedConversationListActivity.class);
                startActivity(intent);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Views that are not ConversationListItem are ignored. In batch mode a click toggles
     * selection; otherwise it opens the thread unless onClickRobotItem handled it.
     */
    @Override
    public void onClickListItem(View v, ConversationListItemData data) {
        if (v instanceof ConversationListItem) {
            
            ConversationListItem cv = (ConversationListItem) v;
            if (isBatchMode()) {
                boolean checked = false;
                // Toggles the account in the checked map and sets the row's check mark to match.
                if (mListAdapter.mCheckedHashSet.containsKey(data.getBuddyAccount())) {
                    mListAdapter.mCheckedHashSet.remove(data.getBuddyAccount());
                } else {
                    mListAdapter.mCheckedHashSet.put(data.getBuddyAccount(), data);
                    checked = true;
                }
                cv.setChecked(checked);
                notifyAdapter();
                updateEditBtns();
            } else {
                ConversationListItem listItem = (ConversationListItem) v;
                ConversationListItemData ch = listItem.getConversationHeader();
                BuddyEntry currentBuddyEntry = ch.getBuddyEntry();
                // The buddy entry comes from the row's own header data, but the thread opened uses
                // the account from the data argument.
                if (currentBuddyEntry != null && !onClickRobotItem(currentBuddyEntry)) {
                    openThread(data.getBuddyAccount());
                }
                notifyAdapter();
            }
        }
    }

    /**
     * Nothing happens for an empty account or one missing from BuddyCache. Group entries open
     * MucComposeMessageActivity; others open ComposeMessageActivity, and non-VIP entries set a
     * perf code first.
     */
    protected void openThread(String buddyAccount) {
        if (!TextUtils.isEmpty(buddyAccount)) {
            Intent intent;
            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(buddyAccount);
            if (be != null) {
                String accountName = be.accountName;
                if (MiliaoCustomerService.isRecommend(accountName)) {
                    MiliaoStatistic.recordAction(this, 4005);
                }
                if (be.isMuc()) {
                    startActivity(MucComposeMessageActivity.createIntent(this, accountName));
                } else {
                    if (be.isVipAccount()) {
                        intent = ComposeMessageActivity.createIntent(mContext, accountName);
                    } else {
                        PerfTestData.setPECode("LogTag_PerfCase_ConversationPage_LoadMessage_Local");
                        intent = ComposeMessageActivity.createIntent(this, accountName);
                    }
                    startActivity(intent);
                }
            }
        }
    }
    
    
    
    
    
    
    @Override
    public boolean isBatchMode() {
        return mIsEditMode;
    }
    
    abstract public void updateBottomEditBtns();
    
    public boolean isUnreadTextViewCanUpdate(long threadId) {
        return !mPlayingAnimSet.contains(threadId) && !mClearingUnreadSet.contains(threadId);
    }
    
    
    protected abstract void onSelectAll();
    
    /**
     * A null map returns without queuing anything. postProcess runs the callback before clearing
     * the map, so the caller's map is empty afterwards.
     */
    public void onClickClearUnread(final boolean showDialog, final HashMap<String, ConversationListItemData> dataMap,
            final Event callBack) {
        if (dataMap == null) {
            return;
        }
        SerializedAsyncTask task = new SerializedAsyncTask() {
            
            MLProgressDialog mDialog ;
            @Override
            public void preProcess() {
                super.preProcess();
                if (showDialog) {
                    mDialog = MLProgressDialog.show(
                            mContext, 
                            "",
                            getString(R.string.group_member_processing));
                }
               
            }
            
            
            @Override
            public void postProcess() {
                super.postProcess();
                if (showDialog && mDialog != null && !isFinishing()) {
                    mDialog.dismiss();
                }
                if (callBack != null) {
                    callBack.run();
                }
                dataMap.clear();
                MyLog.v("Conversation:onClickClearUnread:postProcess");
                notifyAdapter();
                updateEditBtns();
            }
            @Override
            public void process() {
                // The sound plays only on the no-dialog path, which is the one markThreadAsRead
                // uses.
                if (dataMap != null && dataMap.size() > 0 && !showDialog) {
                    NotifyUtils.getInstance().playEliminateConversationSound();
                }
                HashMap<BuddyEntry, Long> mucMap = new HashMap<BuddyEntry, Long>();
                List<BuddyEntry> normalList = new ArrayList<BuddyEntry>();
                for (String account : dataMap.keySet()) {
                    ConversationListItemData data = dataMap.get(account);
                    // Only items with unread messages count. Group items need a cache entry with
                    // MucInfo before their thread count is zeroed; other items are collected for a
                    // read report. The in-memory count is cleared for every unread item, even a
                    // group item that has no cache entry.
                    if (data.getUnreadMessageCount() > 0) {
                        if (data.isMuc()) {
                            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(account);
                            if (be != null && be.getMucInfo() != null) {
                                mucMap.put(be, be.getMucInfo().getLastMsgSeq());
                                WifiMessage.Threads.updateThreadNewCount(data.getAccount(), 0,
                                        mContext);
                            }
                        } else {
                            normalList.add(data.getBuddyEntry());
                        }
                        data.clearUnreadCount();
                    }
                }
                // The read report task runs inline, as part of this queued task's process step.
                if (normalList.size() > 0)  {
                    SendReadReportTask sendReadReportTask = new SendReadReportTask(normalList);
                    sendReadReportTask.process();
                }
                // Each group's read sequence is set to its last message sequence and "read" is
                // sent, but only when its bind value is non-empty. All collected entries are then
                // bulk inserted.
                if (mucMap.size() > 0) {
                    for (BuddyEntry be : mucMap.keySet()) {
                        long seq = mucMap.get(be);
                        if (!TextUtils.isEmpty(be.getBindValue())) {
                            MucInfo mi = be.getMucInfo();
                            mi.setReadSeq(seq);
                            MucMessageProcessor.getInstance(mContext).sendIqWithAction(mi.getGroupId(), 
                                    "read", seq);
                            be.setBindValue(mi.toJson());
                        }
                    }
                    Buddy.bulkInsert(mContext, new ArrayList<BuddyEntry>(mucMap.keySet()), false);
                }
                      
                
            }
        };
        mTaskProcessor.addNewTask(task);
    }
    
    
    
    /**
     * Does nothing with no selection; otherwise asks for confirmation, showing how many
     * conversations are selected.
     */
    protected void onClickDelete() {
        if (mListAdapter.mCheckedHashSet.size() == 0) {
            return;
        }
        new MLAlertDialog.Builder(mContext)
                .setMessage(mContext.getString(
                        R.string.batch_delete_n_conversation,mListAdapter.mCheckedHashSet.size()))
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes a copy of the checked set and clears the live set now, so a new
                        // batch session does not share it with the delete.
                        deleteSelectedThreads(true, new HashMap<String, ConversationListItemData>(
                                mListAdapter.mCheckedHashSet), null);
                        mListAdapter.mCheckedHashSet.clear();
                        dialog.dismiss();
                        // mIsEditMode stays true until the action bar's hide finishes.
                        exitBatchMode();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
        
    }
    
    /**
     * Marks the account as clearing before the task is queued, so list refreshes wait while the
     * badge clears. The callback, run in postProcess, posts a 10 ms delayed step on the global
     * handler. That step removes the mark, clears any unread count that is left, and refreshes if
     * a refresh was deferred.
     */
    @Override
    public void markThreadAsRead(final ConversationListItemData data) {
        if (data != null) {
            HashMap<String, ConversationListItemData> dataMap = new HashMap<String, ConversationListItemData>();
            dataMap.put(data.getBuddyAccount(), data);
            mClearingUnreadSet.add(data.getBuddyAccount());
            Event event = new Event() {

                @Override
                public void run() {
                    CommonApplication.getGlobalHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mClearingUnreadSet.remove(data.getBuddyAccount());
                            if (data.getUnreadMessageCount() > 0)
                                data.clearUnreadCount();
                            if (mIsUIDirty) {
                                notifyAdapter();
                            }
                        }
                    }, 10);
                    
                    
                }
            };
            onClickClearUnread(false, dataMap, event);
        }
    }
    
    
    /**
     * Deletes one conversation without a dialog. After the task finishes, the callback removes the
     * row from the adapter directly.
     */
    @Override
    public void deleteThread(final ConversationListItemData data) {
        HashMap<String, ConversationListItemData> dataMap = new HashMap<String, ConversationListItemData>();
        dataMap.put(data.getBuddyAccount(), data);
        ICallBack callBack = new ICallBack() {

            @Override
            public void onPostExecute(Object result) {
                mListAdapter.removeConversationItem(data);
            }
        };
        deleteSelectedThreads(false, dataMap, callBack);
    }
    
    /**
     * Same condition as canRefresh.
     */
    public boolean isCanRequery() {
        return mPlayingAnimSet.size() == 0 && mClearingUnreadSet.size() == 0;
    }

    protected abstract boolean isSearching();

    public SerializedAsyncTaskProcessor getTaskProcessor() {
        return mTaskProcessor;
    }
    
    /**
     * Toggles selection and calls notifyDataSetChanged directly, so this refresh bypasses the
     * throttle and the animation deferral.
     */
    @Override
    public void addOrRemoveItemToSelectedSet(ConversationListItemData data) {
        if (data != null) {
            if (!mListAdapter.mCheckedHashSet.containsKey(data.getBuddyAccount())) {
                mListAdapter.mCheckedHashSet.put(data.getBuddyAccount(), data);
            } else {
                mListAdapter.mCheckedHashSet.remove(data.getBuddyAccount());
            }
            updateEditBtns();
            mListAdapter.notifyDataSetChanged();
        }

    }
    
    /**
     * Clears the old selection and sets the flag before the bar is shown, so the show listener
     * already sees batch mode. The bar is reset before init so earlier views and listeners are
     * dropped.
     */
    @Override
    public void startBatchEditMode() {
        mListAdapter.mCheckedHashSet.clear();
        mIsEditMode = true;
        View bottomBar = getBottomEditBar();
        View titleBar = getTitleEditBar();
        MLActionBar bar = getMLActionBar();
        bar.reset();
        bar.init(titleBar, bottomBar);
        bar.setOnShowListener(mOnShowListener);
        bar.setOnHideListener(mOnHideListener);
        bar.show();
        onStartBatchEditMode();
        notifyAdapter();
    }

    protected abstract void onStartBatchEditMode();

    protected abstract MLActionBar getMLActionBar();
    /**
     * When the bar starts showing, the edit buttons and list are refreshed, so rows draw their
     * check boxes.
     */
    private OnShowListener mOnShowListener = new OnShowListener() {

        @Override
        public void onShowStart() {
            updateEditBtns();
            notifyAdapter();
        }

        @Override
        public void onShowFinished() {

        }

    };

    
    /**
     * Only hides the bar. The selection is kept until the next startBatchEditMode or a confirmed
     * delete clears it.
     */
    protected void exitBatchMode() {
        MLActionBar bar = getMLActionBar();
        bar.hide();
        onExitBatchEditMode();
    }

    protected abstract void onExitBatchEditMode();

    /**
     * The flag clears only after the hide animation finishes; then the list is refreshed and the
     * bar reset.
     */
    private OnHideListener mOnHideListener = new OnHideListener() {

        @Override
        public void onHideStart() {

        }

        @Override
        public void onHideFinished() {
            
            mIsEditMode = false;
            notifyAdapter();
            MLActionBar bar = getMLActionBar();
            bar.reset();
        }

    };
    
    protected abstract View getBottomEditBar();

    /**
     * Inflated once. The listener is also set on the bar itself, but the bar's own clicks match no
     * case in the listener.
     */
    protected View getTitleEditBar() {
        if (mEditTitleBar == null) {
            mEditTitleBar = LayoutInflater.from(mContext).inflate(R.layout.conversation_edit_title_bar, null);
            mCancelEditModeBtn = mEditTitleBar.findViewById(R.id.conversation_edit_title_cancel_btn);
            mTitleMiddleTv = (TextView)mEditTitleBar.findViewById(R.id.conversation_edit_title_middle_tv);
            mSelectAllBtn = (TextView)mEditTitleBar.findViewById(R.id.conversation_edit_title_select_all);
            mEditTitleBar.setOnClickListener(mTitleEditModeListener);
            mCancelEditModeBtn.setOnClickListener(mTitleEditModeListener);
            mSelectAllBtn.setOnClickListener(mTitleEditModeListener);
        }
        return mEditTitleBar;
    }

    /**
     * Does nothing before the title bar is inflated. With 3 of 5 items selected the button reads
     * select all; with 5 of 5 it reads cancel select all.
     */
    protected void updateTitleEditBtns() {
        if (mEditTitleBar != null) {
            int size = mListAdapter.mCheckedHashSet.size();
            if (size > 0) {
                mTitleMiddleTv.setText(getString(R.string.conversation_edit_title_middle, size));
                if (mListAdapter.mCheckedHashSet.size() >= mListAdapter.getCount()) {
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
    
    /**
     * Decides by comparing the button label with the select_all string, not by checking the
     * selection. The click handler takes true as the cue to select every item. mSelectAllBtn must
     * already be inflated.
     */
    protected boolean isAllSelected() {
        return mSelectAllBtn.getText().toString().equals(getString(R.string.select_all));
    }

    /**
     * Title buttons first, then the subclass's bottom buttons.
     */
    @Override
    public void updateEditBtns() {
        updateTitleEditBtns();
        updateBottomEditBtns();
        
    }
    
    
    protected View mEditTitleBar;
    /**
     * Select all calls the subclass hook first, then fills or clears the selection depending on
     * the current label. The following updateEditBtns rewrites the label from the new selection
     * count.
     */
    private OnClickListener mTitleEditModeListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            
            case R.id.conversation_edit_title_cancel_btn:
                exitBatchMode();
                break;
            case R.id.conversation_edit_title_select_all:
                onSelectAll();
                if (isAllSelected()) {
                    doSelectAllItems();
                    mSelectAllBtn.setText(getString(R.string.batch_cancel_select));
                } else {
                    mSelectAllBtn.setText(getString(R.string.select_all));
                    mListAdapter.mCheckedHashSet.clear();
                }
                updateEditBtns();
                notifyAdapter();
                break;
            }
        }
    };
    
    
    
    /**
     * Rebuilds the selection from every adapter item, keyed by buddy account, so items that share
     * an account end up as one entry.
     */
    private void doSelectAllItems() {
        mListAdapter.mCheckedHashSet.clear();
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            ConversationListItemData data = (ConversationListItemData) mListAdapter.getItem(i);
            mListAdapter.mCheckedHashSet.put(data.getBuddyAccount(), data);
        }
    }


    /**
     * The returned listener's four callbacks are all empty, so drag events have no effect on this
     * activity.
     */
    @Override
    public ConversationDragStateListener getConversationDragStateListener() {
        return mConversationDragStateListener;
    }


    private ConversationDragStateListener mConversationDragStateListener = new ConversationDragStateListener() {

        @Override
        public void onDragStart(ConversationListItem item) {
        }

        @Override
        public void onDragEnded(ConversationListItem item) {
        }

        @Override
        public void onDragCanceled(ConversationListItem item) {
        }

        @Override
        public void onDragAnimEnded(ConversationListItem item) {
        }
    };


}
