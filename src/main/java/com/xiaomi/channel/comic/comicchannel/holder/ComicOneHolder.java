/*
 * Shows the first item of a block as a single square image with rounded corners. bindView passes a
 * ComicChannelBlock model to bindComicData, which takes the first item's X cover URL and hands it
 * to bindImage to build and submit a Fresco image request. Unlike the other comic holders it
 * extends BaseHolder directly, so it gets no jump listener and sets no click handler.
 */
package com.xiaomi.channel.comic.comicchannel.holder;

import android.view.View;

import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.image.fresco.FrescoImageLoader;
import com.base.list.adapter.BaseHolder;
import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.comic.model.ComicChannelBlock;
import com.xiaomi.channel.comic.model.ComicChannelBlockItem;
import com.xiaomi.channel.microbroadcast.fragment.SharePostFragment;

public class ComicOneHolder extends BaseHolder {

    private BaseImageView mImage;

    public ComicOneHolder(View item) {
        super(item);
    }

    @Override
    protected void initView() {
        mImage = (BaseImageView) itemView.findViewById(R.id.image_iv);
    }

    @Override
    protected void bindView() {
        if (mViewModel instanceof ComicChannelBlock) {
            bindComicData((ComicChannelBlock) mViewModel);
        }
    }

    private void bindComicData(final ComicChannelBlock block) {
        // Expects at least one item; an empty or null item list binds nothing.
        if (block.getmItemList() == null || block.getmItemList().isEmpty()) {
            return;
        }
        ComicChannelBlockItem item = block.getmItemList().get(0);
        bindImage(item.getmCoverXUrl());
    }

    private void bindImage(final String url) {
        ImageRequest r;
        // URLs starting with "http" load remotely; anything else, including null, is treated as a
        // file path.
        if (url != null && url.startsWith("http")) {
            r = new UriImageRequest(url);
        } else {
            r = new FileUri(url);
        }
        r.setLocalOnly(false);

        // The target size is read at bind time, so it is 0 if the image view has not been laid out
        // yet.
        r.setWidth(mImage.getWidth());
        r.setHeight(mImage.getHeight());
        r.setCornerRadii(SharePostFragment.PIC_CORNER);

        // 加载失败
        r.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));

        // 加载中
        r.setPlaceholder(ClickUtils.getDrawable(R.drawable.user_account_pictures));
        r.setSampleSize(ClickUtils.getResources().getColor(R.color.black_tran_10));
        // A ratio of 1 makes the image as tall as it is wide.
        r.setAspectRatio(1f);
        FrescoImageLoader.loadImage(mImage, r);
    }
}
