/*
 * Clickable text span that draws its text in a color taken from a resource id, with no underline.
 * On click it hands its stored data object to an optional listener. The color, data and listener
 * can each be replaced after construction.
 */
package com.xiaomi.channel.mitalkchannel;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.base.app.GlobalData;

public class MyClickableSpan extends ClickableSpan {
    private int mColor;
    private Object mData;
    private OnSpanClickListener mClickListener;

    public void setClickListener(OnSpanClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setData(Object data) {
        mData = data;
    }

    public interface OnSpanClickListener {
        void onClick(Object data);
    }

    public MyClickableSpan(int clr, Object data) {
        super();
        mColor = clr;
        mData = data;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, clicks do nothing.
        if (mClickListener != null) {
            mClickListener.onClick(mData);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // mColor holds a resource id, not a color value. It is resolved through the application
        // resources each time the span is drawn, so passing a raw ARGB value here would fail the
        // lookup.
        ds.setColor(GlobalData.getApplication().getResources().getColor(mColor));
        ds.setUnderlineText(false);
    }
}
