/*
 * Renders a full post card for a FeedItem: owner avatar and name, creation time, title (with an
 * icon for original posts), content text, tags built from zones and labels, a cover image, a
 * multi-image marker, and counters for comments, food and favorites. initView finds the views,
 * sizes the cover once and makes this holder the click listener for five action views. onClick
 * sends each of those to mJumpListener, while a tap anywhere else on the card opens the item.
 * bindFeedItem fills the views and then calls setFoodStatus and setFavoriteStatus, which take
 * their counts from getPrimaryItem() rather than from their argument.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.FeedsJumpListener;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.ChannelJumpImpl;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.view.ChannelLabelView;

import java.util.ArrayList;
import java.util.List;

public class OnePostHolder extends BaseChannelHolder implements View.OnClickListener {

    BaseImageView imgAvatar;
    TextView txtName;
    TextView txtTime;
    ImageView imgMore;
    TextView txtTitle;
    TextView txtContent;
    ViewGroup userInfoRl;
    BaseImageView mCenterCoverIv;
    ChannelLabelView labelLayout;
    TextView txtTicket;
    TextView txtComment;
    TextView txtCollect;
    TextView multiImage;

    View splitLine;

    public OnePostHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mHeightRadio = 0.48F;
        // Width is the screen's short side minus both margins, and the cover height is that width
        // times 0.48.
        mSingleItemWidth = ScreenUtils2.getScreenShortSide() - MARGIN_LEFT * 2;

        imgAvatar = (BaseImageView) itemView.findViewById(R.id.avatar_iv);
        txtName = (TextView) itemView.findViewById(R.id.name_tv);
        txtTime = (TextView) itemView.findViewById(R.id.time_tv);
        imgMore = (ImageView) itemView.findViewById(R.id.more_icon);
        txtTitle = (TextView) itemView.findViewById(R.id.title_tv);
        txtContent = (TextView) itemView.findViewById(R.id.content_tv);
        labelLayout = (ChannelLabelView) itemView.findViewById(R.id.label);
        txtCollect = (TextView) itemView.findViewById(R.id.collect_tv);
        txtComment = (TextView) itemView.findViewById(R.id.comment_tv);
        txtTicket = (TextView) itemView.findViewById(R.id.ticket_tv);
        userInfoRl = (ViewGroup) itemView.findViewById(R.id.user_info_rl);
        multiImage = (TextView) itemView.findViewById(R.id.multi_image);
        splitLine = itemView.findViewById(R.id.split_line);

        mCenterCoverIv = (BaseImageView) itemView.findViewById(R.id.image);
        // This cast requires the cover's layout params to be margin params, or it throws
        // ClassCastException. The height is set once: a 1020 px width gives 1020 × 0.48 = 489.6,
        // truncated to 489.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mCenterCoverIv.getLayoutParams();
        lp.height = (int) (mSingleItemWidth * mHeightRadio);
        mCenterCoverIv.setLayoutParams(lp);

        // These five views share the onClick below, which tells them apart by view id; the card
        // body gets its own listener next.
        txtCollect.setOnClickListener(this);
        txtComment.setOnClickListener(this);
        txtTicket.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        userInfoRl.setOnClickListener(this);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a FeedItem primary item opens on a card tap; any other item type makes the
                // tap do nothing.
                if (getPrimaryItem() instanceof FeedItem) {
                    jumpItem(getPrimaryItem());
                }
            }
        });

        TextPaint paint = txtTitle.getPaint();
    }

    @Override
    public void onClick(View v) {
        // 防快速点击
        if (ClickUtils.isFastClick(500L)) {
            return;
        }

        // The actions need a FeedItem, so a null or non-FeedItem primary item ends the click here.
        FeedItem item = null;
        if (getPrimaryItem() instanceof FeedItem) {
            item = (FeedItem) getPrimaryItem();
        }
        if (item == null) {
            return;
        }

        // The food action reaches only a FeedsJumpListener. The flag is 1 when the stat exists and
        // reports a like, and 0 otherwise, including when the stat is null.
        if (v.getId() == R.id.ticket_tv) {

            if (mJumpListener instanceof FeedsJumpListener) {
                boolean isFood = item.getStat() != null && item.getStat().isLike();
                ((FeedsJumpListener) mJumpListener).onFoodClick(item.getFeedInfo(), isFood ? 1 : 0);
            }

        } else if (v.getId() == R.id.collect_tv) {
            // The favorite action passes 2 when the stat says the post is already favorited, and 1
            // otherwise, including when the stat is null.
            if (mJumpListener instanceof FeedsJumpListener) {
                boolean isFavorite = item.getStat() != null && item.getStat().hasFavorited();
                ((FeedsJumpListener) mJumpListener).onFavoriteClick(item.getFeedInfo(), isFavorite ? 2 : 1);
            }
        } else if (v.getId() == R.id.comment_tv) {
            // Comment taps reach only a ChannelJumpImpl listener, which receives the whole
            // FeedItem instead of its FeedInfo.
            if (mJumpListener instanceof ChannelJumpImpl) {
                ((ChannelJumpImpl) mJumpListener).onCommentClick(item);
            }
        } else if (v.getId() == R.id.more_icon) {
            // The more button and the user-info row need only a non-null listener of any type.
            if (mJumpListener != null) {
                mJumpListener.onMoreBtnClick(item.getFeedInfo());
            }
        } else if (v.getId() == R.id.user_info_rl) {
            if (mJumpListener != null) {
                // The owner is passed as is and may be null.
                mJumpListener.onJumpPersonPage(item.getFeedOwner());
            }
        }
    }

    @Override
    protected void bindFeedItem(final FeedItem item, int i) {
        super.bindFeedItem(item, i);
        MyLog.verboseWithTag(TAG, "bindFeedInfo ");
        UserProfile user = item.getFeedOwner();
        // A missing owner clears the name and avatar, so a reused view does not keep the previous
        // post's owner.
        if (user != null) {
            HolderHelper.bindTextPlace(txtName, RemarkNameManager.getInstance().getRemarkNameOrNick(user.getUid(), user.getNickname()));
            AvatarLoader.loadAvatar(imgAvatar, user.getUid(), user.getAvatar(), true);
        } else {
            HolderHelper.bindTextPlace(txtName, "");
            imgAvatar.setImageDrawable(null);
        }
        // 标签栏
        List<String> tags = new ArrayList<>();
        // Zone names are added before label titles, so a tag index below the zone count always
        // points at a zone.
        if (item.getZones() != null) {
            for (ZoneItem zoneInfo : item.getZones()) {
                tags.add(zoneInfo.getZoneName());
            }
        }
        if (item.getLabelList() != null) {
            for (FeedLabel label : item.getLabelList()) {
                tags.add(label.getTitle());
            }
        }
        labelLayout.bindData(tags);
        // Each bind installs a new listener that captures this item.
        labelLayout.setItemClickListener(new ChannelLabelView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // tags may come from labels only, so zones can be absent
                if (item.getZones() != null && index < item.getZones().size()) {
                    long zoneId = item.getZones().get(index).getZoneId();
                }
            }
        });

        // 展示多图
        if (item.getPictureDatas() != null && item.getPictureDatas().size() > 1) {
            multiImage.setVisibility(View.VISIBLE);
            MyLog.verboseWithTag(TAG, "bindFeedInfo cover size: " + item.getPictureDatas().size());
        } else {
            multiImage.setVisibility(View.GONE);
        }

        // The cover is requested at 500 by 250 with CENTER_CROP and the card corner radius,
        // independent of the laid-out height set in initView.
        ChannelHolderHelper.bindImageWithCorner(mCenterCoverIv, item.getCoverUrl(), 500, 250, ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER);
        // Original posts get their title drawn with the original-post icon; others get plain text.
        if (item.isOrigin()) {
            HolderHelper.bindTextWithIcon(txtTitle, item.getText1(), R.drawable.mitalk_channel_essence_bg_original);
        } else {
            HolderHelper.bindText(txtTitle, item.getText1());
        }
        HolderHelper.bindText(txtContent, item.getText2());

        // The creation time is formatted against the current clock on every bind, so the shown
        // text reflects the moment of binding.
        String time = TimeFormatter.formatTime(item.getCreateTime(), System.currentTimeMillis());
        HolderHelper.bindText(txtTime, time);

        FeedInfo.FeedStat feedStat = item.getStat();
        // Without stats, the comment count is cleared.
        if (feedStat != null) {
            HolderHelper.bindText(txtComment, String.valueOf(feedStat.getCommentCount()));
        } else {
            HolderHelper.bindText(txtComment, "");
        }

        // A missing stat counts as false for both states, which picks the plain icons and leaves
        // the ticket view enabled.
        setFoodStatus(feedStat != null && feedStat.hasSendFood());
        setFavoriteStatus(feedStat != null && feedStat.hasFavorited());

    }

    /**
     * Picks the highlighted or plain collection icon from isFavorite, but takes the count from the
     * primary item's stat; a primary item that is not a FeedItem, or has no stat, shows "0".
     */
    public void setFavoriteStatus(boolean isFavorite) {
        MyLog.infoWithTag(TAG, "setFavoriteStatus  " + isFavorite);
        Drawable d = null;
        if (!isFavorite) {
            d = GlobalData.getApplication().getResources().getDrawable(R.drawable.followfeeds_icon_collection_bg);
        } else {
            d = GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_channel_essence_icon_collection_highlight);
        }
        // setCompoundDrawables draws a drawable at its existing bounds, so they are set to its
        // minimum size first or the icon would not appear.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        txtCollect.setCompoundDrawables(d, null, null, null);
        txtCollect.setCompoundDrawablePadding(ScreenUtils2.dpToPx(3.0F));
        long favoriteCount = 0;
        if (getPrimaryItem() instanceof FeedItem) {
            FeedInfo.FeedStat feedStat = getPrimaryItem().getStat();
            if (feedStat != null) {
                favoriteCount = feedStat.getFavoriteCount();
            }
        }
        HolderHelper.bindText(txtCollect, String.valueOf(favoriteCount));
    }

    /**
     * Picks the food icon from isFood and disables the ticket view once food is given, so it stops
     * taking clicks until a later bind passes false.
     */
    public void setFoodStatus(boolean isFood) {
        MyLog.infoWithTag(TAG, "setFoodStatus  " + isFood);
        Drawable d = null;
        if (isFood) {
            d = GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_channel_essence_icon_foodstamps_highlight);
            txtTicket.setEnabled(false);
        } else {
            d = GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_channel_essence_icon_foodstamps_bg);
            txtTicket.setEnabled(true);
        }
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        txtTicket.setCompoundDrawables(d, null, null, null);
        txtTicket.setCompoundDrawablePadding(ScreenUtils2.dpToPx(3.0F));
        long foodCount = 0;
        // Unlike the favorite count, the food count comes from any non-null primary item, not only
        // a FeedItem; a null primary item shows "0".
        if (getPrimaryItem() != null) {
            foodCount = getPrimaryItem().getFoodCount();
            MyLog.infoWithTag(TAG, "setFoodStatus count:  " + foodCount + " stat: " + getPrimaryItem().getStat());
        }
        HolderHelper.bindText(txtTicket, String.valueOf(foodCount));
    }
}
