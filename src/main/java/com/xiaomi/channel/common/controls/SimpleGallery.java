/*
 * Horizontal scroll strip that creates every adapter view at once inside one inflated container
 * and reports each scroll change to an optional listener.
 */
package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;

import com.xiaomi.channel.common.LayoutIds;

public class SimpleGallery extends HorizontalScrollView {
    private ViewGroup container;
    private SimpleGallery$ScrollListener scrollListener;
    
    public SimpleGallery(Context context) {
        super(context);
        setup();
    }
    public SimpleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }
    
    private void setup() {
        // HorizontalScrollView takes a single child, so all items go into this container rather
        // than into the scroll view itself.
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutIds.galleryContainer, null);
        setHorizontalScrollBarEnabled(false);
        setFadingEdgeLength(0);
        addView(container);
    }
    
    public void setAdapter(BaseAdapter adapter) {
        // Old children are removed first, so calling this again replaces the items; getView gets
        // no convertView, so nothing is recycled and every item is built up front.
        container.removeAllViews();
        for (int i=0; i<adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }
    
    public void setScrollListener(SimpleGallery$ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is told before the framework handles the change, and it receives no
        // offsets.
        if (scrollListener != null) {
            scrollListener.onScroll();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
