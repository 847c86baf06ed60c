/*
 * Text field whose right-hand compound drawable acts as a clear button. It is taken from the
 * layout and hidden at first; after enableClearBtn(true), onPreDraw shows it only while text is
 * present, and a finger lifted in the rightmost strip empties the text.
 */
package com.xiaomi.channel.redbag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class RedbagEditText extends EditText {

    public RedbagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run after super(), so mClearBtn already holds the right drawable from
        // the attributes; it is hidden until text appears.
        if (mClearBtn != null) {
            setCompoundDrawables(null, null, null, null);
        }
    }

    private boolean mMagnifyingGlassShown = true;

    private int CLEAR_TEXT_WIDTH = 100;

    private boolean clearable = false;

    private Drawable mClearBtn = getCompoundDrawables()[2];

    public void enableClearBtn(boolean enable) {
        clearable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The strip width is in pixels, not dp: in a 1080-pixel-wide view, a release at x > 980
        // clears the text.
        if (clearable && mClearBtn != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > (getWidth() - CLEAR_TEXT_WIDTH)) {
            setText(null);
            setCompoundDrawables(null, null, null, null);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onPreDraw() {
        if (clearable) {
            boolean empty = TextUtils.isEmpty(getText());
            if (mMagnifyingGlassShown != empty) {
                mMagnifyingGlassShown = empty;
                if (!mMagnifyingGlassShown) {
                    setCompoundDrawables(null, null, mClearBtn, null);
                } else {
                    setCompoundDrawables(null, null, null, null);
                }
                // Returning false cancels this draw pass, so the frame is drawn again with the new
                // drawables.
                return false;
            }
        }
        return super.onPreDraw();
    }
}
