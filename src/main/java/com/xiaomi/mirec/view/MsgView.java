package com.xiaomi.mirec.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Round message badge: a count or a dot on a red background, with an optional white stroke.
 */
public class MsgView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        background.setColor(Color.RED);
        setBackground(background);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        background.setCornerRadius(Math.min(w, h) / 2f);
    }

    /**
     * Stroke width in dp; 0 draws none.
     */
    public void setStrokeWidth(int strokeWidthDp) {
        background.setStroke((int) (strokeWidthDp * getResources().getDisplayMetrics().density + 0.5f), Color.WHITE);
        invalidate();
    }
}
