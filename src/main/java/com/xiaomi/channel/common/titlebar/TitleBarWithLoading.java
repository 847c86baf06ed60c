/*
 * Builds a title bar with a progress indicator by inflating a fixed layout into this LinearLayout.
 * It keeps handles to the back image, title, right image, progress bar and a FrameLayout
 * container. Callers change the title and right image, attach click listeners, and set the
 * visibility of the progress bar and the right image separately. The constructor installs a back
 * listener that finishes the hosting Activity.
 */
package com.xiaomi.channel.common.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;

public class TitleBarWithLoading extends LinearLayout {

    ImageView backButton;
    ImageView rightIcon;
    TextView titleView;
    FrameLayout loadingContainer;
    ProgressBar progressBar;

    public TitleBarWithLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation has to come before the findViewById calls, which return null for children that
        // have not yet been added.
        inflate(context, LayoutIds.title_bar_with_loading, this);

        backButton = (ImageView) findViewById(ResIds.title_bar_back);
        titleView = (TextView) findViewById(ResIds.title_bar_title);
        loadingContainer = (FrameLayout) findViewById(ResIds.loading_container);
        rightIcon = (ImageView) findViewById(ResIds.title_bar_right_image);
        progressBar = (ProgressBar) findViewById(ResIds.title_bar_progress);

        backButton.setOnClickListener(new TitleBarWithLoadingBackListener(this));
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void setRightClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setRightIcon(Drawable drawable) {
        rightIcon.setImageDrawable(drawable);
    }

    /**
     * Resolves the id through the view's context resources at call time, so an unknown id throws
     * Resources.NotFoundException here.
     */
    public void setRightIconResource(int resourceId) {
        rightIcon.setImageDrawable(getContext().getResources().getDrawable(resourceId));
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
    
    public TextView getTitleView() {
        return titleView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE and changes only the progress bar; the right
     * icon keeps its own visibility, which is set through setRightIconVisibility.
     */
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void setRightIconVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    /** Default back button action: closes the activity that shows the title bar. */
    static class TitleBarWithLoadingBackListener implements OnClickListener {
        private final TitleBarWithLoading titleBar;

        TitleBarWithLoadingBackListener(TitleBarWithLoading titleBar) {
            this.titleBar = titleBar;
        }

        @Override
        public void onClick(android.view.View v) {
            android.content.Context context = titleBar.getContext();
            // The tap closes the screen only when the view's context is the Activity itself; other
            // contexts leave the tap without effect.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).finish();
            }
        }
    }
}
