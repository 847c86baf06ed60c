/*
 * Shapes a picture into a bubble. The picture is scaled toward a target size from ImgUtils, and a
 * nine-patch background is drawn into an offscreen mask. The mask is painted with an emboss
 * filter, then the picture is painted over it with SRC_IN so it shows only where the mask left
 * pixels. Two paths share this flow: one returns a plain Bitmap for the Context-based filter, and
 * one allocates through a PlatformBitmapFactory and returns a CloseableReference. Only the second
 * path stores the computed size in width and height, which getWidth and getHeight report.
 */
package com.xiaomi.channel.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;

import com.base.app.GlobalData;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.xiaomi.channel.common.image.filter.BitmapFilter;

public class ComposeImageFilter implements BitmapFilter {
    /**
     * Static, so every instance shares it; its light direction differs from sendMaskFilter only in
     * the sign of the x component, which gives received and sent bubbles mirrored highlights.
     */
    public static MaskFilter receivedMaskFilter = new EmbossMaskFilter(new float[]{1, -1, 1}, 0.9f, 6, 1.5f);
    private int bgResId;
    boolean isReceive = false;
    float scale = 1.0f;
    private int width = 0;
    private int height = 0;

    public ComposeImageFilter(int bgResId, boolean isReceive, float scale) {
        this.bgResId = bgResId;
        this.scale = scale;
        this.isReceive = isReceive;
    }

