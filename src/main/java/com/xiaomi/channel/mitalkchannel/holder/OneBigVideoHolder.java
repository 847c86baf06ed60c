/*
 * Binds one feed item as a video card. A VideoInfoContainer draws the cover and video details, and
 * this holder adds the owner's avatar and display name plus the comment and like counts. initView
 * builds the container and finds the views, then bindFeedItem fills them and makes the cover open
 * the item. Unlike the picture holders, it sets no mParentViews and does not call the base
 * bindFeedItem.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.mitalkchannel.VideoInfoContainer;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

public class OneBigVideoHolder extends BaseChannelHolder{
    private VideoInfoContainer mContainer;

    private BaseImageView avatar;

    private TextView nameTv;

    private TextView commentNumTv;

    private TextView praiseNumTv;

    public OneBigVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mHeightRadio = 0.56F;
        // Card width is the screen's short side minus both side margins; with the 0.56 ratio, a
        // 1020 px width pairs with a height of about 571 px.
        mSingleItemWidth = ScreenUtils2.getScreenShortSide() - 2 * MARGIN_LEFT;
        mContainer = new VideoInfoContainer();
        // The container must be given itemView here before bindData can reach its views.
        mContainer.initView(itemView);
        avatar = (BaseImageView) itemView.findViewById(R.id.avatar);
        nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        commentNumTv = (TextView) itemView.findViewById(R.id.comment_num);
        praiseNumTv = (TextView) itemView.findViewById(R.id.favorite_num);
        mContentRl = itemView.findViewById(R.id.content_ll);
    }

    @Override
    protected void bindFeedItem(final FeedItem item, int i) {
        mContainer.bindData(item, 1000, 500, 3);
        UserProfile user = item.getFeedOwner();
        // When the item has no owner, the name and avatar views are left as they are.
        if(user != null) {
            MyLog.infoWithTag(TAG, "bindFeedInfo user avatar " + user.getAvatar() + " name: " + user.getNickname());
            // The shown name is the remark name for this uid when RemarkNameManager has one,
            // otherwise the nickname.
            HolderHelper.bindTextPlace(nameTv, RemarkNameManager.getInstance().getRemarkNameOrNick(user.getUid(), user.getNickname()));
            AvatarLoader.loadAvatar(avatar, user.getUid(), user.getAvatar(), true);
        }
        commentNumTv.setText(item.getCommentCountStr());
        praiseNumTv.setText(item.getLikeCountStr());
        // Only the cover image opens the item; a new listener capturing the current item replaces
        // the old one on every bind.
        mContainer.getCoverImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpItem(item);
            }
        });
    }
}
