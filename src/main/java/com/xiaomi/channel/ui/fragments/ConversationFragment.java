package com.xiaomi.channel.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.ArchivedBuddyManagement;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.providers.ConversationListDataProvider;
import com.xiaomi.channel.ui.ConversationListItemData;
import com.xiaomi.channel.ui.MLActionBar;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.conversation.ConversationBouncingListView;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.vip.VipWhiteList;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The conversation tab of the main tab activity: the threads of {@link ConversationListDataProvider}
 * except those gathered under the archived and the VIP-service threads (they have their own lists).
 * The statics keep the count of unread messages for the notifications and let the message
 * processors tell the list of new and read threads.
 */
public class ConversationFragment extends CommonConversationFragment {

    private static WeakReference<ConversationFragment> sInstance;

    /** Unread messages of all threads, as last counted; new messages add, reads take away. */
    private static int sUnreadMsgNewCount = 0;

    /** Registered on the provider by the main tab activity: recounts the unread messages and refreshes the tab. */
    public static final ConversationListDataProvider.ConversationDataListChangeListener sConversationDataListChangeListener =
            new ConversationListDataProvider.ConversationDataListChangeListener() {
                @Override
                public void onConversationDataListChanged() {
                    synchronized (ConversationFragment.class) {
                        sUnreadMsgNewCount = ConversationListDataProvider.getUnreadCount();
                    }
                    ConversationFragment fragment = sInstance == null ? null : sInstance.get();
                    if (fragment != null) {
                        fragment.reloadListData();
                    }
                }
            };

    /** Forgets the tab of an earlier main activity and its count (a new main activity starts). */
    public static synchronized void resetInstance() {
        sInstance = null;
        sUnreadMsgNewCount = 0;
    }

    public static synchronized int getUnreadMsgNewCount() {
        return sUnreadMsgNewCount;
    }

    /** count messages were read elsewhere (e.g. in the pop-up message window). */
    public static synchronized void descreaseUnreadMsgCount(int count) {
        sUnreadMsgNewCount = Math.max(0, sUnreadMsgNewCount - count);
    }

    /** A new unread message came to the thread of buddyId: counted, and the thread read again. */
    public static void onNewMessage(Context context, long buddyId) {
        synchronized (ConversationFragment.class) {
            sUnreadMsgNewCount++;
        }
        BuddyEntry buddyEntry = BuddyCache.getBuddyEntry(buddyId, context);
        if (buddyEntry != null) {
            ConversationListDataProvider.getInstance().reloadThreadOfId(buddyEntry.accountName);
        }
    }

    /** The thread of account was read: it is read again from the table (the count follows). */
    public static void onThreadRead(String account) {
        ConversationListDataProvider.getInstance().reloadThreadOfId(account);
    }

    private final Map<String, ConversationListItemData> mConversationMap =
            new ConcurrentHashMap<String, ConversationListItemData>();

    private ConversationBouncingListView mListView;
    private BottomOperationViewV6 mBottomOperationView;

