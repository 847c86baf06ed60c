package com.xiaomi.mirec.view;

import android.content.res.Resources;

/**
 * The divider drawn under a preference row, by style: 0 inset by 16dp on both sides, 1 across
 * the whole row, 2 none (any other style is 0).
 */
public class PrefDividerConfig {
    public static final int STYLE_INSET = 0;
    public static final int STYLE_FULL = 1;
    public static final int STYLE_NONE = 2;

    private static final int COLOR = 0x1A000000;

    public static class Config {
        private final int color;
        private final int width;
        private final int paddingStart;
        private final int paddingEnd;

        Config(int color, int width, int paddingStart, int paddingEnd) {
            this.color = color;
            this.width = width;
            this.paddingStart = paddingStart;
            this.paddingEnd = paddingEnd;
        }

        public int getColor() {
            return color;
        }

        /**
         * Thickness in pixels; 0 draws nothing.
         */
        public int getWidth() {
            return width;
        }

        public int getPaddingStart() {
            return paddingStart;
        }

        public int getPaddingEnd() {
            return paddingEnd;
        }
    }

    public static Config get(int style) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int line = Math.max(1, (int) (0.5f * density));
        int inset = (int) (16 * density + 0.5f);
        switch (style) {
            case STYLE_FULL:
                return new Config(COLOR, line, 0, 0);
            case STYLE_NONE:
                return new Config(COLOR, 0, 0, 0);
            default:
                return new Config(COLOR, line, inset, inset);
        }
    }
}
