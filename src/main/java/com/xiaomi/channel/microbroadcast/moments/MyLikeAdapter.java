/*
 * Pages a ViewPager over a list of MomentsView instances, using each view as its own page object,
 * and forwards resume, pause and destroy to every page.
 */
package com.xiaomi.channel.microbroadcast.moments;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 我赞过的列表的Adapter
 */
public class MyLikeAdapter extends PagerAdapter {

    /**
     * setPages replaces this reference rather than copying, so getCount and paging read the
     * caller's list.
     */
    private List<MomentsView> mViews = new ArrayList<>();

    private String[] mPagerTitles;

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are removed from and added to the container directly; isViewFromObject matches by
        // identity because the view is also the returned object.
        container.removeView(mViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setPages(List<MomentsView> momentsViews){
        mViews = momentsViews;
        notifyDataSetChanged();
    }

    public MomentsView getItem(int postion){
        // Out-of-range positions return null instead of throwing.
        if(postion >= 0 && postion < mViews.size()){
            return mViews.get(postion);
        }else{
            return null;
        }
    }

    public void setPagerTitles(String[] pagerTitles) {
        mPagerTitles = pagerTitles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must be set with at least getCount entries before the pager asks for them; a null
        // or shorter array throws.
        return mPagerTitles[position];
    }

    public void resume() {
        for (MomentsView view : mViews) {
            view.resume();
        }
    }

    public void pause() {
        for (MomentsView view : mViews) {
            view.pause();
        }
    }

    public void destroy() {
        for (MomentsView view : mViews) {
            view.destroy();
        }
    }
}
