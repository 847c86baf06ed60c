package com.xiaomi.channel.contacts.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The search tab of the add-friend screen for older systems (support fragments). */
public class LegacySearchTabFragment extends Fragment {
    private ViewPager viewPager;

    /** The screen's pager, kept so this tab can move between pages. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new SearchViewHelper(getActivity()).getView();
    }
}
