/*
 * A drawable that paints one string in the link colour at 15 dp, centred in its bounds. Its
 * intrinsic width is the measured text width, rounded, and its intrinsic height is the font's
 * recommended line spacing. Callers can therefore set bounds from getMinimumWidth and
 * getMinimumHeight, as createTextImageSpan does.
 */
package com.base.span;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.base.app.GlobalData;
import com.base.utils.display.ScreenUtils2;

public class TextDrawable extends Drawable {

    private String text;
    private Paint paint;
    private int textHeight;
    private int textWidth;

    /**
     * 根据text的大小，制作一个Drawable
     *
     * @param text 显示的文本
     */
    public TextDrawable(String text) {
        this.text = text;
        paint = new Paint();
        paint.setColor(GlobalData.app().getResources().getColor(UserClickSpan.linkColor));
        paint.setTextSize(ScreenUtils2.dpToPx(15.0f));
        paint.setAntiAlias(true);
        // Centre alignment makes drawText treat x as the middle of the text, which is why draw
        // passes bounds.centerX().
        paint.setTextAlign(Paint.Align.CENTER);
        // Adding 0.5 before the cast rounds to the nearest pixel, so 52.6 becomes 53.
        textWidth = (int) (paint.measureText(text, 0, text.length()) + 0.5);
        textHeight = paint.getFontMetricsInt(null);
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        //x,y为坐标的基准线
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // top is negative and bottom positive relative to the baseline, so subtracting their
        // average from the centre puts the middle of the glyph box on the bounds' centre. Example:
        // centerY 20, top -16 and bottom 4 give a baseline of 20 + 8 - 2 = 26.
        int baseLineY = (int) (bounds.centerY() - top / 2 - bottom / 2);
        canvas.drawText(text, 0, text.length(), bounds.centerX(), baseLineY, paint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getIntrinsicHeight() {
        return textHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return textWidth;
    }

    @Override
    public int getOpacity() {
        // Only the glyph pixels are painted, so the rest of the bounds stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
