/*
 * Checkbox drawn as a sliding switch from bitmaps, which keeps its own checked flag and thumb
 * position instead of CheckBox state. A tap animates the thumb to the opposite state. A drag moves
 * the thumb, and on release it animates to the nearer end. The animation moves animX in 16 ms
 * steps and, on reaching an end, posts setChecked after 10 ms. setChecked snaps the thumb and
 * notifies the public and internal listeners.
 */
package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.xiaomi.channel.common.ResourceIds;

public class SwitchButton extends CheckBox {

    private final int OPAQUE_ALPHA = 255;
    /**
     * Layer alpha for the whole switch: 255 when enabled, 127 (255 / 2) when disabled.
     */
    private int alpha = 255;

    private Bitmap backgroundBitmap;
    private Bitmap maskBitmap;
    private Paint paint;
    private Bitmap currentThumb;
    private Bitmap thumbBitmap;
    private Bitmap thumbPressedBitmap;
    private Bitmap frameBitmap;
    private float backgroundWidth;
    private float backgroundHeight;
    private float thumbPosition;
    private float startPosition;
    private float maxPosition;
    private float minPosition;
    private float thumbWidth;
    private float thumbX;
    private float downX;
    private float downY;
    private int pressTimeout;
    private int touchSlop;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private CompoundButton.OnCheckedChangeListener internalListener;
    private ClickRunnable clickRunnable;

    /**
     * Set during a drag: true while the thumb centre lies left of the midpoint between minPosition
     * and maxPosition.
     */
    private boolean targetChecked;

    private RectF clipRect;
    private PorterDuffXfermode srcInMode;
    /**
     * Space above and below the bitmaps: 15 dp, for example 30 px at density 2.
     */
    private float verticalOffset;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public SwitchButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private float computeThumbX(float thumbPosition) {
        return (thumbPosition - thumbWidth / 2);
    }

    private ViewParent parent;

