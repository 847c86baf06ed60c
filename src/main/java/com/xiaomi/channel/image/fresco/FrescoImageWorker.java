/*
 * Loads images into Fresco DraweeViews and keeps each view's current image URI as a view tag under
 * R.id.fresco_view_tag. That tag is the shared state for the whole class: loadImage writes it,
 * isTheSameRequest compares against it, and the controller listener clears it on failure.
 * loadImage sets up the view's hierarchy (placeholder, rounding, scale type), builds full and
 * optional low-res requests, and installs a controller with an MLBaseControllerListener. That
 * listener reports failures, evicts bad cache entries and resizes the view once the image arrives.
 * loadGroupImage first builds the group avatar bitmap on a background task and saves it to disk,
 * then hands the file to loadImage only if the view still shows that request.
 */
package com.xiaomi.channel.image.fresco;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.image.filter.BitmapFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.base.thread.ThreadChecker;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.image.ComposeHttpImage;
import com.xiaomi.channel.image.ComposeImageFilter;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.image.GroupAvatarImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.ImgUtils;
import com.xiaomi.channel.image.shapeImageView.ShaderImageView;
import com.xiaomi.channel.manager.InitManager;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * Holds only static helpers and nested types. Every load path goes through loadImage, so that is
 * where the view tag is written.
 */
public class FrescoImageWorker {

    /**
     * Prefix for this class's log messages.
     */
    static final String TAG = "FrescoAdapter";

    /**
     * Narrows the HttpImage callback to a single onFailure(int). MLBaseControllerListener calls it
     * with -1, 100 or 101.
     */
    public static interface OnFailureCallBack extends HttpImage.OnFailureCallBack {
        public void onFailure(int errorId);
    }

    /**
     * 判断是否是同一个请求
     * @param baseImage
     * @param draweeView
     * @return
     */
    public static boolean isTheSameRequest(BaseImage baseImage,
            DraweeView<GenericDraweeHierarchy> draweeView) {
        // Returns true only when every value is non-null and the image URI equals the view's tag.
        // Loaders use this to skip reloading a view that already shows the request, and to drop
        // async results for a view that has since been rebound.
        if(baseImage != null
                && draweeView != null
                && draweeView.getTag(R.id.fresco_view_tag) != null
                && baseImage.getImageUri() != null
                && baseImage.getImageUri().equals(draweeView.getTag(R.id.fresco_view_tag))) {
            return true;
        }

        return false;
    }

