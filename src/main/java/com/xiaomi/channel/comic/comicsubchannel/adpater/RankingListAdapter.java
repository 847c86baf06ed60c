/*
 * Serves a ViewPager from a list of ranking pages that were built beforehand. Each page view is
 * also the key object the pager tracks. instantiateItem adds the page to the container and
 * destroyItem removes it, so the adapter never creates pages. Tab titles come from a separate
 * array, set through setPagerTitles.
 */
package com.xiaomi.channel.comic.comicsubchannel.adpater;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.comic.comicsubchannel.view.RankingListView;

import java.util.ArrayList;
import java.util.List;

public class RankingListAdapter extends PagerAdapter {

    private List<RankingListView> mViews = new ArrayList<>();
    private String[] mPagerTitles;

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    public void setPages(List<RankingListView> views) {
        // Keeps the caller's list rather than a copy, and tells the pager to reread the page
        // count.
        mViews = views;
        notifyDataSetChanged();
    }

    public RankingListView getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < mViews.size()) {
            return mViews.get(position);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs setPagerTitles to have been called with at least as many titles as there are
        // pages; otherwise this throws.
        return mPagerTitles[position];
    }

    public void setPagerTitles(String[] mPagerTitles) {
        this.mPagerTitles = mPagerTitles;
    }
}
