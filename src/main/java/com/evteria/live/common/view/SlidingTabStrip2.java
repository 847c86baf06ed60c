/*
 * Draws a colored selection indicator for a row of tab child views, plus a border along the bottom
 * edge. onPageScrolled stores the selected child index and the scroll fraction toward the next
 * tab. onDraw then places the indicator and blends its color between that child and the next.
 * Colors come from a custom colorizer when one is set, otherwise from a cycling default array. A
 * reversed flag shifts data positions by one when they are mapped to child indexes.
 */
package com.evteria.live.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.live.module.common.R;

class SlidingTabStrip2 extends LinearLayout {
    private final ColorArray defaultColorizer;
    /**
     * This alpha (0x26 of 0xFF, about 15%) is applied to the theme foreground color to make the
     * border color.
     */
    private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
    private SlidingTabLayout2.TabColorizer customColorizer;
    private SlidingTabLayout2.TabViewPositioner tabViewPositioner;
    private static final float SELECTED_INDICATOR_THICKNESS_DIPS = 1.33f;

    private final int borderHeight;
    private final Paint borderPaint;
    private final float indicatorThickness;
    private final Paint indicatorPaint;

    private int selectedPosition;
    private float positionOffset;

    private float indicatorRight;

    private int indicatorInset;
    private int indicatorBottomOffset;
    private int indicatorTopOffset;

    private static final int INDICATOR_MODE_LIVE = 0;
    private static final int INDICATOR_MODE_SELF = 1;

    private GradientDrawable indicatorDrawable;
    private int indicatorMode = INDICATOR_MODE_LIVE;

    SlidingTabStrip2(Context context) {
        this(context, null);
    }

    SlidingTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout normally skips onDraw without a background. This re-enables it so the
        // indicator gets painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;

        final int borderColor = withAlpha(themeForegroundColor, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);

        defaultColorizer = new ColorArray();
        defaultColorizer.setColors(0xFF33B5E5);


