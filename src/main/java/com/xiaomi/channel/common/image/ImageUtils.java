package com.xiaomi.channel.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.ImageExifUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers of the image filters and screens: round and rounded-corner crops, rotation by
 * EXIF, merging, saving.
 */
public class ImageUtils {

    /**
     * Compresses the picture at path to JPEG in place: mode 1 lowers the quality, mode 2 halves
     * the size until the file is under 150 KB.
     */
    public static final int COMPRESS_MODE_QUALITY = 1;
    private static final int COMPRESS_LIMIT = 150 * 1024;

    public static Bitmap circleBitmap(Bitmap src, int size, int strokeWidth) {
        return circleBitmap(src, size, strokeWidth, Color.WHITE);
    }

    /**
     * src cut to a circle of the given diameter, with a ring of strokeColor when strokeWidth > 0.
     */
    public static Bitmap circleBitmap(Bitmap src, int size, int strokeWidth, int strokeColor) {
        if (src == null || size <= 0) {
            return src;
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawCircle(src, size, strokeWidth, strokeColor, out);
        return out;
    }

    /**
     * Draws src cut to a circle into out.
     */
    public static Bitmap circleBitmap(Bitmap src, int size, int strokeWidth, Bitmap out) {
        if (src == null || out == null) {
            return out;
        }
        drawCircle(src, Math.min(size, Math.min(out.getWidth(), out.getHeight())), strokeWidth, Color.WHITE, out);
        return out;
    }

    private static void drawCircle(Bitmap src, int size, int strokeWidth, int strokeColor, Bitmap out) {
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = (float) size / Math.min(src.getWidth(), src.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((size - src.getWidth() * scale) / 2f, (size - src.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r - strokeWidth / 2f, paint);
        if (strokeWidth > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(strokeWidth);
            stroke.setColor(strokeColor);
            canvas.drawCircle(r, r, r - strokeWidth / 2f, stroke);
        }
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap src, int radius) {
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        return getRoundedCornerBitmap(out, src, radius);
    }

    /**
     * Draws src with corners of the given radius into out.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap out, Bitmap src, int radius) {
        if (src == null || out == null) {
            return out;
        }
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setScale((float) out.getWidth() / src.getWidth(), (float) out.getHeight() / src.getHeight());
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(0, 0, out.getWidth(), out.getHeight()), radius, radius, paint);
        return out;
    }

    /**
     * Draws top over bottom, scaled to bottom's size.
     */
    public static Bitmap mergeBitmap(Bitmap bottom, Bitmap top) {
        if (bottom == null || top == null) {
            return bottom;
        }
        Canvas canvas = new Canvas(bottom);
        RectF dst = new RectF(0, 0, bottom.getWidth(), bottom.getHeight());
        canvas.drawBitmap(top, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return bottom;
    }

    /**
     * Saves as JPEG; the path on success, else null.
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, 90) ? path : null;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            MyLog.e(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    MyLog.e(e);
                }
            }
        }
    }

    public static int getExifOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            return (int) ImageExifUtils.exifOrientationToDegrees(
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The bitmap turned upright as the EXIF data of the file at path says.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, String path) {
        int degree = getExifOrientation(path);
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean isGif(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().split("\\?")[0].endsWith(".gif");
    }

    public static boolean compressBitmap(String path, int mode) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        int quality = 90;
        while (new File(path).length() > COMPRESS_LIMIT) {
            if (mode == COMPRESS_MODE_QUALITY) {
                if (quality <= 30) {
                    break;
                }
                quality -= 10;
            } else {
                if (bitmap.getWidth() < 200) {
                    break;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            }
            if (!saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, quality)) {
                return false;
            }
        }
        return true;
    }
}
