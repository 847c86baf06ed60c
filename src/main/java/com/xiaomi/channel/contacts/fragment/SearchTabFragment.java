package com.xiaomi.channel.contacts.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.miui.support.ViewPager;

/** The search tab of the add-friend screen: searches people and groups by name or id. */
public class SearchTabFragment extends Fragment {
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