    private final View.OnClickListener mEditModeListener = new View.OnClickListener() {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = new WeakReference<ConversationFragment>(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.conversation_list_screen, container, false);
        mListView = (ConversationBouncingListView) v.findViewById(android.R.id.list);
        mListView.setEnableHeaderPull(true);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadListData();
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                ConversationListDataProvider.getInstance().startQueryForAll(true);
            }
        }, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sInstance != null && sInstance.get() == this) {
            sInstance = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        if (isBatchMode()) {
            exitBatchMode();
            return true;
        }
        return super.onBackPressed();
    }

    /** Takes the provider's threads that belong to this list. */
    private void reloadListData() {
        Map<String, ConversationListItemData> all = ConversationListDataProvider.getInstance().getConversationDataList();
        mConversationMap.clear();
        for (Map.Entry<String, ConversationListItemData> entry : all.entrySet()) {
            if (isShownInMainList(entry.getKey(), entry.getValue())) {
                mConversationMap.put(entry.getKey(), entry.getValue());
            }
        }
        if (mListAdapter != null) {
            notifyAdapter();
        }
    }

    private static boolean isShownInMainList(String account, ConversationListItemData data) {
        if (ArchivedBuddyManagement.getInstance().isContains(account)) {
            return false;
        }
        BuddyEntry buddyEntry = data.getBuddyEntry();
        if (buddyEntry != null && buddyEntry.isNeedAddToVipConversaiton()
                && !VipWhiteList.getInstance().isInWhite(JIDUtils.getSmtpLocalPart(account))) {
            return false;
        }
        return true;
    }

    @Override
    public Map<String, ConversationListItemData> getListData() {
        return mConversationMap;
    }

    @Override
    protected ConversationBouncingListView getInnerListView() {
        return mListView;
    }

    @Override
    protected boolean isSearching() {
        return false;
    }

    @Override
    protected void onBuddyChange() {
        reloadListData();
    }

    @Override
    protected void onChangeIsUnReadMode() {
        updateTitleBarTitleText();
    }

    @Override
    protected void setupHeader() {
    }

    @Override
    protected void setupFooter() {
    }

    @Override
    protected View getBottomEditBar() {
        if (mBottomBatchEditLayout == null) {
            mBottomBatchEditLayout = LayoutInflater.from(mContext).inflate(R.layout.conversation_edit_bottom, null);
            mBottomOperationView = (BottomOperationViewV6) mBottomBatchEditLayout.findViewById(R.id.btn_panel);
            mBottomOperationView.addOperationView(new BottomOperationViewV6.OperationViewData(
                    R.drawable.action_button_mark_read, R.string.conversation_bottom_clearunread, 0,
                    "action_button_mark_read", mEditModeListener));
            mBottomOperationView.addOperationView(new BottomOperationViewV6.OperationViewData(
                    R.drawable.action_button_delete, R.string.conversation_bottom_delete, 0,
                    "action_button_delete", mEditModeListener));
            mClearUnReadBtn = mBottomOperationView.getOperationView(0);
            mDeleteBtn = mBottomOperationView.getOperationView(1);
            // Taps on the empty part of the bar stay in the bar.
            mBottomBatchEditLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return mBottomBatchEditLayout;
    }

    @Override
    public void updateBottomEditBtns() {
        if (mBottomBatchEditLayout == null) {
            return;
        }
        boolean hasUnread = false;
        for (ConversationListItemData data : mListAdapter.mCheckedHashSet.values()) {
            if (data.getUnreadMessageCount() > 0) {
                hasUnread = true;
                break;
            }
        }
        mClearUnReadBtn.setEnabled(hasUnread);
        mDeleteBtn.setEnabled(mListAdapter.mCheckedHashSet.size() != 0);
    }

    @Override
    protected boolean canLongClick() {
        return true;
    }

    @Override
    protected void updateTitleBarTitleText() {
        // The tab host owns the title; the list itself shows the unread-only mode.
    }

    @Override
    protected MLActionBar getMLActionBar() {
        if (mContext instanceof XMMainTabActivity) {
            return ((XMMainTabActivity) mContext).getMLActionBar();
        }
        return XMMainTabActivity.getInstance().getMLActionBar();
    }

    @Override
    protected void onStartBatchEditMode() {
        notifyAdapter();
    }

    @Override
    protected void onExitBatchEditMode() {
        notifyAdapter();
    }

    @Override
    protected void onSelectAll() {
        if (isAllSelected()) {
            boolean hasUnread = false;
            for (int i = 0; i < mListAdapter.getCount(); i++) {
                if (((ConversationListItemData) mListAdapter.getItem(i)).getUnreadMessageCount() > 0) {
                    hasUnread = true;
                    break;
                }
            }
            mClearUnReadBtn.setEnabled(hasUnread);
            mDeleteBtn.setEnabled(mListAdapter.getCount() > 0);
        } else {
            mClearUnReadBtn.setEnabled(false);
            mDeleteBtn.setEnabled(false);
        }
    }
}
