/*
 * Turns fixed design sizes into pixels with one scale factor, read from a dimension resource when
 * the class loads, and gives horizontal paddings that grow as a page gets wider than the minimum.
 */
package com.evteria.live.common.smiley.view.smileypage;

import com.base.app.GlobalData;
import com.live.module.common.R;

/**
 * 处理Smiley Page涉及到的尺寸问题
 */

public class SmileyDimens {
    /**
     * Every size below is a design number times this value, so the application must be reachable
     * before this class is first touched.
     */
    public final static float scale = GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_1);
    public final static int widthBase = (int) (690 * scale);
    public final static int heightBase = (int) (802 * scale);
    /** 表情面板最低高度 */
    public final static int MIN_PICKER_HEIGHT = heightBase;

    public final static int minWidth = (int) (690 * scale);
    public final static int maxWidth = (int) (802 * scale);

    public final static int paddings[] = new int[]{
            (int) (44 * scale),
            (int) (82 * scale)
    };

    public final static float paddingRatios[] = new float[]{
            0.34f, 0.16f
    };


    /**
     * Returns the pixel size of one smiley for a page view type; any type outside 0 to 3 gives 0.
     */
    public static int getSmileySizeByType(int type) {
        switch (type) {
            case 0:
                return (int) (30 * scale);
            case 1:
                return (int) (48 * scale);
            case 2:
                return (int) (40 * scale);
            case 3:
                return (int) (40 * scale);
            default:
                return 0;
        }
    }

    /**
     * Zero or negative width falls back to maxWidth, and narrower widths are raised to minWidth.
     * Wider widths are not capped. With scale 1 and width 802, delta is 112, so the paddings are
     * 44+38 = 82 and 82+17 = 99 after truncation.
     */
    public static int[] getPaddingsForWidth(int pageWidth) {
        if (pageWidth <= 0) {
            pageWidth = maxWidth;
        }

        if (pageWidth < minWidth) {
            pageWidth = minWidth;
        }

        int delta = pageWidth - minWidth;
        int paddings[] = new int[2];
        paddings[0] = (int) (SmileyDimens.paddings[0] + paddingRatios[0] * delta);
        paddings[1] = (int) (SmileyDimens.paddings[1] + paddingRatios[1] * delta);
        return paddings;
    }
}
