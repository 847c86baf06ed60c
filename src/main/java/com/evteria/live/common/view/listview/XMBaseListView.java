/*
 * A ListView that turns off the overscroll effect on API 14 and later, and that catches
 * index-out-of-bounds exceptions thrown while touches are dispatched, reporting the event as not
 * consumed instead of crashing.
 */
package com.evteria.live.common.view.listview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 该ListView会屏蔽触摸分发时抛出的ArrayIndexOutOfBoundsException/IndexOutOfBoundsException异常，只作为降级处理。
 */
public class XMBaseListView extends ListView
{

    public XMBaseListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // All three constructors repeat this same check, so whichever inflation path is used, the
        // list ends up with no overscroll effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public XMBaseListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public XMBaseListView(Context context)
    {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        try
        {
            // If dispatch throws either exception type, the event ends with false, which tells the
            // parent this view did not consume it; the rest of the gesture may still be sent here.
            return super.dispatchTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException ex)
        {
            // 遇到异常的时候，只返回false
            return false;
        } catch (IndexOutOfBoundsException ex)
        {
            // 遇到异常的时候，只返回false
            return false;

        }
    }
}
