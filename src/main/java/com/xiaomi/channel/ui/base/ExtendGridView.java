/*
 * A grid view that lets a listener decide how to handle touches landing on empty space between or
 * after its items. With no listener set, all touches get plain GridView handling.
 */
package com.xiaomi.channel.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ExtendGridView extends GridView {

    public interface OnTouchInvalidPositionListener {
        /**
        * @param motionEvent one of MotionEvent.ACTION_XXX
        */
        boolean onTouchInvalidPosition(int motionEvent);
    }
    
    private OnTouchInvalidPositionListener mTouchInvalidPosListener = null;

    public ExtendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener listener) 
    {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(motionEvent);
        }

        if (!isEnabled()) {
            // A disabled grid consumes the event only if it is clickable or long-clickable, and
            // skips all other handling.
            return isClickable() || isLongClickable();
        }
        final int position = pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
        if (position == INVALID_POSITION) {
            // The grid still processes the event first; the listener, given the masked action,
            // then supplies the return value.
            super.onTouchEvent(motionEvent);

            return mTouchInvalidPosListener.onTouchInvalidPosition(motionEvent.getActionMasked());
        }

        return super.onTouchEvent(motionEvent);
    }
}
