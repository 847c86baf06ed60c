/*
 * Shows one row of a friend ranking: avatar, name, rank number and score text. The click listener
 * is set once in the constructor. It reads whichever item bind() stored last and opens that user's
 * personal page.
 */
package com.xiaomi.channel.minigame.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.global.AppContext;
import com.base.image.fresco.BaseImageView;
import com.mi.live.data.avatar.AvatarUtils;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;
import com.xiaomi.channel.minigame.model.FriendRankItem;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;

public class FriendRankViewHolder extends RecyclerView.ViewHolder {

    BaseImageView mAvatarIv;
    TextView mNameTv;
    TextView mNoTv, mScoreTv;

    /**
     * Item read by the click listener, so bind() has to run before the row can be clicked.
     */
    FriendRankItem pnItem;

    public FriendRankViewHolder(View view) {
        super(view);
        mAvatarIv = (BaseImageView) view.findViewById(R.id.avatar_iv);
        mNameTv = (TextView) view.findViewById(R.id.name_tv);
        mNoTv = (TextView) view.findViewById(R.id.no_tv);
        mScoreTv = (TextView) view.findViewById(R.id.score_tv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("com.evteria.live.main.personal");
                // Sends the uid and a UserProfile built from the item's avatar and nickname to the
                // personal page. This list passes 2 for key_add_resource; the nearby-player list
                // passes 6.
                intent.putExtra("key_user_uid", pnItem.getUid());
                intent.putExtra("key_user_info",
                        new UserProfile(pnItem.getUid(), pnItem.getAvatar(), pnItem.getNickName()));
                intent.putExtra("key_add_resource", 2);
                view.getContext().startActivity(intent);
            }
        });
    }

    public void bind(FriendRankItem pnItem, int index) {
        this.pnItem = pnItem;
        String avatarUrl = AvatarUtils.getAvatarUrl(pnItem.getUid(), pnItem.getAvatar());
        AvatarUtils.loadAvatar(mAvatarIv, avatarUrl, true);
        mNameTv.setText(pnItem.getNickName());
        // Sets the name again through ChannelHolderHelper with a length of 6, replacing the plain
        // text set on the line above.
        ChannelHolderHelper.bindTextWithMaxLength(mNameTv, 6, true, pnItem.getNickName());
        // rank numbers shown in this list start at 4
        mNoTv.setText(String.valueOf(index + 4));
        // The score fills the win_point string resource; the same format is used for every rank.
        mScoreTv.setText(String.format(AppContext.get().getResources().getString(R.string.win_point), pnItem.getScore()));
    }
}
