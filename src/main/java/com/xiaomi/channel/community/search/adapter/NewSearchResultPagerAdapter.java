/*
 * Builds one search-result page per ContentScope for a ViewPager. MESSAGE scope gets an
 * FTSSearchFragment and every other scope gets a SearchResultContentFragment, each created with
 * the search key current at that moment. setSearchTypes replaces the scope list that getCount
 * reports. instantiateItem records each page's fragment tag so that updateData can later find the
 * live fragments and push a new key into them. Page titles come from a separate array set through
 * setPagerTitles. getPageTitle indexes that array by position, so it needs at least as many
 * entries as there are scopes.
 */
package com.xiaomi.channel.community.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.base.utils.ContentScope;
import com.xiaomi.channel.community.search.SearchResultContentFragment;
import com.xiaomi.channel.fts_local_search.FTSSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class NewSearchResultPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "NewSearchResultPagerAdapter";
    private FragmentManager mFm;
    private String[] mPagerTitles = {""};
    private String mSearchKey;
    /**
     * Holds the tags of fragments that instantiateItem has seen, in FragmentPagerAdapter's own tag
     * format, so that updateData can look them up in the FragmentManager. It stays null until the
     * first page is instantiated.
     */
    private List<String> mFragmentTagList;
    private ArrayList<ContentScope> searchTypes = new ArrayList<>();

    public NewSearchResultPagerAdapter(FragmentManager fm, String key) {
        super(fm);
        mFm = fm;
        mSearchKey = key;
    }

    /**
     * Copies the scopes into the adapter's own list, so later changes to the caller's list do not
     * alter the pages. It then tells the pager that the page set changed.
     */
    public void setSearchTypes(ArrayList<ContentScope> contentScopeList) {
        searchTypes.clear();
        searchTypes.addAll(contentScopeList);
        notifyDataSetChanged();
    }

    /**
     * Maps a scope to the integer type passed to the fragments; for example, GROUP gives 5. Any
     * scope not listed, null included, falls through to 1. getItem checks for 6 to pick the
     * message search fragment.
     */
    private int convertType(ContentScope contentScope) {
        if (contentScope == ContentScope.USER) {
            return 4;
        } else if (contentScope == ContentScope.GROUP) {
            return 5;
        } else if (contentScope == ContentScope.COMICS) {
            return 3;
        } else if (contentScope == ContentScope.MESSAGE) {
            return 6;
        } else if (contentScope == ContentScope.COLLEAGUE) {
            return 7;
        } else {
            return 1;
        }
    }

    /**
     * Ignores an empty key or one equal to the current key. The key must not be null, because
     * equals is called on it. Otherwise it stores the key and, once pages exist, calls
     * updateSearchKey on each tagged fragment still held by the FragmentManager, skipping tags
     * whose fragment is gone.
     */
    public void updateData(String key) {
        if (key.equals(mSearchKey) || key.isEmpty()) {
            return;
        }
        mSearchKey = key;
        if (mFragmentTagList == null) {
            return;
        }
        for (int i = 0; i < mFragmentTagList.size(); i++) {
            Fragment fragment = mFm.findFragmentByTag(mFragmentTagList.get(i));
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof SearchResultContentFragment) {
                ((SearchResultContentFragment) fragment).updateSearchKey(key);
            } else if (fragment instanceof FTSSearchFragment) {
                ((FTSSearchFragment) fragment).updateSearchKey(key);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mFragmentTagList == null) {
            mFragmentTagList = new ArrayList<>();
        }
        // The tag is built from the container id and item id that FragmentPagerAdapter also uses,
        // so it matches the tag under which super.instantiateItem finds or adds the fragment. For
        // example, container id 100 at position 2 gives "android:switcher:100:2".
        mFragmentTagList.add(makeFragmentName(container.getId(), (int) getItemId(position)));
        return super.instantiateItem(container, position);
    }

    // Same tag format that FragmentPagerAdapter uses for its fragments
    private String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }


    /**
     * Only records the key for fragments created later. Unlike updateData, it does not reach pages
     * that already exist and does not notify the pager.
     */
    public void setSearchKey(String key) {
        if (!key.equals(mSearchKey)) {
            mSearchKey = key;
        }
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists under the position's tag, so
     * the key baked in here is the one current at creation time. Positions outside the scope list
     * return null.
     */
    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && position < searchTypes.size()) {

            int type = convertType(searchTypes.get(position));
            if (type == 6) {
                return FTSSearchFragment.newInstance(mSearchKey, -1);
            } else {
                return SearchResultContentFragment.newInstance(mSearchKey, type);
            }
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPagerTitles[position];
    }

    @Override
    public int getCount() {
        return searchTypes.size();
    }

    public void setPagerTitles(String[] titles) {
        mPagerTitles = titles;
    }
}
