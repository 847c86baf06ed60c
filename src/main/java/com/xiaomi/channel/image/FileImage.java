/*
 * Describes an image loaded from a local file for the BaseImage loader. getBitmap decodes the
 * file, then runs any filter on it. When both pre-resize sides are positive, ImageLoader
 * downsamples the decode toward width*height pixels; otherwise BitmapReader decodes the whole
 * file. The memory key combines path, filter id and size, while the disk key is the path alone;
 * getHttpBitmap returns null, so nothing is fetched from the network. processImageView reports the
 * shown size to an optional listener.
 */
package com.xiaomi.channel.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.imagecache.ImageCache;

import java.io.File;

public class FileImage extends BaseImage {
    public String filePath;
    public Bitmap loadingBitmap = null;
    public Bitmap.Config config;
    private LoadImageSuccessListener loadListener;


    /**
     * A size of zero makes getBitmap decode at full size.
     */
    public FileImage(String filePath) {
        this(filePath, 0, 0, null);
    }

    public FileImage(String filePath, int preResizeWidth, int preResizeHeight) {
        this(filePath, preResizeWidth, preResizeHeight, null);
    }

    public FileImage(String filePath, int preResizeWidth, int preResizeHeight, Bitmap.Config config) {
        this.filePath = filePath;
        this.width = preResizeWidth;
        this.height = preResizeHeight;
        this.config = config;
        needSetResize = true;
    }

    public void setLoadImageListener(LoadImageSuccessListener ls) {
        loadListener = ls;
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A null config leaves the decoder's default in place.
        opts.inPreferredConfig = config;
        Bitmap bitmap;
        if (width > 0 && height > 0) {
            // Passes a pixel budget rather than the two sides; for example, 100x80 gives 8000.
            bitmap = ImageLoader.getBitmap(filePath, width * height, opts);
        } else {
            bitmap = BitmapReader.decodeBmpFromFile(filePath, opts);
        }
        if (bitmap != null && filter != null) {
            // Uses the Context variant of the filter, so drawables are resolved through the
            // application context.
            bitmap = filter.filter(bitmap, GlobalData.app());
        }
        return bitmap;
    }

    /**
     * 本地文件图片不从网络下载
     */
    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache) {
        return null;
    }

    @Override
    public String getMemCacheKey() {
        // For example, a.jpg with no filter at 100x80 gives "a.jpg-100X80"; the filter id keeps
        // shaped and plain bitmaps apart.
        return filePath + (filter != null ? filter.getId() : "") + "-" + width + "X" + height;
    }

    @Override
    public String getDiskCacheKey() {
        // Ignores filter and size, so every variant of one file shares this key.
        return filePath;
    }

    /**
     * 返回加载中图片
     */
    @Override
    public Bitmap getLoadingBitmap() {
        return loadingBitmap;
    }

    @Override
    public int getAsyncLoadLevel() {
        return 0;
    }

    /**
     * 拿到uri
     */
    @Override
    public Uri getImageUri() {
        // Null when the path is empty or the file does not exist.
        if (!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            if (f.exists()) {
                return Uri.fromFile(f);
            }
        }
        return null;
    }

    @Override
    public void processImageView(ImageView imageView, Bitmap bitmap) {
        if (loadListener != null) {
            if (bitmap != null) {
                loadListener.successLoadImage(bitmap.getWidth(), bitmap.getHeight());
            } else {
                // A null bitmap is still reported, with both sides 0.
                loadListener.successLoadImage(0, 0);
            }
        }
    }
}
