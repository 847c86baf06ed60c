package com.xiaomi.channel.data;

import android.graphics.Bitmap;

/**
 * The picture of a share ({@link MLShareMessage#imgObj}): a bitmap held in memory. MLShareReq puts it
 * in the share bundle under "share_img_data_bmp", where the share task reads it and saves it to a
 * file when it needs one.
 */
public class MLImgObj {

    public Bitmap bitmap;

    public MLImgObj(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
