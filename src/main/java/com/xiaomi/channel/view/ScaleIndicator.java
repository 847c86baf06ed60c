/*
 * Hosts one IPagerNavigator and forwards pager scroll, select and state callbacks to it, ignoring
 * them while none is set. When a navigator is replaced, the old one is notified of detachment and
 * all children are removed. A new navigator that is a View is added full-size and then told it is
 * attached.
 */
package com.xiaomi.channel.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.channel.view.interfaces.IPagerNavigator;

public class ScaleIndicator extends FrameLayout {
    private IPagerNavigator mNavigator;

    public ScaleIndicator(Context context) {
        super(context);
    }

    public ScaleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same instance again does nothing, so no detach/attach cycle runs.
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetachFromIndicator();
        }
        mNavigator = navigator;
        // Children are cleared even when the new navigator is null or not a View. A non-View
        // navigator is stored and receives forwarded callbacks, but onAttachToIndicator is not
        // called for it.
        removeAllViews();
        if (mNavigator instanceof View) {
            LayoutParams lp = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            addView((View) mNavigator, lp);
            mNavigator.onAttachToIndicator();
        }
    }
}
