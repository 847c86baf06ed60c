/*
 * Grid view that, in delete mode, detects a tap on space not covered by any item and hands it to a
 * listener. It records the raw screen position on ACTION_DOWN and ACTION_UP. On ACTION_UP it
 * counts the gesture as a tap when neither axis moved more than 10 pixels. Outside delete mode, or
 * with no listener set, touches go to GridView as usual.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ExtendGridView extends GridView {

    private boolean mIsInDeleteMode = false;
    private OnTouchInvalidPositionListener mTouchInvalidPosListener = null;
    
    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;

    public ExtendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case  MotionEvent.ACTION_DOWN:
                // Raw coordinates are saved so the check on ACTION_UP compares screen positions,
                // which do not change if the grid scrolls.
                startX = ev.getRawX();
                startY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                endX = ev.getRawX();
                endY =  ev.getRawY();
                
                // A tap counts when both axes moved 10 pixels or less in raw screen coordinates;
                // both axes have to stay still.
                if (mIsInDeleteMode) {
                    // Example: down at (100, 200) and up at (108, 195) moves 8 and 5 pixels and
                    // counts as a tap; up at (115, 200) moves 15 and falls through to GridView.
                    if (Math.abs(startX - endX) <= 10  //水平移动距离
                            && Math.abs(startY - endY) <= 10) {//垂直移动距离
                        if (mTouchInvalidPosListener == null) {
                            return super.onTouchEvent(ev);
                        }

                        // GridView的onTouchEvent内部有这句判断，会导致这个函数不触发
                        if (!isEnabled()) {
                            // Returns without calling GridView, giving the same result GridView
                            // gives for a disabled view.
                            return isClickable() || isLongClickable();
                        }

                        // Hit testing uses view-local coordinates, unlike the raw ones used for
                        // the tap check.
                        final int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                        if (motionPosition == INVALID_POSITION) {
                            // GridView still receives the UP event and finishes its own touch
                            // handling, but the listener's answer decides whether the event counts
                            // as consumed.
                            super.onTouchEvent(ev);
                            return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
                        }
                    }
                    
                }
        }
        return super.onTouchEvent(ev);
    }

    public void setIsInDeleteMode(boolean isInDeleteMode) {
        mIsInDeleteMode = isInDeleteMode;
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @param event {@link MotionEvent#getActionMasked()}
         * @return Return true if the listener has consumed the event, false otherwise.
         */
        public boolean onTouchInvalidPosition(int event);
    }
}