        // This evaluates to 0 px for any density, so the border rect at the end of onDraw has zero
        // height.
        borderHeight = (int) (0.0f * density);
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);

        // The thickness is 1.33 dp in pixels, for example 3.99 px at density 3.
        indicatorThickness = density * SELECTED_INDICATOR_THICKNESS_DIPS;
        indicatorPaint = new Paint();
    }

    void setCustomColorizer(SlidingTabLayout2.TabColorizer customColorizer) {
        this.customColorizer = customColorizer;
        invalidate();
    }

    /**
     * Clears any custom colorizer so these colors take effect. The array reference is stored as
     * given and cycled by position.
     */
    void setIndicatorColors(@ColorInt int... colors) {
        customColorizer = null;
        defaultColorizer.setColors(colors);
        invalidate();
    }


    /**
     * position is a data index and is converted to a child index before it is stored. A redraw is
     * requested so onDraw picks up the new index and fraction.
     */
    void onPageScrolled(int position, float positionOffset) {
        selectedPosition = toDisplayPosition(position);
        if (getChildCount() > 0) {
            final View selectedTitle = getChildAt(selectedPosition);
            if (selectedTitle != null) {
                selectedTitle.getRight();
            }
        }
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();

        final int childCount = getChildCount();

        final SlidingTabLayout2.TabColorizer tabColorizer = customColorizer != null
                ? customColorizer
                : defaultColorizer;

        if (childCount > 0) {
            final View child = getChildAt(selectedPosition);
            if (child != null) {
                float left = child.getLeft();
                float right = child.getRight();
                float halfIndicatorInset = 0;
                // In self mode the inset is computed from the selected child's own width before
                // any interpolation. Because left and right then move by different amounts, the
                // indicator width varies during a swipe. In live mode the inset is recomputed
                // after interpolation, so the drawn width stays exactly indicatorInset. For
                // example, a 200 px tab with inset 60 gives a half inset of 70, so the indicator
                // spans left+70 to right-70.
                if (indicatorMode == INDICATOR_MODE_SELF && indicatorInset > 0) {
                    halfIndicatorInset = (right - left - indicatorInset) / 2;
                }
                int color = tabColorizer.getColor(toDataPosition(selectedPosition));

                // If we're not at the last view, and we have a positive offset, we'll draw
                // a selected indicator line between the selected child's bounds and its
                // next sibling's bounds
                if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                    int nextColor = tabColorizer.getColor(toDataPosition(selectedPosition + 1));
                    if (color != nextColor) {
                        // The ratio weights nextColor, so at offset 0.25 the color is 25% next tab
                        // and 75% current tab.
                        color = blendColors(nextColor, color, positionOffset);
                    }

                    // Draw the selection partway between the tabs
                    View nextChild = getChildAt(selectedPosition + 1);
                    if (indicatorMode != INDICATOR_MODE_SELF) {
                        // This is linear interpolation of both edges. For example, at offset 0.5
                        // between a child spanning 0..100 and a next child spanning 100..250, the
                        // indicator spans 50..175.
                        left = (int) (positionOffset * nextChild.getLeft() +
                                (1.0f - positionOffset) * left);
                        right = (int) (positionOffset * nextChild.getRight() +
                                (1.0f - positionOffset) * right);
                    } else {
                        // Self mode pushes the right edge ahead by sqrt(offset) and the left edge
                        // by offset squared, both scaled by the average of the two widths, so the
                        // indicator stretches mid-swipe. For example, with widths 100 and 100 at
                        // offset 0.25, right moves 50 and left moves 6.25. At offset 1 both edges
                        // move the full 100.
                        final int halfWidth = (nextChild.getWidth() + child.getWidth()) / 2;
                        final double px = Math.pow(positionOffset, 2);
                        final double py = Math.sqrt(positionOffset);
                        right = (float) (right + py * halfWidth);
                        left = (float) (left + px * halfWidth);
                    }
                    indicatorRight = right;
                }

                if (indicatorMode == INDICATOR_MODE_LIVE && indicatorInset > 0) {
                    halfIndicatorInset = (right - left - indicatorInset) / 2;
                }

                indicatorPaint.setColor(color);

                float top = 0;

                // With a positive top offset, the indicator sits below the tab top reported by
                // tabViewPositioner, which must then be non-null. Otherwise its bottom edge is
                // indicatorBottomOffset px above the strip's bottom and it is indicatorThickness
                // tall.
                if (indicatorTopOffset > 0) {
                    top = tabViewPositioner.getTabTop(child) + indicatorTopOffset;
                    drawIndicator((int) (left + halfIndicatorInset),
                            (int) top,
                            (int) (right - halfIndicatorInset),
                            (int) (top + indicatorThickness),
                            color, canvas);
                } else {
                    int indicatorBottom = height - indicatorBottomOffset;
                    top = indicatorBottom - indicatorThickness;
                    drawIndicator((int) (left + halfIndicatorInset),
                            (int) top,
                            (int) (right - halfIndicatorInset),
                            indicatorBottom,
                            color, canvas);
                }

            }
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - borderHeight, getWidth(), height, borderPaint);
    }

    /**
     * Selects bottom placement by clearing the top offset and the positioner that only the top
     * branch of onDraw uses.
     */
    public void setIndicatorBottomOffset(int indicatorBottomOffset) {
        this.indicatorBottomOffset = indicatorBottomOffset;
        this.indicatorTopOffset = 0;
        this.tabViewPositioner = null;
        invalidate();
    }

    public void setIndicatorInset(int inset) {
        this.indicatorInset = inset;
        invalidate();
    }

    @ColorInt
    private static int withAlpha(@ColorInt int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @ColorInt
    private static int blendColors(@ColorInt int color1, @ColorInt int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static class ColorArray implements SlidingTabLayout2.TabColorizer {
        private int[] colors;

        @Override
        public final int getColor(int position) {
            // The double modulo keeps negative positions in range. For example, position -1 with 3
            // colors gives index (-1 + 3) % 3 = 2. An empty array makes the modulo throw.
            return colors[(position % colors.length + colors.length) % colors.length];
        }

        void setColors(@ColorInt int... colors) {
            this.colors = colors;
        }
    }

    private boolean reversed;

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * When reversed, data position p maps to child p+1 and back again, so child 0 has data
     * position -1 and ColorArray wraps that to the last color.
     */
    private int toDisplayPosition(int dataPosition) {
        return reversed ? dataPosition + 1 : dataPosition;
    }

    private int toDataPosition(int displayPosition) {
        return reversed ? displayPosition - 1 : displayPosition;
    }

    private void drawIndicator(int left, int top, int right, int bottom, @ColorInt int color, @NonNull Canvas canvas) {
        // The drawable is loaded on the first draw and reused afterward. Its bounds and color are
        // set again on every call.
        if (indicatorDrawable == null) {
            indicatorDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.tab_indicator);
        }
        indicatorDrawable.setBounds(left, top, right, bottom);
        indicatorDrawable.setColor(color);
        indicatorDrawable.draw(canvas);
    }

    /**
     * Expects INDICATOR_MODE_LIVE (0) or INDICATOR_MODE_SELF (1). No invalidate is issued, so the
     * change appears on the next redraw.
     */
    public void setIndicatorMode(int mode) {
        this.indicatorMode = mode;
    }
}
