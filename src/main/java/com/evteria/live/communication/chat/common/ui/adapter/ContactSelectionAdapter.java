/*
 * Shows a list of contacts by name and reports which one was tapped. Callers push a fresh list
 * with replaceItems, which copies it into the adapter's own list and redraws everything. Each
 * bound row keeps its SelectionItem, and a tap passes that item's id and name to the listener set
 * through setListener.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.live.communication.R;

import java.util.ArrayList;

/**
 * 联系人选择列表
 */

public class ContactSelectionAdapter extends RecyclerView.Adapter {

    private ArrayList<SelectionItem> items = new ArrayList<>();
    private OnSelectionClickListener listener;

    /**
     * The list is copied into the adapter's own list, so changing the caller's list later does not
     * change the rows. A null list fails in addAll.
     */
    public void replaceItems(ArrayList<SelectionItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnSelectionClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_selection_list_item, parent, false);
        return new SelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The check covers every holder, because onCreateViewHolder only ever creates
        // SelectionViewHolder.
        if (holder instanceof SelectionViewHolder) {
            ((SelectionViewHolder) holder).bind(items.get(position), listener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static class SelectionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public SelectionViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.contact_display_name);
        }

        /**
         * The listener is captured when the row is bound, so calling setListener after binding
         * only reaches rows that are bound again.
         */
        public void bind(final SelectionItem item, final OnSelectionClickListener listener) {
            // A null or empty name shows the no_name text. The click still reports the item's own
            // name, which may be empty.
            if (!TextUtils.isEmpty(item.displayName)) {
                nameText.setText(item.displayName);
            } else {
                nameText.setText(R.string.no_name);
            }
            itemView.setOnClickListener(v -> notifyClick(listener, item, v));
        }

        /**
         * There is no null check, so a listener must be set before rows are bound and tapped.
         */
        private static void notifyClick(final OnSelectionClickListener listener, SelectionItem item, View v) {
            listener.onItemClick(item.contactId, item.displayName);
        }
    }

    public interface OnSelectionClickListener {
        void onItemClick(long uid, String displayName);
    }

    /**
     * Plain data for one row: the contact id that is reported on click, and the name that is
     * shown.
     */
    public static class SelectionItem {
        public long contactId;
        public String displayName;

        public SelectionItem(long uid, String displayName) {
            this.contactId = uid;
            this.displayName = displayName;
        }
    }
}
