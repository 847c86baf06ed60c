/*
 * Masks a bitmap to a circle by painting an anti-aliased disc and then drawing the image over it
 * with SRC_IN. That mode keeps image pixels only inside the disc and leaves the rest transparent.
 * Both overloads run the same steps: copy an immutable source into a mutable ARGB_8888 bitmap,
 * optionally crop a centred square and enlarge it to UISize, then mask it into a new output. They
 * differ only in where the output comes from: a plain Bitmap, or a PlatformBitmapFactory reference
 * that the caller must close.
 */
package com.xiaomi.channel.common.image.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.xiaomi.channel.common.image.ImageUtils;
import com.xiaomi.channel.common.utils.CommonUtils;

public class CircleAvatarFilter implements BitmapFilter {

    /**
     * Target side in pixels for small sources. A value of 0 turns enlargement off, and a source
     * whose shorter side is already at least UISize keeps its own size.
     */
    public int UISize = 0;

    @Override
    public Bitmap filter(Bitmap src, Context cxt) {
        CommonUtils.DebugAssert(src != null && !src.isRecycled());

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        //圆形图片的宽度以src里较短的那一边为标准
        int squareWidth = Math.min(srcWidth, srcHeight);

        // An immutable source is swapped for a mutable ARGB_8888 copy filled by
        // ImageUtils.mergeBitmap, and the caller's bitmap is not recycled here.
        if (!src.isMutable()) {
            Bitmap tmp = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
            ImageUtils.mergeBitmap(tmp, src);
            src = tmp;
        }

        Bitmap UIBitmap = src;

        Rect uiRect = new Rect(0, 0, src.getWidth(), src.getHeight());
        // Without enlargement, the whole source maps onto an output of the same size. A non-square
        // result then stays rectangular, with the circle centred in it.
        Rect src2uiRect = uiRect;

        // Example: a 100x60 source with UISize 120 gives squareWidth 60 and left 20, so the crop
        // (20,0,80,60) is scaled into a 120x120 output.
        if (UISize != 0 && squareWidth < UISize) {
            //从原图像的中间位置截取，必然是正方形
            int left = 0, top = 0;

            //计算截取的左上角在src中的坐标
            if (srcWidth > srcHeight) {
                left = (int)((srcWidth - srcHeight) / 2.f);
            } else {
                top = (int)((srcHeight - srcWidth) / 2.f);
            }

            // 主要是为了创建最终返回的bitmap
            srcWidth = UISize;
            srcHeight = UISize;

            //UIBitmap如何截取
            src2uiRect = new Rect(left,
                    top,
                    left + squareWidth, top + squareWidth);
            //重设uiRect的宽高
            uiRect = new Rect(0, 0, UISize, UISize);
        }

        // The output has the source's size, or UISize x UISize if the branch above ran.
        Bitmap outputBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        //paint完后centerX,centerY刚好都是一个中间点
        float squareCenterOutput = (srcWidth - 1.f) / 2.f;
        float centerY = (srcHeight - 1.f) / 2.f;

        canvas.drawCircle(squareCenterOutput, centerY,
                Math.min(srcWidth, srcHeight)/2.f - 1.f, paint);
        // The disc must be painted first, because SRC_IN keeps the image's pixels only where the
        // canvas already has alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(UIBitmap, src2uiRect, uiRect, paint);

        paint.setXfermode(null);

        return outputBitmap;
    }

    @Override
    public String getId() {
        // This string is what tells this filter apart from the others that implement BitmapFilter.
        return "CircleAvatarFilterV1";
    }

    @Override
    public CloseableReference<Bitmap> filter(Bitmap src, PlatformBitmapFactory bitmapFactory) {
        CommonUtils.DebugAssert(src != null && !src.isRecycled());
        // Unlike the Context overload, a null src or factory is not guarded here. The output is
        // allocated after any UISize adjustment, so it matches the destination rect.

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        //圆形图片的宽度以src里较短的那一边为标准
        int squareWidth = Math.min(srcWidth, srcHeight);

        // As in the Context overload, the copy of an immutable source is a plain Bitmap
        // allocation, not one from the factory.
        if (!src.isMutable()) {
            Bitmap tmp = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
            ImageUtils.mergeBitmap(tmp, src);
            src = tmp;
        }

        Bitmap UIBitmap = src;

        Rect uiRect = new Rect(0, 0, src.getWidth(), src.getHeight());
        Rect src2uiRect = uiRect;

        if (UISize != 0 && squareWidth < UISize) {
            //从原图像的中间位置截取，必然是正方形
            int left = 0, top = 0;

            //计算截取的左上角在src中的坐标
            if (srcWidth > srcHeight) {
                left = (int)((srcWidth - srcHeight) / 2.f);
            } else {
                top = (int)((srcHeight - srcWidth) / 2.f);
            }

            srcWidth = UISize;
            srcHeight = UISize;

            //UIBitmap如何截取
            src2uiRect = new Rect(left,
                                  top,
                                  left + squareWidth, top + squareWidth);
            //重设uiRect的宽高
            uiRect = new Rect(0, 0, UISize, UISize);
        }

        // Only the final output comes from the factory, and the returned reference owns it until
        // the caller closes it.
        CloseableReference<Bitmap> cr = bitmapFactory.createBitmap(srcWidth, srcHeight);
        Bitmap outputBitmap = cr.get();
        Canvas canvas = new Canvas(outputBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        //paint完后centerX,centerY刚好都是一个中间点
        float squareCenterOutput = (srcWidth - 1.f) / 2.f;
        float centerY = (srcHeight - 1.f) / 2.f;

        canvas.drawCircle(squareCenterOutput, centerY,
                Math.min(srcWidth, srcHeight)/2.f - 1.f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(UIBitmap, src2uiRect, uiRect, paint);

        paint.setXfermode(null);

        return cr;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }
}
