package com.xiaomi.mirec.shape;

import android.support.annotation.ColorInt;

/**
 * All sizes are pixels, and the radius applies to all four corners. A width of 0 draws no stroke,
 * and colour 0 draws no fill.
 */
public interface ShapeInterface {

    /**
     *
     * @param radius px
     * @param width px
     */
    void setStroke(int radius, int width, @ColorInt int color);

    /**
     *
     * @param radius px
     * @param color color
     */
    void setSolid(int radius,@ColorInt int color);

    /**
     *
     * @param radius px
     * @param solidColor color
     * @param width px
     * @param color color
     */
    void setStrokeAndSolid(int radius, @ColorInt int solidColor,int width,@ColorInt int color);
}
