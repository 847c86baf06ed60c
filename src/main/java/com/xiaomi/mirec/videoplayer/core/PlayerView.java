/*
 * Abstract FrameLayout base for player views. Subclasses implement playing a PlayParam, lifecycle
 * pause, resume and destroy, taking a FullScreenController, moving into another parent, and
 * handing back the PlayParam. The two-argument constructor delegates to the three-argument one
 * with style 0.
 */
package com.xiaomi.mirec.videoplayer.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.mirec.videoplayer.FullScreenController;

public abstract class PlayerView extends FrameLayout {

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void play(PlayParam playParam);

    /**
     * 释放资源
     */
    public abstract void destroy();

    /**
     * 生命周期的监听，暂停视频
     */
    public abstract void pause();

    /**
     * 生命周期的监听，恢复视频
     */
    public abstract void resume();

    public abstract void setFullScreenController(FullScreenController controller);

    public abstract void updateParent(ViewGroup parent, ViewGroup.LayoutParams params, boolean tryReuse);

    public abstract PlayParam takePlayerParam();
}
