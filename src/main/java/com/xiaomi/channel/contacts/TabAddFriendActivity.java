/*
 * Builds the add-friend screen as a two-tab pager, with a search tab first and a recommendation
 * tab second, both added in one transaction in onCreate. The page-change callback set in onTabInit
 * hides the soft keyboard when the page changes, and a click listener on one view finishes the
 * activity. onActivityResult hands SNS-bind and phone-enabling results to the recommendation tab's
 * current page, then passes every result to the shared SnsActivityResultHandler. The drawable used
 * as the tab container's background also sets the pager's top margin.
 */
package com.xiaomi.channel.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.ViewGroup;

import com.xiaomi.channel.common.namecard.utils.BackgroundUtils;
import com.xiaomi.channel.common.sns.SnsActivityResultHandler;
import com.xiaomi.channel.common.sns.SnsBindRequest;
import com.xiaomi.channel.contacts.fragment.AddFriendPage;
import com.xiaomi.channel.contacts.fragment.RecommendTabFragment;
import com.xiaomi.channel.contacts.fragment.SearchTabFragment;
import com.xiaomi.channel.miui.ui.MiuiTabActivity;
import com.xiaomi.channel.miui.ui.TabPagerConfig;
import com.xiaomi.channel.miui.support.PageChangeCallback;
import com.xiaomi.channel.miui.ui.MiuiTabTransaction;

@SuppressLint("NewApi")
public class TabAddFriendActivity extends MiuiTabActivity {
    /**
     * Created in onCreate. onActivityResult asks it for its current page, which may be null, so
     * each hook below checks for that.
     */
    private RecommendTabFragment recommendTab;
    private SearchTabFragment searchTab;

    @Override
    protected int getLayoutId() {
        return 2130903042;
    }

    @Override
    protected void onTabInit(TabPagerConfig miuiTabListener) {
        super.onTabInit(miuiTabListener);
        miuiTabListener.setCallback(new TabAddFriendTabCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AddFriendPage currentTab = this.recommendTab.getCurrentPage();
        // The bind hook needs an OK result, the SNS bind request code, a non-null intent and an
        // extra_bind_type of exactly "RE". Any other bind type is left to the shared handler
        // below.
        if (resultCode == Activity.RESULT_OK && requestCode == SnsBindRequest.REQUEST_CODE && intent != null) {
            String stringExtra = intent.getStringExtra("extra_bind_type");
            if (currentTab != null && "RE".equals(stringExtra)) {
                currentTab.onSnsBound();
            }
        }
        // This is checked apart from the bind branch, so a phone-enabling result reaches the page
        // even when no intent came back.
        if (resultCode == Activity.RESULT_OK && requestCode == EnabledPhoneActivity.REQUEST_CODE && currentTab != null) {
            currentTab.onPhoneEnabled();
        }
        // Runs for every result, OK or not, after the tab hooks.
        SnsActivityResultHandler.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The same drawable's intrinsic height later becomes the pager's top margin, so the pager
        // starts where that height ends.
        BackgroundUtils.applyBackground(this.tabContainer, 2130837956);
        MiuiTabTransaction tabTransaction = this.tabAdapter.beginTransaction();
        this.recommendTab = new RecommendTabFragment();
        this.searchTab = new SearchTabFragment();
        // The search tab receives the pager itself before the tabs are committed.
        this.searchTab.setViewPager(this.viewPager);
        // The order of adding fixes the tab order: search is the first tab and recommendations the
        // second.
        tabTransaction.addTab(this.tabAdapter.newTab().setText(getString(2131495573)), this.searchTab);
        tabTransaction.addTab(this.tabAdapter.newTab().setText(getString(2131492895)), this.recommendTab);
        tabTransaction.commit();
        // The bottom bar is hidden both on its view and through the base class.
        this.bottomBar.setVisibility(View.GONE);
        setBottomBarVisible(false);
        updateTopMarginFromDrawable();
        findViewById(2131230747).setOnClickListener(new TabAddFriendClickListener(this));
    }

    private void updateTopMarginFromDrawable() {
        Drawable drawable = getResources().getDrawable(2130837956);
        if (drawable != null) {
            ((ViewGroup.MarginLayoutParams) this.viewPager.getLayoutParams()).topMargin = drawable.getIntrinsicHeight();
            // Editing the params in place does not start a layout pass by itself, so one is
            // requested.
            this.viewPager.requestLayout();
        }
    }

    /** Leaving a tab hides the soft keyboard the search tab may have opened. */
    static class TabAddFriendTabCallback implements PageChangeCallback {
        private final TabAddFriendActivity activity;

        TabAddFriendTabCallback(TabAddFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // Without a focused view there is no window token to hide from, so nothing happens.
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** The title bar's back view closes the screen. */
    static class TabAddFriendClickListener implements View.OnClickListener {
        private final TabAddFriendActivity activity;

        TabAddFriendClickListener(TabAddFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
