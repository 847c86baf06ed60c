/*
 * Shows a shared post card with a cover, title, source and video badge, and opens the share URL
 * through MiTalkSchemeActivity on tap. Nothing happens on tap when that URL is empty. Views are
 * looked up in initView and filled in bindView. The click listener set in the constructor reads
 * the model at click time.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.microbroadcast.detail.model.DetailShareModel;
import com.xiaomi.channel.microbroadcast.fragment.SharePostFragment;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;

public class DetailSharePostHolder extends BaseDetailHolder<DetailShareModel> {
    private BaseImageView mImageIv;
    private TextView mTitleTv;
    private TextView mFromTv;
    private ImageView mVideoIv;

    public DetailSharePostHolder(View view) {
        super(view);
        initListener();
    }

    @Override
    protected void initView() {
        mImageIv = (BaseImageView) $(R.id.post_photo);
        mTitleTv = (TextView) $(R.id.post_title);
        mFromTv = (TextView) $(R.id.post_from);
        mVideoIv = (ImageView) $(R.id.video_iv);
    }

    private void initListener() {
        itemView.setOnClickListener(v -> {
            MyLog.d(TAG, "onClick url: " + mViewModel.getShareUrl());
            if (TextUtils.isEmpty(mViewModel.getShareUrl())) {
                return;
            }

            MiTalkSchemeActivity.openActivity((Activity) itemView.getContext(), Uri.parse(mViewModel.getShareUrl()));
        });
    }

    @Override
    protected void bindView() {
        HolderHelper.bindText(mTitleTv, mViewModel.getShareTitle());
        HolderHelper.bindText(mFromTv, mViewModel.getShareFrom());
        // The target size is the image view's current size, which is 0x0 if the view has not been
        // laid out yet. The corner radius is the one shared with SharePostFragment.
        HolderHelper.bindImageWithCorner(mImageIv, mViewModel.getShareCover(), mImageIv.getWidth(),
                mImageIv.getHeight(), ScalingUtils.ScaleType.CENTER_CROP, SharePostFragment.PIC_CORNER);
        // The play badge is set on every bind, so a recycled row does not keep a badge from a
        // previous non-video model.
        mVideoIv.setVisibility(mViewModel.getIsVideo() ? View.VISIBLE : View.GONE);
    }
}
