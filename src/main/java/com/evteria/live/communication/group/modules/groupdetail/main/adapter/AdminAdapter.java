/*
 * Shows a list of FriendsContactItem entries in a RecyclerView. Each row is inflated from the
 * group administrator item layout and bound through GroupAdminViewHolder, and setMembers replaces
 * the whole list and redraws every row.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.modules.groupdetail.main.admin2.GroupAdminViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Group admin adapter
 */
public class AdminAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FriendsContactItem> members = new ArrayList<>();

    /**
     * Keeps the given list by reference instead of copying it. It must not be null, because
     * getItemCount calls size() on it.
     */
    public void setMembers(List<FriendsContactItem> members) {
        this.members = members;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(GlobalData.getApplication()).inflate(R.layout.item_group_adiministrator, parent, false);
        return new GroupAdminViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        FriendsContactItem item = members.get(position);
        // The cast holds because onCreateViewHolder only ever creates GroupAdminViewHolder
        // instances.
        GroupAdminViewHolder viewHolder = (GroupAdminViewHolder) holder;
        viewHolder.bind(item);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
