/*
 * A TextureView that plays video through a VideoController and sizes its own height to the video.
 * Surface callbacks are forwarded to the controller. The height is set by initScale before
 * playback, by the video's ratio on the first onVideoPrepared, and later by setScrollDistance,
 * which grows the view while it is wider than the video and shrinks it down to the starting 16:9
 * height. Every resize goes through adjustVideoViewSize, which sets the width to the screen's
 * short side, caps the height at the screen height, forces 16:9 in fixed mode and tells the
 * controller the final size.
 */
package com.xiaomi.channel.micommunity.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils;
import com.xiaomi.channel.micommunity.IAdaptiveVideoView;

/**
 * 根据视频宽高比调整自身高度的 TextureView
 */
public class AdaptiveVideoView extends TextureView implements TextureView.SurfaceTextureListener, IAdaptiveVideoView {
    private String TAG = "AdaptiveVideoView";

    private int mVideoWidth;
    private int mVideoHeight;

    private int mViewWidth = ScreenUtils.getScreenShortSide();
    /**
     * Division happens before multiplication: with a short side of 1080 this is 1080/16 = 67,
     * times 9 = 603, whereas the *9/16 form used elsewhere gives 607.
     */
    private int mViewHeight = (ScreenUtils.getScreenShortSide() / 16 * 9);

    private VideoController controller;
    /**
     * Only the first onVideoPrepared resizes the view; later ones just record the video size.
     */
    private boolean firstTimePrepare = true;

    /**
     * Once true, zoomable and narrowAble return false, so scrolling stops, and every resize snaps
     * to a 16:9 height.
     */
    private boolean mIsFixedMode = false;

    /**
     * When true, the first prepare keeps the current height instead of matching the video's ratio.
     */
    private boolean commentFirst; // 看视频还是评论

    public AdaptiveVideoView(Context context) {
        super(context);

        initVideoView(context);
    }

