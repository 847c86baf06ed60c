/*
 * Loads an image from one URL like any HttpImage, and sets the ImageView to center-crop when the
 * bitmap is applied.
 */
package com.xiaomi.channel.ui.imageview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.xiaomi.channel.common.imagecache.image.HttpImage;

public class TagHttpImage extends HttpImage {

    public TagHttpImage(String imageUrl) {
        super(imageUrl);
    }

    @Override
    public void processImageView(ImageView imageView, Bitmap bm) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
