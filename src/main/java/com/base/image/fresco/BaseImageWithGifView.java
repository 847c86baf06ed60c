/*
 * Stacks three child views from one layout (a Fresco view, a GIF view and a subsampling long-image
 * view) and switches which one is visible. loadImageWithOptions first shows the Fresco view, wraps
 * the request's existing callback in a LongImageCallback or GifCallback, then hands the request to
 * FrescoImageLoader. When that callback receives the final image, it may switch to the GIF or
 * long-image view, using the pipeline disk-cache file found by getCacheFile. startAnimation stores
 * an AnimationCompletedListener and starts whichever animation is present. Completion comes back
 * through onAnimationCompleted for GIF drawables, or through GifAnimationListener for Fresco
 * animations.
 */
package com.base.image.fresco;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.base.common.R;
import com.base.image.fresco.cache.CacheKeyFactory;
import com.base.image.fresco.request.ImageRequest;
import com.base.log.MyLog;
import com.base.view.CornerLayout;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.io.File;

/**
 * 加载url获取后，以下几种情况要处理
 *  1.后缀为gif
 *  2.是长图，后缀不是gif
 *  3.1和2都不是，一般的图片
 */
public class BaseImageWithGifView extends CornerLayout implements pl.droidsonroids.gif.AnimationListener {

    BaseImageView frescoView;
    pl.droidsonroids.gif.GifImageView gifView;
    /**
     * Set by GifCallback once the resolved file decodes as a GIF; startAnimation, stopAnimation
     * and onAnimationCompleted act on it.
     */
    pl.droidsonroids.gif.GifDrawable gifDrawable;
    SubsamplingScaleImageView longImageView;
    /**
     * Request of the latest non-null load; GifCallback reads its isLocalOnly flag to decide
     * whether the GIF starts playing at once.
     */
    ImageRequest imageRequest;

    /**
     * Set by startAnimation; while it is null, completion is not reported, a GIF keeps looping and
     * a Fresco animation is not stopped at its last frame.
     */
    AnimationCompletedListener animationListener;
    public String logTag = "BaseImageWithGifView";
    /**
     * Index of the latest load, also embedded in logTag so log lines from several instances can be
     * told apart.
     */
    int loadIndex;

    /**
     * Receives one call when the running animation finishes a pass, from either the GIF view path
     * or the Fresco path.
     */
    public interface AnimationCompletedListener {
        public void onAnimationCompleted();
    }

    public BaseImageWithGifView(Context context, float[] outerR) {
        super(context, outerR);
        initView();
    }

    public BaseImageWithGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public BaseImageWithGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseImageWithGifView(Context context) {
        super(context);
        initView();
    }

    /**
     * Every constructor calls this, so the three children always come from the
     * base_image_with_gif_view layout and the casts depend on the ids in that layout.
     */
    private void initView(){

        //build
        inflate(getContext(), R.layout.base_image_with_gif_view, this);

        setDispatchTouchSwitch(false);


        //init
        gifView = (pl.droidsonroids.gif.GifImageView) findViewById(R.id.gif_image_view);
        frescoView = (BaseImageView) findViewById(R.id.base_image_view);
        longImageView = (SubsamplingScaleImageView) findViewById(R.id.long_image_view);

        String logInfo = String.format("init (%s,%s) (%s,%s) (%s,%s) (%s,%s)", getWidth(), getHeight(), getMeasuredWidth(), getMeasuredHeight(),
                frescoView.getWidth(), frescoView.getHeight(), gifView.getWidth(), gifView.getHeight());

        MyLog.infoWithTag(logTag, logInfo);
    }

