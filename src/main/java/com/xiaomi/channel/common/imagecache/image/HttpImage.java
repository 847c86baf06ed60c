package com.xiaomi.channel.common.imagecache.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.log.MyLog;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.imagecache.DiskLruCache;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageCacheUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An image at an http url: read from the disk cache, else downloaded into it. A url that failed
 * {@link BaseImage#MAX_FAILED_TIMES} times is not tried again until {@link #clearFailedMap()}.
 */
public class HttpImage extends BaseImage {

    /**
     * How the disk key is made: from the whole url, or from its path only (for outside links
     * whose query changes between requests of one image).
     */
    public enum DISKEY_TYPE {
        TYPE_URL, TYPE_PATH
    }

    public interface DownloadCompletedListener {
        void onComplete(ImageView imageView, Bitmap bitmap);
    }

    /**
     * Hears that the image pipeline could not load this image (errorId: the pipeline's error code);
     * FrescoImageWorker calls it.
     */
    public interface OnFailureCallBack {
        void onFailure(int errorId);
    }

    /**
     * Progress of {@link #downloadFile}: bytes so far of the total (0 when unknown), then the
     * committed cache entry, or a failure.
     */
    public interface OnDownloadDiskCacheProgress {
        void onDownloaded(long downloaded, long contentBytes);

        void onCompleted(DiskLruCache.Snapshot snapshot);

        void onFailed();
    }

    /**
     * The image cache that the screens share.
     */
    private static final String SHARED_CACHE = "common_image_cache_2";

    private static final ConcurrentHashMap<String, Integer> sFailedMap = new ConcurrentHashMap<String, Integer>();

    public String url;
    /**
     * The url of the full-size picture this one previews, if any.
     */
    public String fullSizeUrl;
    /**
     * Whether a miss in the disk cache goes to the network.
     */
    public boolean getFromHttp = true;
    /**
     * The url is outside the app's own servers.
     */
    public boolean isOutLink = false;
    /**
     * Set by subclasses for large originals that may be fetched by the multi-part (DDXC) downloader.
     */
    public boolean isUseDDXC = false;
    /** Told when the image pipeline fails to load this image; null when nobody listens. */
    public OnFailureCallBack onFailureCallBack;
    /**
     * Decode the cached file at its own size instead of scaling it to width x height.
     */
    protected boolean getRawBmp = false;

    private DISKEY_TYPE mDiskeyType = DISKEY_TYPE.TYPE_URL;
    private DownloadCompletedListener mDownloadCompletedListener;
    private OnDownloadDiskCacheProgress mDownloadProgress;

    public HttpImage() {
    }

    public HttpImage(String url) {
        this.url = url;
    }

    public HttpImage(String url, String fullSizeUrl) {
        this.url = url;
        this.fullSizeUrl = fullSizeUrl;
    }

    public static String diskKey(String url) {
        return DiskLruCache.getCommonUrlDiskKey(url);
    }

    public static void clearFailedMap() {
        sFailedMap.clear();
    }

    public void setDiskeyType(DISKEY_TYPE type) {
        mDiskeyType = type;
    }

    public void setDownloadCompletedListener(DownloadCompletedListener listener) {
        mDownloadCompletedListener = listener;
    }

    public void setOnDownloadProgress(OnDownloadDiskCacheProgress progress) {
        mDownloadProgress = progress;
    }

    /**
     * The expected size of the download, 0 when unknown (then the response's length is used).
     */
    protected long getFinalSize() {
        return 0;
    }

    @Override
    public String getMemCacheKey() {
        return url + "#" + width + "x" + height + (filter == null ? "" : "#" + filter.getId());
    }

    @Override
    public String getDiskCacheKey() {
        if (url == null) {
            return null;
        }
        if (mDiskeyType == DISKEY_TYPE.TYPE_PATH) {
            String path = Uri.parse(url).getPath();
            return diskKey(TextUtils.isEmpty(path) ? url : path);
        }
        return diskKey(url);
    }

    public String getFullImgDiskCacheKey() {
        return diskKey(fullSizeUrl);
    }

    /**
     * The file that holds this image in the disk cache, null when it isn't there.
     */
    public String getLocalFilePath(ImageCache imageCache) {
        return cachedFilePath(imageCache, getDiskCacheKey());
    }

    /**
     * The file that holds the full-size image (fullSizeUrl) in the disk cache, null when it isn't
     * there.
     */
    public String getFullSizeLocalFilePath(ImageCache imageCache) {
        return fullSizeUrl == null ? null : cachedFilePath(imageCache, getFullImgDiskCacheKey());
    }

    private static String cachedFilePath(ImageCache imageCache, String key) {
        if (imageCache == null || imageCache.getDiskLruCache() == null) {
            return null;
        }
        DiskLruCache cache = imageCache.getDiskLruCache();
        return cache.containsKey(key) ? cache.getCacheFilePath(key) : null;
    }

    /**
     * The file of this url in the image pipeline's disk cache, else in the shared image cache;
     * null when neither holds it.
     */
    public File getCacheFileFromFrescoDiskCache() {
        File file = FrescoImageLoader.getCachedFile(url);
        if (file == null) {
            String path = getLocalFilePath(ImageCacheManager.get(GlobalData.app(), SHARED_CACHE));
            file = path == null ? null : new File(path);
        }
        return file;
    }

    /**
     * The image as a file: the cached one when there is one, else downloaded into the shared image
     * cache first; null when it can't be had.
     */
    public File downLoadHttpImgToFile() {
        File file = getCacheFileFromFrescoDiskCache();
        if (file != null && file.exists()) {
            return file;
        }
        if (!needGetFromHttp()) {
            return null;
        }
        ImageCache cache = ImageCacheManager.get(GlobalData.app(), SHARED_CACHE);
        if (cache == null || !downloadFile(cache.getDiskLruCache())) {
            return null;
        }
        String path = getLocalFilePath(cache);
        return path == null ? null : new File(path);
    }

    /**
     * The bitmap from a cached file, else downloaded into the shared image cache.
     */
    public Bitmap getBitmapFromFrescoOrHttp() {
        File file = getCacheFileFromFrescoDiskCache();
        if (file != null) {
            Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                return bitmap;
            }
        }
        return needGetFromHttp() ? getHttpBitmap(ImageCacheManager.get(GlobalData.app(), SHARED_CACHE)) : null;
    }

    public boolean isDownloaded(ImageCache imageCache) {
        return getLocalFilePath(imageCache) != null;
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        if (getRawBmp) {
            String path = getLocalFilePath(imageCache);
            return path == null ? null : android.graphics.BitmapFactory.decodeFile(path);
        }
        return imageCache == null ? null : imageCache.getBitmapFromDiskCache(getDiskCacheKey(), width, height, config);
    }

    @Override
    public boolean needGetFromHttp() {
        if (!getFromHttp || TextUtils.isEmpty(url)) {
            return false;
        }
        Integer failed = sFailedMap.get(url);
        return failed == null || failed < MAX_FAILED_TIMES;
    }

    /**
     * Downloads the url into the disk cache and reads it from there.
     */
    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache) {
        if (imageCache == null || imageCache.getDiskLruCache() == null || TextUtils.isEmpty(url)) {
            return null;
        }
        return downloadFile(imageCache.getDiskLruCache()) ? getBitmap(imageCache) : null;
    }

    /**
     * Downloads the url into the disk cache under getDiskCacheKey(); false when it failed (the
     * failure is counted for needGetFromHttp).
     */
    protected boolean downloadFile(DiskLruCache cache) {
        if (cache == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String key = getDiskCacheKey();
        DiskLruCache.Editor editor = null;
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(15 * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("http " + conn.getResponseCode() + " for " + url);
            }
            editor = cache.edit(key);
            if (editor == null) {
                return false;
            }
            long total = conn.getContentLength();
            if (total <= 0) {
                total = Math.max(0, getFinalSize());
            }
            OnDownloadDiskCacheProgress progress = mDownloadProgress;
            in = new BufferedInputStream(conn.getInputStream(), 8192);
            out = new BufferedOutputStream(editor.newOutputStream(0), 8192);
            byte[] buf = new byte[8192];
            int n;
            long downloaded = 0;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                downloaded += n;
                if (progress != null) {
                    progress.onDownloaded(downloaded, total);
                }
            }
            out.close();
            out = null;
            editor.commit();
            editor = null;
            sFailedMap.remove(url);
            if (progress != null) {
                progress.onCompleted(cache.get(key));
            }
            return true;
        } catch (Exception e) {
            MyLog.w("HttpImage download failed: " + e);
            Integer failed = sFailedMap.get(url);
            sFailedMap.put(url, failed == null ? 1 : failed + 1);
            if (editor != null) {
                try {
                    editor.abort();
                } catch (java.io.IOException ignored) {
                }
            }
            if (mDownloadProgress != null) {
                mDownloadProgress.onFailed();
            }
            return false;
        } finally {
            ImageCacheUtils.closeQuietly(in);
            ImageCacheUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public void processImageView(ImageView imageView, Bitmap bitmap) {
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (mDownloadCompletedListener != null) {
            mDownloadCompletedListener.onComplete(imageView, bitmap);
        }
    }

    @Override
    public Uri getImageUri() {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }
}
