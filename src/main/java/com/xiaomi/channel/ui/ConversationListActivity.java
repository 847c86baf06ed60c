package com.xiaomi.channel.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.providers.ConversationListDataProvider;
import com.xiaomi.channel.providers.WifiMessage;

import java.util.Map;

/**
 * The conversations tab of XMTabActivity: every thread of ConversationListDataProvider, with a
 * notice bar above the list. Only one live instance is tracked.
 */
public class ConversationListActivity extends BaseConversationListActivity {
    private static ConversationListActivity sInstance;
    private static boolean sVersionUpgraded = false;
    private static boolean sLaunchedFromCreate = false;

    private NoticeBar noticeBar;

    public static ConversationListActivity getInstance() {
        return sInstance;
    }

    /** The unread messages over all threads. */
    public static int getUnreadCount() {
        int count = 0;
        for (ConversationListItemData data : ConversationListDataProvider.getInstance()
                .getConversationDataList().values()) {
            count += data.getUnreadMessageCount();
        }
        return count;
    }

    /**
     * A missed call (its record was just stored unread in the buddy's chat by the call screen) is
     * counted in the buddy's conversation, which is reloaded.
     */
    public static void addMissedCall(Context context, long buddyId) {
        BuddyEntry buddy = BuddyCache.getBuddy(buddyId, context);
        if (buddy == null) {
            MyLog.e("ConversationListActivity: no buddy for the missed call of " + buddyId);
            return;
        }
        WifiMessage.Threads.updateThreadUnreadCount(buddy.accountName, context);
        ConversationListDataProvider.getInstance().reloadThreadOfId(buddy.accountName);
    }

    public static void setVersionUpgraded(boolean upgraded) {
        sVersionUpgraded = upgraded;
    }

    public static boolean isVersionUpgraded() {
        return sVersionUpgraded;
    }

    public static void setLaunchedFromCreate(boolean launchedFromCreate) {
        sLaunchedFromCreate = launchedFromCreate;
    }

    public static boolean isLaunchedFromCreate() {
        return sLaunchedFromCreate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mLayoutResId = R.layout.archived_conversation_list;
        super.onCreate(savedInstanceState);
        sInstance = this;
        TextView noticeView = new TextView(this);
        noticeView.setVisibility(View.GONE);
        getListView().addHeaderView(noticeView);
        noticeBar = new NoticeBar(noticeView);
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public Map<String, ConversationListItemData> getListData() {
        return ConversationListDataProvider.getInstance().getConversationDataList();
    }

    /** The conversations tab has no batch buttons of its own. */
    @Override
    public void updateBottomEditBtns() {
    }

    @Override
    protected Map<String, ConversationListItemData> getConversationMap() {
        return getListData();
    }

    @Override
    protected void setupHeader() {
        // The notice bar is added as header in onCreate.
    }

    @Override
    protected void setupFooter() {
        // No footer.
    }

    @Override
    protected View getTitleView() {
        return findViewById(R.id.title_bar);
    }

    @Override
    protected void onBuddyChange() {
        notifyAdapter();
    }

    @Override
    protected boolean canLongClick() {
        return true;
    }

    @Override
    protected void updateTitleBarTitleText() {
        // The title belongs to the tab host.
    }

    @Override
    protected void onSelectAll() {
        updateBottomEditBtns();
    }

    @Override
    protected boolean isSearching() {
        return false;
    }

    @Override
    protected void onStartBatchEditMode() {
        // do nothing
    }

    @Override
    protected void onExitBatchEditMode() {
        // do nothing
    }

    /** The action bar of the tab host this tab lives in. */
    @Override
    protected MLActionBar getMLActionBar() {
        return XMTabActivity.getInstance() == null ? null : XMTabActivity.getInstance().getMLActionBar();
    }

    /** The conversations tab has no batch edit bar of its own. */
    @Override
    protected View getBottomEditBar() {
        return null;
    }

    public NoticeBar getNoticeBar() {
        return noticeBar;
    }

    public boolean isInEditMode() {
        return isBatchMode();
    }

    public void exitEditMode() {
        exitBatchMode();
    }

    /** A one-line notice above the conversation list; a tap runs the listener given to show. */
    public static class NoticeBar {
        private final TextView view;

        NoticeBar(TextView view) {
            this.view = view;
        }

        public void show(String text, View.OnClickListener listener) {
            view.setText(text);
            view.setOnClickListener(listener);
            view.setVisibility(View.VISIBLE);
        }

        public void hide() {
            view.setVisibility(View.GONE);
        }
    }
}
