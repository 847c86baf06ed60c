/*
 * A LinearLayout of named items that is shown or hidden as a whole. Each add*Item call inflates
 * one item, gives it an equal share of width by weight, and stores it by name for getItemView.
 * expand and collapse set the expanded flag and switch visibility between VISIBLE and GONE.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

public class ExpandableMenu extends LinearLayout {
    /**
     * Starts true. setExpanded acts only when the requested state differs from this flag, not from
     * the view's actual visibility.
     */
    protected boolean expanded = true;
    /**
     * Adding a second item under an existing name replaces the map entry, but the first item's
     * view stays in the layout.
     */
    protected HashMap<String, View> itemViews = new HashMap<String, View>();

    public ExpandableMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getItemView(String name) {
        return itemViews.get(name);
    }

    public void addItem(int backgroundResId, int imgResId, int titleResId, OnClickListener listener, final String name) {
        LinearLayout view = (LinearLayout)inflate(getContext(), 2130903163, null);
        itemViews.put(name, view);
        view.setBackgroundResource(backgroundResId);
        view.setOnClickListener(listener);
        ImageView menuIcon = (ImageView)view.findViewById(R.id.menu_icon);
        TextView menuText = (TextView)view.findViewById(R.id.menu_text);
        menuIcon.setImageDrawable(getResources().getDrawable(imgResId));
        menuText.setText(titleResId);
        addView(view);
        // The params exist only after addView, which is why they are edited afterwards. Width 0
        // with weight 1 makes the items share width equally, so four items get a quarter each.
        LayoutParams params = (LayoutParams)view.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = 0;
        params.weight = 1;
        view.setLayoutParams(params);
    }

    /**
     * The left, middle and right variants differ only in the background drawable they pass to
     * addItem.
     */
    public void addLeftItem(int iconId, int titleResId, OnClickListener listener, final String menuName) {
        addItem(2130838446, iconId, titleResId,
                listener, menuName);
    }

    public void addMiddleItem(int iconId, int titleResId, OnClickListener listener, final String menuName) {
        addItem(2130838447, iconId, titleResId,
                listener, menuName);
    }

    public void addRightItem(int iconId, int titleResId, OnClickListener listener, final String menuName) {
        addItem(2130838448, iconId, titleResId,
                listener, menuName);
    }

    public void setExpanded(boolean expanded) {
        if (expanded && !this.expanded) {
            expand();
        } else if (!expanded && this.expanded) {
            collapse();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        setVisibility(View.VISIBLE);
    }

    public void collapse() {
        expanded = false;
        setVisibility(View.GONE);
    }

    public void toggle() {
        setExpanded(!isExpanded());
    }

}
