/*
 * Builds a title bar by inflating a fixed layout into this LinearLayout and keeping handles to its
 * back image, title text and right-hand image. The public methods only forward text, images and
 * click listeners to those three views. The constructor wires the back image to a listener that
 * finishes the hosting Activity, and callers can replace it through getBackButton().
 */
package com.xiaomi.channel.common.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;

public class ImageTitleBar extends LinearLayout {

    ImageView backButton;
    ImageView rightIcon;
    TextView titleView;

    public ImageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, because the findViewById calls below search this view's
        // children, which exist only after the layout is attached to this.
        inflate(context, LayoutIds.image_title_bar, this);

        backButton = (ImageView) findViewById(ResIds.title_bar_back);
        titleView = (TextView) findViewById(ResIds.title_bar_title);
        rightIcon = (ImageView) findViewById(ResIds.title_bar_right_image);

        backButton.setOnClickListener(new ImageTitleBarBackListener(this));
    }

    public ImageView getBackButton() {
        return backButton;
    }
    
    public void setRightClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setRightIcon(Drawable drawable) {
        rightIcon.setImageDrawable(drawable);
    }

    public void setRightIconResource(int resourceId) {
        rightIcon.setImageDrawable(getContext().getResources().getDrawable(resourceId));
    }

    public ImageView getRightIcon() {
        return rightIcon;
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
    
    /**
     * Has the same effect as setTitleClickListener; a View holds one click listener, so either
     * call replaces the listener set by the other.
     */
    public void setTitleViewClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }
    
    public TextView getTitleView() {
        return titleView;
    }

    /** Default back button action: closes the activity that shows the title bar. */
    static class ImageTitleBarBackListener implements OnClickListener {
        private final ImageTitleBar titleBar;

        ImageTitleBarBackListener(ImageTitleBar titleBar) {
            this.titleBar = titleBar;
        }

        @Override
        public void onClick(android.view.View v) {
            android.content.Context context = titleBar.getContext();
            // The Activity is finished only when the view's context is the Activity itself; any
            // other context, such as a ContextWrapper around one, makes the tap do nothing.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).finish();
            }
        }
    }
}
