/*
 * Base cell of the smiley grid: it holds one bound value, binds it through the subclass's bindView
 * and drives the preview popup. A long press, handled in LongPressListener, sets longPressed and
 * shows the popup. dispatchTouchEvent then dismisses the popup when the finger lifts or drags
 * away. Cells are reused, so reset must drop all per-use state before the view returns to the
 * picker's recycled list.
 */
package com.evteria.live.common.smiley.view.smileyitem;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.base.log.MyLog;
import com.evteria.live.common.smiley.popup.SmileyPopupWindow;

public abstract class BaseSmileyItem<T> extends RelativeLayout {

    protected T data;

    private SmileyPopupWindow popupWindow;

    private float downX;

    private float downY;

    /**
     * Package-private so LongPressListener can set it; cleared on the next touch down or when the
     * finger lifts.
     */
    boolean longPressed;

    private int position;

    public BaseSmileyItem(Context context) {
        super(context);
    }

    protected abstract void bindView();

    public void setData(T data) {
        this.data = data;
        bindView();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPopupWindow(SmileyPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @CallSuper
    public void reset() {
        longPressed = false;
        position = 0;
        data = null;
        popupWindow = null;
        setOnClickListener(null);
        setOnLongClickListener(null);
        setLongClickable(false);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Clickability follows the listener, so a recycled cell with no listener no longer takes
        // clicks.
        if (l == null) {
            setClickable(false);
            super.setOnClickListener(null);
        } else {
            setClickable(true);
            super.setOnClickListener(l);
        }
    }

    public void enableLongClick() {
        setLongClickable(true);
        setOnLongClickListener(new LongPressListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                // After a long press, dragging more than 40 pixels from the down point dismisses
                // the popup. From (0,0) to (30,30) the distance is about 42.4, so it fires.
                if (longPressed && isDragDistanceExceeded(moveX, moveY)) {
                    dispatchSelect();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (longPressed) {
                    dispatchSelect();
                    longPressed = false;
                }
                break;
            default:
                break;
        }
        // An IllegalArgumentException from the framework dispatch is logged, and the event is
        // reported as unhandled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            MyLog.error(ex);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            MyLog.error(ex);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            MyLog.error(ex);
        }
        return false;
    }

    private boolean isDragDistanceExceeded(float currentX, float currentY) {
        double distance = Math.sqrt(Math.pow(currentX - downX, 2.0d) + Math.pow(currentY - downY, 2.0d));
        return distance > 40;
    }

    /**
     * Returns the popup's own result, or false with no popup or no data, which lets
     * LongPressListener undo longPressed.
     */
    final boolean showPopup() {
        if (popupWindow != null && data != null) {
            return popupWindow.show(data, this, position);
        }
        return false;
    }

    private void dispatchSelect() {
        if (popupWindow != null && data != null) {
            popupWindow.dismiss(data);
        }
    }
}
