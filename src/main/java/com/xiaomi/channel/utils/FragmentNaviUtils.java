package com.xiaomi.channel.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.base.log.MyLog;
import com.xiaomi.channel.base.fragment.BaseFragment;

/**
 * Adds and removes the app's fragments in their activity; a fragment's tag is its class name.
 */
public class FragmentNaviUtils {

    /**
     * @param isAddToStack  the fragment goes on the back stack, so back or popFragment removes it
     * @param hasAnimation  the fragment slides in and out
     * @param useSingleton  an instance already added under the class name is shown instead of a new one
     * @return the fragment shown, or null when the class can't be made or the activity is finishing
     */
    public static BaseFragment addFragment(FragmentActivity activity, int containerViewId, Class<?> fragmentClass,
                                           Bundle bundle, boolean isAddToStack, boolean hasAnimation,
                                           boolean useSingleton) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        String tag = fragmentClass.getName();
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (hasAnimation) {
            ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        Fragment pre = fm.findFragmentByTag(tag);
        if (useSingleton && pre instanceof BaseFragment) {
            ft.show(pre).commitAllowingStateLoss();
            return (BaseFragment) pre;
        }
        BaseFragment fragment;
        try {
            fragment = (BaseFragment) fragmentClass.newInstance();
        } catch (Exception e) {
            MyLog.logThrowable(e);
            return null;
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        ft.add(containerViewId, fragment, tag);
        if (isAddToStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Takes the top fragment off the back stack.
     */
    public static void popFragment(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.getSupportFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            MyLog.logThrowable(e);
        }
    }

    public static void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
