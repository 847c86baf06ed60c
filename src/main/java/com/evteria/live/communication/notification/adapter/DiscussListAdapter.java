/*
 * Adapter for the discussion notification list, kept sorted newest first by
 * ConversationTimeComparator. While the list is empty it shows a single placeholder row of type 0.
 * Otherwise every row is type 1 and is bound through FollowNotifyViewHolder.
 */
package com.evteria.live.communication.notification.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.ui.holder.EmptyViewHolder2;
import com.evteria.live.communication.notification.viewholder.FollowNotifyViewHolder;
import com.evteria.live.dao.DiscussNotification2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiscussListAdapter extends RecyclerView.Adapter {

    private Comparator<DiscussNotification2> comparator = new ConversationTimeComparator(this);

    private List<DiscussNotification2> items = new ArrayList<>();

    /**
     * With clearPrevious false, the new entries are appended to the current ones without any
     * duplicate check. The whole list is then re-sorted before the full refresh.
     */
    public void setData(Collection<DiscussNotification2> data, boolean clearPrevious) {
        if (clearPrevious) {
            items.clear();
        }
        items.addAll(data);
        Collections.sort(items, comparator);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new EmptyViewHolder2(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_discuss_empty, parent, false));
        }
        return new FollowNotifyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discuss_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder row needs no data, so only the notification holder is bound. This also
        // keeps items.get from running against the empty list.
        if (holder instanceof FollowNotifyViewHolder) {
            ((FollowNotifyViewHolder) holder).bindData(items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (items.isEmpty()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Reports one row for the empty placeholder, matching view type 0 from getItemViewType.
        if (items.isEmpty()) {
            return 1;
        }
        return items.size();
    }
}
