package com.xiaomi.mirec.adapter;

import android.app.Fragment;
import android.os.Bundle;

/**
 * One page of a FragmentPagerItemAdapter: its title and the fragment class and arguments it is
 * built from.
 */
public class FragmentPagerItem {
    private final CharSequence title;
    private final Class<? extends Fragment> fragmentClass;
    private final Bundle args;

    private FragmentPagerItem(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public static FragmentPagerItem create(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args) {
        return new FragmentPagerItem(title, fragmentClass, args);
    }

    public CharSequence getTitle() {
        return title;
    }

    Fragment instantiate() {
        try {
            Fragment fragment = fragmentClass.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + fragmentClass, e);
        }
    }
}
