/*
 * Title bar that inflates a layout holding a back button, a more button and a sliding tab strip
 * into itself, then hands them out through getters so the screen using it wires clicks and tabs.
 */
package com.xiaomi.channel.main.myinfo.miranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.base.view.BaseTitleBar;
import com.base.view.SlidingTabLayout;
import com.evteria.live.main.R;

public class SlidingTabTitleBar extends BaseTitleBar {
    private ImageView mIvBack;
    private ImageView mIvMore;
    private SlidingTabLayout mTabLayout;

    public SlidingTabTitleBar(Context context) {
        this(context, null);
    }

    public SlidingTabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before inflation, so the base class has read attrs before the children exist; the
        // one-argument constructor passes null attrs.
        loadAttrs(attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.sliding_tab_title_bar, this);
        this.mIvBack = (ImageView) findViewById(R.id.back_iv);
        this.mIvMore = (ImageView) findViewById(R.id.more_iv);
        this.mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
    }

    public ImageView getBackBtn() {
        return mIvBack;
    }

    public ImageView getMoreBtn() {
        return mIvMore;
    }

    public SlidingTabLayout getTabLayout() {
        return mTabLayout;
    }
}
