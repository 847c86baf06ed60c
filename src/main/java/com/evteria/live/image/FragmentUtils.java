/*
 * Adds, reuses, pops and looks up support-library fragments, keying each fragment by its class
 * name as both transaction tag and back-stack entry name. startFragment and showFragment build
 * fragments through createFragment, which instantiates the class reflectively, and commit with
 * commitAllowingStateLoss. startFragment always replaces an existing instance, while showFragment
 * reuses it when no new arguments are given. getBackStackFragment maps the top back-stack entry's
 * name back to a fragment by the same tag.
 */
package com.evteria.live.image;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.evteria.live.common.BaseFragment2;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * fragment帮助类
 */
public class FragmentUtils {
    /**
     * 打开一个新fragment
     *
     * @param containerViewId 父view的id
     * @return 返回新的fragment对象
     */
    public static Fragment startFragment(BaseActivity fragmentActivity, int containerViewId,
                                         Class<?> fragmentClass, Bundle bundle, boolean isBackAnim, int enterAnim,
                                         int exitAnim) {
        if (fragmentActivity == null) {
            return null;
        }

        // The class name is the tag, so only one existing instance per class is looked up, and it
        // is removed in the same transaction that adds its replacement.
        final String tag = fragmentClass.getName();
        final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        //查找已经加入的fragment
        BaseFragment2 preFragment = null;
        BaseFragment2 curFragment = null;
        if (fragmentManager.findFragmentByTag(tag) != null
                && (fragmentManager.findFragmentByTag(tag) instanceof BaseFragment2)) {
            preFragment = (BaseFragment2) fragmentManager.findFragmentByTag(tag);
        }
        // A new instance is created every time. If creation fails, null is returned, but the
        // transaction still removes the old fragment and pushes a back-stack entry.
        curFragment = createFragment(fragmentClass);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (preFragment != null) {
            fragmentTransaction.remove(preFragment);
        }
        //传入参数
        if (curFragment != null && bundle != null)
            curFragment.setArguments(bundle);

        if (isBackAnim) {
            // The enter and exit animations are reused as the pop animations, so going back plays
            // them too.
            fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
        }
        //fragment未添加时才添加
        if (null != curFragment && !curFragment.isAdded())
            fragmentTransaction.add(containerViewId, curFragment, tag);

        // Always recorded under the class name, which getBackStackFragment reads back as a tag.
        fragmentTransaction.addToBackStack(tag);
        // When the activity is finishing, nothing is committed, yet the new unattached fragment is
        // still returned.
        if (!fragmentActivity.isFinishing()) {
            fragmentTransaction.commitAllowingStateLoss();
        }

        return curFragment;
    }

    /**
     * 显示一个fragment
     *
     * @return 返回创建的fragment
     */
    public static BaseFragment2 showFragment(FragmentActivity fragmentActivity, int containerViewId,
                                             Class<?> fragmentClass, Bundle bundle, boolean isAddToStack,
                                             boolean isScale, int[] animation, boolean useSingleton) {
        if (fragmentActivity == null) {
            return null;
        }

        final String tag = fragmentClass.getName();
        final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Animations need isScale and at least four ids, in the order enter, exit, pop enter, pop
        // exit.
        if (isScale && animation != null && animation.length >= 4) {
            fragmentTransaction.setCustomAnimations(animation[0], animation[1], animation[2], animation[3]);
        }

        //查找已经加入的fragment
        BaseFragment2 preFragment = null;
        BaseFragment2 curFragment = null;
        if (fragmentManager.findFragmentByTag(tag) != null
                && (fragmentManager.findFragmentByTag(tag) instanceof BaseFragment2)) {
            preFragment = (BaseFragment2) fragmentManager.findFragmentByTag(tag);
        }
        if (preFragment != null) {
            // With no new arguments the existing instance is reused: it is re-added if not added,
            // shown if hidden, and committed without a back-stack entry. On this path neither
            // isAddToStack nor the activity-state checks apply.
            if (bundle == null) {
                curFragment = preFragment;
                if (!curFragment.isAdded()) {
                    fragmentTransaction.add(containerViewId, curFragment, tag);
                }
                if (curFragment.isHidden()) {
                    fragmentTransaction.show(curFragment);
                }

                fragmentTransaction.commitAllowingStateLoss();
                return curFragment;
            } else {
                // New arguments replace the old instance: its removal is committed alone and a
                // fresh transaction begins. The animations set above therefore apply to the
                // removal, not to the add below.
                fragmentTransaction.remove(preFragment);
                fragmentTransaction.commitAllowingStateLoss();
                fragmentTransaction = fragmentManager.beginTransaction();
            }
        }

        //新建fragment
        curFragment = createFragment(fragmentClass);
        if (curFragment == null) {
            return null;
        }

        //传入参数
        if (bundle != null)
            curFragment.setArguments(bundle);
        //添加到backstack
        if (isAddToStack) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.add(containerViewId, curFragment, tag);

        // Activity.isDestroyed exists only from API 17, so older versions check isFinishing alone.
        // A skipped commit still returns the new fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!fragmentActivity.isFinishing() && !fragmentActivity.isDestroyed()) {
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else if (!fragmentActivity.isFinishing()) {
            fragmentTransaction.commitAllowingStateLoss();
        }

        return curFragment;
    }

    public static BaseFragment2 createFragment(Class<?> fragmentClass) {
        // Needs a public no-argument constructor. A missing constructor, a throwing constructor or
        // a class that is not a BaseFragment2 is logged and yields null; the bare Exception routes
        // the type mismatch into the same path.
        try {
            Constructor contructor = fragmentClass.getConstructor();
            Object fragment = contructor.newInstance();
            if (fragment instanceof BaseFragment2) {
                return (BaseFragment2) fragment;
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            MyLog.logThrowable(e);
        }
        return null;
    }

    public static void popFragmentImmediate(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null)
            return;
        //防止fragmentActivity不支持，导致crash
        try {
            // popBackStackImmediate pops synchronously and throws IllegalStateException once state
            // is saved; that and any other exception are only logged.
            fragmentActivity.getSupportFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException e) {
            MyLog.logThrowable(e);
        } catch (Exception e) {
            MyLog.logThrowable(e);
        }
    }

    /**
     * 删除顶部一个Fragment
     */
    public static void popFragment(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null)
            return;
        //防止fragmentActivity不支持，导致crash
        try {
            // popBackStack only schedules the pop, and only IllegalStateException is caught here.
            fragmentActivity.getSupportFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            MyLog.logThrowable(e);
        }
    }

    public static BaseFragment2 getTopFragment(FragmentActivity fragmentActivity) {
        // fragmentActivity must be non-null here and in getBackStackFragment, since neither method
        // checks it.
        List<Fragment> list = fragmentActivity.getSupportFragmentManager().getFragments();
        if (list != null && list.size() > 0) {
            // Scans from the end for the most recently added BaseFragment2; other fragments are
            // skipped.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) instanceof BaseFragment2) {
                    return (BaseFragment2) list.get(i);
                }
            }
        }
        return null;
    }

    public static Fragment getBackStackFragment(FragmentActivity fragmentActivity) {
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // Name of the newest back-stack entry. Null is returned for an empty stack, an unnamed
            // entry or a tag with no fragment.
            String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();

            //放入name不为空
            if (!TextUtils.isEmpty(tag)) {
                Fragment f = fm.findFragmentByTag(tag);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
