/*
 * List view that reports every ACTION_MOVE touch as handled without passing it to its parent
 * class, so dragging cannot scroll it, while down, up and other actions go through the normal
 * handling.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xiaomi.channel.R;

public class MLNotScrollableListView extends com.xiaomi.channel.ui.basev6.MLBaseListView {

    protected MLNotScrollableListView(
            Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MLNotScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.MLListView);
    }

    public MLNotScrollableListView(Context context) {
        this(context, null, R.style.MLListView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean res = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Returning true consumes the move so the parent class never sees the drag.
                res = true;
                break;
            }
            default: {
                res = super.onTouchEvent(ev);
            }
        }
        return res;
    }
}
