package com.xiaomi.channel.quickgame;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evteria.live.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Game list grid: one QuickGameViewHolder card per game.
 */
public class QuickGameAdapter extends RecyclerView.Adapter<QuickGameViewHolder> {

    private final List<QuickGameApi.QuickGameModel> data = new ArrayList<>();

    public void setData(List<QuickGameApi.QuickGameModel> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public QuickGameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuickGameViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quick_game, parent, false));
    }

    @Override
    public void onBindViewHolder(QuickGameViewHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
