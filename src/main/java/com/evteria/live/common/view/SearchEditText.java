/*
 * Edit text with a leading search icon and a trailing clear icon that shows only while there is
 * text. Both icons come from the compound drawables declared for the view. onPreDraw swaps the
 * right icon whenever the text changes between empty and non-empty, and a touch released near the
 * right edge clears the text. Every touch event is first reported to an optional listener.
 */
package com.evteria.live.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;

public class SearchEditText extends MLEditText {

    /**
     * Width in pixels of the right-hand touch zone that clears the text.
     */
    private int clearIconWidth = 100;
    /**
     * Last emptiness state seen by onPreDraw. It starts true to match the constructor, which hides
     * the clear icon.
     */
    private boolean isEmpty = true;
    private boolean clearing = false;
    private Drawable searchIcon;
    private Drawable clearIcon;
    OnTouchEventListener touchListener;


    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the left drawable and index 2 the right one. With no right drawable declared,
        // tap-to-clear is disabled.
        searchIcon = getCompoundDrawables()[0];
        clearIcon = getCompoundDrawables()[2];

        if (clearIcon != null) {
            setCompoundDrawables(searchIcon, null, null, null);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if(touchListener != null){
            touchListener.onTouchEvent(e);
        }
        // Example: in a 600-pixel-wide field, an ACTION_UP with x above 500 clears the text. Only
        // the position is checked, so this applies whether or not the clear icon is showing.
        if (clearIcon != null
                && e.getAction() == MotionEvent.ACTION_UP && e.getX() > this.getWidth() - clearIconWidth) {
            setText(null);
            setCompoundDrawables(searchIcon, null, null, null);
            clearing = true;
        }
        // The flag stays set while the event is passed on, so onCreateContextMenu sees it during
        // this call, and is reset afterwards.
        boolean handled = super.dispatchTouchEvent(e);
        clearing = false;
        return handled;
    }

    // 正在清空时不弹出菜单
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        if (!clearing) {
            super.onCreateContextMenu(menu);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // 恢复状态后清空内容
        setText(null);
    }

    @Override
    public boolean onPreDraw() {
        boolean isEmpty = TextUtils.isEmpty(getText());
        // Returning false cancels this draw pass after the drawables change, so the next pass
        // draws with the new icons.
        if (this.isEmpty != isEmpty) {
            this.isEmpty = isEmpty;
            if (this.isEmpty) {
                setCompoundDrawables(searchIcon, null, null, null);
            } else {
                setCompoundDrawables(searchIcon, null, clearIcon, null);
            }
            return false;
        }
        return super.onPreDraw();
    }

    public interface OnTouchEventListener{

        public void onTouchEvent(MotionEvent ev);

    }

    public void setDispatchTouchEventListener(OnTouchEventListener l){
        touchListener = l;
    }
}
