/*
 * Serves TalkItemPage views that are built in advance to a ViewPager. instantiateItem adds the
 * stored page to the container and returns the page itself as its key, isViewFromObject matches by
 * identity, and destroyItem only detaches the view, so pages survive being scrolled away. setPages
 * swaps in a new list and notifies the pager.
 */
package com.evteria.live.communication.chat.common.ui.view.chatextendmenu;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 每一页的图标盒子的adapter
 */
public class TalkItemPagerAdapter extends PagerAdapter {

    private List<TalkItemPage> pages = new ArrayList<>();

    public TalkItemPagerAdapter() {
        super();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    /**
     * Stores the caller's list reference rather than a copy.
     */
    public void setPages(List<TalkItemPage> p) {
        pages = p;
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MyLog.verbose("TalkPickerAdapter:destroyItem position=" + position);
        // Out-of-range positions, which can arrive after setPages shrinks the list, are ignored.
        if (position < pages.size() && position >= 0) {
            container.removeView(pages.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MyLog.verbose("SmileyAdapter:instantiateItem position=" + position);
        TalkItemPage page = pages.get(position);
        container.addView(page);
        return page;
    }

    public TalkItemPage getPage(int position) {
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the ViewPager drop and re-instantiate every page after
     * notifyDataSetChanged, so a new page list replaces the old views.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
