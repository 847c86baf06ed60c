/*
 * An HTTP image that sets the view to center-crop when a bitmap is shown, and leaves it unchanged
 * when the bitmap is null.
 */
package com.xiaomi.channel.image;

import com.xiaomi.channel.common.imagecache.image.HttpImage;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class SubscribeHttpImage extends HttpImage {



    public SubscribeHttpImage(String url) {
        super(url, null);
    }

    @Override
    public void processImageView(ImageView imageView, Bitmap bm) {
        // 只有当地位图非空的时候，才显示有缩放的bitmap，否则用原来的显示方式
        if (bm != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

}
