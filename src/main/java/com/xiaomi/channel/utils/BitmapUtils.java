/*
 * Decodes, downsamples, rotates, re-encodes and reshapes bitmaps for images and video frames.
 * decodeFile2 reads only the bounds first and picks a sample size through computeSampleSize, which
 * rounds to a power of two or a multiple of eight. It then applies the EXIF rotation. imageZoom
 * builds on decodeFile2 to shrink large images, and compressBitmap writes the result to a
 * temporary JPEG that finishPhoto renames over the source. createVideoThumbnail grabs one frame
 * and scales it by kind, and the remaining helpers round corners or write per-pixel luma bytes.
 * The class holds no mutable state; the only lock is the class monitor held around video frame
 * extraction.
 */
package com.xiaomi.channel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.base.image.fresco.cache.BitmapDecoder;
import com.base.log.MyLog;
import com.base.utils.ExifUtils;
import com.base.utils.callback.Processor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * compressBitmap compares its mode only against IMAGE_COMPRESS_MODE_QUALITY, so any other
     * value, IMAGE_COMPRESS_MODE_SIZE included, takes the scaling path.
     */
    public static final int IMAGE_COMPRESS_MODE_QUALITY = 1;
    public static final int IMAGE_COMPRESS_MODE_SIZE = 2;
    /**
     * Size threshold in KB that compressBitmap passes to imageZoom; the quality-100 JPEG encoding
     * must exceed it before the bitmap is shrunk.
     */
    public static final float COMPRESS_IMAGE_SIZE = 150.0F;
    public static final int IMAGE_COMPRESS_MIN_HEIGHT = 640;
    public static final int IMAGE_COMPRESS_MIN_WIDTH = 640;
    /**
     * Long-side targets used by imageZoom: landscape bitmaps are fitted to width 800, portrait or
     * square ones to height 1024.
     */
    public static final int IMAGE_COMPRESS_HEIGHT = 1024;
    public static final int IMAGE_COMPRESS_WIDTH = 800;

    //非质量模式压缩时的目标尺寸
    public static final int IMAGE_WIDTH_THRESHOLD = 1080;
    /**
     * Passed by compressBitmap as imageZoom's targets; decodeFile2 uses only their product, a
     * budget of 1080*1920 = 2,073,600 pixels.
     */
    public static final int IMAGE_HEIGHT_THRESHOLD = 1920;

    /**
     * Side length of the square crop made for MICRO_KIND video thumbnails.
     */
    public static final int TARGET_SIZE_MICRO_THUMBNAIL = 96;
    /**
     * createVideoThumbnail tests this after MINI_KIND and MICRO_KIND, so a value equal to either
     * of those would never reach the custom branch.
     */
    public static final int CUSTOM_MODE = 4;
    

    /**
     * Bounds the sample size from two sides, with -1 turning off either limit. lowerBound is the
     * smallest factor that brings w*h under maxNumOfPixels, and upperBound is the largest that
     * keeps both sides at least minSideLength. Example: 4000x3000 with a budget of 2,073,600 gives
     * ceil(sqrt(12,000,000/2,073,600)) = ceil(2.41) = 3.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
                        .floor(w / minSideLength), Math.floor(h / minSideLength)
        );

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With both limits off the result is 1, and with only the pixel limit it is lowerBound.
        // Otherwise it is upperBound, which the check above has already made at least lowerBound.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Rounds the initial size up to a power of two while it is at most 8, and above that up to the
     * next multiple of 8. Examples: 3 becomes 4, 8 stays 8, 9 becomes (9+7)/8*8 = 16, and 17
     * becomes 24.
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /*
        Decodes the file downsampled to about targetWidth * targetHeight pixels
        and rotated by its EXIF orientation.
    */
    public static Bitmap decodeFile2(String originalFilePath, int targetWidth, int targetHeight) {

        Bitmap roughBitmap = null;
        BitmapFactory.Options opt = null;
        try {
            opt = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight, so the sample size can be chosen
            // without allocating pixel memory.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(originalFilePath, opt);

            // Only the pixel budget is used (minSideLength -1), so targetWidth and targetHeight
            // matter only through their product.
            opt.inSampleSize = computeSampleSize(
                    opt, -1, targetWidth * targetHeight);
            // Must be cleared before the second decode, or that decode would again return bounds
            // without pixels.
            opt.inJustDecodeBounds = false;
            roughBitmap = BitmapDecoder.decodeFile(originalFilePath, opt);

            if (roughBitmap == null) {
                return null;
            }
            // Stays 0 if reading the EXIF data throws, so the image is returned unrotated instead
            // of the whole decode failing.
            int rotate = 0;

            try {
                ExifInterface exif = new ExifInterface(originalFilePath);
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                rotate = (int) ExifUtils.getRotationDegrees(orientation);
            } catch (Exception e) {
                MyLog.e(e.getMessage());
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // createBitmap may return the same instance when the matrix changes nothing, so the
            // source is recycled only when a distinct bitmap came back.
            Bitmap result = Bitmap.createBitmap(roughBitmap, 0, 0, roughBitmap.getWidth(),
                    roughBitmap.getHeight(), matrix, true);
            if (result != roughBitmap) {
                roughBitmap.recycle();
            }
            return result;
        } catch (OutOfMemoryError e) {
            MyLog.logThrowable(e);
            throw e;
        }
    }

    /**
     * 图片的等比缩放
     *
     * @param imagePath      路径
     * @param bt             以KB计的大小阈值，JPEG编码后超过则缩小
     * @param targetWidth    输入目标宽
     * @param targetHeight   输入目标高
     * @return 压缩后的Bitmap
     */
    public static Bitmap imageZoom(String imagePath, float bt, int targetWidth, int targetHeight) {
        Bitmap bitmap = decodeFile2(imagePath, targetWidth, targetHeight);
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Integer division truncates to whole KB before the comparison, so 150,999 bytes
            // counts as 147 KB. The size is measured at quality 100, while compressBitmap later
            // writes at quality 80.
            double mid = baos.toByteArray().length / 1024;
            if (mid > bt) {
                // The new size keeps the aspect ratio, so extractThumbnail crops at most a
                // rounding pixel. For example, 1920x1080 becomes 800x450, and a portrait 1080x1920
                // becomes 576x1024.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    //这将应用最小尺寸，并裁剪图像
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, IMAGE_COMPRESS_WIDTH,
                            bitmap.getHeight() * IMAGE_COMPRESS_WIDTH / bitmap.getWidth());
                } else {
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth() * IMAGE_COMPRESS_HEIGHT / bitmap.getHeight(),
                            IMAGE_COMPRESS_HEIGHT);
                }
            }
        }
        return bitmap;
    }
    //质量模式以50质量重新编码原图，其他模式先缩放再以80质量编码，结果覆盖原文件
    public static boolean compressBitmap(String originalImagePath, int imageCompressMode, Processor<int[]> callback) {
        // The temp file sits beside the original, so finishPhoto can rename it into place on the
        // same file system.
        File originalFile = new File(originalImagePath);
        File tmpCompressed = new File(originalImagePath + ".temp");
        FileOutputStream fileOutStream = null;
        try {
            Bitmap m = null;
            //Compress in different modes
            if (IMAGE_COMPRESS_MODE_QUALITY == imageCompressMode) {
                // Quality mode bypasses decodeFile2, so no downsampling or EXIF rotation is
                // applied on this path.
                m = BitmapDecoder.decodeFile(originalImagePath);
            } else { // scaled down when above 150k
                try {
                    // An OutOfMemoryError here leaves m null, which ends in a false return instead
                    // of a crash.
                    m = imageZoom(originalImagePath, COMPRESS_IMAGE_SIZE, IMAGE_WIDTH_THRESHOLD, IMAGE_HEIGHT_THRESHOLD);
                } catch (OutOfMemoryError e) {
                    MyLog.logThrowable(e);
                }
            }
            if (m != null) {
                fileOutStream = new FileOutputStream(tmpCompressed);
                // Holds the width and height of the encoded bitmap; the callback receives it only
                // after the original file has been replaced.
                int[] result = new int[2];

                int quality = 50;
                if (IMAGE_COMPRESS_MODE_QUALITY != imageCompressMode) {
                    quality = 80;
                }

                boolean encoded = m.compress(Bitmap.CompressFormat.JPEG, quality, fileOutStream);
                result[0] = m.getWidth();
                result[1] = m.getHeight();
                // The stream is closed before the rename so the JPEG bytes are complete on disk,
                // and m is recycled even if the close throws.
                try {
                    fileOutStream.close();
                } catch (IOException e) {
                    throw e;
                } finally {
                    m.recycle();
                }
                if (!encoded) {
                    return false;
                }
                finishPhoto(originalFile, tmpCompressed);
                // Success is judged from the file system: the temp must be gone and the original
                // path present. That holds only when finishPhoto managed to rename the temp onto
                // the original.
                if (tmpCompressed.exists() || !originalFile.exists()) {
                    return false;
                }
                if (callback != null) {
                    callback.process(result);
                }
            } else {
                return false;
            }
        } catch (IOException e) {
            // propagated although the signature declares no checked exception
            throw sneakyThrow(e);
        } finally {
            // Runs on every exit, including the early false returns, and deletes any leftover temp
            // file so a failed attempt leaves only the original.
            try {
                if (fileOutStream != null) {
                    fileOutStream.close();
                }
                if (tmpCompressed.exists()) {
                    tmpCompressed.delete();
                }
            } catch (IOException e) {
            }
        }
        return true;
    }


    /**
     * The temp file is first renamed over the original. The original is moved aside only if that
     * direct rename fails and put back if the move still fails.
     */
    private static void finishPhoto(File originalFile, File tmpCompressed) {
        // File.renameTo can fail when the target already exists on some platforms, which is when
        // the fallback below runs.
        if (tmpCompressed.renameTo(originalFile)) {
            return;
        }
        File backupFile = new File(originalFile.getPath() + ".bak");
        originalFile.renameTo(backupFile);
        if (tmpCompressed.renameTo(originalFile)) {
            backupFile.delete();
        } else {
            // Restores the original name so the caller still finds its file; the unrenamed temp is
            // then removed by compressBitmap's finally block.
            backupFile.renameTo(originalFile);
        }
    }


    /**
     * @param filePath    Must be the full path name of the source file.
     * @param kind        kind 取值为 MediaStore.Images.Thumbnails.MINI_KIND、MediaStore.Images.Thumbnails.MICRO_KIND 或 CUSTOM_MODE
     * @param frame       取帧的时间点，单位微秒
     * @param targetWidth CUSTOM_MODE 下的目标宽度，高度按原图比例计算
     * @return 缩放后的图像，失败则返回null
     */
    public static Bitmap createVideoThumbnail(String filePath, int kind, long frame, int targetWidth) {
        Bitmap bitmap = null;
        // The retriever is released in the finally block on every path, before any scaling starts.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            MyLog.debug("createVideoThumbnail filePath=" + filePath);
            retriever.setDataSource(filePath);
            // frame extraction is serialized across all callers
            synchronized (BitmapUtils.class) {
                bitmap = retriever.getFrameAtTime(frame, MediaMetadataRetriever.OPTION_CLOSEST);
            }
        } catch (IllegalArgumentException ex) {
            MyLog.logThrowable(ex);
        } catch (RuntimeException ex) {
            MyLog.logThrowable(ex);
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                MyLog.logThrowable(ex);
            }
        }

        if (bitmap == null) return null;
        int width =  bitmap.getWidth();
        int height = bitmap.getHeight();
        // Height-to-width ratio, read only by the CUSTOM_MODE branch.
        float HWRate = (float)height / width;
        // Scale down the bitmap if it's too large.
        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int max = Math.max(w, h);
            // MINI_KIND shrinks only when the longer side exceeds 512 and keeps the aspect ratio.
            // For example, 1920x1080 gives a scale of 0.2667 and a 512x288 result.
            if (max > 512) {
                float scale = 512f / max;
                int w1 = Math.round(scale * w);
                int h1 = Math.round(scale * h);
                bitmap = Bitmap.createScaledBitmap(bitmap, w1, h1, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            // MICRO_KIND crops from the centre to a 96x96 square and recycles the full frame.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, TARGET_SIZE_MICRO_THUMBNAIL, TARGET_SIZE_MICRO_THUMBNAIL,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }else if(kind == CUSTOM_MODE){
            // The height is targetWidth * HWRate truncated, so a 1920x1080 frame with targetWidth
            // 300 gives 300x168.
            int TargetWidth = targetWidth;
            int WidthAfterScale = targetWidth;
            TargetWidth = (int) (TargetWidth * HWRate);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap,WidthAfterScale, TargetWidth,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        return bitmap;
    }

    /**
     * Passes targetWidth 0, which only the CUSTOM_MODE branch reads.
     */
    public static Bitmap createVideoThumbnail(String filePath, int kind, long frame){
        return createVideoThumbnail(filePath, kind, frame, 0);
    }

    /**
     * 设置圆角
     *
     * @param bitmap
     * @param pixels
     * @return Bitmap
     */
    public Bitmap setRoundedCorner(Bitmap bitmap, float pixels) {
        // Draws a rounded rectangle with corner radius pixels into a new transparent ARGB_8888
        // bitmap of the same size. It then draws the source through SRC_IN, so only source pixels
        // inside that shape remain, and the source bitmap itself is not modified.
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears to fully transparent so the area outside the rounded corners stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // The mask must already be drawn before this mode is set, because SRC_IN keeps source
        // pixels only where the destination has alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return bitmap2;
    }
    
    /**
     * Writes one Y byte per pixel, row by row, into the first width*height bytes of a buffer sized
     * width*height*3/2, using the integer BT.601 coefficients.
     */
    public static byte[] rgb2YUV(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int size = width * height;

        int pixels[] = new int[size];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[size * 3 / 2];

        int yIndex = 0;
        int rgb = 0;
        int R, G, B, Y, U, V;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Masking drops the alpha byte, so transparency has no effect on the result.
                rgb = pixels[yIndex] & 0xffffff;
                R = (rgb >> 16) & 0xff;
                G = (rgb >> 8) & 0xff;
                // R is taken from bits 16 to 23 and B from the low byte, matching Android's
                // ARGB int layout.
                B = (rgb) & 0xff;
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                // Clamped to 16..255: black gives (128>>8)+16 = 16, and white gives
                // ((220*255+128)>>8)+16 = 219+16 = 235.
                Y = Y < 16 ? 16 : (Y > 255 ? 255 : Y);
                data[yIndex] = (byte) Y;
                yIndex++;
            }
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
