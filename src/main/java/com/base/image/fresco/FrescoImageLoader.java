package com.base.image.fresco;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import com.base.image.fresco.request.ImageRequest;
import com.base.log.MyLog;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.controller.ForwardingControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * 通过 Fresco 把 {@link ImageRequest} 加载到 drawee 控件, 以及按地址预取和查找磁盘缓存.
 * <p>
 * How a request maps to the view: placeholder and failure images with their scale types, the
 * actual scale type, rounding (rotationAngle is the corner radius, cornerRadii the per-corner
 * radii, sampleSize the border color and aspectRatio the border width), width and height as the
 * decode size.
 */
public class FrescoImageLoader {
    public static final String TAG = "FrescoImageLoader";
    public static final String logTag = TAG;

    /**
     * Result of a load: success with the loaded uri, failure, and download progress (0 to 1).
     */
    public interface LoadListener {
        void loadSuccess(Uri uri);

        void loadFail();

        void onProgressUpdate(float progress);
    }

    /**
     * Request listener that is handed to the drawee controller; override what is needed.
     */
    public static class DefaultUriImageLoaderListener extends BaseControllerListener<ImageInfo> implements ImageRequest.RequestListener {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
        }
    }

    /**
     * Loads and, when it finishes, tags the view with the uri (see {@link DraweeLoadListener});
     * a failure evicts the uri and fetches it again.
     */
    public static void display(SimpleDraweeView view, ImageRequest request) {
        if (view == null || request == null) {
            return;
        }
        load(view, request, new DraweeLoadListener(request, view));
    }

    public static void loadImage(SimpleDraweeView view, ImageRequest request) {
        loadRequest(view, request);
    }

    public static void load(SimpleDraweeView view, ImageRequest request) {
        loadRequest(view, request);
    }

    public static void loadInto(SimpleDraweeView view, ImageRequest request) {
        loadRequest(view, request);
    }

    public static void loadFile(SimpleDraweeView view, ImageRequest request) {
        loadRequest(view, request);
    }

    public static void loadResource(SimpleDraweeView view, ImageRequest request) {
        loadRequest(view, request);
    }

    public static void loadRequest(SimpleDraweeView view, ImageRequest request) {
        loadRequest(view, request, request != null && request.progressiveRender, null);
    }

    /**
     * @param progressive 是否渐进式显示
     * @param listener    加载结果, 可为 null
     */
    public static void loadRequest(SimpleDraweeView view, ImageRequest request, boolean progressive, LoadListener listener) {
        if (view == null || request == null) {
            return;
        }
        request.progressiveRender = progressive;
        ControllerListener<ImageInfo> controllerListener = new ImageLoadListener(request, listener);
        load(view, request, controllerListener);
    }

    /**
     * Decodes at the view's laid-out size when it has one.
     */
    public static void loadWithAdaptResize(SimpleDraweeView view, ImageRequest request) {
        if (view == null || request == null) {
            return;
        }
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            request.setResizeOptions(new ResizeOptions(view.getWidth(), view.getHeight()));
        }
        loadRequest(view, request);
    }

    @SuppressWarnings("unchecked")
    private static void load(SimpleDraweeView view, ImageRequest request, ControllerListener<ImageInfo> listener) {
        applyHierarchy(view, request);
        Uri uri = request.getUri();
        if (uri == null) {
            view.setController(null);
            if (request.getCallback() != null) {
                request.getCallback().processWithFailure();
            }
            return;
        }
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(buildPipelineRequest(request, uri))
                .setOldController(view.getController())
                .setAutoPlayAnimations(request.isAutoPlayAnimation())
                .setTapToRetryEnabled(false);
        if (request.sourceUri != null) {
            builder.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(request.sourceUri));
        }
        ForwardingControllerListener<ImageInfo> forwarding = new ForwardingControllerListener<>();
        if (request.listener instanceof ControllerListener) {
            forwarding.addListener((ControllerListener<ImageInfo>) request.listener);
        } else if (request.controllerListener != null) {
            forwarding.addListener(request.controllerListener);
        }
        if (listener != null) {
            forwarding.addListener(listener);
        }
        builder.setControllerListener(forwarding);
        view.setController(builder.build());
    }

    private static void applyHierarchy(SimpleDraweeView view, ImageRequest request) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (request.getPlaceholder() != null) {
            hierarchy.setPlaceholderImage(request.getPlaceholder(), request.getPlaceholderScaleType());
        }
        if (request.getFailureImage() != null) {
            hierarchy.setFailureImage(request.getFailureImage(), request.getFailureScaleType());
        }
        if (request.getActualScaleType() != null) {
            hierarchy.setActualImageScaleType(request.getActualScaleType());
        }
        if (request.getFocusPoint() != null) {
            hierarchy.setActualImageFocusPoint(request.getFocusPoint());
        }
        if (request.getFadeDuration() >= 0) {
            hierarchy.setFadeDuration(request.getFadeDuration());
        }
        RoundingParams rounding = null;
        if (request.isCircle()) {
            rounding = RoundingParams.asCircle();
        } else if (request.getCornerRadii() != null) {
            rounding = RoundingParams.fromCornersRadii(request.getCornerRadii());
        } else if (request.getRotationAngle() > 0) {
            rounding = RoundingParams.fromCornersRadius(request.getRotationAngle());
        }
        if (request.getAspectRatio() > 0) {
            if (rounding == null) {
                rounding = RoundingParams.fromCornersRadius(0);
            }
            rounding.setBorder(request.getSampleSize(), request.getAspectRatio());
        }
        hierarchy.setRoundingParams(rounding);
    }

    private static com.facebook.imagepipeline.request.ImageRequest buildPipelineRequest(ImageRequest request, Uri uri) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(request.progressiveRender)
                .setCacheChoice(request.getCacheChoice())
                .setRequestPriority(request.priority)
                .setRotationOptions(request.isAutoRotate() ? RotationOptions.autoRotate() : RotationOptions.disableRotation());
        if (request.getPostProcessor() != null) {
            builder.setPostprocessor(request.getPostProcessor());
        }
        if (request.getResizeOptions() != null) {
            builder.setResizeOptions(request.getResizeOptions());
        } else if (request.getWidth() > 0 && request.getHeight() > 0) {
            builder.setResizeOptions(new ResizeOptions(request.getWidth(), request.getHeight()));
        }
        if (request.isLocalOnly()) {
            builder.setLowestPermittedRequestLevel(com.facebook.imagepipeline.request.ImageRequest.RequestLevel.DISK_CACHE);
        }
        if (!request.cacheEnabled) {
            builder.disableDiskCache();
        }
        return builder.build();
    }

    /**
     * Fetches the url into the caches, decoded when decoded is true, and reports through the
     * listener.
     *
     * @param lowUrl 先显示的小图, 这里不用
     */
    public static void loadUrl(String url, String lowUrl, int width, int height,
                               com.facebook.imagepipeline.request.ImageRequest.CacheChoice cacheChoice,
                               LoadListener listener, boolean decoded) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.loadFail();
            }
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setCacheChoice(cacheChoice);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImagePipeline pipeline = Fresco.getImagePipeline();
        if (decoded) {
            pipeline.fetchDecodedImage(builder.build(), null)
                    .subscribe(new ImageLoadSubscriber(listener, url), UiThreadImmediateExecutorService.getInstance());
        } else {
            pipeline.prefetchToDiskCache(builder.build(), null)
                    .subscribe(new PrefetchSubscriber(listener, url), UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Reports a prefetch into the disk cache to a {@link LoadListener}.
     */
    private static final class PrefetchSubscriber extends BaseDataSubscriber<Void> {
        private final LoadListener listener;
        private final String url;

        PrefetchSubscriber(LoadListener listener, String url) {
            this.listener = listener;
            this.url = url;
        }

        @Override
        protected void onNewResultImpl(DataSource<Void> dataSource) {
            if (dataSource.isFinished() && listener != null) {
                listener.loadSuccess(Uri.parse(url));
            }
        }

        @Override
        protected void onFailureImpl(DataSource<Void> dataSource) {
            if (listener != null) {
                listener.loadFail();
            }
        }

        @Override
        public void onProgressUpdate(DataSource<Void> dataSource) {
            if (listener != null) {
                listener.onProgressUpdate(dataSource.getProgress());
            }
        }
    }

    /**
     * Evicts the uri from the memory cache, and from the disk caches too when the request did not
     * want caching.
     */
    public static void removeFromCache(Uri uri, boolean cacheEnabled) {
        if (uri == null || !Fresco.hasBeenInitialized()) {
            return;
        }
        ImagePipeline pipeline = Fresco.getImagePipeline();
        pipeline.evictFromMemoryCache(uri);
        if (!cacheEnabled) {
            pipeline.evictFromDiskCache(uri);
        }
    }

    /**
     * After a failed display: drops the bad entry and fetches the uri again into the disk cache.
     */
    public static void loadWithFallback(Uri uri, boolean cacheEnabled) {
        if (uri == null || !Fresco.hasBeenInitialized()) {
            return;
        }
        removeFromCache(uri, cacheEnabled);
        if (cacheEnabled) {
            Fresco.getImagePipeline().prefetchToDiskCache(com.facebook.imagepipeline.request.ImageRequest.fromUri(uri), null);
        }
    }

    /**
     * @return 地址在磁盘缓存里的文件, 没有缓存时为 null
     */
    public static File getCachedFile(String url) {
        if (TextUtils.isEmpty(url) || !Fresco.hasBeenInitialized()) {
            return null;
        }
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(
                com.facebook.imagepipeline.request.ImageRequest.fromUri(url), null);
        ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
        BinaryResource resource = factory.getMainFileCache().getResource(key);
        if (resource == null) {
            resource = factory.getSmallImageFileCache().getResource(key);
        }
        if (resource instanceof FileBinaryResource) {
            return ((FileBinaryResource) resource).getFile();
        }
        MyLog.d(TAG, "no cached file for " + url);
        return null;
    }

    public static File getCacheFile(String url) {
        return getCachedFile(url);
    }

    public static File getCachedImageFile(String url) {
        return getCachedFile(url);
    }
}
