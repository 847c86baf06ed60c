package com.xiaomi.channel.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter of the tab hosts: one page a fragment, over the host's own list, which the host
 * appends to before calling notifyDataSetChanged.
 */
public class XMTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public XMTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
