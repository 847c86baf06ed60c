/*
 * Binds the header row of a feed card (avatar, display name, time and title) plus the content
 * text, tags, and the comment, like and favorite counters. It also turns taps on those views into
 * calls on mJumpListener. The bound mViewModel is either a FeedInfo or a MiTalkChannelModel whose
 * first item is a FeedItem, and onClick and getStat both resolve the feed data and its stats from
 * it in the same way. initView must run first to look up the views and attach listeners.
 * bindFeedInfo then fills them, and setFavoriteStatus and setFoodStatus can refresh the two toggle
 * counters afterwards.
 */
package com.xiaomi.channel.community.substation.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.ClickHelper;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.text.LinkifyHelper;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.FeedsJumpListener;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.ZonePostInfo;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.mitalkchannel.holder.BaseChannelHolder;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.personalpage.data.model.VerifyStatusFeedInfo;
import com.xiaomi.channel.releasepost.view.LabelLayout;
import com.xiaomi.channel.view.ThumbUpAnimView;

import vendor.shared.common.lang.text.StringHelper;

/**
 * base channel 的基类，展现内容的第一行，包括用户头像、昵称
 * 主题，时间，右边的更多按钮
 */
public class BaseSingleRowHolder extends BaseChannelHolder implements View.OnClickListener {

    protected BaseImageView imgAvatar; //用户头像
    protected ImageView imgMore; //右边的更多按钮
    protected TextView txtName;  //用户名字
    protected TextView txtTime;  //处理的时间字符串
    protected TextView txtTitle; //主题
    protected TextView txtContent;
    protected TextView txtComment;
    protected ThumbUpAnimView txtTicket; //这里的Ticket 是点赞
    protected ThumbUpAnimView txtCollect; //收藏按钮
    protected LabelLayout labelLayout; //标签布局

    protected ViewGroup userInfoRl;//跳转到用户信息按钮
    protected View splitLine;//分割线


    public BaseSingleRowHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        imgAvatar = (BaseImageView) itemView.findViewById(R.id.avatar_iv);
        txtName = (TextView) itemView.findViewById(R.id.name_tv);
        txtTime = (TextView) itemView.findViewById(R.id.time_tv);
        imgMore = (ImageView) itemView.findViewById(R.id.more_icon);

        txtTitle = (TextView) itemView.findViewById(R.id.title_tv);
        txtContent = (TextView) itemView.findViewById(R.id.content_tv);
        labelLayout = (LabelLayout) itemView.findViewById(R.id.label);

        txtCollect = (ThumbUpAnimView) itemView.findViewById(R.id.collect_tv);

        txtComment = (TextView) itemView.findViewById(R.id.comment_tv);
        txtTicket = (ThumbUpAnimView) itemView.findViewById(R.id.ticket_tv);

        userInfoRl = (ViewGroup) itemView.findViewById(R.id.user_info_rl);
        mContentRl = itemView.findViewById(R.id.content_ll);//内容区域

        splitLine = itemView.findViewById(R.id.split_line);

        // Tags are shown with delete mode turned off.
        labelLayout.setDeleteMode(false);

