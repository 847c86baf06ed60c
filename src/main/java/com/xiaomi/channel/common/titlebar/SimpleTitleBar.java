/*
 * Builds a title bar by inflating a fixed layout into this RelativeLayout and keeping handles to
 * its back image, title text and a right-hand text view. The methods forward text, background
 * resources and click listeners to those views. By default the back image finishes the hosting
 * Activity. A View holds only one click listener, so setBackClickListener replaces that default.
 */
package com.xiaomi.channel.common.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;

public class SimpleTitleBar extends RelativeLayout {

    ImageView backButton;
    TextView rightView;
    TextView titleView;

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the lookups below, which find the children that this inflation adds.
        inflate(context, LayoutIds.simple_title_bar, this);

        backButton = (ImageView) findViewById(ResIds.title_bar_back);
        titleView = (TextView) findViewById(ResIds.title_bar_title);
        rightView = (TextView) findViewById(ResIds.title_bar_right_text);

        backButton.setOnClickListener(new SimpleTitleBarBackListener(this));
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getRightView() {
        return rightView;
    }

    public void setRightText(int resourceId) {
        rightView.setText(resourceId);
    }
    
    public void setRightText(String str) {
        rightView.setText(str);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    /**
     * Replaces the finishing listener installed by the constructor, so the Activity is no longer
     * closed unless the new listener closes it.
     */
    public void setBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setRightBackground(int resourceId) {
        rightView.setBackgroundResource(resourceId);
    }

    public void setTitle(int resourceId) {
        titleView.setText(resourceId);
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }
    
    public void setTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /** Default back button action: closes the activity that shows the title bar. */
    static class SimpleTitleBarBackListener implements OnClickListener {
        private final SimpleTitleBar titleBar;

        SimpleTitleBarBackListener(SimpleTitleBar titleBar) {
            this.titleBar = titleBar;
        }

        @Override
        public void onClick(android.view.View v) {
            android.content.Context context = titleBar.getContext();
            // Only a context that is an Activity itself is finished; with any other context the
            // tap has no effect.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).finish();
            }
        }
    }
}
