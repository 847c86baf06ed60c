/*
 * Placeholder adapter with no items. SelectFriendsAdapter uses it as its default wrapped adapter,
 * so the header section counts zero rows.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

// 没有条目的占位adapter
class EmptyRecyclerAdapter extends RecyclerView.Adapter {
    final SelectFriendsAdapter owner;

    EmptyRecyclerAdapter(SelectFriendsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int getItemCount() {
        // With a count of zero, RecyclerView asks this adapter for no positions, so it has nothing
        // to bind.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }
}
