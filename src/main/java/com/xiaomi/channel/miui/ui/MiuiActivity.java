/*
 * Base activity that places content into one frame layout and manages that frame's top and bottom
 * margins. onCreate must run first: it sets the layout, finds the frame that serves as both
 * content layout and custom view container, records the screen width and applies the top margin
 * setting. The bottom margin is either 0 or the bar height taken from a drawable. It is turned on
 * while any child of contentRoot is not GONE, and menu callbacks and the listeners below re-run
 * that decision. Subclasses override the menu, tab item and margin-change hooks.
 */
package com.xiaomi.channel.miui.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.ResourceIds;

@SuppressLint("NewApi")
public class MiuiActivity extends Activity {

    private FrameLayout contentLayout;
    private int widthPixels;
    private boolean topMarginEnabled;
    private View extraView;

    /**
     * Inflates without a parent, so the layout's root attributes give no layout params, and the
     * result replaces any current extra view.
     */
    protected View setContentLayout(int layoutResId) {
        return setExtraView(View.inflate(this, layoutResId, null), null);
    }

    /**
     * Holds at most one extra view in the content layout. A non-null view replaces the previous
     * one, and null removes the current one. It returns the view now held, which is null after a
     * removal.
     */
    protected View setExtraView(View extraView, ViewGroup.LayoutParams params) {
        if (extraView != null) {
            if (this.extraView != null) {
                contentLayout.removeView(this.extraView);
            }
            if (params != null) {
                contentLayout.addView(extraView, params);
            } else {
                contentLayout.addView(extraView);
            }
            this.extraView = extraView;
        } else if (this.extraView != null) {
            contentLayout.removeView(this.extraView);
            this.extraView = null;
        }
        return this.extraView;
    }

    protected void onMenuChanged(Menu menu) {
        updateBottomMarginFromChildren();
    }

    /**
     * Removing first means a view passed twice still carries the listener once. The margin is then
     * refreshed at once rather than waiting for the next layout.
     */
    public void addLayoutListener(View view) {
        view.removeOnLayoutChangeListener(layoutChangeListener);
        view.addOnLayoutChangeListener(layoutChangeListener);
        refreshMargin();
    }

    /**
     * Only a real change reapplies the margin. In onCreate the field is already false, so that
     * call leaves the margin as the layout defines it.
     */
    public void setTopMarginEnabled(boolean enable) {
        if (topMarginEnabled != enable) {
            topMarginEnabled = enable;
            applyTopMargin();
        }
    }

    private final ViewGroup.OnHierarchyChangeListener hierarchyListener = new MiuiHierarchyListener(this);

    protected boolean handleMenuItem(MenuItem item) {
        return false;
    }

    /**
     * container is the content frame that onCreate sets; this must be called after onCreate.
     */
    public View inflateContent(int resource) {
        return setCustomView(ViewInflater.inflate(this, resource, container, false), null);
    }

    /**
     * Replaces the previous custom view in container, and null params give the container's default
     * params. A null view is rejected by ViewGroup.addView with IllegalArgumentException.
     */
    public View setCustomView(View view, ViewGroup.LayoutParams params) {
        if (customView != null) {
            container.removeView(customView);
        }
        customView = view;
        if (params != null) {
            container.addView(view, params);
        } else {
            container.addView(view);
        }
        return view;
    }
    
    /**
     * Removes every child of container, which is the same frame as contentLayout, so the extra
     * view is removed too. The customView and extraView fields still point at the removed views.
     */
    public void clearCustomView() {
        container.removeAllViews();
    }

    protected void onMenuCreated(Menu menu) {
        updateBottomMarginFromChildren();
    }

    private final View.OnLayoutChangeListener layoutChangeListener = new MediaStatisticListener(this);

