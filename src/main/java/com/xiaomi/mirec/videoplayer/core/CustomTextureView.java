/*
 * A TextureView that keeps its SurfaceTexture across a detach and reattach, so rendering can
 * continue on the same surface. It installs itself as the framework's only SurfaceTextureListener
 * and forwards callbacks to whatever listener callers set. Calling tempDetachWindow before removal
 * makes the next onDetachedFromWindow save the texture. While it is saved,
 * onSurfaceTextureDestroyed returns false so the texture is not released. onViewDetachedFromWindow
 * then reinstalls it with setSurfaceTexture and clears the saved reference.
 */
package com.xiaomi.mirec.videoplayer.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义的TextureView，支持复用这个textureview，因为系统自带的会导致surfaceTexture的销毁
 *
 */

public class CustomTextureView extends TextureView
        implements TextureView.SurfaceTextureListener, View.OnAttachStateChangeListener {

    /**
     * Set via setSurfaceTextureListener for any listener other than this view; all callbacks pass
     * through this class before reaching it.
     */
    private SurfaceTextureListener mOrigListener;
    /**
     * Non-null only between a flagged onDetachedFromWindow and the following
     * onViewDetachedFromWindow; while set, destroy callbacks are swallowed.
     */
    private SurfaceTexture mSavedSurfaceTexture;
    /**
     * One-shot flag armed by tempDetachWindow and consumed by the next onDetachedFromWindow.
     */
    private boolean mShouldSavedSurfaceTexture = false;
    /**
     * Set by extractSurfaceTexture and not cleared in this class; once true,
     * onViewDetachedFromWindow drops the saved texture instead of reinstalling it.
     */
    private boolean mExtractSurfaceTexture = false;

    public CustomTextureView(Context context) {
        super(context);

        init();
    }

    public CustomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CustomTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        addOnAttachStateChangeListener(this);
        setSurfaceTextureListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        // Anything except this view only becomes the forwarding target; just init's call with this
        // reaches the framework.
        if (listener != this) {
            mOrigListener = listener;
            return;
        }
        super.setSurfaceTextureListener(listener);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mOrigListener != null) {
            mOrigListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mOrigListener != null) {
            mOrigListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView to keep the texture; the caller's listener is not told
        // of the destroy while a texture is being preserved.
        if (mSavedSurfaceTexture == null && mOrigListener != null) {
            mOrigListener.onSurfaceTextureDestroyed(surfaceTexture);
        }
        return mSavedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (mOrigListener != null) {
            mOrigListener.onSurfaceTextureUpdated(surface);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Capture the texture before super runs the detach teardown; the flag is reset first, so
        // only this one detach is affected.
        if (mShouldSavedSurfaceTexture) {
            mShouldSavedSurfaceTexture = false;
            mSavedSurfaceTexture = getSurfaceTexture();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @SuppressLint("NewApi")
    @Override
    public void onViewDetachedFromWindow(View v) {
        if (mSavedSurfaceTexture != null) {
            // Reinstall only when the view no longer holds this texture and no extraction is in
            // progress.
            if (!mExtractSurfaceTexture && getSurfaceTexture() != mSavedSurfaceTexture) {
                setSurfaceTexture(mSavedSurfaceTexture);
            }
            mSavedSurfaceTexture = null;
        }
    }

    public void tempDetachWindow() {
        mShouldSavedSurfaceTexture = true;
    }

    /**
     * Removes this view and re-adds it at the same index with the same layout params, with the
     * save flag armed, so the current texture survives and is returned. With no texture it returns
     * null and leaves the hierarchy alone. The parent must be a ViewGroup.
     */
    private SurfaceTexture extractSurfaceTexture() {
        SurfaceTexture surfaceTexture = getSurfaceTexture();
        if (surfaceTexture == null) {
            return surfaceTexture;
        }
        mExtractSurfaceTexture = true;
        tempDetachWindow();
        ViewGroup parent = (ViewGroup) getParent();
        int index = parent.indexOfChild(this);
        parent.removeView(this);
        parent.addView(this, index, getLayoutParams());
        return surfaceTexture;
    }
}
