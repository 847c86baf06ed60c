/*
 * Static bitmap helpers: JPEG encoding to bytes, saving to a file, reading EXIF rotation,
 * downsampled decoding from a content uri, and a gif check on a url string. Each method stands
 * alone.
 */
package com.base.image.fresco.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.base.image.fresco.cache.BitmapDecoder;
import com.base.log.MyLog;
import com.base.utils.MimeUtils;
import com.base.utils.display.ScreenUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ImageUtils2 {

    private static final HashMap<String, Integer> sizeCache = new HashMap<>();
    /**
     * 33.33 dp and 133.33 dp, converted to pixels once when the class loads.
     */
    private static final int smallSize = ScreenUtils2.dpToPx(33.33F);
    private static final int largeSize = ScreenUtils2.dpToPx(133.33F);
    private static Method createThumbnailMethod = null;

    static {
        // Looks up ThumbnailUtils.createImageThumbnail(String, int) by reflection. If it can't be
        // found, the failure is logged and createThumbnailMethod stays null.
        try {
            Class<?> type = Class.forName("android.media.ThumbnailUtils");
            createThumbnailMethod = type.getMethod("createImageThumbnail", String.class, int.class);
            createThumbnailMethod.setAccessible(true);
        } catch (Exception e) {
            MyLog.logThrowable(e);
        }
    }

    /**
     * bmp转成byte[]
     *
     * @param bmp     位图
     * @param quality 压缩质量
     * @return 转换后的byte[]
     */
    public static byte[] toByteArray(Bitmap bmp, int quality) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Always encodes as JPEG whatever the source format, so transparency is not kept.
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        try {
            out.close();
        } catch (IOException e) {
            Log.e("ImageUtils", "bmp2byteArr failed", e);
        }
        // Closing a ByteArrayOutputStream doesn't discard its bytes, so the array can still be
        // returned.
        return out.toByteArray();
    }

    /**
     * 保存位图
     *
     * @param bmp             位图
     * @param filePath        保存路径
     * @param compressFormat  保存位图的格式 JPEG / PNG
     * @param compressQuality 0-100
     * @return true / false
     */
    public static boolean saveBitmap(Bitmap bmp, String filePath, Bitmap.CompressFormat compressFormat, int compressQuality) {
        FileOutputStream out = null;
        boolean retValue = false;
        try {
            // The parent directories and the file are created first; if that throws, false is
            // returned and nothing is written.
            MimeUtils.ensureParentDir(filePath);

            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            MyLog.logThrowable(e);
            return retValue;
        }

        try {
            out = new FileOutputStream(filePath);
            // The result is compress's own success flag; if the file can't be opened, it stays
            // false.
            retValue = bmp.compress(compressFormat, compressQuality, out);
        } catch (IOException e) {
            MyLog.logThrowable(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    MyLog.logThrowable(e);
                }
            }
        }
        return retValue;
    }

    /**
     * 获取图像旋转的角度
     */
    public static int getExifRotation(String filePath) {

        ExifInterface exif = null;
        // Returns zero when the file can't be read, when the tag is missing (-1), or when the
        // value is not one of the three rotations, so flipped and transposed orientations also
        // read as 0.
        int orientation = 0;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            MyLog.infoWithThrowable("cannot read exif", e);
        }
        if (exif != null) {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;

                    default:
                        orientation = 0;
                        break;
                }
            } else {
                orientation = 0;
            }
        }
        return orientation;
    }


    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException {
        // The uri is opened twice because reading the bounds consumes the first stream.
        InputStream stream = context.getContentResolver().openInputStream(uri);
        // 获取bitmap的大小，但不把bitmap加载到内存中
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        stream.close();

        // A side of -1 means the header couldn't be decoded, and null is returned.
        if (options.outWidth != -1 && options.outHeight != -1) {
            final BitmapFactory.Options optionsDecode = new BitmapFactory.Options();
            // For example, a 4000x3000 image requested at 800x600 gets sample size 5 and decodes
            // at about 800x600.
            optionsDecode.inSampleSize = BitmapDecoder.computeSampleSize(options, reqWidth, reqHeight);
            InputStream decodeStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, optionsDecode);
            decodeStream.close();
            return bitmap;
        }
        return null;
    }

    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Matches .gif anywhere in the string and is case-sensitive: a.gif?w=1 is true, a.GIF is
        // false.
        Pattern pattern = Pattern.compile("\\.gif");
        return pattern.matcher(url).find();
    }

}
