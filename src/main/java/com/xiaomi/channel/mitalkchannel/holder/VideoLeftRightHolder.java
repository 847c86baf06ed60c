/*
 * Fills a list row for one video: cover, title with the search keyword coloured, owner hint,
 * duration, viewer count and comment count. initView caches the views and routes a row click
 * through jumpItem for the item getPrimaryItem returns at click time. bindFeedItem runs the base
 * binding first, then refreshes the search key from the model before the title is built, because
 * the highlight depends on it.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;

import vendor.common.lang.text.util.StringUtil;

/**
 * 视频列表左右布局的Holder
 */
public class VideoLeftRightHolder extends BaseChannelHolder {
    
    private BaseImageView mCoverIv;
    private TextView mNameTv;
    private TextView mHintTv;
    private TextView mVideoDurationTv;
    private TextView mLikeNumTv;
    private TextView mCommentNumTv;

    public VideoLeftRightHolder(View v) {
        super(v);
    }

    @Override
    protected void initView() {
        mCoverIv = (BaseImageView) getView(R.id.cover_iv);
        mNameTv = (TextView) getView(R.id.name_tv);
        mHintTv = (TextView) getView(R.id.hint_tv);
        mLikeNumTv = (TextView) getView(R.id.like_num_tv);
        mCommentNumTv = (TextView) getView(R.id.comment_num_tv);
        mVideoDurationTv = (TextView) getView(R.id.video_duration_tv);

        // The target item is resolved when the click happens, so a recycled row opens whatever
        // item it is currently bound to.
        itemView.setOnClickListener((v) -> {
            jumpItem(getPrimaryItem());
        });
    }

    @Override
    protected void bindFeedItem(FeedItem feedItem, int i) {
        super.bindFeedItem(feedItem, i);
        UserProfile feedOwner = feedItem.getFeedOwner();
        // The hint shows the owner text when there is an owner and is cleared otherwise.
        if (feedOwner != null) {
            HolderHelper.bindText(mHintTv, String.format(GlobalData.getApplication().getResources().getString(R.string.video_owner), feedOwner.getNickname()));
        } else {
            HolderHelper.bindText(mHintTv, "");
        }

        // Only a MiTalkChannelModel supplies a search key; with any other model the previous
        // searchKey value stays in place.
        if (mViewModel instanceof MiTalkChannelModel) {
            searchKey = ((MiTalkChannelModel) mViewModel).getSearchKey();
        }
        // Colouring happens only for a non-empty key found in the first text; in every other case
        // the plain feed title is bound.
        if (!StringUtil.isEmpty(searchKey) && feedItem.getText1().indexOf(searchKey)!=-1) {
            //变色
            SpannableString spannableStrBuilder = new SpannableString(feedItem.getFeedTitle());
            // The span runs from the first match index to the index plus the key length; for text
            // "my cat video" and key "cat" that is 3 to 6, with both ends exclusive.
            spannableStrBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#14B9C7")), feedItem.getText1().indexOf(searchKey),
                    feedItem.getText1().indexOf(searchKey) + searchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            HolderHelper.bindText(mNameTv, spannableStrBuilder);
        } else {
            HolderHelper.bindText(mNameTv, feedItem.getFeedTitle());
        }

        String durationStr = TimeFormatter.formatDuration(feedItem.getDuration());
        HolderHelper.bindText(mVideoDurationTv, durationStr);
        // Counts above 10000 are shown in units of ten thousand using integer division, so 25000
        // gives 2 in the like_num format. A count of exactly 10000 is shown as the raw number.
        if (feedItem.getViewerCount() > 10000) {
            HolderHelper.bindText(mLikeNumTv, String.format(GlobalData.getApplication().getResources().getString(R.string.like_num), feedItem.getViewerCount() / 10000));
        } else {
            HolderHelper.bindText(mLikeNumTv, feedItem.getViewerCount() + "");
        }
        HolderHelper.bindText(mCommentNumTv, String.valueOf(feedItem.getCommentCount()));

        // The cover is requested at the view's current width and height, which are 0 until the
        // view has been laid out.
        ChannelHolderHelper.bindImageWithCorner(mCoverIv, feedItem.getCoverUrl(), mCoverIv.getWidth(), mCoverIv.getHeight(), ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER);
    }
}