	/**
	 * The GIF and Fresco views take the type as is; the long-image view maps only CENTER_CROP and
	 * CENTER_INSIDE, and any other type leaves its minimum scale type unchanged.
	 */
	public void setScaleType(ImageView.ScaleType scaleType) {
        if(gifView != null) {
            gifView.setScaleType(scaleType);
        }
        if(frescoView != null){
            frescoView.setScaleType(scaleType);
        }

        if(longImageView != null){
            if(scaleType == ImageView.ScaleType.CENTER_CROP){
                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
            }else if(scaleType == ImageView.ScaleType.CENTER_INSIDE){
                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
            }

        }

    }


    /**
     * Plain load in GIF mode; the scale of 1.0 is only used by the long-image path, which is off
     * here.
     */
    public void loadImage(ImageRequest imageRequest, int index) {
        loadImageWithOptions(imageRequest, index, false, 1.0f);
    }

    /**
     * Call this on the UI thread, since it changes view visibility; index only affects loadIndex
     * and the log tag.
     */
    public void loadImageWithOptions(ImageRequest imageRequest, int index, boolean isLongImageMode, float longImageScale) {
        loadIndex = index;
        logTag = "BaseImageWithGifView["+index+"]";

        String logInfo = String.format("load index=%s (%s,%s) (%s,%s) (%s,%s) (%s,%s) ", index, getWidth(), getHeight(), getMeasuredWidth(), getMeasuredHeight(),
                frescoView.getWidth(), frescoView.getHeight(), gifView.getWidth(), gifView.getHeight());

        MyLog.infoWithTag(logTag, logInfo);


        // A null request still updates loadIndex and logTag but leaves the visible child and the
        // previous request untouched.
        if (imageRequest == null) {
            return;
        }
        this.imageRequest = imageRequest;

        //先用fresco展示
        showFresco();
        //包装原有callback，按长图或gif处理
        com.base.image.fresco.ImageProcessor callback = imageRequest.getCallback();

        // The previous callback becomes the delegate, so the wrapper does its view switching first
        // and then forwards every call to it.
        if(isLongImageMode){
            imageRequest.setCallback(new LongImageCallback(BaseImageWithGifView.this, imageRequest, longImageScale, callback));
        }else{
            imageRequest.setCallback(new GifCallback(BaseImageWithGifView.this, imageRequest, callback));
        }

        // The wrapped callback is now on the request, so whatever the loader calls on that
        // callback passes through the wrapper.
        FrescoImageLoader.loadInto(frescoView, imageRequest);
    }

    /**
     * Each of the three show methods makes one child visible and hides the other two; all three do
     * nothing if the GIF view was not found.
     */
    private void showFresco(){
        MyLog.infoWithTag(logTag, "showFresco");

        if (gifView == null) {
            return;
        }
        //隐藏gif
        gifView.setVisibility(GONE);
        //fresco 进来
        frescoView.setVisibility(VISIBLE);

        longImageView.setVisibility(GONE);
    }

   /**
    * Package-visible so GifCallback can switch to the GIF view once it has a drawable.
    */
   final void showGif(){

       MyLog.infoWithTag(logTag, "showGif");

        if (gifView == null) {
            return;
        }
        //展示gif
        gifView.setVisibility(VISIBLE);
        //fresco 不进来
        frescoView.setVisibility(GONE);

       longImageView.setVisibility(GONE);
    }

    //展示长图
   final void showLongImage(){

       MyLog.infoWithTag(logTag, "showLong");

       if (gifView == null) {
           return;
       }

       gifView.setVisibility(GONE);
       //fresco 不进来
       frescoView.setVisibility(GONE);

       longImageView.setVisibility(VISIBLE);

   }





