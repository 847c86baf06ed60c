/*
 * Grid cell that shows a Session as a video thumbnail with a text label; initView and bindView
 * override AbsViewHolder hooks, the first looking up views by id through $ and the second filling
 * them from mItem.
 */
package com.xiaomi.channel.releasepost.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.repository.session.Session;
import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.holder.AbsViewHolder;

public class VideoHolder extends AbsViewHolder<Session> {
    /**
     * Two dp converted to pixels once, when the class is loaded.
     */
    private static final int PADDING = ScreenUtils2.dpToPx(2.0F);
    private BaseImageView mVideoIv;
    private TextView mDurationTv;
    private View mUnuseBg;

    public VideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mVideoIv = (BaseImageView) $(R.id.video_iv);
        mDurationTv = (TextView) $(R.id.duration_tv);
        mUnuseBg = $(R.id.unuse_bg);
    }

    private void adjustSize() {
        // Three square cells across the short screen side after removing eight paddings, with
        // integer division; e.g. a 1080 px side and a 6 px padding give (1080 - 48) / 3 = 344 px.
        int width = (ScreenUtils2.getScreenShortSide() - PADDING * 8) / 3;
        MyLog.infoWithTag(TAG, "adjustSize=" + width);
        mVideoIv.getLayoutParams().width = width;
        mVideoIv.getLayoutParams().height = width;

    }

    @Override
    protected void bindView() {
        mVideoIv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The session id is used as the image URL and the nonce as the label text; FIT_XY
        // stretches the image to the view's bounds regardless of its aspect ratio.
        ImageRequest request = ImageRequestBuilder.fromUrl(mItem.getSessionId()).build();
        FrescoImageLoader.display(mVideoIv, request);
        mDurationTv.setText(mItem.getNonce());

    }

}
