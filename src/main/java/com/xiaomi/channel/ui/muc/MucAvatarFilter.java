/*
 * Reshapes a bitmap into a framed, masked form. a(Bitmap, Context) passes a mutable bitmap
 * straight to applyMask; an immutable one is first copied into a new ARGB_8888 bitmap of the same
 * size, since only a mutable bitmap can be drawn on. applyMask passes the frame to
 * CommonUtils.drawBitmap, then the mask with a DST_IN paint, the Porter-Duff mode that keeps
 * destination pixels only where the source is opaque. Frame and mask are decoded once and held in
 * static fields that every instance shares.
 */
package com.xiaomi.channel.ui.muc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.xiaomi.channel.common.utils.CommonUtils;

public class MucAvatarFilter implements com.loopj.android.image.b {

    private static Bitmap maskBitmap = null;
    private static Bitmap frameBitmap = null;

    /**
     * Decodes the mask on the first call and reuses it afterwards; the assertion fails if the
     * resource cannot be decoded.
     */
    private static Bitmap loadMask(Context context) {
        if (maskBitmap == null) {
            Resources resources = context.getResources();
            maskBitmap = BitmapFactory.decodeResource(resources, 2130838585);
            CommonUtils.assertTrue(maskBitmap != null && !maskBitmap.isRecycled());
        }
        return maskBitmap;
    }

    private static Bitmap loadFrame(Context context) {
        if (frameBitmap == null) {
            Resources resources = context.getResources();
            frameBitmap = BitmapFactory.decodeResource(resources, 2130838584);
            CommonUtils.assertTrue(frameBitmap != null && !frameBitmap.isRecycled());
        }
        return frameBitmap;
    }

    private void applyMask(Bitmap bitmap, Context context) {
        CommonUtils.assertTrue(bitmap != null && !bitmap.isRecycled());
        Bitmap mask = loadMask(context);
        Bitmap frame = loadFrame(context);

        CommonUtils.drawBitmap(bitmap, frame);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        CommonUtils.drawBitmapWithPaint(bitmap, mask, paint);
    }

    @Override
    public Bitmap a(Bitmap bitmap, Context context) {
        Bitmap result = null;
        
        CommonUtils.assertTrue(bitmap != null && !bitmap.isRecycled());
        if (bitmap.isMutable()) {
            applyMask(bitmap, context);
            result = bitmap;
        } else {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            CommonUtils.drawBitmap(result, bitmap);
            applyMask(result, context);
        }
        return result;
    }

    /**
     * Returns a fixed name for this filter.
     */
    @Override
    public String a() {
        return "AvatarFilterV1";
    }

}