    /**
     * 当Avatar（头像）被修改时需要从新生成头像图
     * @param groupAvatarImage
     */
    public static void reGenerateGroupAvatarImage(final GroupAvatarImage groupAvatarImage) {
        // Regenerates only when the group avatar version is 0; for any other version the method
        // does nothing.
        if(groupAvatarImage.getGroupAvatarVersion() == 0) {
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    // The disk cache key doubles as the file path where the avatar is stored.
                    final String filePath = groupAvatarImage.getDiskCacheKey();
                    //先删除文件系统的缓存
                    File file = new File(filePath);
                    if(file.exists()) {
                        // The old file is removed before the new bitmap is generated, so if
                        // generation returns null no earlier avatar is left at that path.
                        file.delete();
                    }

                    // Builds the composed avatar bitmap here, off the UI thread.
                    Bitmap b = groupAvatarImage.getBitmapImp();
                    //保存到文件系统
                    boolean result = false;
                    if(b!=null) {
                        CommonUtils.saveBitmap(b,groupAvatarImage.getDiskCacheKey());
                        // Only the saved file is used afterwards, so the bitmap is recycled right
                        // after it is written.
                        b.recycle();
                        result = true;
                    }

                    // The result is only logged in onPostExecute; no view is updated.
                    return result;
                }

                @Override
                protected void onPostExecute(final Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    MyLog.v("reGenerateGroupAvatarImage result=" + aBoolean);
                }
            };
            AsyncTaskUtils.exe(4, task);
        }
    }

    /**
     * 把群头像交给Fresco加载
     *
     * @param groupAvatarImage
     * @param draweeView
     * @param scaleType
     * @return 如果是同一个请求则返回false
     */
    public static boolean loadGroupImage(
            final GroupAvatarImage groupAvatarImage,
            final DraweeView<GenericDraweeHierarchy> draweeView,
            final ScalingUtils.ScaleType scaleType) {
        //如果是同一个请求则返回false
        if(FrescoImageWorker.isTheSameRequest(groupAvatarImage, draweeView)) {
            // Returns false without touching the view when it already carries this avatar's URI,
            // for example a second bind while generation is still running.
            return false;
        }

        // If the avatar file is already on disk, it is loaded at once through a FileImage and no
        // background work is needed.
        if (groupAvatarImage.isAvatarFileExist()) {
            //直接从文件加载
            FileImage fileImage = new FileImage(groupAvatarImage.getDiskCacheKey());
            // Copying size and loading bitmap keeps the resize options and placeholder the group
            // image asked for.
            fileImage.width = groupAvatarImage.width;
            fileImage.height = groupAvatarImage.height;
            fileImage.loadingBitmap = groupAvatarImage.loadingBitmap;
            FrescoImageWorker.loadImage(fileImage, draweeView, scaleType);
        } else {
            // The handle from MyLog.ps is closed with MyLog.pe only when the result still belongs
            // to this view.
            final int ps = MyLog.ps("loadGroupImage cacheKey=" + groupAvatarImage.getMemCacheKey());
            // The tag is set before the task starts, so onPostExecute can check that the view was
            // not rebound to another image in the meantime, and repeated calls are rejected
            // meanwhile.
            draweeView.setTag(R.id.fresco_view_tag, groupAvatarImage.getImageUri());
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    // The file is checked again because another task may have written it after the
                    // check on the UI thread.
                    if (groupAvatarImage.isAvatarFileExist()) {
                        return true;
                    } else {
                        //耗时任务
                        Bitmap b = groupAvatarImage.getBitmapImp();
                        //保存到文件系统
                        if(b != null) {
                            CommonUtils.saveBitmap(b,groupAvatarImage.getDiskCacheKey());
                            // Only the file is needed, so the bitmap is recycled after saving.
                            b.recycle();
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(final Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    //如果不是同一个请求则直接返回即可
                    if(!FrescoImageWorker.isTheSameRequest(groupAvatarImage, draweeView)) {
                        return;
                    }
                    MyLog.pe(ps);
                    if(!aBoolean) {
                        MyLog.w("loadGroupImage failed! cacheKey=" + groupAvatarImage.getMemCacheKey());
                        // Clearing the tag lets a later call for the same avatar start again
                        // instead of being treated as the same request.
                        draweeView.setTag(R.id.fresco_view_tag, null);
                    } else {
                        //如果加载成功则直接把文件加载进去
                        FileImage fileImage = new FileImage(groupAvatarImage.getDiskCacheKey());
                        fileImage.width = groupAvatarImage.width;
                        fileImage.height = groupAvatarImage.height;
                        fileImage.loadingBitmap = groupAvatarImage.loadingBitmap;
                        // loadImage then replaces the tag with the FileImage's URI.
                        FrescoImageWorker.loadImage(fileImage, draweeView, scaleType);
                    }
                }
            };
            AsyncTaskUtils.exe(4, task);
        }
        // True means a load was started or scheduled, even if background generation later fails.
        return true;
    }

    public static boolean loadImage(BaseImage baseImage,
            DraweeView<GenericDraweeHierarchy> draweeView,
            ScalingUtils.ScaleType scaleType) {
        // Invalid input returns false before any change is made to the view.
        if (baseImage == null
                || draweeView == null
                || baseImage.getImageUri() == null) {
            MyLog.e(TAG + " loadImage illegal parameters!");
            return false;
        }

        // The hierarchy belongs to the view and survives reuse, so each setting is applied again
        // on every call.
        draweeView.getHierarchy().setProgressBarImage(baseImage.progressBarDrawable);
        //设置ScaleType
        draweeView.getHierarchy().setActualImageScaleType(scaleType);

        //设置Loading图片
        if (baseImage.getLoadingBitmap() != null) {
            // A loading bitmap takes priority over loadingDrawable, and the same image serves as
            // the failure image. If neither is set, the hierarchy keeps whatever placeholder it
            // had before.
            BitmapDrawable bd = new BitmapDrawable(GlobalData.app().getResources(), baseImage.getLoadingBitmap());
            draweeView.getHierarchy().setPlaceholderImage(bd, baseImage.loadingBmpScaleType);
            draweeView.getHierarchy().setFailureImage(bd, baseImage.loadingBmpScaleType);
        } else if (baseImage.loadingDrawable != null) {
            draweeView.getHierarchy().setPlaceholderImage(baseImage.loadingDrawable, baseImage.loadingBmpScaleType);
            draweeView.getHierarchy().setFailureImage(baseImage.loadingDrawable, baseImage.loadingBmpScaleType);
        }

        Uri uri = baseImage.getImageUri();
        if(baseImage.getImageUri() == null) {
            MyLog.e(TAG + " loadImage uri is null!");
            return false;
        }
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);

        //设置缩略图参数
        if (baseImage.width > 0 && baseImage.height > 0 && baseImage.needSetResize) {
            // Resizing happens only when both sizes are positive and needSetResize is set. For
            // example, 0x300 gives a request without ResizeOptions.
            imageRequestBuilder.setResizeOptions(new ResizeOptions(baseImage.width, baseImage.height));
        }

        //设置默认参数
        imageRequestBuilder.setAutoRotateEnabled(true)
              .setProgressiveRenderingEnabled(baseImage.progressiveRenderingEnabled)
              .setImageDecodeOptions(InitManager.getImageDecodeOptions())
              .setRequestPriority(baseImage.requestPriority);

        //设置滤镜
        //设置Round参数
        RoundingParams roundingParams = draweeView.getHierarchy().getRoundingParams();
        // Reusing the view's existing params keeps its earlier border and corner settings unless
        // they are changed below.
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }

        if (baseImage.filter != null) {
            // Circular avatar filters are carried out by the hierarchy's rounding instead of by a
            // postprocessor.
            if (baseImage.filter instanceof AvatarFilter || baseImage.filter instanceof RoundAvatarFilter) {
                roundingParams.setRoundAsCircle(true);
                draweeView.getHierarchy().setRoundingParams(roundingParams);
            } else if (baseImage.filter instanceof RoundAvatarWithPaddingFilter) {
                // The padded variant adds a white border as wide as the filter's mStrokeWidth.
                roundingParams.setBorder(Color.WHITE, ((RoundAvatarWithPaddingFilter) baseImage.filter).mStrokeWidth);
                roundingParams.setRoundAsCircle(true);
                draweeView.getHierarchy().setRoundingParams(roundingParams);
            } else if (baseImage.filter instanceof ComposeImageFilter) {
                // Compose filters get the view and the reset flag as well as the filter.
                imageRequestBuilder.setPostprocessor(new MLPostProcessor(baseImage.filter, draweeView, baseImage.needResetParam()));
            } else {
                // Any other filter becomes a postprocessor, cached by the filter's id.
                imageRequestBuilder.setPostprocessor(new MLPostProcessor(baseImage.filter));
            }
        } else {
            // The roundingParams object is changed here and set back on the hierarchy, so a reused
            // view stops drawing the image as a circle.
            roundingParams.setRoundAsCircle(false);
            draweeView.getHierarchy().setRoundingParams(roundingParams);
        }

        if (draweeView instanceof ShaderImageView) {
            // Chat bubble views also get rounded corners of the bubble_radius dimension, on top of
            // any rounding set above.
            roundingParams.setCornersRadius(GlobalData.app().getResources().getDimensionPixelSize(R.dimen.bubble_radius));
            draweeView.getHierarchy().setRoundingParams(roundingParams);
        }

        // The tag is written before the controller is installed, so the listener's
        // isTheSameRequest check sees this request.
        draweeView.setTag(R.id.fresco_view_tag, baseImage.getImageUri());

        //设置lowResRequest
        ImageRequest lowResRequest = null;
        // The low-res request always renders non-progressively. FULL_FETCH lets it go to the
        // network when it is not cached.
        if(baseImage.lowImageUri != null) {
            ImageRequestBuilder lowResRequestBuilder = ImageRequestBuilder.newBuilderWithSource(baseImage.lowImageUri);
            lowResRequest = lowResRequestBuilder.setAutoRotateEnabled(true)
                    .setProgressiveRenderingEnabled(false)
                    .setImageDecodeOptions(InitManager.getImageDecodeOptions())
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
        }

        MyLog.v("FrescoImageWorker loadImage imageRequest=" + imageRequestBuilder.getSourceUri().toString());
        // Only HttpImage carries a failure callback; for other image types it stays null.
        HttpImage.OnFailureCallBack onFailureCallBack = null;
        if (baseImage instanceof HttpImage) {
            onFailureCallBack = ((HttpImage)baseImage).onFailureCallBack;
        }
        MLBaseControllerListener baseControllerListener = new MLBaseControllerListener(draweeView, baseImage, scaleType, onFailureCallBack);

        // Passing the old controller lets Fresco reuse the view's previous controller instead of
        // always creating a new one.
        DraweeController draweeController
                = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(lowResRequest)
                .setImageRequest(imageRequestBuilder.build())
                .setOldController(draweeView.getController())
                .setControllerListener(baseControllerListener)
                .setTapToRetryEnabled(baseImage.isTapToRetry)
                .setAutoPlayAnimations(baseImage.isAutoPlayGif)
                .build();
        draweeView.setController(draweeController);
        return true;
    }

    /**
     * 删除Request的所有缓存
     * @param uri
     */
    public static void deleteCache(Uri uri) {
        // A null URI, or a request that cannot be built from it, makes this do nothing.
        if(uri != null) {
            ImageRequest request = ImageRequest.fromUri(uri);
            if(request != null) {
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // The disk copy is evicted through the request, then the memory cache and the
                // combined eviction are called with the URI.
                imagePipeline.evictFromDiskCache(request);
                imagePipeline.evictFromMemoryCache(uri);
                imagePipeline.evictFromCache(uri);
                MyLog.w(TAG + " deleteCache uri=" + uri.toString());
            }
        }
    }

    /**
     * 在图片展示之前提前先从网络获取，缓存到Fresco中
     * @param imageUrl
     */
    public static void preLoadImg(String imageUrl) {
        // Null or empty URLs are ignored.
        if(!TextUtils.isEmpty(imageUrl)) {
            MyLog.v("preLoadImg url="+imageUrl);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageUrl))
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .build();
            // Both prefetches run with a null caller context: one fills the decoded bitmap cache,
            // the other the encoded disk cache.
            imagePipeline.prefetchToBitmapCache(imageRequest, null);
            imagePipeline.prefetchToDiskCache(imageRequest, null);
        }
    }

    public static void preLoadAttThumbImg(Attachment attachment) {
        if (attachment != null && !TextUtils.isEmpty(attachment.url)) {
            // Level 0 selects the thumbnail URL for the attachment, so the same thumbnail can
            // later be displayed from cache.
            String url = ComposeHttpImage.getUrlByThumbLevel(attachment.url, 0);
            preLoadImg(url);
        }
    }

    /**
     * Keys postprocessed bitmaps by the filter id string instead of by a URI.
     */
    public static class MyCacheKey implements CacheKey {

        String key = null;

        public MyCacheKey(String key) {
            this.key = key;
        }

        @Override
        public boolean equals(Object o) {
            if(o instanceof MyCacheKey) {
                MyCacheKey key = (MyCacheKey)o;
                // Two MyCacheKeys are equal when their strings are equal. Any other object falls
                // back to identity comparison.
                return this.key.equals(key.key);
            }
            return super.equals(o);
        }

        @Override
        public boolean containsUri(Uri uri) {
            // Always false, so eviction by URI never matches these keys.
            return false;
        }

        @Override
        public String getUriString() {
            return key;
        }

    };

    /**
     * Runs a BitmapFilter on each decoded bitmap inside the Fresco pipeline.
     */
    public static class MLPostProcessor implements Postprocessor {
        private BitmapFilter mFilter;
        private SoftReference<DraweeView<GenericDraweeHierarchy>> mDraweeView = null;
        private boolean mNeedResetParam = false;
        /**
         * Stays null when the filter is null, so no postprocessor cache key is used.
         */
        CacheKey cacheKey = null;

        public MLPostProcessor(BitmapFilter filter) {
            mFilter = filter;
            if(filter != null) {
                cacheKey = new MyCacheKey(filter.getId());
            }
        }

        public MLPostProcessor(BitmapFilter filter, DraweeView<GenericDraweeHierarchy> draweeView, boolean needResetParam) {
            mFilter = filter;
            // A SoftReference keeps the processor from holding the view in memory while a request
            // is pending.
            mDraweeView = new SoftReference<DraweeView<GenericDraweeHierarchy>> (draweeView);
            mNeedResetParam = needResetParam;
            if(filter != null) {
                cacheKey = new MyCacheKey(filter.getId());
            }
        }

        @Override
        public CloseableReference<Bitmap> process(Bitmap bmp, PlatformBitmapFactory platformBitmapFactory) {
            if (mFilter != null) {
                //耗时任务要在非UI线程
                ThreadChecker.ensureNonUiThread();
                // The filter allocates its output through the pipeline's bitmap factory.
                CloseableReference<Bitmap> closeableReference = mFilter.filter(bmp, platformBitmapFactory);
                if (mDraweeView != null
                        && mDraweeView.get() != null
                        && mNeedResetParam
                        && mFilter.getHeight() > 0
                        && mFilter.getWidth() > 0) {
                }
                // Returns the filter's reference, or null if the filter produced none.
                return closeableReference;
            } else {
                // With no filter there is no output reference to return.
                return null;
            }
        }

        @Override
        public String getName() {
            // The name is the filter id, or null without a filter.
            return mFilter != null ? mFilter.getId() : null;
        }

        @Override
        public CacheKey getPostprocessorCacheKey() {
            return cacheKey;
        }
    }

    /**
     * Handles the outcome of a controller set up by loadImage. It holds the view softly and keeps
     * the image and callback that produced the request.
     */
    public static class MLBaseControllerListener extends BaseControllerListener {
        SoftReference<DraweeView<GenericDraweeHierarchy>> draweeViewSoftReference;

        BaseImage baseImage;

        ScalingUtils.ScaleType mScaleType;

        HttpImage.OnFailureCallBack mOnFailureCallBack;

        public MLBaseControllerListener(
                DraweeView<GenericDraweeHierarchy> draweeView,
                BaseImage baseImage,
                ScalingUtils.ScaleType scaleType,
                HttpImage.OnFailureCallBack onFailureCallBack) {
            this.draweeViewSoftReference = new SoftReference<DraweeView<GenericDraweeHierarchy>>(draweeView);
            this.baseImage = baseImage;
            mScaleType = scaleType;
            mOnFailureCallBack = onFailureCallBack;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // Superclass handling runs first, then the tag is cleared and the failure is reported.
            super.onFailure(id, throwable);

            //如果加载失败则清空View的Tag
            if (draweeViewSoftReference.get() != null) {
                // Clearing the tag means a retry with the same URI is not rejected as the same
                // request.
                draweeViewSoftReference.get().setTag(R.id.fresco_view_tag, null);
            }

            if(baseImage instanceof HttpImage
                    || baseImage instanceof FileImage) {
                // The code defaults to -1 and is picked by message text. For example, a message
                // containing "unknown image format" gives 100, and "Problem decoding into existing
                // bitmap" gives 101.
                int errCode = -1;
                //注意对String的判空，因为throwable.getMessage()有可能会等于null
                if(throwable != null && !TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("unknown image format")) {
                    errCode = 100;
                }else if(throwable != null && !TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("Problem decoding into existing bitmap")) {
                    errCode = 101;
                }
                // The code is sent to the monitor before the optional callback is told.
                VoipStatisticUtils.addToMiLinkMonitor("fresco_load_http_file_image", errCode);
                if (mOnFailureCallBack != null) {
                    mOnFailureCallBack.onFailure(errCode);
                }
            }


            //删除错误的缓存
            FrescoImageWorker.deleteCache(baseImage.getImageUri());

            MyLog.w(TAG + " onFailure id=" + id
                    + ",throwable=" + throwable.getMessage()
                    + ", uri=" + baseImage.getImageUri());
        }

        @Override
        public void onFinalImageSet(String id, Object imageobj, Animatable animatable) {
            // Only ImageInfo results are handled; any other image object is ignored.
            if(imageobj != null && imageobj instanceof ImageInfo) {
                MyLog.v("onFinalImageSet imageobj:" + imageobj);
                ImageInfo imageInfo = (ImageInfo) imageobj;
                DraweeView<GenericDraweeHierarchy> draweeView = draweeViewSoftReference.get();

                // A successful load is reported with code 0.
                VoipStatisticUtils.addToMiLinkMonitor("fresco_load_http_file_image", 0, 0L, 0L);

                //如果是同一个请求则对View的宽高做下重置
                if (draweeView != null
                        && baseImage != null
                        && FrescoImageWorker.isTheSameRequest(baseImage, draweeView)) {
                    //把得到的图片信息传递给baseImage
                    baseImage.processImageInfo(imageInfo);

                    // The scaled size comes from the decoded width and height and the image's
                    // scale factor.
                    int[] scaledSize = ImgUtils.getImageScaledSize(imageInfo.getWidth(), imageInfo.getHeight(),
                            false, baseImage.scale);
                    // Bubble views take the image's aspect ratio and crop to fill it. For example,
                    // 400x300 gives a ratio of 1.333.
                    if (draweeView instanceof ShaderImageView){
                        ((ShaderImageView) draweeView).setAspectRatio(scaledSize[0] * 1.0f / scaledSize[1]);
                        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    }
                    // If either side is under 320, both sides are multiplied by scale before being
                    // written into the layout params. With scale 1.5, 200x500 becomes 300x750,
                    // while 400x500 stays as it is.
                    if (baseImage.needResetParam()) {
                        if(scaledSize[0] < 320 || scaledSize[1] < 320){
                            scaledSize[0] = (int) (scaledSize[0] * baseImage.scale);
                            scaledSize[1] = (int) (scaledSize[1] * baseImage.scale);
                        }

                        draweeView.getLayoutParams().width = scaledSize[0];
                        draweeView.getLayoutParams().height = scaledSize[1];
                    }
                }
            }
        }

    }
}
