/*
 * Builds a two-tab add-friend screen from support-library parts: a ViewPager backed by a
 * FragmentListPagerAdapter over a search fragment and a recommendation fragment, two text labels
 * that switch pages, and an indicator image moved by its image matrix. onCreate derives
 * indicatorOffset from the screen width and the indicator bitmap's width.
 * TabIndicatorPageChangeListener reads that offset, together with the indicator view, on each
 * scroll step. After an OK result, onActivityResult opens the phone-contacts screen if a stored
 * preference allows it.
 */
package com.xiaomi.channel.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.common.namecard.utils.FragmentListPagerAdapter;
import com.xiaomi.channel.contacts.fragment.LegacyRecommendTabFragment;
import com.xiaomi.channel.contacts.fragment.LegacySearchTabFragment;
import com.base.preference.MLPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TabAddFriendActivtyForLowVersion extends FragmentActivity implements View.OnClickListener {
    /**
     * Gap from a tab's left edge to the indicator, chosen so the indicator is centered in a
     * half-screen tab. It is package-visible so the page listener can read it.
     */
    int indicatorOffset;
    private ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private ImageView backButton;
    private LinearLayout tabBar;
    ImageView indicator;

    /**
     * List position is the page index: 0 is search and 1 is recommendations, matching the tab
     * label clicks.
     */
    List<Fragment> fragments = new ArrayList();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any request code counts. The preference defaults to false, so nothing opens unless it
        // was set.
        if (resultCode == Activity.RESULT_OK && MLPreferenceUtils.getBoolean(this, "pref_match_contacts", false)) {
            startActivity(new Intent(this, PhoneContactsActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button finishes, the two tab labels select pages 0 and 1, and other ids are
            // ignored.
            case 2131231327:
                finish();
                return;
            case 2131231344:
                this.viewPager.setCurrentItem(0);
                return;
            case 2131231345:
                this.viewPager.setCurrentItem(1);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2130903580);
        this.tabBar = (LinearLayout) findViewById(2131232493);
        this.backButton = (ImageView) findViewById(2131231327);
        this.indicator = (ImageView) findViewById(2131230868);
        this.backButton.setOnClickListener(this);
        TextView textView = (TextView) this.tabBar.findViewById(2131231344);
        TextView textView2 = (TextView) this.tabBar.findViewById(2131231345);
        textView.setText(2131495573);
        textView2.setText(2131492895);
        textView.setOnClickListener(this);
        textView2.setOnClickListener(this);
        // The bitmap is decoded only to read the indicator's width.
        int width = BitmapFactory.decodeResource(getResources(), 2130839401).getWidth();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: on a 720 px wide screen with a 120 px indicator, (360 - 120) / 2 = 120.
        this.indicatorOffset = ((displayMetrics.widthPixels / 2) - width) / 2;
        this.viewPager = (ViewPager) findViewById(2131231397);
        LegacySearchTabFragment searchFragment = new LegacySearchTabFragment();
        searchFragment.setViewPager(this.viewPager);
        this.fragments.add(searchFragment);
        this.fragments.add(new LegacyRecommendTabFragment());
        this.pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        Matrix matrix = new Matrix();
        // Places the indicator under the first tab before any scroll event arrives.
        matrix.postTranslate((float) this.indicatorOffset, 0.0f);
        this.indicator.setImageMatrix(matrix);
        this.viewPager.setOnPageChangeListener(new TabIndicatorPageChangeListener(this, width));
    }

    /**
     * Slides the indicator under the tab of the page being shown: each tab is half the screen,
     * the indicator sits indicatorOffset into its tab.
     */
    static class TabIndicatorPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabAddFriendActivtyForLowVersion activity;
        private final int tabWidth;

        TabIndicatorPageChangeListener(TabAddFriendActivtyForLowVersion activity, int indicatorWidth) {
            this.activity = activity;
            // Twice the gap plus the indicator width is one tab, half the screen: 2 × 120 + 120 =
            // 360. Integer division in onCreate can leave it a pixel short on odd widths.
            this.tabWidth = activity.indicatorOffset * 2 + indicatorWidth;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Matrix matrix = new Matrix();
            // Page position plus the fraction scrolled gives a continuous slide. Position 0 at
            // offset 0.5 puts the indicator at 120 + 0.5 × 360 = 300 px, and page 1 puts it at 480
            // px.
            matrix.postTranslate(activity.indicatorOffset + (position + positionOffset) * tabWidth, 0.0f);
            activity.indicator.setImageMatrix(matrix);
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
