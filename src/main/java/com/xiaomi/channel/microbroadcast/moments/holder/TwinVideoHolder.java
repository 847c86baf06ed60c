/*
 * Binds a feed item to a two-column video card: the owner's display name, the title, the first
 * category label, a cover image and the video duration. bindView passes a FeedInfo view model to
 * bindFeedInfo, which fills each of these parts in turn. When the video or its cover URL is
 * missing, the cover falls back to the first category's icon. A tap on the card goes to the jump
 * listener's onNoteItemClick. A tap on the more button goes to onMoreBtnClick, after setPost(true)
 * when the listener is a MomentsJumpListener.
 */
package com.xiaomi.channel.microbroadcast.moments.holder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.utils.DynamicPictureUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.microbroadcast.moments.MomentsJumpListener;
import com.xiaomi.channel.mitalkchannel.holder.BaseHolder;

import java.util.List;

/**
 * TwinVideoHolder 视频双列显示的holder
 */
public class TwinVideoHolder extends BaseHolder implements View.OnClickListener {

    /**
     * Screen short side, read once when the class loads; covers are requested at half of it to
     * match one column, e.g. 1080 px gives 540 x 540 requests.
     */
    private static final int SIZE = ScreenUtils2.getScreenShortSide();

    private SimpleDraweeView mCover;

    private TextView mTitle;
    private TextView mLabel;
    private TextView mName;
    private TextView mDuration;
    private ImageView mMore;

