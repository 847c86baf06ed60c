package com.xiaomi.mirec;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Shows a long picture at the full width of its view, from its top, and lets a double tap zoom in
 * to twice that.
 */
public class DisplayOptimizeListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {
    private final SubsamplingScaleImageView imageView;

    public DisplayOptimizeListener(SubsamplingScaleImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onReady() {
        int sWidth = imageView.getSWidth();
        if (sWidth <= 0 || imageView.getWidth() <= 0) {
            return;
        }
        float fitWidthScale = (float) imageView.getWidth() / sWidth;
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        imageView.setMinScale(Math.min(fitWidthScale, imageView.getMinScale()));
        imageView.setMaxScale(Math.max(fitWidthScale * 2, imageView.getMaxScale()));
        imageView.setDoubleTapZoomScale(fitWidthScale * 2);
        imageView.setScaleAndCenter(fitWidthScale, new android.graphics.PointF(sWidth / 2f, 0));
    }
}
