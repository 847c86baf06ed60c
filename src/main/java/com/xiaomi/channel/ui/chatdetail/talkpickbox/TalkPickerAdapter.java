/*
 * Feeds ready-built TalkItemPage views to a ViewPager: instantiateItem adds the page at a position
 * to the container and returns the page itself as its key, and destroyItem removes it again.
 */
package com.xiaomi.channel.ui.chatdetail.talkpickbox;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.List;

public class TalkPickerAdapter extends PagerAdapter {
    private List<TalkItemPage> mViews = new ArrayList<TalkItemPage>();

    @Override
    public int getCount() {
        return mViews.size();
    }

    public void setDataSource(List<TalkItemPage> views) {
        mViews = views;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MyLog.v("TalkPickerAdapter:destroyItem position=" + position);
        // Out-of-range positions are ignored, since the list may have been replaced or cleared
        // while the pager still holds old pages.
        if (position >= mViews.size() || position < 0) {
            return;
        }
        container.removeView(mViews.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-instantiate every page on
        // notifyDataSetChanged, so a new data source always takes effect.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MyLog.v("SmileyAdapter:instantiateItem position=" + position);
        TalkItemPage view = mViews.get(position);
        container.addView(view);
        return view;
    }

    public void addView(TalkItemPage view) {
        mViews.add(view);
        notifyDataSetChanged();
    }

    public TalkItemPage getPage(int pageIdx) {
        return mViews.get(pageIdx);
    }

    public void clearAllPages() {
        for (TalkItemPage itemPage : mViews) {
            itemPage.removeAllViews();
        }
        mViews.clear();
    }
}
