/*
 * Shows a shared link card with a title and a cover image, and opens the share URL through
 * MiTalkSchemeActivity when the row is tapped. The click listener is set once in the constructor.
 * It reads mViewModel at click time, so it follows whichever model was bound last.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.microbroadcast.detail.model.DetailShareModel;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;

public class DetailShareHolder extends BaseDetailHolder<DetailShareModel> {
    private BaseImageView mImageIv;
    private TextView mTitleTv;
    private TextView mFromTv;

    public DetailShareHolder(View view) {
        super(view);
        initListener();
    }

    @Override
    protected void initView() {
        mImageIv = (BaseImageView) $(R.id.image);
        mTitleTv = (TextView) $(R.id.desc_tv);
        mFromTv = (TextView) $(R.id.from_tv);
    }

    private void initListener() {
        itemView.setOnClickListener(v -> {
            MyLog.d(TAG, "onClick url: " + mViewModel.getShareUrl());
            // An empty or null share URL makes the tap do nothing after logging, so Uri.parse is
            // not reached without a URL.
            if (TextUtils.isEmpty(mViewModel.getShareUrl())) {
                return;
            }
            // The item's context is cast to Activity, so this row must be inflated with an
            // Activity context.
            MiTalkSchemeActivity.openActivity((Activity) itemView.getContext(), Uri.parse(mViewModel.getShareUrl()));
        });
    }

    @Override
    protected void bindView() {
        HolderHelper.bindText(mTitleTv, mViewModel.getShareTitle());

        // The source line is hidden on every bind; this card shows only the title and the cover.
        mFromTv.setVisibility(View.GONE);
        // Without a cover URL, a bundled link placeholder is shown at the same 120x120 center-crop
        // size as a loaded cover.
        if (TextUtils.isEmpty(mViewModel.getShareCover())) {
            HolderHelper.bindResImage(mImageIv, R.drawable.share_photo_link, 120, 120, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            HolderHelper.bindImage(mImageIv, mViewModel.getShareCover(), 120, 120, ScalingUtils.ScaleType.CENTER_CROP);
        }
    }
}