    private void requestParentNoIntercept() {
        parent = this.getParent();
        if (parent != null) {
            // Stops a scrolling parent from taking over the gesture that starts here.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setColor(Color.WHITE);

        Resources resources = context.getResources();
        // A release counts as a tap only within this many milliseconds of the press.
        pressTimeout = ViewConfiguration.getPressedStateDuration()
                + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        maskBitmap = BitmapFactory.decodeResource(resources,
                ResourceIds.switchMask);
        thumbBitmap = BitmapFactory.decodeResource(resources,
                ResourceIds.switchThumb);
        thumbPressedBitmap = BitmapFactory.decodeResource(resources,
                ResourceIds.switchThumbPressed);
        frameBitmap = BitmapFactory.decodeResource(resources,
                ResourceIds.switchFrame);
        backgroundBitmap = BitmapFactory.decodeResource(resources,
                ResourceIds.switchBackground);
        currentThumb = thumbPressedBitmap;
        thumbWidth = thumbBitmap.getWidth();
        backgroundWidth = backgroundBitmap.getWidth();
        backgroundHeight = backgroundBitmap.getHeight();
        // Positions are thumb centres. With a 100 px background and a 40 px thumb, minPosition is
        // 20 and maxPosition is 80. Checked states start at maxPosition.
        minPosition = thumbWidth / 2;
        maxPosition = backgroundWidth - thumbWidth / 2;
        thumbPosition = isChecked() ? maxPosition : minPosition;
        thumbX = computeThumbX(thumbPosition);

        final float density = this.getResources().getDisplayMetrics().density;
        // Thumb speed in px per second: 350 at density 1, 700 at density 2.
        animSpeed = (int) (METRICS_SPEED * density + 0.5f);
        verticalOffset = (int) (OFFSET * density + 0.5f);
        // The clip covers the background shifted down by verticalOffset, matching where onDraw
        // places every bitmap.
        clipRect = new RectF(0, verticalOffset, backgroundBitmap.getWidth(),
                backgroundBitmap.getHeight() + verticalOffset);

        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    boolean animating;
    private float velocity;
    private float animX;

    private void scheduleAnimation(final boolean checked) {
        this.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs DELAY ms later on the view's queue, once the thumb has reached an end.
                SwitchButton.this.setChecked(checked);
            }

        }, DELAY);
    }

    private void endAnimation() {
        animating = false;
    }

    final void animateStep() {

        // Each step moves velocity times 16 ms: at 700 px/s that is 11.2 px.
        animX += velocity * DELTA / 1000;

        // Reaching either end clamps the thumb, stops the animation and schedules setChecked for
        // that end; otherwise only the thumb moves.
        if (animX >= maxPosition) {
            endAnimation();
            animX = maxPosition;
            scheduleAnimation(true);
        } else if (animX <= minPosition) {
            animX = minPosition;
            endAnimation();
            scheduleAnimation(false);
        }
        setThumbPosition(animX);
    }

    private void setThumbPosition(float position) {
        thumbPosition = position;
        thumbX = computeThumbX(thumbPosition);
        invalidate();
    }

    private void startAnimation(boolean animatingToChecked) {
        animating = true;
        velocity = animatingToChecked ? animSpeed : -animSpeed;
        // The animation starts from the thumb's current position, so a drag released midway
        // continues from that point.
        animX = thumbPosition;

        AnimationRunnable animationRunnable = new AnimationRunnable(this);
        animationRunnable.run();
    }

    private float animSpeed;
    private final static int DELAY = 10;
    private final static int DELTA = 16;

    private final static float OFFSET = 15f;
    private final static float METRICS_SPEED = 350f;

    void setInternalListener(CompoundButton.OnCheckedChangeListener internalListener) {
        this.internalListener = internalListener;
    }

    @Override
    public boolean isChecked() {
        // Reads this class's own flag; setChecked below never passes the state on to CheckBox.
        return checked;
    }

    private boolean notifying;
    private boolean checked = false;

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer applies the alpha to all four bitmaps together, so a disabled switch fades as
        // one image.
        canvas.saveLayerAlpha(clipRect, alpha, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(backgroundBitmap, 0, verticalOffset, paint);
        paint.setXfermode(srcInMode);
        // SRC_IN keeps the mask only where the background is already drawn in the layer, so the
        // mask stays inside the track as it follows the thumb.
        canvas.drawBitmap(maskBitmap, thumbX, verticalOffset, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(frameBitmap, 0, verticalOffset, paint);
        canvas.drawBitmap(currentThumb, thumbX, verticalOffset, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height adds verticalOffset above and below the background; the measure specs are
        // ignored.
        this.setMeasuredDimension((int) backgroundWidth, (int) (backgroundHeight + 2 * verticalOffset));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = true;

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // Distances are measured from the last ACTION_DOWN position, so they only have meaning on
        // MOVE and UP.
        float deltaX = Math.abs(x - downX);
        float deltaY = Math.abs(y - downY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                requestParentNoIntercept();
                this.downX = x;
                this.downY = y;

                currentThumb = thumbBitmap;
                // A drag starts from the end that matches the current state, not from the drawn
                // thumb position.
                startPosition = isChecked() ? maxPosition : minPosition;

                break;
            case MotionEvent.ACTION_MOVE:
                final float duration = event.getEventTime() - event.getDownTime();
                // The thumb follows the finger by its x distance from the press, clamped to the
                // track.
                thumbPosition = startPosition + event.getX() - downX;

                if (thumbPosition <= minPosition) {
                    thumbPosition = minPosition;
                }

                if (thumbPosition >= maxPosition) {
                    thumbPosition = maxPosition;
                }

                // Example with min 20 and max 80: the midpoint is 50, so a thumb at 60 sets
                // targetChecked false, and the release then animates towards checked.
                targetChecked = thumbPosition < maxPosition + (minPosition - maxPosition) / 2;
                thumbX = computeThumbX(thumbPosition);

                break;
            case MotionEvent.ACTION_UP:
                currentThumb = thumbPressedBitmap;
                final float delaTime = event.getEventTime() - event.getDownTime();

                // Movement under touchSlop on both axes within pressTimeout is a tap; anything
                // else is treated as the end of a drag.
                if (deltaY < touchSlop && deltaX < touchSlop && delaTime < pressTimeout) {
                    if (clickRunnable == null) {
                        clickRunnable = new ClickRunnable(this);
                    }

                    // ClickRunnable is posted to the view's queue; if posting fails, the click
                    // runs at once.
                    if (!this.post(clickRunnable)) {
                        this.performClick();
                    }
                } else {
                    // The inverted flag sends the thumb to the end nearer its release position.
                    startAnimation(!targetChecked);
                }
                break;

            default:
                break;
        }

        invalidate();

        // The movement and animation above happen even when the switch is disabled or not
        // clickable; only the return value depends on those flags, and with it whether the rest of
        // the gesture arrives here.
        if (isEnabled() && isClickable()) {
            return result;
        } else {
            return false;
        }
    }

    @Override
    public boolean performClick() {
        // Animates to the opposite state; setChecked runs only when the animation reaches an end.
        startAnimation(!isChecked());
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            thumbPosition = this.checked ? maxPosition : minPosition;
            thumbX = computeThumbX(thumbPosition);
            invalidate();
            // The notifying flag stops nested notifications: if a listener calls setChecked, the
            // state and thumb change but the listeners are not called again for that change.
            if (!notifying) {
                notifying = true;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(this, this.checked);
                }
                if (internalListener != null) {
                    internalListener.onCheckedChanged(this, this.checked);
                }
                notifying = false;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Alpha is set before the base call, so any redraw the call triggers already uses the new
        // value.
        alpha = enabled ? OPAQUE_ALPHA : OPAQUE_ALPHA / 2;
        super.setEnabled(enabled);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void toggle() {
        // Toggling snaps the thumb without animation, unlike a tap.
        setChecked(!checked);
    }
}
