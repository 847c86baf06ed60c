/*
 * Pages through prebuilt ComicClassifyView instances. instantiateItem adds the view at the given
 * position to the container and returns that same view as the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes that object. setPages replaces the
 * page list and refreshes, while setPagerTitles only stores the titles.
 */
package com.xiaomi.channel.comic.comicsubchannel.adpater;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.comic.comicsubchannel.view.ComicClassifyView;

import java.util.ArrayList;
import java.util.List;

public class ComicClassifyPagerAdapter extends PagerAdapter {

    private List<ComicClassifyView> views = new ArrayList<>();
    private List<String> pagerTitles = new ArrayList<>();


    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    public void setPages(List<ComicClassifyView> fragments) {
        this.views = fragments;
        notifyDataSetChanged();
    }

    public ComicClassifyView getItem(int position) {
        if (position < 0 || position >= views.size()) {
            return null;
        }
        return views.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the titles directly, so pagerTitles needs an entry for every page index shown.
        return pagerTitles.get(position);
    }

    public void setPagerTitles(List<String> pagerTitles) {
        this.pagerTitles = pagerTitles;
    }

}
