/*
 * Receives each full-screen touch event together with the duration and orientation;
 * FullScreenGestureView implements it.
 */
package com.xiaomi.mirec.videoplayer.core;

import android.view.MotionEvent;

public interface FullScreenGestureListener {
    /**
     * 全屏的手势
     */
    void onTouch(MotionEvent event, FullScreenGestureStateListener listener,long totalPosition,int orientation);
}
