package com.evteria.live.common.view;

import android.view.View;

/**
 * Tab bar callbacks used by {@link SlidingTabStrip2}: only the two hooks the strip asks for.
 */
public class SlidingTabLayout2 {

    /**
     * Supplies the indicator color for the tab at a data position.
     */
    public interface TabColorizer {
        int getColor(int position);
    }

    /**
     * Tells where a tab's content starts vertically, so the strip can place the indicator a fixed
     * offset below it (used when the indicator top offset is positive).
     */
    public interface TabViewPositioner {
        int getTabTop(View tabView);
    }
}
