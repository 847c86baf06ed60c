package com.xiaomi.channel.common.imagecache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.evteria.live.image.BitmapUtils4;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.utils.AvatarBmpCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

/**
 * Loads images into ImageViews off the main thread: from the memory cache at once, else from the
 * image's own source (disk cache, file, then network) on the executor of the image's level, and
 * shows the result if the view still waits for that image. The screen pauses it while it scrolls
 * or is hidden, and stops it when it goes.
 */
public class ImageWorker {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The load each view waits for, across all workers.
     */
    private static final Map<ImageView, LoadTask> sPendingTasks = new WeakHashMap<ImageView, LoadTask>();

    /**
     * Side of the square tiles that an image too large for one texture is cut into (see
     * BaseImage.isGetLayerDrawable).
     */
    private static final int LAYER_PIECE_SIZE = 4096;

    private final Context mContext;
    /**
     * The default and loading avatars that the screens show before and instead of a loaded one.
     */
    public final AvatarBmpCache avatarBmpCache = new AvatarBmpCache();
    private ImageCache mImageCache;
    private Bitmap mLoadingBitmap;
    private boolean mFadeIn = true;
    private boolean mLoadingBitmapCrossFade = false;
    private boolean mChangeColorPressed = false;
    private boolean mPaused = false;
    private boolean mStopped = false;
    private final Object mPauseLock = new Object();
    /**
     * The tiled drawables this worker has shown, whose tiles recycleLayerDrawable frees.
     */
    private final List<LayerDrawable> mLayerDrawables = new ArrayList<LayerDrawable>();

    public ImageWorker() {
        this(GlobalData.app());
    }