    public void removeLayoutListener(View view) {
        view.removeOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * The bottom margin may only be 0 or the bar height mh. With mh 48, visible true moves 0 to
     * 48, relays out and reports true, and a second call does nothing. With mh 0, every visible
     * call sets 0 again and reports true.
     */
    public void setBottomMarginVisible(boolean visible) {
        int mh = getBottomBarHeight();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        if (params.bottomMargin == 0 || params.bottomMargin == mh) {
            if (visible && params.bottomMargin == 0) {
                params.bottomMargin = mh;
                contentLayout.requestLayout();
                onBottomMarginChanged(true);
            } else if (!visible && params.bottomMargin != 0) {
                params.bottomMargin = 0;
                contentLayout.requestLayout();
                onBottomMarginChanged(false);
            }
        } else {
            // Reached when something else set a different bottom margin, or when the bar height
            // changed since the margin was set.
            throw new IllegalStateException(contentLayout + " Cannot be set margin external!");
        }
    }

    View customView;

    private FrameLayout contentRoot;

    private ViewGroup container;

    public View getCustomView() {
        return customView;
    }

    protected boolean isTopMarginEnabled() {
        return topMarginEnabled;
    }

    /**
     * Ignored while the top margin is disabled; otherwise the value becomes the top margin in
     * pixels immediately.
     */
    public void setWidthPixels(int widthPixels) {
        if (topMarginEnabled) {
            this.widthPixels = widthPixels;
            applyTopMargin();
        }
    }

    protected void onBottomMarginChanged(boolean visible) {
        if (visible) {
            TabItem tab = getActiveTabItem();
            if (tab != null && tab.isVisible()) {

            }
        }
    }

    protected boolean onCreateMenuOptions(Menu menu) {
        return false;
    }

    /**
     * Reports the current margin state to the hook without changing the margin.
     */
    public void refreshMargin() {
        onBottomMarginChanged(hasBottomMargin());
    }

    protected boolean onPrepareMenuOptions(Menu menu) {
        return true;
    }

    protected int getWidthPixels() {
        return widthPixels;
    }

    /**
     * The top margin equals getWidthPixels when enabled; for a 1080 pixel wide screen the content
     * is pushed down 1080 pixels.
     */
    protected void applyTopMargin() {
        int widthPixels = getWidthPixels();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        if (topMarginEnabled) {
            params.topMargin = widthPixels;
        } else {
            params.topMargin = 0;
        }
        contentLayout.requestLayout();
    }

    /**
     * The bar height is the drawable's intrinsic height, or 0 when getDrawable gives null.
     */
    protected int getBottomBarHeight() {
        Drawable d = getResources().getDrawable(ResourceIds.ds);
        return d != null ? d.getIntrinsicHeight() : 0;
    }

    protected boolean hasBottomMargin() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        return lp.bottomMargin > 0;
    }

    /**
     * The first child that is not GONE is enough, so INVISIBLE children still keep the margin on.
     */
    void updateBottomMarginFromChildren() {
        ViewGroup vg = contentRoot;
        int count = vg.getChildCount();
        boolean hasMarginChild = false;
        for (int i = 0; i < count; i++) {
            if (vg.getChildAt(i).getVisibility() != View.GONE) {
                hasMarginChild = true;
                break;
            }
        }
        setBottomMarginVisible(hasMarginChild);
    }

    protected TabItem getActiveTabItem() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.aA);
        contentLayout = (FrameLayout) findViewById(ResIds.aR);
        // One frame serves both the margin logic and the custom view methods.
        container = contentLayout;
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width of the default display at creation; setWidthPixels can replace it later.
        widthPixels = metrics.widthPixels;
        
        setTopMarginEnabled(false);
    }

    /** A child added to or removed from the content root re-decides the bottom margin. */
    static class MiuiHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
        private final MiuiActivity activity;

        MiuiHierarchyListener(MiuiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            activity.updateBottomMarginFromChildren();
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            activity.updateBottomMarginFromChildren();
        }
    }

    /** A re-layout of a view given to addLayoutListener refreshes the margin, as adding it does. */
    static class MediaStatisticListener implements View.OnLayoutChangeListener {
        private final MiuiActivity activity;

        MediaStatisticListener(MiuiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            activity.refreshMargin();
        }
    }
}
