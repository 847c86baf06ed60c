/*
 * Shows the archived conversations in a list backed by mConversationMap, which a background
 * AsyncQueryTask rebuilds from the threads content provider, keeping only rows whose buddy the
 * archive manager reports as archived. A first, paged query starts 100 ms after onCreate, and a
 * content observer starts an unpaged one on every thread change; sInQuery and sPendingNewQuery
 * fold overlapping requests into at most one follow-up query. Results are posted to the global
 * handler, where the map is replaced, the adapter notified and the empty view and checked set
 * refreshed. In batch edit mode the checked items can be marked read, deleted or unarchived, and
 * the checked set decides which bottom bar buttons are enabled.
 */
package com.xiaomi.channel.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.data.ArchivedBuddyManagement;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.providers.ConversationListDataProvider;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.conversation.NotOftenSeeSettingActivity;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 归档列表
 */
public class ArchivedConversationListActivity extends BaseConversationListActivity implements
        OnItemClickListener, OnItemLongClickListener {
    /**
     * Static, so it is shared by all instances: set true in onResume and false in onPause.
     */
    public static boolean sForground;// 是否在前台显示
    /**
     * Keyed by buddy account, as process() keys its items. It is replaced wholesale on the global
     * handler thread after each query, and both getListData and getConversationMap hand this same
     * map to the base class.
     */
    private final Map<String, ConversationListItemData> mConversationMap = new ConcurrentHashMap<String, ConversationListItemData>();// 归档会话的数据
    /**
     * Despite the prefix this is an instance field. It is true from the moment a query task is
     * queued until that task's onPostExecute runnable runs; while it is set, new requests only
     * raise sPendingNewQuery.
     */
    private boolean sInQuery = false;
    /**
     * Any number of requests made during a running query collapse into this one flag, and so into
     * a single unpaged follow-up query.
     */
    private boolean sPendingNewQuery = false;
    /**
     * onActivityResult only acts on results that carry this request code.
     */
    private static final int REQUEST_CODE_SELECT_USER = 0;
    private XMTitleBar2 mTitleBarCommon = null;
    private final String ADD_ARCHIVE_TAG = "add_archive_tag";
    /**
     * Registered in onCreate for the threads URI and its descendants, and unregistered in
     * onDestroy.
     */
    ContentObserver mContentChangedListener;
    /**
     * Tag of the unarchive button in the batch edit bar, which mEditModeListener matches to call
     * onClickUnarchive.
     */
    String ACTION_UNARCHIVE = "unarchive";
    private View mUnArchivedBtn;
    private MLActionBar mActionBar;

    private static final boolean TRACE = false;
    /**
     * Built once from app resources when the class loads. showOptionMenuDialog compares the tapped
     * text with these labels: index 0 marks all as read and index 1 starts batch delete mode.
     */
    private static String[] mAllOptionMenuItems = { GlobalData.app().getString(R.string.all_marked_readed),
            GlobalData.app().getString(R.string.option_menu_batch_delete) };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the layout id is already in place while the base
        // class's onCreate runs.
        mLayoutResId = R.layout.archived_conversation_list;
        super.onCreate(savedInstanceState);

        mTitleBarCommon = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBarCommon.setTitle(R.string.archive_management_title);

        mTitleBarCommon.setRightFirstImageVisibility(View.VISIBLE);
        mTitleBarCommon.setRightFirstImage(R.drawable.all_talk_setting_btn);
        mTitleBarCommon.setRightFirstImageOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ArchivedConversationListActivity.this, NotOftenSeeSettingActivity.class));
            }

        });
        // Tapping the title bar jumps back to the first row and checks it.
        mTitleBarCommon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getListView().setSelection(0);
                getListView().setItemChecked(0, true);
            }
        });
        BottomOperationViewV6 bottomBar = (BottomOperationViewV6) this.findViewById(R.id.bottom_operation_view);
        bottomBar.addOperationView(new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add, R.string.conversation_archive_add, R.drawable.action_button_bg,
                ADD_ARCHIVE_TAG, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectUserToArchive();
                    }
                }));

        // The first query is paged, so the first few items show up before the whole cursor has
        // been read. The read marking and the server fetch then run off the UI thread.
        mTitleBarCommon.postDelayed(new Runnable() {
            @Override
            public void run() {
                startQueryForAll(true);
                ChannelApplication.execute(new Runnable() {
                    @Override
                    public void run() {
                        ArchivedBuddyManagement.getInstance().markArchivedAsRead();
                        ArchivedBuddyManagement.getInstance().retrieveDataFromServer();
                    }
                }, 2);

            }
        }, 100L);

        // The Handler is created on the UI thread here, so onChange is delivered there. Every
        // change re-queries without paging, and changes that arrive during a running query only
        // set the pending flag.
        mContentChangedListener = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                startQueryForAll(false);
            }
        };
        getContentResolver().registerContentObserver(WifiMessage.Threads.CONTENT_URI, true, mContentChangedListener);
    }

    @Override
    protected void onResume() {
        sForground = true;
        mImageWorker.resume();
        MLNotificationUtils.dismissNotification(this, 1);
        super.onResume();
    }

    private void updateTextViewAlpha() {
    }

    @Override
    protected void onPause() {
        // Leaving the foreground stops audio playback and asks the archive manager to update
        // threads on a worker.
        sForground = false;
        mImageWorker.pause();
        AudioTalkMediaPlayer.getInstance(this).stop();
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                ArchivedBuddyManagement.getInstance().forceUpdateThread();
            }

        }, 1);
        super.onPause();
    }

    private void selectUserToArchive() {
        List<BuddyEntry> userList = ArchivedBuddyManagement.getInstance().getArchivedBuddyEntries();
        ArchivedBuddyListActivity.selectUserToArchive(userList, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for the selection request are handled. Accounts without a cached buddy
        // are dropped, and an empty recipients array does nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_USER) {
            String[] recipients = data.getStringArrayExtra("ext_sel_recips");
            if (recipients.length > 0) {
                List<BuddyEntry> buddies = new ArrayList<BuddyEntry>();
                for (int i = 0; i < recipients.length; i++) {
                    BuddyEntry buddy = BuddyCache.getBuddyEntryFromAccount(recipients[i]);
                    if (buddy != null) {
                        buddies.add(buddy);
                    }
                }

                AsyncTaskUtils.exe(2, new ArchivedBuddyListActivity.ArchivingBuddyTask(buddies, this, null),
                        new Void[0]);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no change callbacks reach a destroyed
        // activity.
        getContentResolver().unregisterContentObserver(mContentChangedListener);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves batch mode; only a second press leaves the screen.
        if (isBatchMode()) {
            super.exitBatchMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of the menu key opens the dialog. The event is still passed to super,
        // so default handling goes on.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            showOptionMenuDialog();
        }
        return super.dispatchKeyEvent(event);
    }

    private void showOptionMenuDialog() {
        new MLAlertDialog.Builder(this).setItems(mAllOptionMenuItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The chosen entry is matched by its text, case-insensitively, against the menu
                // labels rather than by its index.
                if (((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(
                        mAllOptionMenuItems[0])) {
                    MiliaoStatistic.recordAction(2920);
                    if (mConversationMap == null || mConversationMap.size() == 0) {
                        return;
                    }
                    // Only conversations with unread messages are collected, keyed by account, so
                    // onClickClearUnread gets just the ones to clear. An empty map returns
                    // earlier.
                    HashMap<String, ConversationListItemData> dataMap = new HashMap<String, ConversationListItemData>();
                    for (ConversationListItemData data : mConversationMap.values()) {
                        if (data.getUnreadMessageCount() > 0) {
                            dataMap.put(data.getBuddyAccount(), data);
                        }
                    }
                    onClickClearUnread(true, dataMap, null);
                } else if (((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(
                        mAllOptionMenuItems[1])) {
                    if (!isBatchMode()) {
                        startBatchEditMode();
                    }
                }
            }
        }).show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long press is handled only when the list's enableHeaderPull returns true. Header rows
        // are subtracted from the position, e.g. with one header a press at position 3 maps to
        // adapter item 2. Out-of-range positions return false, so the event is not consumed.
        if (getListView().enableHeaderPull()) {
            int pos = position - getListView().getHeaderViewsCount();
            if (pos >= 0 && pos < mListAdapter.getCount()) {
                ConversationListItemData item = (ConversationListItemData) mListAdapter.getItem(pos);
                if (!isBatchMode()) {
                    startBatchEditMode();
                }
                // Checked again rather than assumed, so the item is toggled only if batch mode
                // really is on after the start call.
                if (isBatchMode()) {
                    addOrRemoveItemToSelectedSet(item);
                }
                return true;
            }
        }
        return false;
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
        // No header.
    }

    @Override
    protected void setupFooter() {
        // No footer.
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
     * Shows the empty message and hides the list when the map has no entries, and the other way
     * round otherwise.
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

    /**
     * There are four outcomes. During a running query the request is only recorded. A finishing
     * activity drops it. If isCanRequery is false, the call retries itself every 500 ms on the
     * global handler with the same paging flag. Otherwise sInQuery is set before the task is
     * queued, so calls made while it waits are also folded.
     */
    public void startQueryForAll(final boolean isNeedPaging) {
        if (sInQuery) {
            sPendingNewQuery = true;
        } else if (!isFinishing()) {
            if (isCanRequery()) {
                sInQuery = true;

                AsyncQueryTask task = new AsyncQueryTask();
                task.isNeedPaging = isNeedPaging;
                getTaskProcessor().addNewTask(task);
            } else {
                // 暂时不能查询，稍后重试
                CommonApplication.getGlobalHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startQueryForAll(isNeedPaging);
                    }
                }, 500L);
            }
        }
    }

    /**
     * Each reload fills the map with new item objects. Here every checked account is pointed at
     * its current item, or dropped if it has left the list, so batch actions and button states use
     * fresh data. The keys are copied first, so removing entries never touches the collection
     * being iterated.
     */
    protected void refreshSelectedSet() {
        if (mListAdapter.mCheckedHashSet.size() > 0) {
            List<String> keys = new ArrayList<String>(mListAdapter.mCheckedHashSet.keySet());
            Iterator<String> iter = keys.iterator();
            while (iter.hasNext()) {
                String acc = iter.next();
                if (!mConversationMap.containsKey(acc)) {
                    mListAdapter.mCheckedHashSet.remove(acc);
                } else {
                    mListAdapter.mCheckedHashSet.put(acc, mConversationMap.get(acc));
                }
            }
            updateEditBtns();
        }
    }

    /**
     * Runs process() on the task processor's thread. onProgressUpdate and onPostExecute are plain
     * methods called from process, and each posts its work to the global handler, so
     * mConversationMap and the views are only changed there.
     */
    public class AsyncQueryTask extends SerializedAsyncTaskProcessor.SerializedAsyncTask {
        boolean isNeedPaging = true;

        /**
         * Intermediate results replace the map without touching sInQuery or the checked set.
         * values is the same map process keeps filling, so putAll may copy entries added after
         * this call; the ConcurrentHashMap lets that read overlap the writes.
         */
        protected void onProgressUpdate(final Map<String, ConversationListItemData> values) {
            if (values != null) {
                CommonApplication.getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mConversationMap.clear();
                        mConversationMap.putAll(values);
                        if (!isFinishing()) {
                            notifyAdapter();
                            refeshEmptyMsgView();
                        }
                    }

                });
            }
        }

        /**
         * sInQuery is cleared first on the handler thread, so the pending follow-up call sees no
         * running query and really queues a new task. process always passes a non-null map; the
         * null check would leave the old data in place.
         */
        protected void onPostExecute(final Map<String, ConversationListItemData> result) {
            CommonApplication.getGlobalHandler().post(new Runnable() {
                @Override
                public void run() {
                    sInQuery = false;

                    if (result != null) {
                        mConversationMap.clear();
                        mConversationMap.putAll(result);
                    }

                    if (sPendingNewQuery) {
                        sPendingNewQuery = false;
                        startQueryForAll(false);
                    }

                    if (!isFinishing()) {
                        notifyAdapter();
                        refeshEmptyMsgView();
                        refreshSelectedSet();
                    }
                }
            });
        }

        @Override
        public void process() {
            Cursor wifiMsgCursor = null;
            BuddyCache.ensureBuddyCacheLoaded();
            Map<String, ConversationListItemData> aryItemData = new ConcurrentHashMap<String, ConversationListItemData>();
            try {
                wifiMsgCursor = GlobalData.app().getContentResolver()
                        .query(WifiMessage.Threads.CONTENT_URI, WifiMessage.Threads.Threads_PROJECTION, null, null,
                                "sms_time DESC ");
                // Progress is pushed each time the item count reaches 5 times scale, and scale
                // then doubles. Trace: at 5 items 5 % 5 == 0, so scale becomes 2; then at 10 items
                // (10 % 10 == 0) scale becomes 4, then at 20 and at 40, so updates come at 5, 10,
                // 20, 40 and so on.
                int scale = 1;
                if (wifiMsgCursor != null && wifiMsgCursor.moveToFirst()) {
                    ConversationListItemData item;
                    do {
                        String buddyAccount = wifiMsgCursor.getString(wifiMsgCursor
                                .getColumnIndex("buddy_account"));
                        if (TextUtils.isEmpty(buddyAccount)) {
                            MyLog.warn("ArchivedConversationListActivity buddyAccount is Empty!");
                            // In a do-while loop, continue goes to the while condition, so the
                            // cursor still moves to the next row.
                            continue;
                        }
                        BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromAccount(buddyAccount);
                        String accountName = ArchivedBuddyManagement.getLocalAccount(buddyEntry);
                        // Marks a buddy of type 114 whose local account equals "115" and whose
                        // type the manager does not count as archivable; such rows are skipped
                        // below.
                        boolean is115 = false;
                        if (buddyEntry != null && buddyEntry.type == 114
                                && "115".equals(accountName)
                                && !ArchivedBuddyManagement.isArchivableBuddyType(buddyEntry.type)) {
                            is115 = true;
                        }
                        if (buddyEntry == null
                                || is115
                                || buddyEntry.isNeedAddToVipConversaiton()
                                || !ArchivedBuddyManagement.getInstance()
                                        .isContains(accountName)) {
                            continue;
                        }
                        // A fresh item is filled here, so the items the adapter already shows are
                        // not changed on this thread; refreshSelectedSet points the selection at it.
                        item = new ConversationListItemData(GlobalData.app());
                        if (!item.setData(wifiMsgCursor)) {
                            continue;
                        }
                        aryItemData.put(buddyAccount, item);
                        // 分页刷新：每次翻倍的数量时更新一次界面
                        if (isNeedPaging && (aryItemData.size()) % (scale * 5) == 0) {
                            scale = scale * 2;
                            onProgressUpdate(aryItemData);
                        }

                    } while (wifiMsgCursor.moveToNext());
                }

            } finally {
                // The cursor is closed even if a row fails to load.
                if (wifiMsgCursor != null) {
                    wifiMsgCursor.close();
                }
            }
            onPostExecute(aryItemData);
        }
    };

    /**
     * One listener serves all three batch bar buttons and tells them apart by their view tag. Mark
     * read passes the whole checked set and leaves batch mode; delete goes to the base class's
     * onClickDelete.
     */
    private OnClickListener mEditModeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String key = (String) v.getTag();
            if ("action_button_mark_read".equals(key)) {
                MiliaoStatistic.recordAction(mContext, 2927);
                onClickClearUnread(true, mListAdapter.mCheckedHashSet, null);
                exitBatchMode();
            } else if ("action_button_delete".equals(key)) {
                MiliaoStatistic.recordAction(mContext, 2933);
                onClickDelete();
            } else if (ACTION_UNARCHIVE.equals(key)) {
                onClickUnarchive();
            }
        }
    };

    @Override
    protected boolean canLongClick() {
        return true;
    }

    @Override
    protected MLActionBar getMLActionBar() {
        // Built once from the title and bottom containers and reused after that.
        if (mActionBar == null) {
            ViewGroup titleContainer = (ViewGroup) findViewById(R.id.title_container);
            ViewGroup bottomContainer = (ViewGroup) findViewById(R.id.bottom_container);
            mActionBar = new MLActionBar(titleContainer, bottomContainer);
        }
        return mActionBar;
    }

    @Override
    protected View getBottomEditBar() {
        // Inflated once. The operations are added as mark read, unarchive, delete, so child
        // indexes 0, 1 and 2 match the three button fields set below; reordering the
        // addOperationView calls would bind the wrong buttons.
        if (mBottomBatchEditLayout == null) {
            mBottomBatchEditLayout = LayoutInflater.from(mContext).inflate(R.layout.archived_conversation_bottom_edit_panel,
                    null);
            mBottomOperationViewV6 = (BottomOperationViewV6) mBottomBatchEditLayout.findViewById(R.id.bottom_operation_view);

            BottomOperationViewV6.OperationViewData mActionMarkRead = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_mark_read,
                    R.string.conversation_bottom_clearunread, 0, "action_button_mark_read", mEditModeListener);
            BottomOperationViewV6.OperationViewData deleteData = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_delete,
                    R.string.conversation_bottom_delete, 0, "action_button_delete", mEditModeListener);
            BottomOperationViewV6.OperationViewData unArchiveData = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_out,
                    R.string.conversation_unarchive, 0, ACTION_UNARCHIVE, mEditModeListener);

            mBottomOperationViewV6.addOperationView(mActionMarkRead);
            mBottomOperationViewV6.addOperationView(unArchiveData);
            mBottomOperationViewV6.addOperationView(deleteData);
            mClearUnReadBtn = mBottomOperationViewV6.getChildAt(0);
            mUnArchivedBtn = mBottomOperationViewV6.getChildAt(1);
            mDeleteBtn = mBottomOperationViewV6.getChildAt(2);
            // An empty click listener makes the panel clickable, so taps on its empty space are
            // consumed and do not reach the views beneath it.
            mBottomBatchEditLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // do nothing
                }
            });

        }
        return mBottomBatchEditLayout;
    }

    @Override
    protected void onStartBatchEditMode() {
        // do nothing
    }

    @Override
    protected void onExitBatchEditMode() {
        // do nothing
    }

    @Override
    protected void onSelectAll() {
        // With everything selected, unarchive and delete are enabled, and mark read is enabled
        // only if some item has unread messages. Otherwise all three are disabled.
        if (isAllSelected()) {
            boolean hasUnread = false;
            boolean setTop = false;
            for (int i = 0; i < mListAdapter.getCount(); i++) {
                ConversationListItemData data = (ConversationListItemData) mListAdapter.getItem(i);
                if (data.getUnreadMessageCount() > 0 && !hasUnread) {
                    hasUnread = true;
                }
                if (!data.isSetTop() && !setTop) {
                    setTop = true;
                }
            }
            if (hasUnread) {
                mClearUnReadBtn.setEnabled(true);
            } else {
                mClearUnReadBtn.setEnabled(false);
            }
            mUnArchivedBtn.setEnabled(true);
            mDeleteBtn.setEnabled(true);

        } else {
            mClearUnReadBtn.setEnabled(false);
            mUnArchivedBtn.setEnabled(false);
            mDeleteBtn.setEnabled(false);
        }
    }

    /**
     * Does nothing until the edit bar exists. With an empty selection all three buttons are off.
     * Otherwise unarchive and delete are on, mark read follows whether any checked item has unread
     * messages, and the scan stops once both flags are set.
     */
    public void updateBottomEditBtns() {
        if (mBottomBatchEditLayout != null) {
            if (mListAdapter.mCheckedHashSet.size() == 0) {
                mClearUnReadBtn.setEnabled(false);
                mUnArchivedBtn.setEnabled(false);
                mDeleteBtn.setEnabled(false);
            } else {
                boolean hasUnread = false;
                boolean setTop = false;
                Collection<ConversationListItemData> listData = mListAdapter.mCheckedHashSet.values();
                for (ConversationListItemData data : listData) {
                    if (data.getUnreadMessageCount() > 0 && !hasUnread) {
                        hasUnread = true;
                    }
                    if (!data.isSetTop() && !setTop) {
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
                mUnArchivedBtn.setEnabled(true);
                mDeleteBtn.setEnabled(true);
            }

            updateTextViewAlpha();
        }
    }

    /**
     * With nothing checked this does nothing. Otherwise batch mode is left right away while the
     * unarchive task runs on its own.
     */
    private void onClickUnarchive() {
        if (mListAdapter.mCheckedHashSet.size() == 0) {
            return;
        } else {
            unarchiveSelectedThreads();
            exitBatchMode();
        }
    }

    /**
     * Sends the checked conversations' buddies to UnArchivingBuddyTask. The callback casts its
     * result to Boolean. On true it removes those conversations from the map, writes their content
     * values, clears the selection and refreshes the views. On false nothing changes.
     */
    private void unarchiveSelectedThreads() {
        if (mListAdapter.mCheckedHashSet == null || mListAdapter.mCheckedHashSet.size() == 0) {
            return;
        }
        List<BuddyEntry> buddies = new ArrayList<BuddyEntry>();
        Collection<ConversationListItemData> listData = mListAdapter.mCheckedHashSet.values();
        for (ConversationListItemData data : listData) {
            buddies.add(data.getBuddyEntry());
        }
        ICallBack callback = new ICallBack() {
            @Override
            public void onPostExecute(Object ret) {
                Boolean success = (Boolean) ret;
                if (success) {
                    ArrayList<ContentValues> removedValuesList = new ArrayList<ContentValues>();
                    Collection<ConversationListItemData> listData = mListAdapter.mCheckedHashSet.values();
                    for (ConversationListItemData data : listData) {
                        if (mConversationMap.containsKey(data.getBuddyAccount())) {
                            mConversationMap.remove(data.getBuddyAccount());
                        }
                        removedValuesList.add(data.toContentValues());
                    }
                    // All the removed conversations are written in a single batched call.
                    ConversationListDataProvider.getInstance().insertOrUpdateConversatioData(removedValuesList);
                    mListAdapter.mCheckedHashSet.clear();
                    notifyAdapter();
                    refeshEmptyMsgView();
                }
            }
        };
        AsyncTaskUtils.exe(2, new ArchivedBuddyListActivity.UnArchivingBuddyTask(buddies, this, callback), new Void[0]);
    }

    @Override
    protected View getTitleView() {
        // The title bar is looked up on demand, so this still works if called before onCreate has
        // assigned the field.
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
        // The title follows the base class's unread-only mode flag.
        if (mIsShowUnreadMode) {
            mTitleBarCommon.setTitle(getString(R.string.conversation_unread_title));
        } else {
            mTitleBarCommon.setTitle(getString(R.string.archive_management_title));
        }
    }
}
