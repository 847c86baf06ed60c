/*
 * Shows one ranking row with the user's avatar, display name, score and place, and opens that
 * user's personal page on tap. The constructor looks up the five child views once. bind fills them
 * from a GameRankModel and calls setRank to choose between the medal image and the number text.
 * The same holder type is used for list rows and for the ranking screen's own-rank row.
 */
package com.xiaomi.channel.quickgame;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarUtils;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.main.R;

public class GameRankViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mUserAvatar;
    private TextView mUserNickName;
    private TextView mUserRankingTv;
    private ImageView mUserRankingIv;
    private TextView mUserScore;

    public GameRankViewHolder(View itemView) {
        super(itemView);
        mUserRankingTv = (TextView) itemView.findViewById(R.id.user_ranking_tv);
        mUserRankingIv = (ImageView) itemView.findViewById(R.id.user_ranking_iv);
        mUserAvatar = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
        mUserNickName = (TextView) itemView.findViewById(R.id.user_nick_name);
        mUserScore = (TextView) itemView.findViewById(R.id.user_score);
    }

    /**
     * A null item returns at once and leaves whatever an earlier bind showed. Holders are
     * recycled, so every view that bind sets is overwritten on each call, and the click listener
     * is replaced with one that captures this item's uid.
     */
    public void bind(QuickGameApi.GameRankModel item) {
        if (item == null) {
            return;
        }
        AvatarUtils.loadAvatar(mUserAvatar, item.uid, item.avatar, true);
        NickDisplayUtil.showName(mUserNickName, item.uid, 5, new NickDisplayUtil.NickParamsBuilder()
                .withFriend(true)
                .withNick(item.nickname)
                .build());
        mUserScore.setText(String.valueOf(item.score));
        setRank(item.rank);

        // ClickUtils.isFastClick drops rapid repeat taps. The personal page is reached through an
        // implicit intent action that carries the uid and a fixed source value of 17.
        itemView.setOnClickListener((v) -> {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.evteria.live.main.personal");
                    intent.putExtra("key_user_uid", item.uid);
                    intent.putExtra("key_add_resource", 17);
                    v.getContext().startActivity(intent);
                }
        );
    }

    // The first three places show a medal icon, the rest show their number.
    private void setRank(int rank) {
        // Every branch sets the visibility of both views, because a recycled holder may still show
        // the other one. For example, rank 4 hides the image and shows "4". Any value other than 1
        // to 3, including 0, takes the number branch.
        if (rank == 1) {
            mUserRankingTv.setVisibility(View.GONE);
            mUserRankingIv.setVisibility(View.VISIBLE);
            mUserRankingIv.setImageResource(R.drawable.list_first_icon);
        } else if (rank == 2) {
            mUserRankingTv.setVisibility(View.GONE);
            mUserRankingIv.setVisibility(View.VISIBLE);
            mUserRankingIv.setImageResource(R.drawable.list_second_icon);
        } else if (rank == 3) {
            mUserRankingTv.setVisibility(View.GONE);
            mUserRankingIv.setVisibility(View.VISIBLE);
            mUserRankingIv.setImageResource(R.drawable.list_third_icon);
        } else {
            mUserRankingIv.setVisibility(View.GONE);
            mUserRankingTv.setVisibility(View.VISIBLE);
            mUserRankingTv.setText(String.valueOf(rank));
        }
    }
}
