/*
 * Serves a list of PersonPageBroadcastView pages to a ViewPager, using each page view itself as
 * the page key, adding it on instantiate and removing it on destroy; lifecycle and refresh calls
 * are passed on to every page in the list.
 */
package com.xiaomi.channel.microbroadcast.moments;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PersonPageAdapter extends PagerAdapter {
    private List<PersonPageBroadcastView> mViews = new ArrayList<>();
    private String[] mPagerTitles;

    public PersonPageAdapter() {

    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages stay in the list after removal, so the same view is added again when its position
        // comes back.
        container.removeView(mViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    /**
     * Stores the caller's list by reference and tells the pager the page set changed.
     */
    public void setPages(List<PersonPageBroadcastView> views) {
        mViews = views;
        notifyDataSetChanged();
    }

    public PersonPageBroadcastView getItem(int pos) {
        if (pos < 0 || pos >= mViews.size()) {
            return null;
        }
        return mViews.get(pos);
    }

    public void setPagerTitles(String[] pagerTitles) {
        mPagerTitles = pagerTitles;
    }

    /**
     * setPagerTitles must have been called with at least getCount() titles, or this throws.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mPagerTitles[position];
    }

    public void setBlank(boolean showblank) {
        for (PersonPageBroadcastView view : mViews) {
            view.setBlank(showblank);
        }
    }

    public void resume() {
        for (PersonPageBroadcastView view : mViews) {
            view.resume();
        }
    }

    public void pause() {
        for (PersonPageBroadcastView view : mViews) {
            view.pause();
        }
    }

    public void destroy() {
        for (PersonPageBroadcastView view : mViews) {
            view.destroy();
        }
    }

    public void refresh(long uuid) {
        for (PersonPageBroadcastView view : mViews) {
            view.refresh(uuid);
        }
    }
}
