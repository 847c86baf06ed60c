/*
 * Shows a list of conversations read from the message threads provider, filtered to buddies that
 * belong in this list, with batch mark-read and delete actions. A content observer on the threads
 * URI debounces changes into requery messages. startQueryForAll runs at most one AsyncQueryTask at
 * a time on the task processor and remembers one pending request. The task scans the threads
 * cursor on a background thread, optionally publishes growing partial results, then swaps the
 * final map into mConversationMap. It also refreshes the list, the empty view and any batch
 * selection through the global handler.
 */
package com.xiaomi.channel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.data.ArchivedBuddyManagement;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.providers.ConversationListDataProvider;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.vip.VipWhiteList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VipConversationListActivity extends BaseConversationListActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private static final boolean TRACE = false;

    /**
     * Resolved once from the application context when the class is initialized; the dialog handler
     * tells the two entries apart by comparing the tapped item text against these strings, so
     * their order and text decide which action runs.
     */
    private static String[] mAllOptionMenuItems = {
            GlobalData.app().getString(R.string.all_marked_readed),
            GlobalData.app().getString(R.string.option_menu_batch_delete)
    };

    private BottomOperationViewV6.OperationViewData mActionAdd;
    private MLActionBar mActionBar;
    static final int REQUERY_FOR_ALL = 100;
    ContentObserver mContentChangedListener;
    /**
     * Shared with the base class through getListData and getConversationMap; the query callbacks
     * replace its contents wholesale with clear then putAll rather than patching single entries.
     */
    private final Map<String, ConversationListItemData> mConversationMap = new ConcurrentHashMap<String, ConversationListItemData>();

    /**
     * Together with sPendingNewQuery this keeps one query in flight: a request arriving while
     * sInQuery is true only sets the pending flag, and onPostExecute clears both and starts one
     * more query, so any number of requests during a scan collapse into a single rescan.
     */
    private boolean sInQuery = false;
    //没有处理完的更新
    private boolean sPendingNewQuery = false;

    private XMTitleBar2 mTitleBarCommon = null;

    /**
     * Receives the debounced REQUERY_FOR_ALL from the content observer and runs a non-paging
     * query, so a refresh swaps in the full list at once instead of showing partial pages.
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

    /**
     * Shared by both batch-edit buttons; it picks the action by the view tag set in
     * getBottomEditBar, and mark-read applies to the adapter's checked set before leaving batch
     * mode, while delete leaves mode handling to onClickDelete.
     */
    private View.OnClickListener mEditModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            if ("action_button_mark_read".equals(tag)) {
                MiliaoStatistic.recordAction(mContext, 2927);
                onClickClearUnread(true, mListAdapter.mCheckedHashSet, null);
                exitBatchMode();
            } else if ("action_button_delete".equals(tag)) {
                MiliaoStatistic.recordAction(mContext, 2933);
                onClickDelete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the superclass's
        // onCreate runs.
        mLayoutResId = R.layout.vip_conversation_list;
        super.onCreate(savedInstanceState);
        mTitleBarCommon = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBarCommon.setTitle(R.string.settings_subcribe_switch);
        mTitleBarCommon.setRightFirstImageVisibility(View.GONE);
        // Tapping the title bar jumps the list back to its first row.
        mTitleBarCommon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getListView().setSelection(0);
                getListView().setItemChecked(0, true);
            }
        });
        BottomOperationViewV6 bottomBar = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
        mActionAdd = new BottomOperationViewV6.OperationViewData(
                R.drawable.action_button_add,
                R.string.action_button_add,
                0, "action_button_add",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiliaoStatistic.recordAction(VipConversationListActivity.this,
                                20150068);
                        Intent intent = new Intent(VipConversationListActivity.this,
                                SubscriptionListActivity.class);
                        startActivity(intent);
                    }
                }
        );
        bottomBar.addOperationView(mActionAdd);

        // The first load is deferred by 100 ms and uses paging, so the first rows can appear
        // before the whole cursor has been read.
        mTitleBarCommon.postDelayed(new Runnable() {
            @Override
            public void run() {
                startQueryForAll(true);
            }
        }, 100);
        // Resets the new-message count of the VIP service account thread to zero off the UI
        // thread, since it writes to the provider.
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                WifiMessage.Threads.updateThreadNewCount(ConversationListDataProvider.VIP_SERVICE_ACCOUNT, 0, mContext);
            }
        }, 1);
        //WifiMessage后，跟新对话列表
        mContentChangedListener = new ContentObserver(new Handler()) {
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (isFinishing()) {
                    return;
                }
                //防抖动
                mHandler.removeMessages(REQUERY_FOR_ALL);
                mHandler.sendEmptyMessageDelayed(REQUERY_FOR_ALL, 500L);
            }
        };
        // Registered with notifyForDescendants true, so changes to any URI under the threads URI
        // also trigger the observer; it is unregistered in onDestroy.
        getContentResolver().registerContentObserver(WifiMessage.Threads.CONTENT_URI, true,
                mContentChangedListener);
    }

    @Override
    protected void onResume() {
        mImageWorker.resume();
        MLNotificationUtils.dismissNotification(this, 1);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mImageWorker.pause();
        AudioTalkMediaPlayer.getInstance(this).stop();
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a background executor so leaving the screen does not wait for the thread
                // update.
                ArchivedBuddyManagement.getInstance().forceUpdateThread();
            }
        }, 1);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the observer and dropping queued handler messages stops any further
        // requery from being started for a destroyed activity.
        getContentResolver().unregisterContentObserver(mContentChangedListener);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        if (isBatchMode()) {
            exitBatchMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of MENU opens the dialog, so the matching key-up does not open a
        // second one; the event is still passed to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            showOptionMenuDialog();
        }
        return super.dispatchKeyEvent(event);
    }

    private void showOptionMenuDialog() {
        new MLAlertDialog.Builder(this).setItems(mAllOptionMenuItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (((MLAlertDialog) dialog).getItemTexts()[which].toString()
                        .equalsIgnoreCase(mAllOptionMenuItems[0])) {
                    //全部标记为已读
                    MiliaoStatistic.recordAction(2920);
                    // Builds a map of only the conversations with unread messages, keyed by buddy
                    // account, so onClickClearUnread touches just those; an empty conversation map
                    // does nothing.
                    if (mConversationMap != null && mConversationMap.size() != 0) {
                        HashMap<String, ConversationListItemData> checkedHashSet = new HashMap<String, ConversationListItemData>();
                        for (ConversationListItemData temp : mConversationMap.values()) {
                            if (temp.getUnreadMessageCount() > 0) {
                                checkedHashSet.put(temp.getBuddyAccount(), temp);
                            }
                        }
                        onClickClearUnread(true, checkedHashSet, null);
                    }

                } else if (((MLAlertDialog) dialog).getItemTexts()[which].toString()
                        .equalsIgnoreCase(mAllOptionMenuItems[1])) {
                    if (!isBatchMode()) {
                        startBatchEditMode();
                    }
                }
            }
        }).show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean ret = false;
        // Long press is handled only when enableHeaderPull is true; otherwise false is returned
        // and the event is not consumed.
        if (getListView().enableHeaderPull()) {
            // The list position includes header rows, so they are subtracted to get the adapter
            // index; with 1 header, position 3 maps to adapter item 2, and a tap on the header
            // gives -1 and is rejected.
            int index = position - getListView().getHeaderViewsCount();
            if (index < 0 || index >= mListAdapter.getCount()) {
                return false;
            }
            final ConversationListItemData item = (ConversationListItemData) mListAdapter.getItem(index);
            // A long press enters batch mode first if needed, then toggles the pressed item, so
            // the first long press both opens batch editing and selects that row.
            if (!isBatchMode()) {
                startBatchEditMode();
            }
            if (isBatchMode()) {
                addOrRemoveItemToSelectedSet(item);
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public Map<String, ConversationListItemData> getListData() {
        return mConversationMap;
    }

    @Override
    protected Map<String, ConversationListItemData> getConversationMap() {
        return mConversationMap;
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
        notifyAdapter();
        refeshEmptyMsgView();
    }

    /**
     * The empty message and the list are shown mutually exclusively based on whether the
     * conversation map has entries.
     */
    private void refeshEmptyMsgView() {
        if (mConversationMap != null) {
            if (mConversationMap.size() == 0) {
                findViewById(R.id.empty_msg).setVisibility(View.VISIBLE);
                getListView().setVisibility(View.GONE);
            } else {
                findViewById(R.id.empty_msg).setVisibility(View.GONE);
                getListView().setVisibility(View.VISIBLE);
            }
        }
    }

    public void startQueryForAll(final boolean isNeedPaging) {
        // While a query is running, this call only marks a pending rescan; the flag is consumed in
        // onPostExecute.
        if (sInQuery) {
            //如果上次查询还没有做完
            sPendingNewQuery = true;
        } else {
            if (isFinishing()) {
                return;
            }
            if (isCanRequery()) {
                sInQuery = true;
                AsyncQueryTask newQueryForAllTask = new AsyncQueryTask();
                newQueryForAllTask.isNeedPaging = isNeedPaging;
                getTaskProcessor().addNewTask(newQueryForAllTask);
            } else {
                CommonApplication.getGlobalHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startQueryForAll(isNeedPaging);
                    }
                }, 500);
            }
        }
    }

    /**
     * 刷新 编辑态 的SelectedSet 数据
     */
    protected void refreshSelectedSet() {
        // Needed after each reload because the map now holds new item objects: keys whose
        // conversation vanished are dropped, and the rest are pointed at the fresh items so button
        // state reflects current unread counts.
        if (mListAdapter.mCheckedHashSet.size() > 0) {
            // Keys are copied first so entries can be removed from the checked map while looping.
            List<String> keys = new ArrayList<String>(mListAdapter.mCheckedHashSet.keySet());
            for (String acc : keys) {
                if (!mConversationMap.containsKey(acc)) {
                    mListAdapter.mCheckedHashSet.remove(acc);
                } else {
                    mListAdapter.mCheckedHashSet.put(acc, mConversationMap.get(acc));
                }
            }
            updateEditBtns();
        }
    }

    @Override
    protected boolean canLongClick() {
        return true;
    }

    @Override
    protected MLActionBar getMLActionBar() {
        // Created lazily once, using this layout's own title and bottom containers as its parents.
        if (mActionBar == null) {
            //定义自己的父View去
            ViewGroup titleContainer = (ViewGroup) findViewById(R.id.title_container);
            ViewGroup bottomContainer = (ViewGroup) findViewById(R.id.bottom_container);
            mActionBar = new MLActionBar(titleContainer, bottomContainer);
        }
        return mActionBar;
    }

    @Override
    protected View getBottomEditBar() {
        // The panel is inflated once and reused; the two buttons are found by child index, so
        // index 0 and 1 rely on mark-read being added before delete.
        if (mBottomBatchEditLayout == null) {
            mBottomBatchEditLayout = LayoutInflater.from(mContext).inflate(R.layout.archived_conversation_bottom_edit_panel, null);
            mBottomOperationViewV6 = (BottomOperationViewV6) mBottomBatchEditLayout.findViewById(R.id.bottom_operation_view);
            BottomOperationViewV6.OperationViewData mActionMarkRead = new BottomOperationViewV6.OperationViewData(
                    R.drawable.action_button_mark_read,
                    R.string.conversation_bottom_clearunread,
                    0, "action_button_mark_read",
                    mEditModeListener
            );
            BottomOperationViewV6.OperationViewData deleteData = new BottomOperationViewV6.OperationViewData(
                    R.drawable.action_button_delete,
                    R.string.conversation_bottom_delete,
                    0, "action_button_delete",
                    mEditModeListener
            );
            mBottomOperationViewV6.addOperationView(mActionMarkRead);
            mBottomOperationViewV6.addOperationView(deleteData);
            // 初始化button对象
            mClearUnReadBtn = mBottomOperationViewV6.getChildAt(0);
            mDeleteBtn = mBottomOperationViewV6.getChildAt(1);
            // An empty click listener makes the panel clickable, so taps on its background are
            // consumed there instead of reaching views underneath.
            mBottomBatchEditLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
        return mBottomBatchEditLayout;
    }

    @Override
    protected void onStartBatchEditMode() {

    }

    @Override
    protected void onExitBatchEditMode() {

    }

    @Override
    protected void onSelectAll() {
        // With everything selected, delete is always enabled, but mark-read is enabled only if at
        // least one adapter item has unread messages; with nothing selected both are disabled.
        if (isAllSelected()) {
            boolean hasUnread = false;
            boolean setTop = false;
            for (int i = 0; i < mListAdapter.getCount(); i++) {
                ConversationListItemData data = (ConversationListItemData) mListAdapter.getItem(i);
                if (data.getUnreadMessageCount() > 0 && !hasUnread) {
                    hasUnread = true;
                }
                if (data.isSetTop() == false && !setTop) {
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

    @Override
    public void updateBottomEditBtns() {
        if (mBottomBatchEditLayout != null) {
            // Same rule as onSelectAll but over the checked items only; the loop stops early once
            // both flags are found, since further items cannot change the result.
            if (mListAdapter.mCheckedHashSet.size() != 0) {
                boolean hasUnread = false;
                boolean setTop = false;
                for (ConversationListItemData data : mListAdapter.mCheckedHashSet.values()) {
                    if (data.getUnreadMessageCount() > 0 && !hasUnread) {
                        hasUnread = true;
                    }
                    if (data.isSetTop() == false && !setTop) {
                        setTop = true;
                    }
                    if (hasUnread && setTop) {
                        break;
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
            updateTextViewAlpha();
        }
    }

    private void updateTextViewAlpha() {
    }

    @Override
    protected View getTitleView() {
        if (mTitleBarCommon == null) {
            mTitleBarCommon = (XMTitleBar2) findViewById(R.id.title_bar);
        }
        return mTitleBarCommon.getTitle();
    }

    @Override
    protected void updateTitleBarTitleText() {
        if (mTitleBarCommon == null) {
            mTitleBarCommon = (XMTitleBar2) findViewById(R.id.title_bar);
        }
        // The title follows mIsShowUnreadMode, switching between the unread title and the default
        // one set in onCreate.
        if (mIsShowUnreadMode) {
            mTitleBarCommon.setTitle(getString(R.string.conversation_unread_title));
        } else {
            mTitleBarCommon.setTitle(getString(R.string.settings_subcribe_switch));
        }
    }

    public class AsyncQueryTask extends SerializedAsyncTaskProcessor.SerializedAsyncTask {
        /**
         * Overwritten by startQueryForAll before the task is queued.
         */
        boolean isNeedPaging = true;

        /**
         * Called from process on the worker thread with the map still being filled; the copy
         * happens when the posted runnable runs, and the map is a ConcurrentHashMap, so the copy
         * may already include rows added after the post.
         */
        protected void onProgressUpdate(final Map<String, ConversationListItemData> values) {
            if (values != null) {
                CommonApplication.getGlobalHandler().post(new Runnable() {
                    public void run() {
                        // The shared map is updated before the isFinishing check, so its contents
                        // stay current even when no views are refreshed.
                        mConversationMap.clear();
                        mConversationMap.putAll(values);

                        if (isFinishing()) {
                            return;
                        }
                        notifyAdapter();
                        refeshEmptyMsgView();
                    }
                });
            }
        }

        protected void onPostExecute(final Map<String, ConversationListItemData> result) {
            CommonApplication.getGlobalHandler().post(new Runnable() {
                public void run() {
                    // The in-query flag is cleared only here, inside the posted runnable, so a new
                    // query cannot start until this result has been stored.
                    sInQuery = false;
                    if (result != null) {
                        mConversationMap.clear();
                        mConversationMap.putAll(result);
                    }

                    // A pending request starts the next query before the UI refresh below; it will
                    // only be set running because sInQuery was cleared above.
                    if (sPendingNewQuery) {
                        sPendingNewQuery = false;
                        //拉取最新列表
                        startQueryForAll(false);
                    }

                    if (isFinishing()) {
                        return;
                    }

                    notifyAdapter();
                    refeshEmptyMsgView();
                    refreshSelectedSet();
                }
            });

        }

        @Override
        public void process() {
            Cursor c = null;
            // The buddy cache must be loaded before the loop, since every row is filtered through
            // getBuddyEntryFromAccount.
            BuddyCache.ensureBuddyCacheLoaded();
            Map<String, ConversationListItemData> aryItemData = new ConcurrentHashMap<String, ConversationListItemData>();
            ConversationListItemData toBeUpdateAdminMenuItem = null;
            try {
                //查询最新的纪录
                c = GlobalData.app().getContentResolver().query(WifiMessage.Threads.CONTENT_URI,
                        WifiMessage.Threads.Threads_PROJECTION,
                        null, null,
                        "sms_time DESC ");
                // Grows the threshold for partial publishing: with paging on, a snapshot is
                // published when the collected count hits 5, then 10, 20, 40 and so on, because
                // mod doubles after each publish and the divisor is mod * 5.
                int mod = 1;
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            String buddyAccount = c.getString(c.getColumnIndex("buddy_account"));
                            // Rows without a buddy account are logged and skipped rather than
                            // keyed by an empty string.
                            if (TextUtils.isEmpty(buddyAccount)) {
                                MyLog.warn("ArchivedConversationListActivity buddyAccount is Empty!");
                            } else {
                                BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromAccount(buddyAccount);
                                if (buddyEntry != null && buddyEntry.isNeedAddToVipConversaiton()) {
                                    ConversationListItemData temp;
                                    // A fresh item object is filled by setData, so the entries the
                                    // adapter already holds are not changed on this thread;
                                    // selections are pointed at the new items in refreshSelectedSet.
                                    temp = new ConversationListItemData(GlobalData.app());

                                    // A row is kept only if setData accepts the cursor row and the
                                    // local part of the account is not in the VIP white list; rows
                                    // rejected here do not count toward paging.
                                    if (temp.setData(c) && (!VipWhiteList.getInstance().isInWhite(JIDUtils.getSmtpLocalPart(temp.getBuddyAccount())))) {
                                        aryItemData.put(buddyAccount, temp);
                                        //处理session列表item
                                        if (toBeUpdateAdminMenuItem == null) {
                                            toBeUpdateAdminMenuItem = temp;
                                        }
                                        if (isNeedPaging) {
                                            //设置每页拉取的条数
                                            if ((aryItemData.size()) % (mod * 5) == 0) {
                                                mod = mod * 2;
                                                onProgressUpdate(aryItemData);
                                            }
                                        }
                                    }
                                }
                            }

                        } while (c.moveToNext());
                    }
                }
            } finally {
                // The cursor is closed in finally, so it is released even if a row fails to parse.
                if (c != null) {
                    c.close();
                }
            }
            // With at least one conversation, the VIP service thread's subject is updated from the
            // newest one; with none, that thread is deleted so no empty entry remains.
            if (toBeUpdateAdminMenuItem != null) {
                WifiMessage.Threads.updateThreadSubjectOfVipService(toBeUpdateAdminMenuItem);
            } else {
                ConversationListDataProvider.getInstance();
                WifiMessage.Threads.deleteThread(ConversationListDataProvider.VIP_SERVICE_ACCOUNT, mContext);
            }
            // The final map is delivered even when it is empty, so the list and empty view are
            // updated and sInQuery is cleared.
            onPostExecute(aryItemData);
        }
    }
}
