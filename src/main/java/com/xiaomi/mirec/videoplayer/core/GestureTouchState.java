/*
 * Int constants for the gesture state; FullScreenGestureView switches to STATE_VIDEO_PROGRESS when
 * a seek step happens.
 */
package com.xiaomi.mirec.videoplayer.core;

/**
 * 用来标记当前触屏的事件的状态，目前只有两种触屏的事件，一种是拖动控制快进和快退，一种是空，表明没有手势的动作
 */

public final class GestureTouchState {
    public static final int STATE_NONE = 0;
    public static final int STATE_VIDEO_PROGRESS = 1;
}
