package com.xiaomi.channel.quickgame;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evteria.live.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Leaderboard rows, in the order the server ranked them.
 */
public class GameRankAdapter extends RecyclerView.Adapter<GameRankViewHolder> {

    private final List<QuickGameApi.GameRankModel> data = new ArrayList<>();

    public void setData(List<QuickGameApi.GameRankModel> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public GameRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameRankViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(GameRankViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