    public TwinVideoHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        mCover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mLabel = (TextView) itemView.findViewById(R.id.label);
        mName = (TextView) itemView.findViewById(R.id.name);
        mDuration = (TextView) itemView.findViewById(R.id.duration);
        mMore = (ImageView) itemView.findViewById(R.id.more);
        // The more button is handled by this class's onClick; the whole card uses the anonymous
        // listener below.
        mMore.setOnClickListener(this);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated quick taps are dropped so the note page is not opened twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // A view model that is not a FeedInfo is still reported, but as null.
                if (mJumpListener != null) {
                    ((MomentsJumpListener) mJumpListener).onNoteItemClick(mViewModel instanceof FeedInfo ? (FeedInfo) mViewModel : null);
                }
            }
        });
    }

    @Override
    protected void bindView() {
        // Other view model types leave the views as the previous bind left them.
        if (mViewModel instanceof FeedInfo) {
            bindFeedInfo((FeedInfo) mViewModel);
        }
    }

    /**
     * 绑定日志信息
     */
    protected void bindFeedInfo(FeedInfo feedInfo) {
        MyLog.verbose(TAG, "bindFeedInfo");

        UserProfile user =  feedInfo.getFeedOwner();
        if (user != null) {
            // The remark name is looked up by uid, with the nickname passed as the alternative.
            String name = RemarkNameManager.getInstance().getRemarkNameOrNick(user.getUid(), user.getNickname());
            HolderHelper.bindTextPlace(mName, name);
        } else {
            // Cleared so a recycled card does not keep the previous owner's name.
            mName.setText("");
        }
        //标题
        bindTitle(feedInfo.getFeedTitle());
        bindLabel(feedInfo.getCategory());
        bindVideoInfo(feedInfo);
    }

    private void bindTitle(String title) {

        mTitle.setText(title);
    }

    private void bindLabel(List<FeedInfo.FeedCategory> categories) {
        // With no categories the label is hidden.
        if (categories == null || categories.isEmpty()) {
            if (mLabel != null) {
                mLabel.setVisibility(View.GONE);
            }
        } else {
            // Only the first category is shown, even when several are present.
            FeedInfo.FeedCategory category = categories.get(0);
            // A first category with an empty name hides the label as well.
            if (category != null && TextUtils.isEmpty(category.getName())) {
                mLabel.setVisibility(View.GONE);
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (mLabel != null) {
                builder.append(category.getName());
                mLabel.setText(builder);
                // Visibility is set back explicitly because a recycled card may have hidden the
                // label for an earlier item.
                mLabel.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 设置视频的封面和时长
     */
    private void bindVideoInfo(FeedInfo feedInfo) {
        MixFeedContent mixFeedContent = (MixFeedContent) feedInfo.getFeedContent();
        // The cover and duration are cleared first, so a recycled card never shows the previous
        // item's image while the new one loads or when no image applies.
        mCover.setImageURI((android.net.Uri) null);
        mDuration.setText("");
        if (mixFeedContent.getVideo() != null) {
            if (!TextUtils.isEmpty(mixFeedContent.getVideo().getCoverUrl())) {
                // The cover is requested at SIZE / 2 on both sides, with the same placeholder and
                // failure drawable as the category-icon fallback.
                ImageRequest imageRequest = ImageRequestBuilder.fromUrl(mixFeedContent.getVideo().getCoverUrl())
                        .setWidth(SIZE / 2)
                        .setHeight(SIZE / 2)
                        .setCornerRadii(new float[]{20, 20, 20, 20, 0, 0, 0, 0})
                        .setPlaceholderColor(ClickUtils.getResources().getColor(R.color.color_b9b9b9))
                        .setFadeDuration(1)
                        .setPlaceholderScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .setFailureImage(GlobalData.app().getResources().getDrawable(R.drawable.user_account_pictures))
                        .setPlaceholder(GlobalData.app().getResources().getDrawable(R.drawable.user_account_pictures))
                        .build();
                FrescoImageLoader.display(mCover, imageRequest);
            } else {
                // A video with an empty cover URL uses the category icon instead.
                bindDefaultCover(feedInfo.getCategory());
            }

            // The duration text is set only when video data exists; otherwise it stays empty from
            // the reset above.
            mDuration.setText(String.valueOf(DynamicPictureUtils.formatDuration(mixFeedContent.getVideo().getDuration())));
        } else {
            // No video at all also falls back to the category icon.
            bindDefaultCover(feedInfo.getCategory());
        }

    }

    /**
     * 设置默认的封面，使用category分类指定的图标
     */
    private void bindDefaultCover(List<FeedInfo.FeedCategory> feedCategories) {
        if (feedCategories != null && !feedCategories.isEmpty()) {
            FeedInfo.FeedCategory category = feedCategories.get(0);
            // Without a category or icon URL the cover stays empty, as set by bindVideoInfo.
            if (category != null && !TextUtils.isEmpty(category.getIconUrl())) {
                ImageRequest imageRequest = ImageRequestBuilder.fromUrl(category.getIconUrl())
                        .setWidth(SIZE / 2)
                        .setHeight(SIZE / 2)
                        .setCornerRadii(new float[]{20, 20, 20, 20, 0, 0, 0, 0})
                        .setPlaceholderColor(ClickUtils.getResources().getColor(R.color.color_b9b9b9))
                        .setFadeDuration(1)
                        .setPlaceholderScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .setFailureImage(GlobalData.app().getResources().getDrawable(R.drawable.user_account_pictures))
                        .setPlaceholder(GlobalData.app().getResources().getDrawable(R.drawable.user_account_pictures))
                        .build();

                FrescoImageLoader.display(mCover, imageRequest);
            }
        }
    }

    @Override
    public void onClick(View v) {

        FeedInfo feedInfo = null;
        if (mViewModel instanceof FeedInfo) {
            feedInfo = (FeedInfo) mViewModel;
        }
        // Clicks are ignored unless a FeedInfo is bound.
        if (feedInfo == null) {
            return;
        }

        if (v.getId() == R.id.more && mJumpListener != null) {
            // setPost(true) is applied only to a MomentsJumpListener, while onMoreBtnClick is sent
            // to any listener type.
            if (mJumpListener instanceof MomentsJumpListener) {
                ((MomentsJumpListener) mJumpListener).setPost(true);
            }
            mJumpListener.onMoreBtnClick(feedInfo);
        }
    }
}
