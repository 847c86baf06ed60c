/*
 * Two-page-capable pager adapter that shows one SubMiRankingView per page, adding and removing the
 * stored views themselves rather than creating them. Pages come in through setPages and titles
 * through setPagerTitles, and both are indexed by the same position. destroy() passes teardown on
 * to every page.
 */
package com.xiaomi.channel.main.myinfo.miranking;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.main.myinfo.miranking.sub.SubMiRankingView;

import java.util.ArrayList;
import java.util.List;

public class MiRankingPagerAdapter extends PagerAdapter {
    private String[] mPagerTitles;
    private List<SubMiRankingView> mViews = new ArrayList<>();

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The stored view is added to the container and also returned as the page key, which is
        // why isViewFromObject can use a plain identity comparison.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mViews.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setPages(List<SubMiRankingView> pages) {
        // The caller's list is kept by reference, and notifyDataSetChanged makes the ViewPager ask
        // for getCount again.
        mViews = pages;
        notifyDataSetChanged();
    }

    public SubMiRankingView getItem(int pos) {
        SubMiRankingView ret = null;
        // Out-of-range positions, including negative ones, give null instead of throwing.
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
        // setPagerTitles must have been called with at least getCount() entries before titles are
        // requested, or this indexing throws.
        return mPagerTitles[position];
    }

    public void destroy() {
        for (SubMiRankingView tmp : mViews) {
            tmp.destroy();
        }
    }
}
