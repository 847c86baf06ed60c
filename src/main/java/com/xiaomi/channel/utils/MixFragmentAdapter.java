/*
 * Feeds a ViewPager with pages that may be either support-library or framework fragments, both
 * kinds in one adapter. Each page is tagged by container id and item id. instantiateItem first
 * reattaches a fragment found under that tag in either manager; otherwise it asks getItem and adds
 * the result to the matching manager. Attach, add and detach steps are batched into at most one
 * pending transaction per manager and committed together in finishUpdate. setPrimaryItem keeps a
 * single fragment of either kind with its menu and user-visible hint turned on, and no page state
 * is saved.
 */
package com.xiaomi.channel.utils;

import android.os.Build;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class MixFragmentAdapter extends PagerAdapter {
    private static final String TAG = "FragmentPagerAdapter";
    private static final boolean DEBUG = false;

    /**
     * Support manager; fields prefixed with s hold support fragments and transactions, those
     * prefixed with m hold framework ones.
     */
    private final FragmentManager sfm;
    private final android.app.FragmentManager fm;
    /**
     * Opened lazily by the first operation of an update pass and reset to null after the commit in
     * finishUpdate.
     */
    private FragmentTransaction sCurTransaction = null;
    android.app.FragmentTransaction mCurTransaction = null;

    /**
     * After setPrimaryItem at most one of these is non-null, since choosing one kind clears the
     * other.
     */
    private Fragment sCurrentPrimaryItem = null;
    private android.app.Fragment mCurrentPrimaryItem = null;

    public MixFragmentAdapter(android.app.FragmentManager fm, FragmentManager sfm) {
        this.sfm = sfm;
        this.fm = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Object getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // An id is required because fragment tags and the add calls both use container.getId().
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);

        // The support manager is searched first, so if both managers held the tag, the support
        // fragment would be reattached.
        Fragment sFragment = sfm.findFragmentByTag(name);
        android.app.Fragment mFragment = fm.findFragmentByTag(name);

        Object fragment = null;

        if (sFragment != null) {
            if (sCurTransaction == null) {
                sCurTransaction = sfm.beginTransaction();
            }
            sCurTransaction.attach(sFragment);
            fragment = sFragment;
        } else if (mFragment != null) {
            if (mCurTransaction == null) {
                mCurTransaction = fm.beginTransaction();
            }
            mCurTransaction.attach(mFragment);
            fragment = mFragment;
        } else {
            // getItem may return either kind; the result is added to the manager of its kind under
            // the same tag.
            fragment = getItem(position);
            if (fragment instanceof Fragment) {
                if (sCurTransaction == null) {
                    sCurTransaction = sfm.beginTransaction();
                }
                sFragment = (Fragment) fragment;
                sCurTransaction.add(container.getId(), sFragment,
                        makeFragmentName(container.getId(), itemId));
            } else if (fragment instanceof android.app.Fragment) {
                if (mCurTransaction == null) {
                    mCurTransaction = fm.beginTransaction();
                }
                mFragment = (android.app.Fragment) fragment;
                mCurTransaction.add(container.getId(), mFragment,
                        makeFragmentName(container.getId(), itemId));
            }

        }

        // Newly attached or added pages start hidden unless they are the current primary item;
        // setPrimaryItem later turns one on.
        if (fragment != null && fragment instanceof Fragment) {
            if (sFragment != sCurrentPrimaryItem) {
                sFragment.setMenuVisibility(false);
                sFragment.setUserVisibleHint(false);
            }
        } else if (fragment != null && fragment instanceof android.app.Fragment) {
            if (mFragment != mCurrentPrimaryItem) {
                mFragment.setMenuVisibility(false);
                mFragment.setUserVisibleHint(false);
            }
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detach rather than remove: the fragment stays in its manager under its tag, so
        // instantiateItem can reattach it.
        if (object instanceof Fragment) {
            if (sCurTransaction == null) {
                sCurTransaction = sfm.beginTransaction();
            }
            sCurTransaction.detach((Fragment) object);
        } else if (object instanceof android.app.Fragment) {
            if (mCurTransaction == null) {
                mCurTransaction = fm.beginTransaction();
            }
            mCurTransaction.detach((android.app.Fragment) object);

        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            // Switching from a framework primary to a support one turns the old one off first.
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
                mCurrentPrimaryItem = null;
            }
            if (fragment != sCurrentPrimaryItem) {
                if (sCurrentPrimaryItem != null) {
                    sCurrentPrimaryItem.setMenuVisibility(false);
                    sCurrentPrimaryItem.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                sCurrentPrimaryItem = fragment;
            }
        } else if (object instanceof android.app.Fragment) {
            // Example: paging from support page A to framework page B turns A off and clears
            // sCurrentPrimaryItem, then turns B on and stores it.
            android.app.Fragment fragment = (android.app.Fragment) object;
            if (sCurrentPrimaryItem != null) {
                sCurrentPrimaryItem.setMenuVisibility(false);
                sCurrentPrimaryItem.setUserVisibleHint(false);
                sCurrentPrimaryItem = null;
            }
            if (fragment != mCurrentPrimaryItem) {
                if (mCurrentPrimaryItem != null) {
                    mCurrentPrimaryItem.setMenuVisibility(false);
                    mCurrentPrimaryItem.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                mCurrentPrimaryItem = fragment;
            }
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (sCurTransaction != null) {
            // Support transactions commit synchronously, so added and attached fragments are in
            // place before this update pass ends.
            sCurTransaction.commitNowAllowingStateLoss();
            sCurTransaction = null;
        }
        if (mCurTransaction != null) {
            // Framework commitNowAllowingStateLoss exists only from API 24 (N); older versions
            // queue the commit instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                mCurTransaction.commitNowAllowingStateLoss();
            } else {
                mCurTransaction.commitAllowingStateLoss();
            }

            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only if its fragment's root view is the given view; objects of any other
        // type never match.
        boolean b = false;
        if (object instanceof Fragment) {
            if (((Fragment) object).getView() == view) {
                b = true;
            }
        } else if (object instanceof android.app.Fragment) {
            if (((android.app.Fragment) object).getView() == view) {
                b = true;
            }
        } else {
            return false;
        }

        return b;
    }

    @Override
    public Parcelable saveState() {
        // No state is saved; fragments kept by the managers are found again by their tags in
        // instantiateItem.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Return a unique identifier for the item at the given position.
     * <p>
     * <p>The default implementation returns the given position.
     * Subclasses should override this method if the positions of items can change.</p>
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        // The default id is the position, so a tag and its fragment stay tied to a position unless
        // a subclass overrides this.
        return position;
    }

    private static String makeFragmentName(int viewId, long id) {
        // Example: container id 42 and item id 3 give "android:switcher:42:3".
        return "android:switcher:" + viewId + ":" + id;
    }


}
