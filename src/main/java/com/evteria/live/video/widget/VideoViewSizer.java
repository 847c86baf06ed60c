package com.evteria.live.video.widget;

import android.view.View;

/**
 * Works out the measured size of a video view from the video's size and the fit mode.
 */
public class VideoViewSizer {

    public static final int TRANS_MODE_FILL = 0;
    public static final int TRANS_MODE_FIT = 1;
    public static final int TRANS_MODE_CROP = 2;

    /**
     * @return {width, height} for setMeasuredDimension
     */
    public static int[] measure(int widthMeasureSpec, int heightMeasureSpec, int videoWidth, int videoHeight, int transMode) {
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0 || transMode == TRANS_MODE_FILL || width <= 0 || height <= 0) {
            return new int[]{width, height};
        }
        // Compare videoWidth / videoHeight with width / height without division.
        boolean videoWider = (long) videoWidth * height > (long) width * videoHeight;
        if (transMode == TRANS_MODE_FIT) {
            if (videoWider) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        } else if (transMode == TRANS_MODE_CROP) {
            if (videoWider) {
                width = (int) ((long) height * videoWidth / videoHeight);
            } else {
                height = (int) ((long) width * videoHeight / videoWidth);
            }
        }
        return new int[]{width, height};
    }
}
