/*
 * Supplies the empty-state row for a list: one EmptyViewModel is built up front from the given
 * text and type, createEmptyHolder inflates the empty_view layout into an EmptyHolder, and
 * bindEmptyHolder binds that same model to the holder it receives.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.holder.AbsViewHolder;
import com.xiaomi.channel.releasepost.holder.EmptyHolder;
import com.xiaomi.channel.releasepost.model.EmptyViewModel;

public class EmptyRecyclerHelper {

    private EmptyViewModel mEmptyModel;

    public EmptyRecyclerHelper(String text, int type) {
        mEmptyModel = new EmptyViewModel(text, type);
    }

    public EmptyHolder createEmptyHolder(ViewGroup viewGroup) {
        View itemLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.empty_view, viewGroup, false);
        EmptyHolder holder = new EmptyHolder(itemLayout);
        return holder;
    }

    /**
     * Accepts any AbsViewHolder, not only EmptyHolder, and reuses the one model for every
     * position.
     */
    public void bindEmptyHolder(AbsViewHolder holder, int position) {
        holder.bindModel(mEmptyModel, position);
    }

}
