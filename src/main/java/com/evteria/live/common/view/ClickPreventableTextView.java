package com.evteria.live.common.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * skipNextClick 为 true 时跳过一次点击
 */
public class ClickPreventableTextView extends TextView implements View.OnClickListener {

    public ClickPreventableTextView(Context context) {
        super(context);
    }

    public ClickPreventableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickPreventableTextView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set by the wall detail screens while the long-press menu of a reply is open (true when it
     * shows, false when it is dismissed); no click of these views goes through meanwhile.
     */
    public static boolean longClicking;

    @Override
    public boolean performClick() {
        if (longClicking) {
            return false;
        }
        return super.performClick();
    }

    private boolean touching;
    private boolean skipNextClick;
    private OnClickListener clickListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getMovementMethod() != null) {
            // Lets the movement method handle spans such as links before normal click handling.
            // This assumes the text is Spannable.
            getMovementMethod().onTouchEvent(this, (Spannable) getText(),
                    event);
        }
        // The flag is true only during super.onTouchEvent, which is when the wrapped onClick may
        // run.
        touching = true;
        boolean retValue = super.onTouchEvent(event);
        touching = false;
        return retValue;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
        // This view stays the real listener so it can drop a click when skipNextClick is set.
        super.setOnClickListener(this);
    }

    /**
     * True while the view's own touch handling runs (the text view hands the touch to its movement
     * method a second time then): a ClickableSpan asks this to act on one of the two calls only.
     */
    public boolean ignoreSpannableClick() {
        return touching;
    }

    /** A span took the tap: the click of the view that ends the same tap is skipped. */
    public void preventNextClick() {
        skipNextClick = true;
    }

    /**
     * A copyable view copies its text to the clipboard on a long press; the click that ends that
     * press is skipped.
     */
    public void setCopyable(boolean copyable) {
        if (copyable) {
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText(null, getText()));
                    }
                    skipNextClick = true;
                    return true;
                }
            });
        } else {
            setOnLongClickListener(null);
            setLongClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (skipNextClick) {
            // Only one click is skipped; the flag resets here.
            skipNextClick = false;
        } else if (null != clickListener) {
            clickListener.onClick(v);
        }
    }
}
