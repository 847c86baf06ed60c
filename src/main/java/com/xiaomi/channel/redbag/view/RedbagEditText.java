/*
 * An edit text that can show a clear button at its right edge. The constructor captures the right
 * drawable from the layout and hides it. While clearing is enabled, the pre-draw hook shows that
 * drawable only when there is text. A touch released near the right edge clears the text and hides
 * the drawable again.
 */
package com.xiaomi.channel.redbag.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RedbagEditText extends AppCompatEditText {

    /**
     * Records whether the text was empty at the last pre-draw check. It starts true to match the
     * hidden drawable.
     */
    private boolean mMagnifyingGlassShown = true;

    private Drawable mClearBtn;

    /**
     * Width in pixels, measured from the right edge, that counts as a tap on the clear button.
     */
    private int CLEAR_TEXT_WIDTH = 100;

    private boolean clearable = false;
    public RedbagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right compound drawable. It is removed at once so the field starts
        // without a button.
        mClearBtn = getCompoundDrawables()[2];
        if (mClearBtn != null) {
            setCompoundDrawables(null, null, null, null);
        }
    }

    public void enableClearBtn(boolean b){
        clearable = b;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (clearable) {
            if (mClearBtn != null) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For example, on a 600-pixel-wide view, a release at x greater than 500
                    // clears the text.
                    if (event.getX() > (getWidth() - CLEAR_TEXT_WIDTH)) {
                        setText(null);
                        setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onPreDraw() {
        if(clearable) {
            boolean empty = TextUtils.isEmpty(getText());
            // Drawables change only when emptiness flips. Returning false cancels this draw pass
            // so that the new drawable layout is drawn on the next pass.
            if (mMagnifyingGlassShown != empty) {
                mMagnifyingGlassShown = empty;
                if (mMagnifyingGlassShown) {
                    setCompoundDrawables(null, null, null, null);
                } else {
                    setCompoundDrawables(null, null, mClearBtn, null);
                }
                return false;
            }
        }
        return super.onPreDraw();
    }
}
