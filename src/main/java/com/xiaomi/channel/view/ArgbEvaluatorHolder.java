package com.xiaomi.channel.view;

/**
 * ARGB 颜色渐变
 */
public class ArgbEvaluatorHolder {
    /**
     * This function returns the calculated in-between value for a color
     * interpolating between two end colors for a given fraction.
     */
    public static int eval(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;
        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;
        // The float product is truncated toward zero by the int cast, so the end colour is exact
        // only at fraction 1.
        return (startA + (int) (fraction * (endA - startA))) << 24 |
                (startR + (int) (fraction * (endR - startR))) << 16 |
                (startG + (int) (fraction * (endG - startG))) << 8 |
                (startB + (int) (fraction * (endB - startB)));
    }
}
