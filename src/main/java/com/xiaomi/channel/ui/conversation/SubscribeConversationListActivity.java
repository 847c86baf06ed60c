/*
 * Shows the list of subscription conversations, loading them off the main thread with
 * AsyncQueryTask and rebuilding mDataSource keyed by Buddy on completion. Queries never overlap:
 * startQueryForAll either starts a task or, while one is loading, sets mPendingNewQuery, which
 * onPostExecute consumes to run one more query. Conversation database events from EventBus trigger
 * a requery, either at once or debounced through mHandler by 150 ms. Batch edit mode, entered by
 * long-press or the menu, works on the adapter's checked map. The bottom buttons are enabled from
 * that map, and refreshSelectedSet drops checked entries that vanished after a reload.
 */
package com.xiaomi.channel.ui.conversation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.Subscription.SubscriptionListActivity;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.biz.ConversationBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.dao.Conversation;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.view.MLActionBar;
import com.xiaomi.channel.ui.view.XMTitleBar2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeConversationListActivity extends BaseConversationListActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private static final boolean TRACE = false;
    /**
     * Message code handled by mHandler; it is removed and re-sent in onEvent so that a burst of
     * update events yields a single delayed query.
     */
    final static int REQUERY_FOR_ALL = 100;
    private static final String TAG = "SubscribeConversationListActivity";

    /**
     * Built once when the class loads, from the application context; showOptionMenuDialog matches
     * the clicked text against index 0 (mark all read) and index 1 (batch delete), so the order
     * here matters.
     */
    private static String[] mAllOptionMenuItems = new String[] {
            GlobalData.app().getString(R.string.all_marked_readed), GlobalData.app().getString(R.string.option_menu_batch_delete) };
    private XMTitleBar2 mTitleBarCommon = null;

    private BottomOperationViewV6.OperationViewData mActionAdd;

    private MLActionBar mActionBar;

    /**
     * Set in onPreExecute and cleared in onPostExecute, both of which AsyncTask runs on the main
     * thread.
     */
    protected volatile boolean mIsLoading;// 当前是否在查询Conversation
    protected volatile boolean mPendingNewQuery;// 当一个查询正在执行时，如果想再开启一个查询，那么就利用这个Flag把这个查询延后。这样可避免并发。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the layout choice is already in place while the base
        // class creates the screen.
        mLayoutResId = R.layout.vip_conversation_list;
        super.onCreate(savedInstanceState);
        mTitleBarCommon = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBarCommon.setTitle(R.string.settings_subcribe_switch);
        mTitleBarCommon.setRightFirstImageVisibility(View.GONE);
        // Tapping the title bar jumps the list back to its first row and marks that row checked.
        mTitleBarCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListView().setSelection(0);
                getListView().setItemChecked(0, true);
            }
        });

        mDoudouFooter = findViewById(R.id.doudou_bottom_bg);
        // Paired with the unregister in onDestroy; onEvent runs on whatever thread posts the
        // event.
        EventBus.getDefault().register(this);
        getListView().setEnableHeaderPull(true);

        mBottomOperationViewV6 = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
        mActionAdd = new BottomOperationViewV6.OperationViewData(
                R.drawable.action_button_add, R.string.action_button_add, 0,
                "action_button_add", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MiliaoStatistic.recordAction(SubscribeConversationListActivity.this, 20150068);
                        Intent intent =
                                new Intent(SubscribeConversationListActivity.this,
                                        SubscriptionListActivity.class);
                        startActivity(intent);
                    }
                });
        mBottomOperationViewV6.addOperationView(mActionAdd);

        // The first load is posted 100 ms later on the title bar's queue, so it runs after
        // onCreate has returned; the true argument has no effect because doInBackground never
        // reads its params.
        mTitleBarCommon.postDelayed(new Runnable() {
            @Override
            public void run() {
                startQueryForAll(true);
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        MLNotificationUtils.dismissNotification(1);
        super.onResume();
    }

    private void updateTextViewAlpha() {
    }

    @Override
    protected void onPause() {
        // Stops any voice playback when the screen leaves the foreground.
        AudioTalkMediaPlayer.getInstance(this).stop();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued REQUERY_FOR_ALL messages so no query starts after destruction;
        // unregistering then stops new events from arriving.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // In batch mode the first back press only leaves batch mode, and a second press closes the
        // screen.
        if (isBatchMode()) {
            exitBatchMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN opens the dialog, so one press of the menu key, which sends both down
        // and up, opens it once; the event is still passed on.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            showOptionMenuDialog();
        }
        return super.dispatchKeyEvent(event);
    }

    private void showOptionMenuDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setItems(mAllOptionMenuItems,
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The choice is found by comparing the clicked item's text with the labels, not by
                // its index.
                CharSequence[] tmp = ((MyAlertDialog) dialog)
                        .getItemTexts();
                if (tmp[which].toString().equalsIgnoreCase(
                        mAllOptionMenuItems[0])) {
                    // 所有消息设置成已读
                    MiliaoStatistic.recordAction(2920);
                    List<Conversation> allConversation = mListAdapter.getAllData();
                    // Only conversations with unread messages go into the map; for example unread
                    // counts 0, 2 and 5 give a map of two entries. Keys are buddies, so two
                    // conversations with the same buddy leave only the later one.
                    if (allConversation != null && allConversation.size() != 0) {
                        HashMap<Buddy, Conversation> dataMap = new HashMap<Buddy, Conversation>();
                        for (Conversation data : allConversation) {
                            if(data.getUnreadCount().intValue() > 0){
                                dataMap.put(data.getBuddy(), data);
                            }
                        }
                        onClickClearUnread(true, dataMap);
                    }
                } else if (tmp[which].toString().equalsIgnoreCase(
                        mAllOptionMenuItems[1])) {
                    // Only enters batch mode; the deletion itself is done later from the bottom
                    // bar through onClickDelete.
                    if(!isBatchMode()){
                        startBatchEditMode();
                    }
                }
            }
        });
        builder.show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean ret = false;
        // Header pull is switched on in onCreate. Positions count the header rows, so with one
        // header, position 3 maps to adapter item 2.
        if (getListView().enableHeaderPull()) {
            int pos = position - getListView().getHeaderViewsCount();
            if (pos >= 0 && pos < mListAdapter.getCount()) {
                Conversation item = (Conversation) mListAdapter.getItem(pos);
                // If batch mode is already on, nothing is toggled, but the press is still reported
                // as handled.
                if (!isBatchMode()) {
                    startBatchEditMode();
                    addOrRemoveItemToSelectedSet(item);
                }
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public Collection<Conversation> getListData() {
        // Backed by mDataSource, which AsyncQueryTask clears and refills on every load.
        return mDataSource.values();
    }

    @Override
    protected Map<Buddy, Conversation> getConversationMap() {
        // Batch actions in the base class act on exactly the conversations checked in the adapter.
        return mListAdapter.getCheckedMap();
    }

    @Override
    protected void setupHeader() {
    }

    @Override
    protected void setupFooter() {
    }

    @Override
    protected boolean isSearching() {
        return false;
    }

    @Override
    protected void onBuddyChange() {
        refeshEmptyMsgView();
        notifyAdapter();
    }

    private void refeshEmptyMsgView(){
        // With no conversations the empty message replaces the list entirely; otherwise the list
        // is shown again.
        if (mDataSource.size() == 0) {
            View emptyView = findViewById(R.id.empty_msg);
            emptyView.setVisibility(View.VISIBLE);
            getListView().setVisibility(View.GONE);
        } else {
            View emptyView = findViewById(R.id.empty_msg);
            emptyView.setVisibility(View.GONE);
            getListView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * isNeedPaging暂时忽略
     * @param isNeedPaging
     */
    public void startQueryForAll(boolean isNeedPaging) {
        // Only one deferred query is remembered, so any number of calls during a load lead to a
        // single rerun once it ends.
        if (mIsLoading) {
            mPendingNewQuery = true;
        } else {
            AsyncTaskUtils.exeNetWorkTask(
                    new AsyncQueryTask(), isNeedPaging);
        }
    }

    /**
     * Run after each reload: a checked conversation whose buddy is no longer in mDataSource is
     * unchecked. For example, with A and B checked and B gone from the new data, only A stays.
     */
    protected void refreshSelectedSet() {
        if(mListAdapter.getCheckedMap().size() > 0){
            Map<Buddy, Conversation> checkedMap = mListAdapter.getCheckedMap();
            // Keys are copied into a list first, so removing entries from the checked map does not
            // disturb the loop.
            List<Buddy> keys = new ArrayList<Buddy>(mListAdapter.getCheckedMap().keySet());
            for (Buddy acc : keys) {
                Conversation data = checkedMap.get(acc);
                if(!mDataSource.containsKey(data.getBuddy())){
                    mListAdapter.getCheckedMap().remove(acc);
                }
            }
            updateEditBtns();
        }
    }

    private class AsyncQueryTask extends
            AsyncTask<Boolean, List<Conversation>, List<Conversation>> {
        int code;

        @Override
        protected void onPreExecute() {
            mIsLoading = true;
            // MyLog.ps returns a code that onPostExecute passes to MyLog.pe to close the same
            // timing span.
            code = MyLog.ps("SubscribeConversationListActivity AsyncQueryTask Query Conversation Table");
        }

        @Override
        protected List<Conversation> doInBackground(Boolean... params) {
            // Runs on a background thread; the aggregator list is filtered before anything touches
            // the UI.
            List<Conversation> conversations = ConversationAggregator.getInstance()
                    .getSubscribeConversationListItemData();
            List<Conversation> result = new ArrayList<Conversation>();
            for (Conversation conversation : conversations) {
                // Robot targets of both kinds are skipped; a remaining conversation is kept only
                // if the buddy cache returns a subscription buddy that is not white, so a missing
                // cache entry drops it.
                if(!RobotBuddyManager.isSubscribeRobot(conversation.getTarget()) && !RobotBuddyManager.isNotOftenWatchRobot(conversation.getTarget())){
                    SubscriptionBuddyForCache subscriptionBuddy = (SubscriptionBuddyForCache)BuddyCacheManager.getInstance().getBuddy(conversation.getTarget(), 2);
                    if(subscriptionBuddy != null && !subscriptionBuddy.isWhite()){
                        result.add(conversation);
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<Conversation> result) {
            if (null != result) {
                MyLog.pe(code);
                mIsLoading = false;
                MyLog.v("SubscribeConversationListActivity AsyncQueryTask onPostExecute result.size="
                            + (result == null ? 0 : result.size()));
                // The map is cleared and refilled in one main-thread pass, so readers on the main
                // thread never see a half-built list.
                mDataSource.clear();
                for (Conversation data : result) {
                    mDataSource.put(data.getBuddy(), data);
                }
                // The empty view and adapter are refreshed before refreshSelectedSet, which needs
                // the new mDataSource to decide which checks to keep.
                refeshEmptyMsgView();
                notifyAdapter();
                refreshSelectedSet();
                // mIsLoading is already false here, so this call starts a new task instead of
                // deferring again.
                if (mPendingNewQuery) {
                    mPendingNewQuery = false;
                    startQueryForAll(false);
                }
            }
        }
    }

    @Override
    protected boolean canLongClick() {
        return true;
    }

    /**
     * Created on first use and reused afterwards, wrapping the title and bottom containers.
     */
    protected MLActionBar getMLActionBar() {
        if (mActionBar == null) {
            ViewGroup titleContainer = (ViewGroup) findViewById(R.id.title_container);
            ViewGroup bottomContainer = (ViewGroup) findViewById(R.id.bottom_container);
            mActionBar = new MLActionBar(titleContainer, bottomContainer);
        }
        return mActionBar;
    }

    @Override
    protected View getBottomEditBar() {
        // Each call inflates a fresh panel and replaces the fields that point at the old one.
        mBottomBatchEditLayout = LayoutInflater.from(mContext).inflate(
                R.layout.archived_conversation_bottom_edit_panel, null);
        mBottomBatchOperationViewV6 = (BottomOperationViewV6) mBottomBatchEditLayout
                .findViewById(R.id.bottom_operation_view);
        BottomOperationViewV6.OperationViewData mActionMarkRead = new BottomOperationViewV6.OperationViewData(
                R.drawable.action_button_mark_read, R.string.conversation_bottom_clearunread, 0,
                "action_button_mark_read", mEditModeListener);
        BottomOperationViewV6.OperationViewData deleteData = new BottomOperationViewV6.OperationViewData(
                R.drawable.action_button_delete, R.string.conversation_bottom_delete, 0,
                "action_button_delete", mEditModeListener);
        mBottomBatchOperationViewV6.addOperationView(mActionMarkRead);
        mBottomBatchOperationViewV6.addOperationView(deleteData);

        // Child 0 is the mark-read button and child 1 the delete button, matching the order of
        // addOperationView above.
        mClearUnReadBtn = mBottomBatchOperationViewV6.getChildAt(0);
        mDeleteBtn = mBottomBatchOperationViewV6.getChildAt(1);
        mBottomBatchOperationViewV6.setOperationViewNameTvVisibility(View.VISIBLE);
        mBottomBatchOperationViewV6.setOperationViewNameTvTextColor(getResources().getColorStateList(R.drawable.color_333_disable_color_black_tran_50));
        mBottomBatchOperationViewV6.enableOperationViewAlphaInDisableStatus(false);
        // 拦截点击，避免穿透到下层
        mBottomBatchEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return mBottomBatchEditLayout;
    }

    protected void onStartBatchEditMode() {
    }

    protected void onExitBatchEditMode() {
    }

    /**
     * With everything selected, mark-read is enabled only if some row has unread messages, while
     * delete is always enabled; otherwise both are disabled.
     */
    protected void onSelectAll() {
        if (isAllSelected()) {
            boolean hasUnread = false;
            boolean setTop = false;
            for (int i = 0; i < mListAdapter.getCount(); i++) {
                Conversation data = (Conversation) mListAdapter.getItem(i);
                if(data.getUnreadCount().intValue()>0 && !hasUnread){
                    hasUnread = true;
                }
                if(!data.isSetTop() && !setTop){
                    setTop = true;
                }
            }
            if (hasUnread) {
                mClearUnReadBtn.setEnabled(true);
            } else {
                mClearUnReadBtn.setEnabled(false);
            }
            mDeleteBtn.setEnabled(true);
        } else {
            mClearUnReadBtn.setEnabled(false);
            mDeleteBtn.setEnabled(false);
        }
    }

    public void updateBottomEditBtns() {
        // Does nothing until getBottomEditBar has built the panel.
        if (mBottomBatchEditLayout != null) {
            if (mListAdapter.getCheckedMap().size() != 0) {
                boolean hasUnread = false;
                boolean setTop = false;
                // The loop stops early once both flags are set, since further rows cannot change
                // the result.
                for (Conversation data : mListAdapter.getCheckedMap()
                        .values()) {
                    if(data.getUnreadCount().intValue()>0 && !hasUnread){
                        hasUnread = true;
                    }
                    if(!data.isSetTop() && !setTop){
                        setTop = true;
                    }
                    if(hasUnread && setTop){
                        break;
                    }
                }
                if (hasUnread) {
                    mClearUnReadBtn.setEnabled(true);
                } else {
                    mClearUnReadBtn.setEnabled(false);
                }
                // Any selection, read or not, can be deleted.
                mDeleteBtn.setEnabled(true);
            } else {
                mClearUnReadBtn.setEnabled(false);
                mDeleteBtn.setEnabled(false);
            }
            updateTextViewAlpha();
        }
    }

    protected View getTitleView() {
        if (mTitleBarCommon == null) {
            mTitleBarCommon = (XMTitleBar2) findViewById(R.id.title_bar);
        }
        return mTitleBarCommon.getTitle();
    }

    protected void updateTitleBarTitleText() {
        if (mTitleBarCommon == null) {
            mTitleBarCommon = (XMTitleBar2) findViewById(R.id.title_bar);
        }
        // The title depends on mIsShowUnreadMode, which is not changed within this class.
        if (mIsShowUnreadMode) {
            mTitleBarCommon.setTitle(getString(R.string.conversation_unread_title));
        } else {
            mTitleBarCommon.setTitle(getString(R.string.archive_management_title));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs every time the screen stops, after the base class's onStop, with fixed arguments.
        ConversationBiz.markConversationAsRead(2, 504L);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.ConversationDbChangeEvent event) {
        if (event != null) {
            HashSet<Buddy> changeBuddys = event.getChangedTargetSet();
            boolean needUpdate = false;
            // An update is needed if any changed buddy is a subscription buddy; an event with a
            // null or empty changed set is treated as affecting everything.
            if (changeBuddys != null && changeBuddys.size() > 0) {
                for (Buddy buddy : changeBuddys) {
                    if (buddy != null && buddy.isSubscriptionBuddy()) {
                        needUpdate = true;
                        break;
                    }
                }
            } else {
                needUpdate = true;
            }
            if (needUpdate) {
                // Event type 3 with a non-empty target set is debounced: any queued message is
                // removed and a new one posted 150 ms out, so three such events 50 ms apart give
                // one query. Every other case queries at once.
                if (event.getEventType() == 3 && event.getChangedTargetSet() != null && event.getChangedTargetSet().size() > 0) {
                    MyLog.v("SubscribeConversationListActivity onEvent EVENT_TYPE_UPDATE_NORMAL");
                    mHandler.removeMessages(REQUERY_FOR_ALL);
                    mHandler.sendEmptyMessageDelayed(REQUERY_FOR_ALL, 150);
                } else {
                    startQueryForAll(false);
                }
            }
        }
    }

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so
     * handleMessage runs on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUERY_FOR_ALL:
                    startQueryForAll(false);
                    break;
            }
        }
    };
    private View.OnClickListener mEditModeListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Compares the view tag with the strings given to the OperationViewData entries in
            // getBottomEditBar.
            String tag = (String) v.getTag();
            if ("action_button_mark_read".equals(tag)) {
                // 标为已读
                MiliaoStatistic.recordAction(mContext, 2927);
                // The adapter's checked map is passed as it is, so exactly the selected
                // conversations are marked read.
                onClickClearUnread(true, mListAdapter.getCheckedMap());
            } else if ("action_button_delete".equals(tag)) {
                // 删除
                MiliaoStatistic.recordAction(mContext, 2933);
                onClickDelete();
            }
        }
    };
}
