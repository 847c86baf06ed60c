package com.xiaomi.channel.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.ui.conversation.ConversationBouncingListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a conversation list (the chats tab, the archived and the VIP-service lists): the
 * threads of the container's data source, pinned ones first, then the newest first; in unread
 * mode only the threads with unread messages.
 */
public class ConversationListAdapter extends BaseAdapter {

    /** What the rows need from the screen that holds the list. */
    public interface OnCommunicationWithParentContainer {
        ConversationListAdapter getAdapter();

        ConversationBouncingListView getListView();

        void onClickListItem(View v, ConversationListItemData data);

        boolean isBatchMode();

        void markThreadAsRead(ConversationListItemData data);

        void deleteThread(ConversationListItemData data);

        void addOrRemoveItemToSelectedSet(ConversationListItemData data);

        void startBatchEditMode();

        void updateEditBtns();

        ConversationListItem.ConversationDragStateListener getConversationDragStateListener();
    }

    /** The threads selected in batch mode, by buddy account. */
    public HashMap<String, ConversationListItemData> mCheckedHashSet = new HashMap<String, ConversationListItemData>();

    /** The threads of the data source with unread messages, by buddy account. */
    private final HashMap<String, ConversationListItemData> mUnreadHashMap = new HashMap<String, ConversationListItemData>();

    private final List<ConversationListItemData> mDataList = new ArrayList<ConversationListItemData>();

    private final Context mContext;
    private final ImageWorker mImageWorker;
    private final OnCommunicationWithParentContainer mParent;

    private static final Comparator<ConversationListItemData> sComparator = new Comparator<ConversationListItemData>() {
        @Override
        public int compare(ConversationListItemData lhs, ConversationListItemData rhs) {
            if (lhs.isSetTop() != rhs.isSetTop()) {
                return lhs.isSetTop() ? -1 : 1;
            }
            if (lhs.getDateTime() == rhs.getDateTime()) {
                return 0;
            }
            return lhs.getDateTime() > rhs.getDateTime() ? -1 : 1;
        }
    };

    public ConversationListAdapter(Context context, ImageWorker imageWorker, OnCommunicationWithParentContainer parent) {
        mContext = context;
        mImageWorker = imageWorker;
        mParent = parent;
    }

    /** Takes the threads of dataSource (by buddy account); showUnreadOnly keeps those with unread messages. */
    public void setDataSource(Map<String, ConversationListItemData> dataSource, boolean showUnreadOnly) {
        mDataList.clear();
        mUnreadHashMap.clear();
        if (dataSource != null) {
            for (ConversationListItemData data : dataSource.values()) {
                if (data.getUnreadMessageCount() > 0) {
                    mUnreadHashMap.put(data.getBuddyAccount(), data);
                }
                if (!showUnreadOnly || data.getUnreadMessageCount() > 0) {
                    mDataList.add(data);
                }
            }
        }
        Collections.sort(mDataList, sComparator);
    }

    public HashMap<String, ConversationListItemData> getUnreadHashMap() {
        return mUnreadHashMap;
    }

    /** Drops the row of data (its thread was deleted). */
    public void removeConversationItem(ConversationListItemData data) {
        if (data == null) {
            return;
        }
        mDataList.remove(data);
        mUnreadHashMap.remove(data.getBuddyAccount());
        mCheckedHashSet.remove(data.getBuddyAccount());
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
        ConversationListItemData data = mDataList.get(position);
        item.bind(data, mCheckedHashSet.containsKey(data.getBuddyAccount()), mImageWorker, mParent);
        return item;
    }
}
