package com.xiaomi.channel.ui.voip.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The flip of the call screen when a call turns between voice and video: the view turns one full
 * turn about the vertical axis through (centerX, centerY), so it ends facing the user again (the
 * caller keeps the end state with setFillAfter and swaps the views late in the turn). reverse turns
 * it the other way. Written from its caller, SingleCallView (its message 110), after the same
 * screen's twin in com.xiaomi.channel.voip.view.
 */
public class Rotate3dAnimation extends Animation {
    private final float mCenterX;
    private final float mCenterY;
    private final boolean mReverse;
    private Camera mCamera;

    public Rotate3dAnimation(float centerX, float centerY, boolean reverse) {
        mCenterX = centerX;
        mCenterY = centerY;
        mReverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = (mReverse ? -360.0f : 360.0f) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