    /**
     * Builds a Fresco pipeline request for the url and its bitmap cache key from the project's
     * CacheKeyFactory, then checks the main disk cache before the small-image cache. It returns
     * null for an empty url, a miss in both caches, or any exception, such as a resource that is
     * not a FileBinaryResource.
     */
    static File getCacheFile(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File cacheFile = null;
        final com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequest.fromUri(Uri.parse(url));
        if (imageRequest != null) {
            try {
                CacheKey cacheKey = CacheKeyFactory.getInstance().getBitmapCacheKey(imageRequest, null);
                if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                    cacheFile = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();
                } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                    cacheFile = ((FileBinaryResource) ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey)).getFile();
                }
            } catch (Exception e) {
                MyLog.logThrowable(e);
            }
        }
        if (cacheFile != null) {
            MyLog.infoWithTag("BaseImageWithGifView", "getCacheFromFile file cacheFile=" + cacheFile.getPath() + ",url=" + url);
        } else {
            MyLog.infoWithTag("BaseImageWithGifView", "getCacheFromFile file not find, url = " + url);
        }
        return cacheFile;
    }

    /**
     * Returns true only when the GIF view is visible and a GifDrawable exists; the Fresco path may
     * start an animation but still returns false.
     */
    public boolean startAnimation(AnimationCompletedListener l) {

       MyLog.infoWithTag(logTag, "tryStartAnim l=" + l);

        if (gifView == null) {
            return false;
        }

        animationListener = l;
        if (gifView.getVisibility() == VISIBLE && gifDrawable != null) {

            MyLog.infoWithTag(logTag, "start gifFromFile");

            gifDrawable.start();

            return true;
        }

        if (frescoView.getVisibility() == VISIBLE) {
            DraweeController controller = frescoView.getController();
            if (controller != null) {
                Animatable animatable = controller.getAnimatable();

                // Skipped while already running, so a repeated call does not restart the animation
                // or attach a second listener.
                if (animatable != null && !animatable.isRunning()) {
                    AnimatedDrawable2 animatedDrawable2 = ((AnimatedDrawable2) animatable);
                    if (animatedDrawable2 != null) {
                        animatedDrawable2
                                .setAnimationListener(new GifAnimationListener(BaseImageWithGifView.this));
                    }
                    animatable.start();
                }
            }

        }
        return false;

    }


    /**
     * Detaches the completion listener before stopping, so a stop requested here does not report
     * completion through GifAnimationListener.onAnimationStop.
     */
    public void stopAnimation() {
        MyLog.infoWithTag(logTag, "tryStopAnim");

        if (gifView == null) {
            return;
        }
        DraweeController controller = frescoView
                .getController();
        if (controller != null) {

            Animatable animatable = controller.getAnimatable();
            if (animatable != null && animatable.isRunning()) {
                AnimatedDrawable2 animatedDrawable2 = ((AnimatedDrawable2) animatable);
                if (animatedDrawable2 != null) {
                    animatedDrawable2
                            .setAnimationListener(null);
                }
                animatable.stop();
            }
            // Clears the controller whenever one exists, running or not, so the Fresco view shows
            // nothing until the next load.
            frescoView.setController(null);
        }

        if (gifDrawable != null) {
            gifDrawable.stop();
        }
    }

    /**
     * Called by the GifDrawable at the end of each loop; with a listener set it stops the
     * drawable, so the GIF plays a single pass before completion is reported.
     */
    @Override
    public void onAnimationCompleted(int loopNumber) {

        if (gifView == null) {
            return;
        }
        MyLog.infoWithTag(logTag, "onAnimationCompleted loopNumber=" + loopNumber
                + " mAnimationListener:" + animationListener);
        if (animationListener != null) {
            if (gifDrawable != null) {
                gifDrawable.stop();
            }
            animationListener.onAnimationCompleted();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        MyLog.infoWithTag(logTag, "onSizeChanged w="+w+" h="+h+" oldw="+oldw+" oldh="+oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Lays every child out over the full bounds, so the three stacked views overlap exactly and
     * switching visibility never changes the image area.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MyLog.infoWithTag(logTag, "onLayout changed="+changed+" left="+left+" top="+top+" right="+right+" bottom="+bottom);
       super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); ++i) {
            // 将第i个子控件铺满整个父控件
            View v = getChildAt(i);
            v.layout(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Intercepting every event means no child, including the zoomable long-image view, receives
     * touch events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

}
