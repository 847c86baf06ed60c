/*
 * Shows a ViewPager filled by a CategoryPagerAdapter; onCreate sets the layout before initViews,
 * since findViewById finds the pager only after setContentView.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.xiaomi.channel.R;

public class MucRecommendCategoryActivity extends Activity {

    private static final int PAGE_COUNT = 2;
    private ViewPager pager;
    private CategoryPagerAdapter pagerAdapter;

    private View.OnClickListener clickListener = new CategoryClickListener(this);

    private void initViews() {
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new CategoryPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903356);
        initViews();
    }

}
