/*
 * Static bitmap helpers that decode image files down to a pixel budget with EXIF rotation,
 * recompress an image file in place, decode a GIF, extract a luma buffer and snapshot a view.
 * decodeBitmapFromFile sizes its decode through powerOfTwoSampleSize, which rounds the raw factor
 * from computeSampleSize. decodeCompressedBitmap builds on decodeBitmapFromFile, and
 * compressImageFile builds on decodeCompressedBitmap, writing through a temporary file. No state
 * is shared between calls; each method works only on its arguments.
 */
package com.evteria.live.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.View;

import com.base.image.fresco.cache.BitmapDecoder;
import com.base.image.fresco.request.ImageSource2;
import com.base.log.MyLog;
import com.base.utils.ExifUtils;
import com.base.utils.callback.Processor;
import com.evteria.live.common.image.gifimage.GifImageDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图像相关工具函数
 */
public class BitmapUtils3 {
    /**
     * 计算采样率
     */
    private static int computeSampleSize(BitmapFactory.Options options,
                                         int targetWidth, int targetHeight) {
        // Returns a downsampling factor from the bounds already in options. As called from
        // decodeBitmapFromFile, targetWidth is -1 and targetHeight carries a pixel count.
        // candidateW is then the per-side scale that brings the area under that count, and
        // candidateH is fixed at 128, so the result is always candidateW. Example: a 4000x3000
        // image against a budget of 1080*1920 = 2073600 gives sqrt(5.79) = 2.41, which is ceiled
        // to 3. With both targets -1 the result is 1.
        double w = options.outWidth;
        double h = options.outHeight;
        int candidateW = targetHeight == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / targetHeight));
        int candidateH = targetWidth == -1 ? 0x80 :
                (int) (Math.min(Math.floor(w / targetWidth), Math.floor(h / targetWidth)));

        if (candidateH < candidateW) {
            return candidateW;
        } else if (targetHeight == -1 && targetWidth == -1) {
            return 1;
        } else if (targetWidth == -1) {
            return candidateW;
        } else {
            return candidateH;
        }
    }

    /**
     * Rounds the factor from computeSampleSize up to a power of two when it is at most 8, and
     * otherwise up to a multiple of 8. So 3 becomes 4, 8 stays 8, 9 becomes 16 and 17 becomes 24;
     * a factor of 0 or below yields 1.
     */
    public static int powerOfTwoSampleSize(BitmapFactory.Options options, int width, int height) {
        int sampleSize = computeSampleSize(options, width, height);

        if (sampleSize <= 8) {
            int result = 1;
            while (result < sampleSize) {
                result <<= 1;
            }
            return result;
        }
        return (sampleSize + 7) / 8 * 8;
    }

    /**
     * 从文件解码bitmap，并按exif方向旋转，注意这里outWidth和outHeight
     *
     * @param path 图像的路径
     * @return 返回一个bitmap
     */
    public static Bitmap decodeBitmapFromFile(String path, int outWidth, int outHeight) {
        Bitmap newBitmap = null;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, and the
            // sample-size calculation needs them before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // outWidth * outHeight is passed as a pixel budget in the second slot, with -1 in the
            // first, so the image is scaled by area rather than per side.
            options.inSampleSize = powerOfTwoSampleSize(options, -1, outWidth * outHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapDecoder.decodeFile(path, options);

            if (bitmap != null) {

                // If the EXIF data cannot be read, the error is logged and degree stays 0, so the
                // image is returned unrotated instead of failing.
                int degree = 0;
                try {
                    ExifInterface exif = new ExifInterface(path);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    degree = (int) ExifUtils.orientationToDegree(orientation);
                } catch (Exception e) {
                    MyLog.e(e.getMessage());
                }

                // Bitmap.createBitmap may hand back the source object itself when nothing changes,
                // which is why the finally block compares references before recycling.
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            // Null when the file could not be decoded.
            return newBitmap;
        } catch (OutOfMemoryError e) {
            MyLog.logThrowable(e);
            throw e;
        } finally {
            // 旋转后得到的是新图时才回收原图
            if (bitmap != null && newBitmap != bitmap) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 从文件里面取出压缩过的bitmap
     *
     * @param maxWidth 图片的宽度
     * @return 返回一个压缩过的bitmap
     */
    public static Bitmap decodeCompressedBitmap(String fileName, float compressedMaxSize,
                                                int maxWidth, int maxHeight) {
        Bitmap bmp = decodeBitmapFromFile(fileName, maxWidth, maxHeight);

        if (bmp == null) {
            return null;
        }

        // The bitmap is encoded at JPEG quality 100 into memory only to measure its size; the
        // encoded bytes are not returned.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);

        byte[] result = output.toByteArray();

        //超过指定大小(KB)时缩小
        if ((double) (result.length / 1024) > compressedMaxSize) {
            // Landscape images are scaled to 800 wide and portrait or square ones to 1024 tall,
            // keeping the aspect ratio up to integer rounding. For example, 1600x1200 becomes
            // 800x600 and 1000x1000 becomes 1024x1024.
            if (bmp.getWidth() > bmp.getHeight()) {
                bmp = ThumbnailUtils.extractThumbnail(bmp, 800,
                        800 * bmp.getHeight() / bmp.getWidth());
            } else {
                bmp = ThumbnailUtils.extractThumbnail(bmp,
                        1024 * bmp.getWidth() / bmp.getHeight(), 1024);
            }
        }

        return bmp;
    }

    /***
     * 对图像文件进行压缩，会 覆盖 原来的文件
     * @param imgPath 图像文件路径
     * @param quality 压缩类型，1或2时直接解码原图(1用质量50)，其它值按长图压缩
     * @return true if successful
     */
    public static boolean compressImageFile(String imgPath, int quality, Processor processor) {
        // The new JPEG is written beside the original with a ".temp" suffix and moved over it only
        // after encoding succeeds, so a failed encode leaves the original untouched.
        File tempCompressFile = new File(imgPath + ".temp");
        FileOutputStream fos = null;

        try {
            Bitmap bitmap = null;
            int compressQuality = 80;
            // Only the else branch catches OutOfMemoryError, which there leaves bitmap null and
            // makes the method return false. In the 1 or 2 branch the error propagates to the
            // caller.
            if (1 == quality || 2 == quality) {
                bitmap = BitmapDecoder.decodeFile(imgPath);
                compressQuality = 1 == quality ? 50 : 80;
            } else {
                try {
                    bitmap = BitmapUtils3.decodeCompressedBitmap(imgPath, 150,
                            1080, 1920);
                } catch (OutOfMemoryError e) {
                    MyLog.logThrowable(e);
                }
            }

            if (null != bitmap) {
                fos = new FileOutputStream(tempCompressFile);
                boolean encoded = bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, fos);
                // Width and height are copied out here because the bitmap is recycled below,
                // before the processor is called.
                int[] maxsize = new int[2];
                maxsize[0] = bitmap.getWidth();
                maxsize[1] = bitmap.getHeight();
                // Closing here flushes the file before the rename. An IOException from close goes
                // to the outer handler, and the bitmap is recycled either way.
                try {
                    fos.close();
                } catch (IOException e) {
                    throw e;
                } finally {
                    bitmap.recycle();
                }

                if (!encoded) {
                    return false;
                }
                File imgFile = new File(imgPath);
                // The temp file is first renamed over the original, which is moved aside only if
                // that direct rename fails and put back if the move still fails; that returns
                // false.
                if (!tempCompressFile.renameTo(imgFile)) {
                    File backupFile = new File(imgPath + ".bak");
                    imgFile.renameTo(backupFile);
                    if (tempCompressFile.renameTo(imgFile)) {
                        backupFile.delete();
                    } else {
                        backupFile.renameTo(imgFile);
                    }
                }
                // Success needs the temp file consumed and the image path present. If both renames
                // failed, the temp file still exists, so false is returned and the finally block
                // deletes it.
                if (tempCompressFile.exists() || !imgFile.exists()) {
                    return false;
                }

                // The processor receives {width, height} of the written image, only after the file
                // has been replaced.
                if (processor != null) {
                    processor.process(maxsize);
                }

                return true;
            }

        } catch (IOException e) {
            // Checked IOExceptions from opening or closing the stream leave through sneakyThrow,
            // so they reach the caller undeclared rather than as a false result.
            throw sneakyThrow(e);
        } finally {
            // Runs on every exit. Closing an already closed FileOutputStream has no effect, and
            // any leftover temp file is deleted.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (tempCompressFile.exists()) {
                    tempCompressFile.delete();
                }
            } catch (IOException e) {
                //忽略清理时的异常
            }
        }

        // Reached only when no bitmap could be decoded.
        return false;
    }

    public static Bitmap decodeGifBitmap(String path, int quality) {
        ImageSource2 imageSource2 = new ImageSource2(path);
        GifImageDecoder decoder = new GifImageDecoder();
        // The quality is set on the decoder before read consumes the stream opened for path, and
        // the result is the decoder's bitmap after reading.
        decoder.setQuality(quality);
        decoder.read(imageSource2.openStream());
        return decoder.getBitmap();
    }

    //Bitmap to NV21, only the Y plane is filled
    public static byte[] convertToNv21(Bitmap bitmap) {
        int inputWidth = bitmap.getWidth();
        int inputHeight = bitmap.getHeight();
        // getPixels copies the pixels row-major, so index j * width + i addresses the same pixel
        // in argb and in the Y plane.
        int[] argb = new int[inputWidth * inputHeight];

        bitmap.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);

        // NV21 takes width*height luma bytes followed by a half-size interleaved chroma block,
        // hence the factor 3/2. Only the first width*height bytes are written, so the chroma block
        // stays zero: a 4x2 image gives 12 bytes, of which 8 are written.
        byte[] yuv = new byte[inputWidth * inputHeight * 3 / 2];
        int r, g, b, y, u, v;
        int argbIndex = 0;

        for (int j = 0; j < inputHeight; j++) {
            for (int i = 0; i < inputWidth; i++) {

                //ARGB
                argbIndex = j * inputWidth + i;
                // b briefly holds the whole packed pixel, and the alpha in its top byte is
                // ignored.
                b = argb[argbIndex];
                // Red is read from bits 16-23 and blue from the low byte, matching Android's ARGB
                // int layout.
                r = (b >> 16) & 0xff;
                g = (b >> 8) & 0xff;
                b = (b) & 0xff;

                // Integer studio-range luma: white (255,255,255) gives (56100 + 128) >> 8 = 219,
                // plus 16 = 235, and black gives 16.
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                //v数据
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                // Clamps luma to 16..255 before the narrowing cast to byte.
                y = (y < 0x10) ? 0x10 : (y > 0xFF) ? 0xFF : y;

                //add y
                yuv[argbIndex] = (byte) y;

            }
        }

        return yuv;
    }

    public static Bitmap captureViewBitmap(View v) {

        if (null == v)
            return null;

        int h = v.getHeight();
        int w = v.getWidth();

        Log.e("LargePic", "  v.getWidth() - " + v.getWidth() +
                "  v.getHeight() - " + v.getHeight());

        // The view must already be laid out, because Bitmap.createBitmap throws when width or
        // height is 0.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bitmap);
        v.draw(c);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The snapshot is round-tripped through an in-memory JPEG at quality 80, which drops
        // alpha. It is then decoded with inSampleSize 2, so a 1080x1920 view comes back at about
        // 540x960.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);

        InputStream isBm = new ByteArrayInputStream(outputStream.toByteArray());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;

        Bitmap bitmap1 = BitmapFactory.decodeStream(isBm, null, options);

        Log.e("LargePic", "  bitmap.getWidth() - " + bitmap1.getWidth() +
                "  bitmap.getHeight() - " + bitmap1.getHeight());


        // Only the full-size intermediate is recycled; the caller owns the returned half-size
        // bitmap.
        bitmap.recycle();
        return bitmap1;
    }

    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the unchecked cast throws a
        // checked exception with no throws clause. The method never returns; its return type only
        // lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
