package com.xiaomi.mirec.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Action;

/**
 * Holds the home's tab pages by tag: each is created on first show in its container, then hidden
 * and shown as tabs switch. Showing a page runs its status bar action.
 */
public class FragmentHandler {
    private static class Entry {
        Class<? extends Fragment> cls;
        int containerId;
        Bundle args;
        Action onShow;
        Fragment fragment;
    }

    private final FragmentManager fragmentManager;
    private final Map<String, Entry> entries = new HashMap<>();
    private String currentTag;

    public FragmentHandler(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void registerFragment(String tag, Class<? extends Fragment> cls, int containerId, Bundle args, Action onShow) {
        Entry entry = new Entry();
        entry.cls = cls;
        entry.containerId = containerId;
        entry.args = args;
        entry.onShow = onShow;
        entries.put(tag, entry);
    }

    /**
     * @param animate whether the switch fades
     */
    public void switchToFragment(String tag, boolean animate) {
        Entry entry = entries.get(tag);
        if (entry == null || tag.equals(currentTag)) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        Entry current = currentTag == null ? null : entries.get(currentTag);
        if (current != null && current.fragment != null) {
            transaction.hide(current.fragment);
        }
        if (entry.fragment == null) {
            entry.fragment = fragmentManager.findFragmentByTag(tag);
        }
        if (entry.fragment == null) {
            try {
                entry.fragment = entry.cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + entry.cls, e);
            }
            entry.fragment.setArguments(entry.args);
            transaction.add(entry.containerId, entry.fragment, tag);
        } else {
            transaction.show(entry.fragment);
        }
        transaction.commitAllowingStateLoss();
        currentTag = tag;
        if (entry.onShow != null) {
            try {
                entry.onShow.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Fragment getCurrentFragment() {
        Entry entry = currentTag == null ? null : entries.get(currentTag);
        return entry == null ? null : entry.fragment;
    }
}
