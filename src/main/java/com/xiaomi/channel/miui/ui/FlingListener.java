package com.xiaomi.channel.miui.ui;

/** The fling listener of the movable tab screens' motion layout. */
public interface FlingListener extends VerticalMotionFrameLayout.FlingListener {
}
