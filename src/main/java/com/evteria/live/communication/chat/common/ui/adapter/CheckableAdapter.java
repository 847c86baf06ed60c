/*
 * Base for recycler adapters whose rows can be checked. It exposes the currently checked contacts
 * and whether the adapter runs in share mode.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

/*
 * 可以check的adapter
 * */
public abstract class CheckableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public abstract List<FriendsContactItem> getItemCheckStatus();

    public abstract boolean isShareMode();
}
