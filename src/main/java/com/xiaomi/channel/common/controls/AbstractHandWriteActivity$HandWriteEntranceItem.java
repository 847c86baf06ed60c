/*
 * Holds one icon of a picker grid: its resource, index in its array, click listener, views and
 * whether it is chosen; -1 marks an unset resource or position.
 */
package com.xiaomi.channel.common.controls;

import android.view.View;
import android.widget.ImageView;

/**
 * 涂鸦入口 
 * 
 */
public class AbstractHandWriteActivity$HandWriteEntranceItem {
    
    public int iconResId;
    public boolean selected;
    public int position;
    public View.OnClickListener clickListener;
    public ImageView imageView;
    public ImageView highlightView;

    public AbstractHandWriteActivity$HandWriteEntranceItem() {
        iconResId = -1;
        selected = false;
        position = -1;
    }
}
