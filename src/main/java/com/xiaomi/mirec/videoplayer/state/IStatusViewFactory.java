/*
 * Builds one status overlay into the given player container from its layout.
 */
package com.xiaomi.mirec.videoplayer.state;

import android.view.View;
import android.view.ViewGroup;

/**
 * 一个状态view的创建工厂
 */
public interface IStatusViewFactory {
    View createView(ViewGroup playerView);

    int getLayoutId();
}
