package com.xiaomi.channel.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.base.log.MyLog;
import com.evteria.live.main.R;

import java.util.List;

/**
 * Adds and removes the app's fragments in their activity; a fragment's tag is its class name.
 */
public class FragmentNaviUtils {

    private static final int[] SLIDE_ANIMATION = new int[]{android.R.anim.slide_in_left, android.R.anim.slide_out_right,
            android.R.anim.slide_in_left, android.R.anim.slide_out_right};

    private static final int[] BOTTOM_ANIMATION = new int[]{R.anim.activity_bottom_in, R.anim.activity_bottom_out,
            R.anim.activity_bottom_in, R.anim.activity_bottom_out};

    /**
     * @param isAddToStack  the fragment goes on the back stack, so back or popFragment removes it
     * @param hasAnimation  the fragment slides in and out
     * @param useSingleton  an instance already added under the class name is shown instead of a new one
     * @return the fragment shown, or null when the class can't be made or the activity is finishing
     */
    public static <T extends Fragment> T addFragment(FragmentActivity activity, int containerViewId, Class<T> fragmentClass,
                                                     Bundle bundle, boolean isAddToStack, boolean hasAnimation,
                                                     boolean useSingleton) {
        return addFragment(activity, containerViewId, fragmentClass, bundle, isAddToStack, hasAnimation,
                SLIDE_ANIMATION, useSingleton);
    }

    /**
     * @param animation enter, exit, pop enter and pop exit animations, used when hasAnimation is true
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T addFragment(FragmentActivity activity, int containerViewId, Class<T> fragmentClass,
                                                     Bundle bundle, boolean isAddToStack, boolean hasAnimation,
                                                     int[] animation, boolean useSingleton) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        String tag = fragmentClass.getName();
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (hasAnimation && animation != null && animation.length >= 4) {
            ft.setCustomAnimations(animation[0], animation[1], animation[2], animation[3]);
        }
        Fragment pre = fm.findFragmentByTag(tag);
        if (useSingleton && fragmentClass.isInstance(pre)) {
            ft.show(pre).commitAllowingStateLoss();
            return (T) pre;
        }
        T fragment = createFragment(fragmentClass);
        if (fragment == null) {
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
     * Covers the whole activity content; the fragment goes on the back stack.
     */
    public static <T extends Fragment> T addFragment(FragmentActivity activity, Class<T> fragmentClass, Bundle bundle) {
        return addFragment(activity, android.R.id.content, fragmentClass, bundle, true, true, true);
    }

    public static <T extends Fragment> T addFragment(FragmentActivity activity, Class<T> fragmentClass) {
        return addFragment(activity, fragmentClass, null);
    }

    public static <T extends Fragment> T addFragmentNoAnim(FragmentActivity activity, int containerViewId, Class<T> fragmentClass,
                                                           Bundle bundle, boolean isAddToStack, boolean hasAnimation,
                                                           boolean useSingleton) {
        return addFragment(activity, containerViewId, fragmentClass, bundle, isAddToStack, false, null, useSingleton);
    }

    /**
     * Adds a new instance even when one is already added under the class name, so the same page
     * can stand on the back stack more than once.
     */
    public static <T extends Fragment> T addFragmentDuplicatly(FragmentActivity activity, int containerViewId, Class<T> fragmentClass,
                                                               Bundle bundle, boolean isAddToStack, boolean hasAnimation,
                                                               boolean useSingleton) {
        return addFragment(activity, containerViewId, fragmentClass, bundle, isAddToStack, hasAnimation,
                SLIDE_ANIMATION, false);
    }

    /**
     * Like addFragment, but the fragment rises from the bottom.
     */
    public static <T extends Fragment> T addFragmentBottom2Top(FragmentActivity activity, int containerViewId, Class<T> fragmentClass,
                                                               Bundle bundle, boolean isAddToStack, boolean hasAnimation,
                                                               boolean useSingleton) {
        return addFragment(activity, containerViewId, fragmentClass, bundle, isAddToStack, hasAnimation,
                BOTTOM_ANIMATION, useSingleton);
    }

    /**
     * Like an activity started singleTask: when the class is already on the back stack, everything
     * above it is popped and it is shown again; else a new instance is added.
     */
    public static <T extends Fragment> T addFragmentJustLikeSingleTask(FragmentActivity activity, int containerViewId,
                                                                       Class<T> fragmentClass, Bundle bundle,
                                                                       boolean isAddToStack, boolean hasAnimation,
                                                                       int enterAnim, int exitAnim) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        String tag = fragmentClass.getName();
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment pre = fm.findFragmentByTag(tag);
        if (fragmentClass.isInstance(pre)) {
            try {
                fm.popBackStackImmediate(tag, 0);
            } catch (IllegalStateException e) {
                MyLog.logThrowable(e);
            }
            if (pre.isAdded()) {
                return fragmentClass.cast(pre);
            }
        }
        return addFragment(activity, containerViewId, fragmentClass, bundle, isAddToStack, hasAnimation,
                new int[]{enterAnim, exitAnim, enterAnim, exitAnim}, false);
    }

    /**
     * @return a new instance made by the no-argument constructor, or null when it can't be made
     */
    public static <T extends Fragment> T createFragment(Class<T> fragmentClass) {
        try {
            return fragmentClass.newInstance();
        } catch (Exception e) {
            MyLog.logThrowable(e);
            return null;
        }
    }

    /**
     * @return the fragment added last that is still in the activity, or null
     */
    public static Fragment getTopFragment(FragmentActivity activity) {
        List<Fragment> list = activity.getSupportFragmentManager().getFragments();
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) != null) {
                    return list.get(i);
                }
            }
        }
        return null;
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

    /**
     * Takes the top fragment off the back stack at once, so the caller sees the stack without it.
     */
    public static void popFragmentFromStack(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.getSupportFragmentManager().popBackStackImmediate();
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
