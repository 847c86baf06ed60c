/*
 * Supplies a View to a slider panel through SliderInterface.setInterceptView.
 */
package com.xiaomi.mirec.swipeback;

import android.view.View;

public interface SliderInterceptor {
    View getInterceptView();
}
