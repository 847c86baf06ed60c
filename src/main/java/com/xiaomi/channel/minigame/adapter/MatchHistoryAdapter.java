package com.xiaomi.channel.minigame.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.minigame.holder.MatchHistoryViewHolder;
import com.xiaomi.channel.minigame.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 对战记录列表
 */
public class MatchHistoryAdapter extends RecyclerView.Adapter<MatchHistoryViewHolder> {

    private List<HistoryItem> data = new ArrayList<>();

    public void setData(List<HistoryItem> data) {
        this.data = data == null ? new ArrayList<HistoryItem>() : data;
        notifyDataSetChanged();
    }

    public List<HistoryItem> getData() {
        return data;
    }

    @Override
    public MatchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MatchHistoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mini_game_match_history, parent, false));
    }

    @Override
    public void onBindViewHolder(MatchHistoryViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
