package com.xiaomi.channel.common.controls.ImageViewer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.xiaomi.channel.image.IModeSwitchable;

/**
 * The full-screen picture browser: a horizontal strip of pictures (the adapter makes one
 * MultiTouchView a picture) that moves one picture a fling. A touch first asks the
 * {@link IModeSwitchable} host (which may close a panel and take the touch); a tap on the picture
 * switches the host between full screen and the screen with its bars.
 */
@SuppressWarnings("deprecation")
public class ImageNavigatorView extends Gallery {

    private static final int DEFAULT_ANIMATION_DURATION = 400;

    private IModeSwitchable mModeSwitchable;

    private Activity mHostActivity;

    private int mAnimationDuration = DEFAULT_ANIMATION_DURATION;

    /** True from a fling until the strip has settled on the next picture. */
    private boolean mFling;

    /** The host took the current touch in onTouchDown: the rest of the gesture is dropped. */
    private boolean mTouchConsumed;

    private final Runnable mFlingEnd = new Runnable() {
        @Override
        public void run() {
            mFling = false;
        }
    };

    public ImageNavigatorView(Context context) {
        super(context);
        init();
    }

    public ImageNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageNavigatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSpacing(0);
        setCallbackDuringFling(false);
        super.setAnimationDuration(mAnimationDuration);
    }

    /** The screen that shows the pictures; when it can switch modes it gets the touches too. */
    public void setHostActivity(Activity activity) {
        mHostActivity = activity;
        if (activity instanceof IModeSwitchable) {
            mModeSwitchable = (IModeSwitchable) activity;
        }
    }

    public Activity getHostActivity() {
        return mHostActivity;
    }

    public void setModeSwitchable(IModeSwitchable modeSwitchable) {
        mModeSwitchable = modeSwitchable;
    }

    /**
     * The picture view in the middle (the adapter's MultiTouchView; callers cast it), or null
     * while there is none.
     */
    public View getCurrentMultiTouchViewChild() {
        return getSelectedView();
    }

    public boolean isFling() {
        return mFling;
    }

    @Override
    public void setAnimationDuration(int animationDurationMillis) {
        mAnimationDuration = animationDurationMillis;
        super.setAnimationDuration(animationDurationMillis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchConsumed = mModeSwitchable != null && mModeSwitchable.onTouchDown();
        }
        if (mTouchConsumed) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean handled = super.onSingleTapUp(e);
        // A host's item click listener, where there is one, handles a tap on a picture itself.
        if ((!handled || getOnItemClickListener() == null) && mModeSwitchable != null) {
            mModeSwitchable.switchMode();
            return true;
        }
        return handled;
    }

    /** One picture a fling, to the side the finger went. */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean toLeft = e1 != null && e2 != null && e2.getX() > e1.getX();
        int keyCode = toLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        mFling = true;
        removeCallbacks(mFlingEnd);
        postDelayed(mFlingEnd, mAnimationDuration);
        onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFlingEnd);
        mFling = false;
        super.onDetachedFromWindow();
    }
}