    public AdaptiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public AdaptiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    private void initVideoView(Context ctx) {
        setKeepScreenOn(true);
        mVideoWidth = 0;
        mVideoHeight = 0;
        controller = new VideoController(mVideoWidth, mVideoHeight, false);
        controller.setView(this);
        controller.setLoop(true);
        setSurfaceTextureListener(this);
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        if (ctx instanceof Activity) {
            ((Activity) ctx).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        MyLog.infoWithTag(TAG, "onSurfaceTextureSizeChanged");
        controller.onSurfaceTextureChanged(surface);
        invalidate();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        MyLog.infoWithTag(TAG, "surfaceDestroyed");
        controller.onSurfaceDestroyed();
        mVideoWidth = 0;
        mVideoHeight = 0;
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        MyLog.infoWithTag(TAG, " surfaceCreated");
        controller.onSurfaceTextureAvailable(surface);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, so the video size matters
        // only under UNSPECIFIED. The measured height is stored so scroll resizing starts from the
        // real height.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        mViewHeight = height;
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MyLog.debugWithTag(TAG, " onLayout " + changed + " " + left + " " + top + " " + right + " " + bottom);
        if (changed) {
            // The controller's video size is reread only when the view's bounds change.
            mVideoWidth = controller.getVideoWidth();
            mVideoHeight = controller.getVideoHeight();
        }
    }

    public boolean zoomable() {
        if (mIsFixedMode) {
            return false;
        }
        // Example: a 1080x600 view (ratio 1.8) with a 720x1280 video (0.56) is zoomable; a
        // 1080x1920 view (0.56) with the same video is not.
        float targetRatio = (float) mVideoWidth / (float) mVideoHeight;
        float surfaceRatio = (float) mViewWidth / (float) mViewHeight;
        return surfaceRatio > targetRatio;
    }

    public boolean narrowAble() {
        if (mIsFixedMode) {
            return false;
        }
        // Shrinking is allowed only while the height is above the starting 16:9 height, 603 for a
        // short side of 1080.
        return mViewHeight > (ScreenUtils.getScreenShortSide() / 16 * 9);
    }

    public void setScrollDistance(float distance) {
        MyLog.infoWithTag(TAG, "setScrollDistance = " + distance);

        // && binds tighter than ||, so a positive distance needs zoomable and a negative one needs
        // narrowAble. The distance is added to the height in pixels, and only the screen-height
        // cap limits overshoot.
        if (zoomable() && distance > 0 || narrowAble() && distance < 0) {
            if (!mIsFixedMode) {
                int targetHeight = mViewHeight + (int) distance;
                adjustVideoViewSize(mViewWidth, targetHeight);
            }
        }
    }

    @Override
    public void onSetVideoURICompleted() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onVideoPrepared(int width, int height) {
        MyLog.infoWithTag(TAG, "onVideoPrepared width " + width + "height" + height);

        mVideoWidth = width;
        mVideoHeight = height;

        if (firstTimePrepare) {
            float videoRatio = (float) mVideoWidth / (float) mVideoHeight;
            MyLog.infoWithTag(TAG, "videoRatio = " + videoRatio);
            // Example: a 720x1280 video gives a ratio of 0.5625, so with a short side of 1080 the
            // target is 1080 / 0.5625 = 1920, which adjustVideoViewSize then caps at the screen
            // height.
            int targetHeight = (int) ((ScreenUtils.getScreenShortSide()) / videoRatio);

            if (commentFirst) {
                adjustVideoViewSize(mViewWidth, mViewHeight);
            } else {
                adjustVideoViewSize(mViewWidth, targetHeight);
            }
            firstTimePrepare = false;
            // Landscape videos switch to fixed mode only after the resize above, so that first
            // resize uses the ratio-based height. From then on resizes snap to 16:9 and scrolling
            // stops.
            if (mVideoHeight > 0 && mVideoWidth > mVideoHeight) {
                // 固定比例
                if (!mIsFixedMode) {
                    mIsFixedMode = true;
                }
            }
        }

    }

    public void initScale(int width, int height, boolean commentFirst) {
        this.commentFirst = commentFirst;
        // Width 0 means the video size is unknown. Only comment-first mode sets a 16:9 height now;
        // otherwise the view waits for onVideoPrepared.
        if (width == 0) {
            if (this.commentFirst) {
                int targetHeight = ScreenUtils.getScreenShortSide() * 9 / 16;
                mViewHeight = targetHeight;
                adjustVideoViewSize(mViewWidth, mViewHeight);
            }
            return;
        }

        // Unlike onVideoPrepared, the ratio here is height over width, so the target works out to
        // shortSide × width / height.
        float videoRatio = (float) height / (float) width;
        MyLog.infoWithTag(TAG, "videoRatio = " + videoRatio);
        int targetHeight = (int) ((ScreenUtils.getScreenShortSide()) / videoRatio);

        adjustVideoViewSize(mViewWidth, targetHeight);
    }

    private void adjustVideoViewSize(int viewWidth, int viewHeight) {
        this.mViewWidth = viewWidth;
        this.mViewHeight = viewHeight > ScreenUtils.getScreenHeight() ? ScreenUtils.getScreenHeight() : viewHeight;

        MyLog.infoWithTag(TAG, "mViewWidth = " + viewWidth + " mViewHeight = " + viewHeight);
        MyLog.infoWithTag(TAG, "mVideoWidth = " + mVideoWidth + " mVideoHeight = " + mVideoHeight);

        // The cast requires the parent to be a RelativeLayout. Setting CENTER_IN_PARENT with 0
        // removes that rule.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (mIsFixedMode) {
            params.height = ScreenUtils.getScreenShortSide() * 9 / 16;
            mViewHeight = params.height;
        } else {
            params.height = mViewHeight;
        }
        params.width = ScreenUtils.getScreenShortSide();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        setLayoutParams(params);

        // The controller receives the height after the screen cap and any fixed-mode override.
        controller.setGravity(viewWidth, params.height);
    }

    public VideoController getController() {
        return controller;
    }

    /**
     * Passing false re-enables zoomable and narrowAble, so scrolling can resize the view again.
     */
    public void setIsFixedMode(boolean isFixedMode) {
        this.mIsFixedMode = isFixedMode;
    }
}
