/*
 * Describes one picture to load and how to show it. Public fields carry the display options:
 * target size, pixel format, filter, placeholder bitmap or drawable, progress bar, low-resolution
 * uri, request priority, progressive rendering and tap-to-retry. Subclasses supply the memory and
 * disk cache keys and the local and HTTP bitmap fetches. The other hooks have defaults that
 * subclasses may override: no HTTP fetch, no layer drawable, no pre-load check, and no uri. Image
 * info is passed on to one optional listener, and a reset flag stays as last set until a caller
 * changes it.
 */
package com.xiaomi.channel.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.image.filter.BitmapFilter;
import com.base.utils.display.DisplayUtils;

public abstract class BaseImage {
    public static final int MAX_FAILED_TIMES = 3;
    private boolean mNeedResetParam = false; // redraw时，需要重设一些Size的参数

    public int mFailedTimes = 0; // 加载图片失败次数
    /**
     * Both sizes start at whatever DisplayUtils.dip2px returns for 50, so the default depends on
     * the display and is not a fixed pixel count.
     */
    public int width = DisplayUtils.dip2px(50);
    public int height = DisplayUtils.dip2px(50);
    /** Pixel format the picture is decoded in; null for the decoder's default. */
    public Bitmap.Config config = null;
    public BitmapFilter filter = null;
    public Bitmap loadingBitmap = null;
    public Drawable loadingDrawable = null;
    public OnPostProcessImageInfoListener postProcessImageInfoListener;
    // 是否为头像，影响异步加载级别
    public boolean isAvatar = false;
    // 是否在主线程加载
    public boolean doLoadInUiThread = false;
    // gif自动播放，注意：使用会增加性能开销
    public boolean isAutoPlayGif = false;
    // 加载中的旋转进度条
    public ProgressBarDrawable progressBarDrawable = null;
    // 低分辨率图
    public Uri lowImageUri = null;
    // 低分辨率是否也是larg（大规格）
    public boolean isLowImageLarge = false;
    /**
     * 是否是larg（大规格）
     */
    public boolean isLarge = false;
    public float scale = 1;
    // 是否开启边加载边显示
    public boolean progressiveRenderingEnabled = false;
    // 是否开启点击重新加载
    public boolean isTapToRetry = false;
    // 是否需要设置resize
    public boolean needSetResize = true;
    // 请求 优先级
    public Priority requestPriority = Priority.MEDIUM;
    // 加载状态下图片scale type
    public ScalingUtils.ScaleType loadingBmpScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;

    /**
     * RES_SCHEME is followed directly by a resource id, as ResourceImage.getImageUri does, so it
     * keeps its trailing slash.
     */
    public static final String RES_SCHEME = "res://com.xiaomi.channel/";
    public static final String FILE_SCHEME = "file://";
    public static final String ASSET_SCHEME = "asset://";

    /**
     * Replaces any listener set before, and passing null turns processImageInfo into a no-op.
     */
    public void setOnPostImageInfoListener(OnPostProcessImageInfoListener imageLayerDrawableListener) {
        this.postProcessImageInfoListener = imageLayerDrawableListener;
    }

    public abstract String getMemCacheKey();

    public abstract String getDiskCacheKey();

    public abstract Bitmap getBitmap(ImageCache imageCache);

    public Bitmap getLoadingBitmap() {
        return loadingBitmap;
    }

    public abstract void processImageView(ImageView imageView, Bitmap bitmap);

    /**
     * With no listener set, the info is dropped and nothing else happens.
     */
    public void processImageInfo(ImageInfo info) {
        if (postProcessImageInfoListener != null) {
            postProcessImageInfoListener.processImageInfo(info);
        }
    }

    public int getAsyncLoadLevel() {
        // Avatars get level 2 and every other image gets level 4, and subclasses can override
        // this, as ResourceImage does by returning 0.
        return isAvatar ? 2 : 4;
    }

    public abstract Bitmap getHttpBitmap(ImageCache imageCache);

    /**
     * By default no HTTP fetch is needed, and only subclasses that return true here make
     * getHttpBitmap relevant.
     */
    public boolean needGetFromHttp() {
        return false;
    }


    public boolean isGetLayerDrawable(ImageCache imageCache) {
        return false;
    }

    /**
     * The default false means no early handling of the view before the load.
     */
    public boolean preLoadCheck(ImageCache imageCache, ImageView imageView) {
        return false;
    }

    /**
     * Nothing in this class clears the flag, so it stays as last set until a caller changes it.
     */
    public void setNeedResetParam(boolean _needResetParam) {
        mNeedResetParam = _needResetParam;
    }

    public boolean needResetParam() {
        return mNeedResetParam;
    }

    // 获取图片uri，方便使用fresco api
    /**
     * The uri that the Fresco views load; the images that load only through the ImageWorker have
     * none.
     */
    public Uri getImageUri() {
        return null;
    }

    /**
     * 监听下载图片成功的接口
     */
    public interface LoadImageSuccessListener {
        // width height 控件期望加载的大小
        void successLoadImage(int width, int height);
    }

    /**
     * 对ImageInfo进行后处理
     */
    public interface OnPostProcessImageInfoListener {
        void processImageInfo(ImageInfo imageInfo);
    }
}
