/*
 * Serves prebuilt CartoonDetailView pages to a ViewPager. instantiateItem adds the page at a
 * position to the container and returns that same view as its key, so isViewFromObject compares by
 * identity. setPages swaps the list and notifies the pager, while resume, pause, destroy, refresh
 * and setBlank forward the call to every page in the list.
 */
package com.xiaomi.channel.cartoon.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.cartoon.view.CartoonDetailView;

import java.util.ArrayList;
import java.util.List;

public class CartoonDetailPagerAdapter extends PagerAdapter {

    /**
     * Starts empty, so getCount is 0 before setPages.
     */
    private List<CartoonDetailView> mViews = new ArrayList<>();
    private String[] mPagerTitles;

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view that was returned as the key, independent of the current page list.
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    public void setPages(List<CartoonDetailView> views) {
        this.mViews = views;
        notifyDataSetChanged();
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public CartoonDetailView getItem(int position) {
        if (position >= 0 && position < this.mViews.size())
            return mViews.get(position);
        return null;
    }

    public void setPagerTitles(String[] titles) {
        this.mPagerTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the titles by position, so setPagerTitles must first be given an array with at
        // least getCount entries.
        return mPagerTitles[position];
    }

    public void setBlank(boolean blank) {
        for (CartoonDetailView view : mViews) {
            view.setBlank(blank);
        }
    }

    public void resume() {
        for (CartoonDetailView view : mViews) {
            view.resume();
        }
    }

    public void pause() {
        for (CartoonDetailView view : mViews) {
            view.pause();
        }
    }

    public void destroy() {
        for (CartoonDetailView view : mViews) {
            view.destroy();
        }
    }

    public void refresh(long clickTime) {
        for (CartoonDetailView view : mViews) {
            view.refresh(clickTime);
        }
    }

}
