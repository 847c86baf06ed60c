package com.evteria.live.communication.clipboard;

import com.base.utils.display.DisplayUtils;

/**
 * Size at which a picture, video cover or sticker is shown in the chat, keeping its aspect ratio
 * within a longest and a shortest side. Results are {width, height} in pixels.
 */
public class ImageSizeUtils {

    /**
     * type 0: a sticker in a chat bubble; 1: a sticker shown large for preview.
     */
    public static int[] computeSize(int width, int height, int type) {
        if (type == 1) {
            return fit(width, height, DisplayUtils.dipToPx(240f), DisplayUtils.dipToPx(80f));
        }
        return fit(width, height, DisplayUtils.dipToPx(120f), DisplayUtils.dipToPx(50f));
    }

    /**
     * A picture or video cover in a chat bubble.
     */
    public static int[] computeSize(int width, int height) {
        return fit(width, height, DisplayUtils.dipToPx(150f), DisplayUtils.dipToPx(60f));
    }

    private static int[] fit(int width, int height, int maxSide, int minSide) {
        if (width <= 0 || height <= 0) {
            return new int[]{maxSide, maxSide};
        }
        float scale = 1f;
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        if (longSide > maxSide) {
            scale = (float) maxSide / longSide;
        }
        if (shortSide * scale < minSide) {
            scale = (float) minSide / shortSide;
        }
        int w = Math.min(Math.round(width * scale), maxSide);
        int h = Math.min(Math.round(height * scale), maxSide);
        return new int[]{w, h};
    }
}