    public ImageWorker(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setImageCache(ImageCache imageCache) {
        mImageCache = imageCache;
    }

    public ImageCache getImageCache() {
        return mImageCache;
    }

    public void setLoadingImage(Bitmap bitmap) {
        mLoadingBitmap = bitmap;
    }

    public void setLoadingImage(int resId) {
        mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
    }

    public void setImageFadeIn(boolean fadeIn) {
        mFadeIn = fadeIn;
    }

    public void setLoadingBitmapCrossFade(boolean crossFade) {
        mLoadingBitmapCrossFade = crossFade;
    }

    /**
     * The images shown darken while they are pressed.
     */
    public void setImageChangeColorPressed(boolean changeColorPressed) {
        mChangeColorPressed = changeColorPressed;
    }

    public void loadImage(BaseImage image, ImageView imageView) {
        if (image == null || imageView == null) {
            return;
        }
        String key = image.getMemCacheKey();
        Bitmap bitmap = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(key);
        if (bitmap != null) {
            cancel(imageView);
            show(image, imageView, bitmap, false);
            return;
        }
        synchronized (sPendingTasks) {
            LoadTask pending = sPendingTasks.get(imageView);
            if (pending != null) {
                if (key != null && key.equals(pending.mKey) && !pending.mCancelled) {
                    return;
                }
                pending.mCancelled = true;
            }
        }
        Bitmap loading = image.getLoadingBitmap() != null ? image.getLoadingBitmap() : mLoadingBitmap;
        if (loading != null) {
            imageView.setImageBitmap(loading);
        } else if (image.loadingDrawable != null) {
            imageView.setImageDrawable(image.loadingDrawable);
        }
        LoadTask task = new LoadTask(image, imageView, key);
        synchronized (sPendingTasks) {
            sPendingTasks.put(imageView, task);
        }
        if (image.doLoadInUiThread) {
            task.run();
        } else {
            executorOf(image).execute(task);
        }
    }

    public void cancel(ImageView imageView) {
        cancelWork(imageView);
    }

    public static void cancelWork(ImageView imageView) {
        synchronized (sPendingTasks) {
            LoadTask task = sPendingTasks.remove(imageView);
            if (task != null) {
                task.mCancelled = true;
            }
        }
    }

    public void pause() {
        synchronized (mPauseLock) {
            mPaused = true;
        }
    }

    public void resume() {
        synchronized (mPauseLock) {
            mPaused = false;
            mStopped = false;
            mPauseLock.notifyAll();
        }
    }

    /**
     * Drops this worker's loads that have not ended.
     */
    public void stop() {
        synchronized (mPauseLock) {
            mStopped = true;
            mPaused = false;
            mPauseLock.notifyAll();
        }
        synchronized (sPendingTasks) {
            for (LoadTask task : sPendingTasks.values()) {
                if (task.worker() == this) {
                    task.mCancelled = true;
                }
            }
        }
    }

    /**
     * Frees the tiles of the layer drawables this worker has shown; the screen calls it when it
     * goes, after stop() and after its views let go of the drawables.
     */
    public void recycleLayerDrawable() {
        synchronized (mLayerDrawables) {
            for (LayerDrawable layerDrawable : mLayerDrawables) {
                for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                    Drawable d = layerDrawable.getDrawable(i);
                    if (d instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
                layerDrawable.setCallback(null);
            }
            mLayerDrawables.clear();
        }
    }

    private static Executor executorOf(BaseImage image) {
        int level = image.getAsyncLoadLevel();
        Executor executor = level >= 0 && level <= 4 ? GlobalData.getExecutor(level) : null;
        return executor != null ? executor
                : CommonApplication.getExecutorByLevel(CommonApplication.ASYNC_EXECUTOR_LEVEL_IMAGEWORKER);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void show(BaseImage image, ImageView imageView, Bitmap bitmap, boolean loaded) {
        image.processImageView(imageView, bitmap);
        if (loaded && (mFadeIn || mLoadingBitmapCrossFade)) {
            imageView.setAlpha(0f);
            imageView.animate().alpha(1f).setDuration(200).start();
        }
        if (mChangeColorPressed) {
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ImageView iv = (ImageView) v;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        iv.setColorFilter(Color.argb(0x40, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        iv.clearColorFilter();
                    }
                    return false;
                }
            });
        }
    }

    private class LoadTask implements Runnable {
        private final BaseImage mImage;
        private final ImageView mImageView;
        private final String mKey;
        private volatile boolean mCancelled = false;

        LoadTask(BaseImage image, ImageView imageView, String key) {
            mImage = image;
            mImageView = imageView;
            mKey = key;
        }

        ImageWorker worker() {
            return ImageWorker.this;
        }

        @Override
        public void run() {
            synchronized (mPauseLock) {
                while (mPaused && !mCancelled && Looper.myLooper() != Looper.getMainLooper()) {
                    try {
                        mPauseLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            if (mCancelled || mStopped) {
                return;
            }
            Bitmap bitmap = null;
            try {
                bitmap = mImage.getBitmap(mImageCache);
                if (bitmap == null && mImage.needGetFromHttp() && !mCancelled) {
                    bitmap = mImage.getHttpBitmap(mImageCache);
                }
                if (bitmap != null && mImage.filter != null) {
                    bitmap = mImage.filter.filter(bitmap, mContext);
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
            Drawable tiles = null;
            if (bitmap != null && mImage.isGetLayerDrawable(mImageCache)) {
                tiles = BitmapUtils4.splitToLayerDrawable(mContext.getResources(), bitmap, LAYER_PIECE_SIZE);
            }
            if (bitmap != null && tiles == null && mImageCache != null) {
                mImageCache.addBitmapToMemCache(mKey, bitmap);
            }
            final Bitmap result = bitmap;
            final Drawable layerResult = tiles;
            Runnable deliver = new Runnable() {
                @Override
                public void run() {
                    synchronized (sPendingTasks) {
                        if (sPendingTasks.get(mImageView) != LoadTask.this) {
                            return;
                        }
                        sPendingTasks.remove(mImageView);
                    }
                    if (mCancelled || mStopped) {
                        return;
                    }
                    if (layerResult instanceof LayerDrawable) {
                        synchronized (mLayerDrawables) {
                            mLayerDrawables.add((LayerDrawable) layerResult);
                        }
                        mImageView.setImageDrawable(layerResult);
                        mImage.processImageView(mImageView, null);
                    } else if (result != null) {
                        show(mImage, mImageView, result, true);
                    } else {
                        mImage.mFailedTimes++;
                    }
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver.run();
            } else {
                sMainHandler.post(deliver);
            }
        }
    }
}
