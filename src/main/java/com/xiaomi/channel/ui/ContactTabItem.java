package com.xiaomi.channel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the add-friends screen: an icon, then a status label at the end of the row.
 */
public class ContactTabItem extends LinearLayout {
    private final ImageView mIconView;
    private final TextView mStatusView;

    public ContactTabItem(Context context) {
        this(context, null);
    }

    public ContactTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        mIconView = new ImageView(context);
        addView(mIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mStatusView = new TextView(context);
        mStatusView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(mStatusView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public TextView getStatusView() {
        return mStatusView;
    }
}
