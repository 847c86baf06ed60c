package com.xiaomi.mirec.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments built from FragmentPagerItems. A page's fragment stays in the fragment
 * manager, detached while off screen, and is found again by its item's place and title.
 */
public class FragmentPagerItemAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<FragmentPagerItem> items = new ArrayList<>();
    private FragmentTransaction transaction;
    private Fragment currentFragment;

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final List<FragmentPagerItem> items = new ArrayList<>();

        public Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder add(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args) {
            items.add(FragmentPagerItem.create(title, fragmentClass, args));
            return this;
        }

        public FragmentPagerItemAdapter build() {
            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(fragmentManager);
            adapter.items.addAll(items);
            return adapter;
        }
    }

    private FragmentPagerItemAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Replaces all pages.
     */
    public void setFragmentPageItem(List<FragmentPagerItem> pagerItems) {
        items.clear();
        items.addAll(pagerItems);
        notifyDataSetChanged();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }

    private String tag(ViewGroup container, int position) {
        return "pager:" + container.getId() + ":" + position + ":" + items.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String tag = tag(container, position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = items.get(position).instantiate();
            transaction.add(container.getId(), fragment, tag);
        }
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Pages are rebuilt after setFragmentPageItem, since their places may have changed.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
