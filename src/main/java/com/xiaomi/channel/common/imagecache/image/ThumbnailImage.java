/*
 * Builds a downscaled, EXIF-rotated thumbnail of a local image file, fitted either to a
 * width/height box or to a maximum pixel count. The constructor picks the mode, and the mode
 * decides both the cache key format and the decode path. getBitmap first checks the disk cache.
 * Otherwise it decodes the file with a power-of-two sample size, plus an exact scale in pixel
 * mode, and stores the unrotated result. Rotation from the file's EXIF orientation is then applied
 * on every call. processImageView passes the view and bitmap to an optional CompletedListener.
 */
package com.xiaomi.channel.common.imagecache.image;

import com.xiaomi.channel.common.image.BaseImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.utils.ImageExifUtils;
import com.base.log.MyLog;

public class ThumbnailImage extends BaseImage {

    private static final int MODE_WITDH_HEIGHT = 0;
    private static final int MODE_PX = 1;

    private String origPath;
    private int width;
    private int height;
    /**
     * Maximum area (width times height) in MODE_PX; not used in the other mode.
     */
    private int px;
    private int mode;
    private CompletedListener listener;

    /**
     * 本地图片加载中显示的图片
     */
    public Bitmap loadingImage = null;

    public ThumbnailImage(String path, int px) {
        this.origPath = path;
        this.px = px;
        this.mode = MODE_PX;
    }

    public ThumbnailImage(String path, int width, int height) {
        this.origPath = path;
        this.width = width;
        this.height = height;
        this.mode = MODE_WITDH_HEIGHT;
    }

    @Override
    public String getMemCacheKey() {
        if (mode == MODE_WITDH_HEIGHT) {
            // Example: "/sdcard/a.jpg" in a 200x100 box gives "thumbnail/sdcard/a.jpg-200X100".
            return "thumbnail" + origPath + "-" + width + "X" + height;
        } else {
            // Example: "/sdcard/a.jpg" with px 40000 gives "thumbnail/sdcard/a.jpg-40000".
            return "thumbnail" + origPath + "-" + px;
        }
    }

    @Override
    public String getDiskCacheKey() {
        String path = HttpImage.diskKey(getMemCacheKey());
        return path;
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        // The cached bitmap is unrotated, so a cache hit still passes through the EXIF rotation
        // below.
        Bitmap bm = imageCache.getBitmapFromDiskCache(getDiskCacheKey(), width, height, null);

        if (bm == null) {
            if (mode == MODE_WITDH_HEIGHT) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // The first pass reads only the dimensions into opt. calculateInSampleSize then
                // picks a sample size from outWidth and outHeight before the real decode.
                opt.inJustDecodeBounds = true;
                final String pathName = origPath;
                BitmapFactory.decodeFile(pathName, opt);
                opt.inJustDecodeBounds = false;
                opt.inSampleSize = BitmapReader.calculateInSampleSize(opt, width, height);
                bm = BitmapReader.decodeBmpFromFile(pathName, opt);
            } else {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(origPath, opt);
                int w = opt.outWidth;
                int h = opt.outHeight;

                // Halves both sides until the area fits px, counting the halvings. Example:
                // 4000x3000 with px 1,000,000 becomes 2000x1500 (3,000,000), then 1000x750
                // (750,000), so sampler is 2.
                int sampler = 0;
                while (w * h > px) {
                    w = w / 2;
                    h = h / 2;
                    sampler++;
                }
                // Backing off one step makes the decode somewhat larger than px, so the exact
                // scale below shrinks the image rather than enlarging it. In the example, sampler
                // becomes 1.
                if (sampler > 0) {
                    sampler--;
                    int w2 = w * 2;
                    int h2 = h * 2;
                }

                try {
                    opt = new BitmapFactory.Options();
                    // 2 to the power of sampler. A sampler of 0 gives 1, which decodes at full
                    // size; the example decodes at 2, giving 2000x1500.
                    opt.inSampleSize = (int)Math.pow(2, sampler);
                    bm = BitmapReader.decodeBmpFromFile(origPath, opt);
                    if (bm != null && bm.getWidth()*bm.getHeight() > px) {
                        // Square root of the area ratio, so both sides shrink by the same factor
                        // and the area lands near px. Example: sqrt(1,000,000 / 3,000,000) ≈ 0.577
                        // turns 2000x1500 into about 1155x866.
                        double scaleBili = Math.pow(((double)px/(double)(bm.getWidth()*bm.getHeight())), 0.5);
                        Matrix matrix = new Matrix();
                        matrix.postScale((float)scaleBili, (float)scaleBili);
                        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                    }
                } catch (OutOfMemoryError e) {
                    MyLog.e("OOM error", e);
                    // On out-of-memory the method returns null before anything is written to the
                    // disk cache.
                    return null;
                }
            }

            imageCache.addBitmapToDiskCache(getDiskCacheKey(), bm);
        }
        int degree = 0;
        try {
            final String pathName = origPath;
            // EXIF is read from the original file on every call, including cache hits.
            ExifInterface exif = new ExifInterface(pathName);
            
            if (exif != null) {
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                degree = (int)ImageExifUtils.exifOrientationToDegrees(orientation);
            }
        } catch (Exception e) {
            MyLog.e(e.getMessage());
        }
        
        // Rotation builds a new bitmap; a zero degree skips that copy.
        if (bm != null && degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }
        return bm;
    }

    @Override
    public Bitmap getLoadingBitmap() {
        return loadingImage;
    }

    @Override
    public void processImageView(ImageView imageView, final Bitmap bm) {
        // Without a listener, this method leaves the view unchanged.
        if (listener != null) {
            listener.onComplete(imageView, bm);
        }
    }

    /**
     * Receives the view and the loaded bitmap from processImageView.
     */
    public static interface CompletedListener {
        public void onComplete(ImageView imageView, final Bitmap bm);
    }

    public void setCompletedListener(CompletedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getAsyncLoadLevel() {
        return 1;
    }

    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache) {
        return null;
    }
}
