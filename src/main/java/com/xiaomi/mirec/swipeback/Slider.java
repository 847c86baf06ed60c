/*
 * Adds swipe-back support to an activity by moving the window's existing content view into a
 * SliderPanel and putting the panel in its place. Each attach overload ends in the three-argument
 * attachSliderPanel, which gets a DefaultPanelSlideListener when the caller gives no listener. The
 * overloads return the panel's default SliderInterface.
 */
package com.xiaomi.mirec.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

public final class Slider {

    public static SliderInterface attach(Activity activity) {
        // The config is passed on as null here; the panel receives it unchanged.
        return attach(activity, null);
    }

    public static SliderInterface attach(@NonNull Activity activity, SliderConfig config) {
        return attachSliderPanel(activity, config).getDefaultInterface();
    }

    public static SliderInterface attach(@NonNull Activity activity,
                                         SliderConfig config, SliderPanel.OnPanelSlideListener panelSlideListener) {
        return attachSliderPanel(activity, config, panelSlideListener).getDefaultInterface();
    }

    private static SliderPanel attachSliderPanel(@NonNull Activity activity, SliderConfig config) {
        return attachSliderPanel(activity, config, new DefaultPanelSlideListener(activity));
    }

    private static SliderPanel attachSliderPanel(@NonNull Activity activity, SliderConfig config,
                                                 SliderPanel.OnPanelSlideListener panelSlideListener) {
        // The window background becomes transparent and the decor background is cleared, so
        // nothing is painted behind the panel while it moves.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The first child must be detached before the panel adds it, since an Android view can
        // have only one parent.
        View oldScreen = decorView.getChildAt(0);
        decorView.removeViewAt(0);

        SliderPanel slidePanel = new SliderPanel(activity, oldScreen, config);
        slidePanel.setOnPanelSlideListener(panelSlideListener);
        slidePanel.addView(oldScreen);
        // Index 0 puts the panel in the old content's place.
        decorView.addView(slidePanel, 0);
        return slidePanel;
    }

}
