package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView 2.x (a zoomable ImageView). This one shows the image fitted to the view
 * and has no zoom gestures, so its scale stays 1.
 */
public class PhotoView extends ImageView {

    private float scale = 1.0f;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public float getScale() {
        return scale;
    }
}
