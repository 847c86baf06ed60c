package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * A gallery whose pages are grids of items (see XMTableView): a fling turns the page without
 * clicking anything, and a tap is handed to the shown page, which clicks the item under it.
 */
public class ClickPreventableGallery extends Gallery {

    /** A page that finds and clicks the item under a tap itself. */
    public interface ClickableGalleryItemView {
        void dispatchClick(MotionEvent e);
    }

    public ClickPreventableGallery(Context context) {
        super(context);
    }

    public ClickPreventableGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickPreventableGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View page = getSelectedView();
        if (page instanceof ClickableGalleryItemView) {
            MotionEvent raw = MotionEvent.obtain(e);
            // the page compares the tap with its items' on-screen rects
            raw.setLocation(e.getRawX(), e.getRawY());
            ((ClickableGalleryItemView) page).dispatchClick(raw);
            raw.recycle();
            return true;
        }
        return super.onSingleTapUp(e);
    }
}