        //绑定点击事件
        txtCollect.setOnClickListener(this);
        txtComment.setOnClickListener(this);
        txtTicket.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        userInfoRl.setOnClickListener(this);
        //点击事件往外抛
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJumpListener != null) {
                    mJumpListener.onItemClick(mViewModel);
                }
            }
        });
    }


    //拿数据 FeedInfo/FeedItem
    @Override
    public void onClick(View v) {

        // Ignores a click that ClickHelper judges to fall within 500 ms of the previous one.
        if (ClickHelper.isFastDoubleClick(500)) {
            return;
        }

        // info stays null for any other model type. The handlers below still call the listener
        // with a null info, except for the person-page jump.
        BaseFeedData info = null;
        if(mViewModel instanceof FeedInfo){
            info = ((FeedInfo) mViewModel);
        } else if (mViewModel instanceof MiTalkChannelModel
                && ((MiTalkChannelModel) mViewModel).getFirstItemData() instanceof FeedItem) {
            info = ((FeedItem) ((MiTalkChannelModel) mViewModel).getFirstItemData()).getFeedInfo();
        }

        FeedInfo.FeedStat stat = getStat();

        String feedId = null;
        if (null != info)
            feedId = info.getFeedId();
        Long receiverId = null;
        if (null != info && null != info.getFeedOwner())
            receiverId = info.getFeedOwner().getUid();
        if (v.getId() == R.id.ticket_tv) {
            // FeedInfo
            if(info instanceof VerifyStatusFeedInfo) {
                VerifyStatusFeedInfo feedInfo = (VerifyStatusFeedInfo) info;
                if(feedInfo.getFeedStatus() != 0 ) {
                    //编码中、审核中给tip
                    if (feedInfo.getFeedStatus() == 1) {
                        ToastHelper2.showResId(R.string.post_coding_click_tip);
                    } else if (feedInfo.getFeedStatus() == 2) {
                        ToastHelper2.showResId(R.string.post_verify_click_tip);
                    }
                    return;
                }
            }
            if (mJumpListener instanceof FeedsJumpListener) {
                // The action type reports the current state: 1 when the feed is already liked, and
                // 0 when it is not liked or when info or stat is missing.
                int actionType = ((null != info && null != stat && stat.isLike()) ? 1 : 0);
                ((FeedsJumpListener) mJumpListener).onFoodClick(info, actionType);
                // The animation plays only when moving to the liked state.
                if (null != stat && !stat.isLike()) {
                    txtTicket.startAnim();
                }
            }
        } else if (v.getId() == R.id.collect_tv) { // FeedInfo

            if (mJumpListener instanceof FeedsJumpListener) {
                // Favorite uses a different code pair: 2 when already favorited, 1 otherwise. As
                // with likes, the collect animation runs only when moving from not favorited.
                int actionType = ((null != info && null != stat && stat.hasFavorited()) ? 2 : 1);
                ((FeedsJumpListener) mJumpListener).onFavoriteClick(info, actionType);
                if (null != stat && !stat.hasFavorited()) {
                    txtCollect.startAnim();
                }
            }

        } else if (v.getId() == R.id.comment_tv) {

            if (mJumpListener instanceof FeedsJumpListener) {
                ((FeedsJumpListener) mJumpListener).onCommentClick(info);
            }

        } else if (v.getId() == R.id.more_icon) {
            if (mJumpListener != null) {
                mJumpListener.onMoreBtnClick(info);
            }

        } else if (v.getId() == R.id.user_info_rl) {
            if (mJumpListener != null && null != info) {
                // The feed owner is passed on only when info is present.
                mJumpListener.onJumpPersonPage(info.getFeedOwner());
            }
        }
    }

    /**
     * 绑定基础数据主题
     *
     * @param feedInfo
     */
    @Override
    protected void bindFeedInfo(FeedInfo feedInfo) {

        // feedInfo must not be null, since it is dereferenced at once.
        MyLog.verboseWithTag(TAG, "bindFeedInfo " + feedInfo.getFeedId() + " title: " + feedInfo.getFeedTitle());
        super.bindFeedInfo(feedInfo);
        //绑定简要信息
        bindBriefFeedInfo(feedInfo);

        //绑定tag文本
        if (labelLayout != null) {
            // A null label list leaves the tags from any earlier bind in place.
            if (feedInfo.getLabelList() != null) {
                labelLayout.setTags(feedInfo.getLabelList());
            }
        }

        //绑定正文内容
        HolderHelper.bindText(txtContent, feedInfo.getContent());
        //绑定状态内容
        bindStat(feedInfo.getStat());


        if (splitLine != null) {
            // The split line is hidden only for the item at position 0 and shown for every other
            // position.
            if (mPosition == 0) {
                splitLine.setVisibility(View.GONE);
            } else {
                splitLine.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 绑定基本信息
     *
     * @param info
     */
    protected void bindBriefFeedInfo(BaseFeedData info) {
        //绑定头像昵称
        UserProfile creator = info.getFeedOwner();
        // With no feed owner, the name and avatar views keep whatever they showed before.
        if (creator != null) {
            //用户的备注名
            String remarkNameOrNick = RemarkNameManager.getInstance().getRemarkNameOrNick(info.getFeedOwner().getUid(), creator.getNickname());
            HolderHelper.bindTextPlace(txtName, remarkNameOrNick);
            AvatarLoader.loadAvatar(imgAvatar, creator.getUid(), creator.getAvatar(), true);
        }

        // searchKey is updated only for channel models; for a FeedInfo model it keeps the value it
        // already had.
        if (mViewModel instanceof MiTalkChannelModel) {
            searchKey = ((MiTalkChannelModel) mViewModel).getSearchKey();
        }
        //绑定主题
        if (info instanceof ZonePostInfo) {
            ZonePostInfo postInfo = (ZonePostInfo) info;
            // 高亮帖展现＜精＞
            if (postInfo.isHighLight()) {
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                int padding;
                // Before API 22 the image span gets 5 dp of padding; from API 22 on it gets none.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    padding = 0;
                } else {
                    padding = ScreenUtils2.dpToPx(5);
                }
                Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.michannel_icon_elite);
                // The icon bounds are fixed at 51 by 51 pixels, not scaled by screen density.
                drawable.setBounds(0, 0, 51, 51);
                LinkifyHelper.CenteredImageSpan imageSpan = new LinkifyHelper.CenteredImageSpan(drawable, padding);
                // The icon span covers a one-character placeholder at index 0, followed by a
                // space, so the title starts at index 2. Elite posts get no search highlight.
                spanBuilder.append("a");
                spanBuilder.setSpan(imageSpan, 0, spanBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanBuilder.append(" ");
                spanBuilder.append(postInfo.getFeedTitle());
                // The text is cleared first so that append replaces the previous title instead of
                // adding to it.
                txtTitle.setText("");
                txtTitle.append(spanBuilder);
            } else {
                // Only the first occurrence is colored. For example, the title "new video news"
                // with key "new" colors indices 0 to 3, and the "new" inside "news" stays plain.
                // The title must be non-null whenever searchKey is not empty.
                if (!StringHelper.isEmpty(searchKey) && info.getFeedTitle().indexOf(searchKey) != -1) {
                    SpannableString sp = new SpannableString(info.getFeedTitle());
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#14B9C7")),
                            info.getFeedTitle().indexOf(searchKey),
                            info.getFeedTitle().indexOf(searchKey) + searchKey.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    HolderHelper.bindText(txtTitle, sp);
                } else {
                    HolderHelper.bindText(txtTitle, info.getFeedTitle());
                }
            }
        } else {
            // Same first-match highlight as for non-elite zone posts.
            if (!StringHelper.isEmpty(searchKey) && info.getFeedTitle().indexOf(searchKey) != -1) {
                SpannableString sp = new SpannableString(info.getFeedTitle());
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#14B9C7")),
                        info.getFeedTitle().indexOf(searchKey),
                        info.getFeedTitle().indexOf(searchKey) + searchKey.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                HolderHelper.bindText(txtTitle, sp);
            } else {
                HolderHelper.bindText(txtTitle, info.getFeedTitle());
            }
        }

        //绑定时间
        String time = TimeFormatter.formatTime(info.getCreateTime(), System.currentTimeMillis());
        HolderHelper.bindText(txtTime, time);
    }

    /**
     * 绑定状态。如点赞数、收藏数、评论数
     *
     * @param stat
     */
    protected void bindStat(FeedInfo.FeedStat stat) {
        // A null stat leaves all three counters unchanged.
        if (stat != null) {
            HolderHelper.bindText(txtComment, String.valueOf(stat.getCommentCount()));
            // Both toggles read their counts from getStat, the bound model's stat, not from the
            // stat passed in here.
            setFavoriteStatus(stat.hasFavorited());
            setFoodStatus(stat.isLike());
        }
    }

    /**
     * 用灰色底图作为失败图
     *
     * @param baseImageView
     */
    protected void setFailureImage(BaseImageView baseImageView) {
        baseImageView.setImageDrawable(GlobalData.getApplication().getResources().getDrawable(R.color.color_f2f2f2));
    }


    /**
     * 更新收藏状态
     *
     * @param isChecked
     */
    public void setFavoriteStatus(boolean isChecked) {
        MyLog.infoWithTag(TAG, "setFavoriteStatus  " + isChecked);

        // Does nothing when the bound model has no stat.
        FeedInfo.FeedStat stat = getStat();
        if (stat != null) {
            txtCollect.updateState(isChecked, String.valueOf(stat.getFavoriteCount()));
        }
    }

    /**
     * 更新点赞状态
     *
     * @param isChecked
     */
    public void setFoodStatus(boolean isChecked) {
        MyLog.infoWithTag(TAG, "setFoodStatus  " + isChecked + " count : " + getStat().getLikeCount());

        FeedInfo.FeedStat stat = getStat();
        if (stat != null) {
            // Negative like counts show as 0. For example, a count of -1 displays as "0", while 12
            // stays "12".
            long like = stat.getLikeCount() >= 0 ? stat.getLikeCount() : 0;
            txtTicket.updateState(isChecked,String.valueOf(like));
        }
    }

    /**
     * Resolves the stat the same way onClick resolves info: directly from a FeedInfo, or from the
     * first item of a MiTalkChannelModel when that item is a FeedItem. It returns null for any
     * other model.
     */
    private FeedInfo.FeedStat getStat() {
        FeedInfo.FeedStat stat = null;
        if(mViewModel instanceof FeedInfo){
            stat = ((FeedInfo) mViewModel).getStat();
        } else if (mViewModel instanceof MiTalkChannelModel
                && ((MiTalkChannelModel) mViewModel).getFirstItemData() instanceof FeedItem) {
            stat = ((MiTalkChannelModel) mViewModel).getFirstItemData().getStat();
        }
        return stat;
    }
}
