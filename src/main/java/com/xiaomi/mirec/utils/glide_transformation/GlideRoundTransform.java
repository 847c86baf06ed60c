/*
 * Crops each decoded bitmap to the requested size and masks it to a rounded rectangle, optionally
 * drawing a coloured border. The radius and border width are given in dp. They are converted to
 * pixels with the system display density when the transform is constructed.
 */
package com.xiaomi.mirec.utils.glide_transformation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.xiaomi.mirec.utils.BitmapUtils;

import java.security.MessageDigest;

/**
 * 圆角
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Corner radius in pixels; it stays 0 when the two-argument constructor gets dp -1.
     */
    private float radius = 0f;
    /**
     * -2 means no border; the one-argument constructor passes it.
     */
    private int strokeColor = -2;//描边颜色
    /**
     * Border width in pixels; -1 means none was given, and roundCrop then uses 1 pixel.
     */
    private float strokeWidth = -1;


    public GlideRoundTransform(int dp, int strokeColor) {
        super();
        if(dp != -1) {
            // For example, a density of 3 and dp 8 give a radius of 24 pixels.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }
        this.strokeColor = strokeColor;
    }

    public GlideRoundTransform(int dp, int strokeColor,int strokeDp) {
        super();
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        this.strokeColor = strokeColor;
        this.strokeWidth = Resources.getSystem().getDisplayMetrics().density * strokeDp;
    }

    public GlideRoundTransform(int dp) {
        this(dp,-2);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform, outWidth, outHeight);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source, int width, int height) {
        if (source == null) return null;
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        //根据给定的宽、高裁剪
        Bitmap cropBitmap = BitmapUtils.crop(source,width,height,0.5f,0.5f);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        float sw = strokeWidth ;
        if(sw <= 0) sw = 1;
        // The shape is inset by the stroke width on every side; with width 100 and sw 1 it spans 1
        // to 99.
        RectF rectF = new RectF(sw, sw, width - sw, height - sw);

        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps the cropped bitmap only where the rounded rectangle was painted, so the
        // corners and the inset margin stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropBitmap, 0, 0, paint);


        if(strokeColor != -2) {
            // 描边
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            // A stroke is centred on its path, so insetting the path by half the width keeps the
            // border inside the bitmap; for sw 4 the path lies at 2 and the stroke covers 0 to 4.
            RectF rectBoard = new RectF(sw / 2, sw / 2, canvas.getWidth() - sw / 2, canvas.getHeight() - sw / 2);
            paint.setStrokeWidth(sw);
            canvas.drawRoundRect(rectBoard, radius, radius, paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        //不向缓存 key 写入任何内容
    }
}
