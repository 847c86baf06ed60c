/*
 * Holds the views of a video card (cover image, title, play count, barrage count and duration) and
 * fills them from a FeedItem. initView must run before bindData, because binding writes to the
 * views that initView looks up. The two-argument initView also fixes the cover height. bindData
 * passes the cover to ChannelHolderHelper along with a corner radius array; the shorter overload
 * uses all-round corners.
 */
package com.xiaomi.channel.mitalkchannel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.util.TimeFormatter;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

public class VideoInfoContainer {

    /**
     * Eight radius values, all 16, so every corner is rounded.
     */
    public final static float[] CORNER_FOR_CARD_COVER =
            new float[] {
                    16.0F,
                    16.0F,
                    16.0F,
                    16.0F,
                    16.0F,
                    16.0F,
                    16.0F,
                    16.0F};

    /**
     * The first four values are 16 and the last four are 0, so only the corners described by the
     * first two radius pairs are rounded.
     */
    public final static float[] CORNER_FOR_VIDEO_COVER =
            new float[] {
                    16.0F,
                    16.0F,
                    16.0F,
                    16.0F,
                    0,
                    0,
                    0,
                    0};

    private BaseImageView mCoverImg;
    private TextView mTitleTv;
    private TextView mPlayTimesTv;
    private TextView mBarrageNumTv;
    private TextView mTimeTv;

    public void initView(View rootView) {
        mCoverImg = rootView.findViewById(R.id.image);
        mTitleTv = rootView.findViewById(R.id.title_tv);
        mPlayTimesTv = rootView.findViewById(R.id.num_tv);
        mBarrageNumTv = rootView.findViewById(R.id.comment_num_tv);
        mTimeTv = rootView.findViewById(R.id.time_tv);
    }

    public void initView(View rootView, int coverImgHeight) {
        initView(rootView);
        // The cast requires the cover's layout params to be margin params, and the call must
        // follow initView(rootView) so that mCoverImg is set.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mCoverImg.getLayoutParams();
        lp.height = coverImgHeight;
        mCoverImg.setLayoutParams(lp);
    }

    public void bindData(BaseItem item, int width, int height, int vertical) {
        bindData(item,width,height,vertical,CORNER_FOR_CARD_COVER);
    }

    public void bindData(BaseItem item, int width, int height, int vertical, float[] corners) {
        // Callers must pass a FeedItem, since every value bound below is read from it.
        FeedItem feedItem = null;
        if (item instanceof FeedItem) {
            feedItem = (FeedItem) item;
        }

        ChannelHolderHelper.bindImageWithCorner(mCoverImg, feedItem.getCoverUrl(),
                width, height, vertical, ScalingUtils.ScaleType.CENTER_CROP,
                corners, R.drawable.user_account_pictures);
        ChannelHolderHelper.bindText(mTitleTv, feedItem.getText1());
        // The counts are shown as plain numbers, while the duration is formatted through
        // TimeFormatter.
        ChannelHolderHelper.bindText(mPlayTimesTv, String.valueOf(feedItem.getViewerCount()));
        ChannelHolderHelper.bindText(mBarrageNumTv, String.valueOf(feedItem.getBarrageCount()));
        ChannelHolderHelper.bindText(mTimeTv, TimeFormatter.formatDuration(feedItem.getDuration()));
    }

    public BaseImageView getCoverImg() {
        return mCoverImg;
    }
}
