/*
 * Blurs each decoded bitmap as a Glide transformation by passing it to BitmapUtils.fastBlur with
 * the configured scale and blur radius.
 */
package com.xiaomi.mirec.utils.glide_transformation;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.xiaomi.mirec.utils.BitmapUtils;

import java.security.MessageDigest;

public class GlideBlurTransformation extends BitmapTransformation {
    /**
     * The no-argument constructor keeps these defaults: scale 0.1 and blur radius 5.
     */
    private float scale = 0.1f;
    private float blurRadius = 5f;

    public GlideBlurTransformation() {
    }


    public GlideBlurTransformation(float scale, float blurRadius) {
        this.scale = scale;
        this.blurRadius = blurRadius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and the requested output size are not consulted, so the result has whatever
        // size fastBlur returns.
        return BitmapUtils.fastBlur(toTransform, scale, blurRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        //不向缓存 key 写入任何内容
    }
}
