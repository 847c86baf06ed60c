package com.xiaomi.channel.common.controls.ImageViewer;

import android.graphics.Bitmap;

/**
 * A JPEG picture that is already decoded in memory (the cached preview of an avatar). Written
 * from its caller, common/controls/HDAvatarViewActivity, on BaseMetaBitmap.
 */
public class BitmapMeta extends BaseMetaBitmap {

    public BitmapMeta(Bitmap bitmap) {
        super(bitmap, "image/jpeg");
    }
}