    /**
     * Returns null for a null bitmap or a negative target side; otherwise it fits one target side
     * exactly and cuts the other from the top-left.
     */
    public static Bitmap getScaleImage(Bitmap bitmap, float width, float height) {
        if (bitmap == null
                || width < 0
                || height < 0)
            return null;

        Bitmap output = null;
        Matrix matrix = new Matrix();

        // A target wider than tall fits the height and drops source columns past the target width;
        // for example, a 200x100 source into 100x80 scales by 0.8, keeps source columns 0 to 125
        // and yields 100x80.
        if (width > height) {
            float scaleHeight = height / (float) bitmap.getHeight();
            float sWidth = bitmap.getWidth() * scaleHeight;
            float owidth = Math.min(sWidth, width) / scaleHeight;
            matrix.postScale(scaleHeight, scaleHeight);
            output = Bitmap.createBitmap(bitmap, 0, 0, (int) owidth, bitmap.getHeight(), matrix, true);
        } else {
            float scaleWidth = width / (float) bitmap.getWidth();
            float sHeight = bitmap.getHeight() * scaleWidth;
            float oHeight = Math.min(sHeight, height) / scaleWidth;
            matrix.postScale(scaleWidth, scaleWidth);
            output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), (int) oHeight, matrix, true);
        }
        return output;
    }

    private MaskFilter sendMaskFilter = new EmbossMaskFilter(new float[]{
            -1, -1, 1}, 0.9f, 6, 1.5f);

    /**
     * Returns null for a null bitmap, a zero resId or any exception, including a
     * ClassCastException when resId is not a nine-patch.
     */
    public Bitmap getShapedBitmap(Context context, Bitmap bitmap, int resId) {
        Bitmap output = null;
        if (bitmap == null || resId == 0) {
            return output;
        }
        try {
            // Index 0 is the output width and index 1 the height, both derived from the picture
            // size and the scale field.
            int[] scaledSize = ImgUtils.getImageScaledSize(bitmap.getWidth(
                    ), bitmap.getHeight(), false, scale);
            final int width = scaledSize[0];
            final int height = scaledSize[1];
            // 图片小于背景，将图片进行magnify
            if (bitmap.getWidth() < width && bitmap.getHeight() < height) {
                bitmap = getScaleImage(bitmap, width, height);
            } else if (bitmap.getWidth() < width) {
                bitmap = getScaleImage(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth());
            } else if (bitmap.getHeight() < height) {
                bitmap = getScaleImage(bitmap, bitmap.getWidth() * height / bitmap.getHeight(), height);
            }
            // 图片大于背景，按背景宽度缩放
            else if (bitmap.getWidth() > width) {
                bitmap = getScaleImage(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth());
            }

            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, width, height);
            final RectF rectF = new RectF(rect);

            // If resId names a drawable of another type, this cast throws, and the catch turns
            // that into null.
            NinePatchDrawable d = (NinePatchDrawable) context.getResources().getDrawable(resId);
            if (d == null) {
                return bitmap;
            }

            d.setBounds(rect);
            // Holds the stretched nine-patch so its alpha defines the bubble outline.
            Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mask);
            d.draw(c);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            // 绘制emboss边框
            paint.setColor(0xff000000);
            paint.setDither(true);
            // The emboss MaskFilter and stroke style apply to the mask draw only, producing the
            // raised edge.
            paint.setMaskFilter(isReceive ? receivedMaskFilter : sendMaskFilter);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawBitmap(mask, rect, rectF, paint);

            // 绘制图片
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The source rect is clamped to the picture, so a smaller picture stretches over the
            // whole output and a larger one is cropped from its top-left.
            canvas.drawBitmap(bitmap, new Rect(0, 0, Math.min(width, bitmap.getWidth())
                    , Math.min(height, bitmap.getHeight())), rect, paint);
            mask.recycle();
            // The bitmap recycled here is the caller's own whenever no scaling branch ran.
            bitmap.recycle();
        } catch (Exception ex) {
            return null;
        }
        return output;
    }

    @Override
    public Bitmap filter(Bitmap bitmap, Context context) {
        // A non-positive resource id means no shaping, so the input is returned as is.
        if (bitmap == null || bgResId <= 0) {
            return bitmap;
        }
        return getShapedBitmap(context, bitmap, bgResId);
    }

    @Override
    public String getId() {
        // Identifies the filter in cache keys such as the one FileImage builds for memory.
        return "ReceiveComposeImageFilter_" + bgResId;
    }

    /**
     * Same shaping as getShapedBitmap, except that the output comes from the factory, the size is
     * kept in fields, and on failure the reference is closed and null is returned.
     */
    public CloseableReference<Bitmap> getShapeBitmap(Bitmap bitmap, PlatformBitmapFactory bitmapFactory, int resId) {
        CloseableReference<Bitmap> output = null;
        if (bitmap == null || resId == 0) {
            return output;
        }
        try {
            int[] scaledSize = ImgUtils.getImageScaledSize(bitmap.getWidth(
                    ), bitmap.getHeight(), false, scale);
            this.width = scaledSize[0];
            this.height = scaledSize[1];
            // Keeps the caller's bitmap so that only a scaled copy is recycled at the end.
            final Bitmap source = bitmap;
            // 图片小于背景，将图片进行magnify
            if (bitmap.getWidth() < width && bitmap.getHeight() < height) {
                bitmap = getScaleImage(bitmap, width, height);
            } else if (bitmap.getWidth() < width) {
                bitmap = getScaleImage(bitmap, width, width * bitmap.getHeight() / bitmap.getWidth());
            } else if (bitmap.getHeight() < height) {
                bitmap = getScaleImage(bitmap, height * bitmap.getWidth() / bitmap.getHeight(), height);
            }
            // 图片大于背景，按背景宽度缩放
            else if (bitmap.getWidth() > width) {
                bitmap = getScaleImage(bitmap, width, width * bitmap.getHeight() / bitmap.getWidth());
            }

            output = bitmapFactory.createBitmap(width, height);
            Bitmap out = output.get();
            Canvas canvas = new Canvas(out);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, width, height);
            final RectF rectF = new RectF(rect);

            // When the drawable is null, the reference is returned with nothing drawn into it.
            NinePatchDrawable d = (NinePatchDrawable) GlobalData.app().getResources().getDrawable(resId);
            if (d == null) {
                return output;
            }

            d.setBounds(rect);
            Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mask);
            d.draw(c);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            // 绘制emboss边框
            paint.setColor(0xff000000);
            paint.setDither(true);
            paint.setMaskFilter(isReceive ? receivedMaskFilter : sendMaskFilter);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawBitmap(mask, rect, rectF, paint);

            // 绘制图片
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0, 0, Math.min(width, bitmap.getWidth())
                    , Math.min(height, bitmap.getHeight())), rect, paint);
            mask.recycle();
            if (bitmap != source) {
                bitmap.recycle();
            }
        } catch (Exception ex) {
            // Output may still be null if the failure came before allocation.
            CloseableReference.closeSafely(output);
            output = null;
        }
        // The caller owns the returned reference and must close it. The input bitmap is not
        // recycled on this path.
        return output;
    }

    @Override
    public CloseableReference<Bitmap> filter(Bitmap bitmap, PlatformBitmapFactory factory) {
        return getShapeBitmap(bitmap, factory, bgResId);
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }
}
