/*
 * Lists interaction notifications sorted by NotificationSortComparator. The list can include
 * header rows for new followers, system notifications and discussion notifications, plus an
 * optional trailing load-more row. setData merges new items through a duplicate check kept in
 * itemSet, sorts them, then trims to maxSize. Trimming sets hasMore, which adds the load-more row
 * as the last position. getItemViewType maps each item's type to a holder kind, and
 * onCreateViewHolder and onBindViewHolder dispatch on those kinds.
 */
package com.evteria.live.communication.notification.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.ui.holder.EmptyViewHolder2;
import com.evteria.live.communication.notification.model.BaseNotifyItem;
import com.evteria.live.communication.notification.viewholder.CommonNotifyViewHolder;
import com.evteria.live.communication.notification.viewholder.DiscussNotifyViewHolder;
import com.evteria.live.communication.notification.viewholder.NewFollowersViewHolder;
import com.evteria.live.communication.notification.viewholder.NotificationItemViewHolder;
import com.evteria.live.communication.notification.viewholder.SystemNotifyViewHolder2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 互动通知适配器
 */

public class InteractNotifyAdapter extends RecyclerView.Adapter {

    /**
     * 用来接收加载更多的通知
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    private boolean hasMore;
    private LoadMoreListener loadMoreListener;

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The handler is bound to the main looper, so posted work runs on the UI thread whichever
     * thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    List<BaseNotifyItem> items = new ArrayList<>();
    /**
     * A mirror of items used for duplicate checks, so it relies on BaseNotifyItem's equals and
     * hashCode. After truncation in setData, itemSet is rebuilt from the remaining items.
     */
    Set<BaseNotifyItem> itemSet = new HashSet<>();

    private Comparator<BaseNotifyItem> comparator = new NotificationSortComparator(this);

    /**
     * For example, maxSize 20 with a merged, de-duplicated list of 25 keeps the first 20 in sort
     * order and sets hasMore. getItemCount then reports 21, with the load-more row at position 20.
     * A maxSize of 0 or less, or one not below the list size, keeps every item and clears hasMore.
     */
    public void setData(List<BaseNotifyItem> data, boolean clearPrevious, int maxSize) {
        addItems(data, clearPrevious);
        // It compares maxSize with the merged list size. subList
        // returns a view backed by the old list, and later addItems calls write through that view.
        if (maxSize > 0 && maxSize < items.size()) {
            items = items.subList(0, maxSize);
            itemSet = new HashSet<>(items);
            hasMore = true;
        } else {
            hasMore = false;
        }
        notifyDataSetChanged();
    }

    /**
     * clearPrevious empties the set and the list together so they stay mirrors. Duplicates within
     * data itself are also dropped, because each added item goes into itemSet immediately.
     */
    private void addItems(List<BaseNotifyItem> data, boolean clearPrevious) {
        if (clearPrevious) {
            itemSet.clear();
            items.clear();
        }
        for (BaseNotifyItem item : data) {
            if (!itemSet.contains(item)) {
                itemSet.add(item);
                items.add(item);
            }
        }
        Collections.sort(items, comparator);
    }

    public void notifyDataChangedDelayed() {
        // Posts a ClearRunnable for this adapter to the main looper. It runs after the current
        // main-thread message rather than immediately.
        handler.post(new ClearRunnable(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CommonNotifyViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.base_notify_message_layout, parent, false));
        } else if (viewType == -1) {
            return new NewFollowersViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.new_follower_header_layout, parent, false));
        } else if (viewType == -2) {
            return new SystemNotifyViewHolder2(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_header_sys_notify, parent, false));
        } else if (viewType == -3) {
            return new DiscussNotifyViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_header_discuss_notify, parent, false));
        } else if(viewType == 2){
            NotificationItemViewHolder holder = new NotificationItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_interact_more, parent, false));
            // The listener is handed over when the holder is created. A holder therefore keeps the
            // listener set at that time, and later setLoadMoreListener calls do not reach existing
            // holders.
            holder.setItem(loadMoreListener);
            return holder;
        } else {
            // View type 0, which getItemViewType returns for unrecognized item types, also lands
            // here and gets an empty placeholder.
            MyLog.d("InteractNotifyAdapter", "onCreateViewHolder unknown item type");
            return new EmptyViewHolder2(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.empty_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof CommonNotifyViewHolder) {
            ((CommonNotifyViewHolder) holder).bindData(items.get(position));
        } else if (holder instanceof NewFollowersViewHolder) {
            ((NewFollowersViewHolder) holder).bindData();
        } else if (holder instanceof SystemNotifyViewHolder2) {
            ((SystemNotifyViewHolder2) holder).bind();
        } else if (holder instanceof DiscussNotifyViewHolder) {
            ((DiscussNotifyViewHolder) holder).loadData();
        } else if(holder instanceof NotificationItemViewHolder){
            ((NotificationItemViewHolder) holder).bindClickListener();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This is checked before items.get, because the load-more position equals items.size() and
        // would be out of range.
        if (hasMore && position == getItemCount() - 1) {
            return 2;
        }
        // Types 101 to 107 share the common layout, and -1, -2 and -3 map to their header holders.
        // Type 200 reuses view type 2, the same holder as the load-more row. Any other type
        // becomes 0.
        int type = items.get(position).getType();

        switch (type) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
                return 1;
            case -1:
                return -1;
            case -2:
                return -2;
            case -3:
                return -3;
            case 200:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the load-more entry when setData has trimmed the list.
        return hasMore ? items.size() + 1 : items.size();
    }

    /**
     * Checks only the notification items and ignores the load-more row.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

}
