package com.xiaomi.channel.minigame.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.minigame.holder.FriendRankViewHolder;
import com.xiaomi.channel.minigame.model.FriendRankItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友排行榜：前三名显示在头部，列表从第四名开始
 */
public class FriendRankAdapter extends RecyclerView.Adapter<FriendRankViewHolder> {
    private static final int HEADER_COUNT = 3;

    private List<FriendRankItem> data = new ArrayList<>();

    public void setData(List<FriendRankItem> data) {
        this.data = data == null ? new ArrayList<FriendRankItem>() : data;
        notifyDataSetChanged();
    }

    public List<FriendRankItem> getData() {
        return data;
    }

    @Override
    public FriendRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendRankViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mini_game_friend_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(FriendRankViewHolder holder, int position) {
        holder.bind(data.get(position + HEADER_COUNT), position);
    }

    @Override
    public int getItemCount() {
        return Math.max(0, data.size() - HEADER_COUNT);
    }
}
