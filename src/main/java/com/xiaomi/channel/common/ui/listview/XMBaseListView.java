/*
 * A ListView whose touch dispatch swallows index-out-of-bounds exceptions thrown by ListView's own
 * handling, so such an event ends quietly instead of crashing.
 */
package com.xiaomi.channel.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class XMBaseListView extends ListView {

    public XMBaseListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public XMBaseListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public XMBaseListView(final Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        boolean result = false;
        // ArrayIndexOutOfBoundsException is a kind of IndexOutOfBoundsException. An event that
        // throws either is reported as not handled.
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (final ArrayIndexOutOfBoundsException e) {
        } catch (final IndexOutOfBoundsException e) {
        }
        return result;
    }

}
