/*
 * Pager adapter with the same structure as MiRankingPagerAdapter, holding RankingListView pages
 * instead. The stored views are themselves the page keys. Titles and pages are supplied separately
 * and must line up by index. destroy() fans out to every page's destroy.
 */
package com.xiaomi.channel.main.myinfo.miranking.sub;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.main.myinfo.miranking.view.RankingListView;

import java.util.ArrayList;
import java.util.List;

public class SubMiRankingPagerAdapter extends PagerAdapter {
    private String[] mPagerTitles;
    private List<RankingListView> mViews = new ArrayList<>();

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is both attached and returned, which isViewFromObject relies on.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page is looked up by position rather than taken from the object argument, which
        // gives the same view because the two are identical.
        container.removeView(mViews.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setPages(List<RankingListView> pages) {
        // This replaces the list reference and refreshes the count; SubMiRankingView calls it
        // before setAdapter.
        mViews = pages;
        notifyDataSetChanged();
    }

    public RankingListView getItem(int pos) {
        RankingListView ret = null;
        // Positions outside 0..size-1 return null, which the page-change listener in
        // SubMiRankingView checks for.
        if (pos >= 0 && pos < mViews.size()) {
            ret = mViews.get(pos);
        }
        return ret;
    }

    public void setPagerTitles(String[] pagerTitles) {
        mPagerTitles = pagerTitles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs an entry for every page index.
        return mPagerTitles[position];
    }

    public void destroy() {
        for (RankingListView tmp : mViews) {
            tmp.destroy();
        }
    }
}
