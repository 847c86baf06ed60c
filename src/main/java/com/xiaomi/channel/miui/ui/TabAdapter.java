package com.xiaomi.channel.miui.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.View;

import com.xiaomi.channel.miui.support.PageChangeCallback;
import com.xiaomi.channel.miui.support.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the tab indicators of a TabContainerLayout to the fragments of a pager: tapping an
 * indicator shows its page, and paging marks its indicator selected.
 */
public class TabAdapter {
    private final Activity activity;
    private final TabContainerLayout tabContainer;
    private final ViewPager viewPager;
    private final TabPageFactory factory;
    private final List<TabItem> tabs = new ArrayList<TabItem>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final FragmentPagerAdapter pagerAdapter;
    private TabSelectListener tabSelectListener;
    private ActionBar.TabListener tabListener;

    public TabAdapter(Activity activity, TabContainerLayout tabContainer, ViewPager viewPager, TabPageFactory factory) {
        this.activity = activity;
        this.tabContainer = tabContainer;
        this.viewPager = viewPager;
        this.factory = factory;
        this.pagerAdapter = new FragmentPagerAdapter(activity.getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                TabAdapter.this.tabContainer.setSelectedIndex(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setTabSelectListener(TabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public void setTabListener(ActionBar.TabListener listener) {
        this.tabListener = listener;
    }

    /** The config's callback is registered first, then its listeners in the order added. */
    public void setConfig(TabPagerConfig config) {
        if (config.callback != null) {
            viewPager.addOnPageChangeListener(config.callback);
        }
        for (PageChangeCallback listener : config.listeners) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public TabItem newTab() {
        return new TabItem(this);
    }

    /** A new tab to fill in and add with a transaction. */
    public TabItem getTabIndicator() {
        return newTab();
    }

    /** The row of tab indicators above the pages. */
    public View getHeaderView() {
        return tabContainer;
    }

    /** The view holding the pages. */
    public View getRootView() {
        return (View) viewPager.getParent();
    }

    Activity getActivity() {
        return activity;
    }

    public MiuiTabTransaction beginTransaction() {
        return new MiuiTabTransaction(this);
    }

    void addTabs(List<TabItem> newTabs, List<Fragment> newFragments) {
        ActionBar actionBar = activity.getActionBar();
        boolean actionBarTabs = tabListener != null && actionBar != null
                && actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS;
        for (int i = 0; i < newTabs.size(); i++) {
            final TabItem tab = newTabs.get(i);
            tab.position = tabs.size();
            tabs.add(tab);
            fragments.add(newFragments.get(i));
            tab.view = factory.createTabView(tab);
            tab.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab.position);
                }
            });
            tabContainer.addTabView(tab.view);
            if (actionBarTabs) {
                actionBar.addTab(actionBar.newTab().setText(tab.getText()).setTabListener(tabListener));
            }
        }
        pagerAdapter.notifyDataSetChanged();
        tabContainer.setSelectedIndex(viewPager.getCurrentItem());
    }

    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(getTab(position), position);
        }
    }

    public TabItem getTab(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public Fragment getFragment(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public ViewPager getPager() {
        return viewPager;
    }

    public TabContainerLayout getTabContainer() {
        return tabContainer;
    }

    TabPageFactory getFactory() {
        return factory;
    }
}
