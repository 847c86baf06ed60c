package com.xiaomi.channel.ui.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.channel.dao.Conversation;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.manager.RobotBuddyManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The rows of a conversation list (the chats tab, the subscription and the not-often-seen lists):
 * the conversations of the container's data source, pinned ones first, then the newest first; in
 * unread mode only the conversations with unread messages.
 */
public class ConversationListAdapter extends BaseAdapter {

    /** What the rows need from the screen that holds the list. */
    public interface OnCommunicationWithParentContainer {
        ConversationListAdapter getAdapter();

        ConversationBouncingListView getListView();

        void onClickListItem(View v, Conversation data);

        boolean isBatchMode();

        void markThreadAsRead(Conversation data);

        void deleteThread(Conversation data);

        void addOrRemoveItemToSelectedSet(Conversation data);

        void startBatchEditMode();

        void updateEditBtns();

        ConversationListItem.ConversationDragStateListener getConversationDragStateListener();
    }

    /**
     * The unread count of the chats tab, posted when the main list takes a new data source: the
     * unread messages of its conversations, the two assistant conversations left out.
     */
    public static class ConversationUnreadCountChangEvent {
        private final int unReadCount;

        public ConversationUnreadCountChangEvent(int unReadCount) {
            this.unReadCount = unReadCount;
        }

        public int getUnReadCount() {
            return unReadCount;
        }
    }

    /** The conversations selected in batch mode, by buddy. */
    private final HashMap<Buddy, Conversation> mCheckedMap = new HashMap<Buddy, Conversation>();

    /** The conversations of the data source with unread messages, by buddy. */
    private final HashMap<Buddy, Conversation> mUnreadHashMap = new HashMap<Buddy, Conversation>();

    private final List<Conversation> mDataList = new ArrayList<Conversation>();

    private final Context mContext;
    private final OnCommunicationWithParentContainer mParent;

    private static final Comparator<Conversation> sComparator = new Comparator<Conversation>() {
        @Override
        public int compare(Conversation lhs, Conversation rhs) {
            if (lhs.isSetTop() != rhs.isSetTop()) {
                return lhs.isSetTop() ? -1 : 1;
            }
            long lTime = valueOf(lhs.getSendTime());
            long rTime = valueOf(rhs.getSendTime());
            if (lTime == rTime) {
                return 0;
            }
            return lTime > rTime ? -1 : 1;
        }
    };

    private static long valueOf(Long value) {
        return value == null ? 0 : value;
    }

    public ConversationListAdapter(Context context, OnCommunicationWithParentContainer parent) {
        mContext = context;
        mParent = parent;
    }

    public HashMap<Buddy, Conversation> getCheckedMap() {
        return mCheckedMap;
    }

    public HashMap<Buddy, Conversation> getUnreadHashMap() {
        return mUnreadHashMap;
    }

    /** The conversations of the rows, in list order. */
    public List<Conversation> getAllData() {
        return mDataList;
    }

    /** Takes the conversations of dataSource; showUnreadOnly keeps those with unread messages. */
    public void setDataSource(Collection<Conversation> dataSource, boolean showUnreadOnly) {
        setDataSource(dataSource, showUnreadOnly, false);
    }

    /**
     * As setDataSource(dataSource, showUnreadOnly); notifyUnreadCount (the chats tab) also posts
     * the tab's unread count in a ConversationUnreadCountChangEvent.
     */
    public void setDataSource(Collection<Conversation> dataSource, boolean showUnreadOnly, boolean notifyUnreadCount) {
        mDataList.clear();
        mUnreadHashMap.clear();
        int unreadCount = 0;
        if (dataSource != null) {
            for (Conversation data : dataSource) {
                if (data == null) {
                    continue;
                }
                int count = data.getUnreadCount() == null ? 0 : data.getUnreadCount();
                Buddy buddy = data.getBuddy();
                if (count > 0 && buddy != null) {
                    mUnreadHashMap.put(buddy, data);
                    if (data.getTarget() > 0 && !RobotBuddyManager.isSubscribeRobot(data.getTarget())
                            && !RobotBuddyManager.isNotOftenWatchRobot(data.getTarget())) {
                        unreadCount += count;
                    }
                }
                if (!showUnreadOnly || count > 0) {
                    mDataList.add(data);
                }
            }
        }
        Collections.sort(mDataList, sComparator);
        if (notifyUnreadCount) {
            EventBus.getDefault().post(new ConversationUnreadCountChangEvent(unreadCount));
        }
    }

    /** Drops the row of data (its conversation was deleted). */
    public void removeConversationItem(Conversation data) {
        if (data == null) {
            return;
        }
        mDataList.remove(data);
        Buddy buddy = data.getBuddy();
        if (buddy != null) {
            mUnreadHashMap.remove(buddy);
            mCheckedMap.remove(buddy);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationListItem item;
        if (convertView instanceof ConversationListItem) {
            item = (ConversationListItem) convertView;
        } else {
            item = new ConversationListItem(mContext);
        }
        Conversation data = mDataList.get(position);
        item.bind(data, data.getBuddy() != null && mCheckedMap.containsKey(data.getBuddy()), mParent);
        return item;
    }
}
