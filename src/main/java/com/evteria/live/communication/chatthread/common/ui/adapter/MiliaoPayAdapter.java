/*
 * RecyclerView adapter that inflates item_miliao_pay_notify rows into MiliaoPayViewHolder and
 * keeps a growing list of RedBagRefundInfo entries. appendItems adds entries without checking for
 * duplicates. addItemIfAbsent skips an entry whose server id is already present. Both create the
 * list on first use.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.redbag.model.RedBagRefundInfo;
import com.evteria.live.communication.chatthread.common.ui.holder.MiliaoPayViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MiliaoPayAdapter extends RecyclerView.Adapter {

    private List<RedBagRefundInfo> items;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_miliao_pay_notify, parent, false);
        return new MiliaoPayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public void appendItems(List<RedBagRefundInfo> items) {
        // The list is created lazily, so it stays null until the first add.
        if (this.items == null) {
            this.items = new ArrayList<>();
            this.items.addAll(items);
            return;
        }
        this.items.addAll(items);
    }

    public void addItemIfAbsent(RedBagRefundInfo miliaoPayAuditInfo) {
        if (this.items == null) {
            this.items = new ArrayList<>();
            this.items.add(miliaoPayAuditInfo);
            return;
        }

        // 判重
        for (RedBagRefundInfo item : this.items) {
            // Two entries count as the same when their server ids are equal by equals, and the
            // first match stops the scan without adding. Example: with ids a and b stored, an
            // entry with id b is dropped and one with id c is appended.
            if (item.getServerId().equals(miliaoPayAuditInfo.getServerId())) {
                return;
            }
        }
        this.items.add(miliaoPayAuditInfo);
    }
}
