package com.xiaomi.channel.common.ui.basev6.smiley;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of the smiley picker over its prebuilt SmileyPage views. Pages that leave the
 * pager hand their SmileyItem views to a shared cache, from which later pages take them again.
 */
public class SmileyAdapter extends PagerAdapter {
    private final List<SmileyPage> mPages = new ArrayList<SmileyPage>();
    private final List<SmileyItem> mSmileyCaches = new ArrayList<SmileyItem>();

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SmileyPage page = mPages.get(position);
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        container.removeView(page);
        if (page instanceof SmileyPage) {
            ((SmileyPage) page).removeItems(mSmileyCaches);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    public void addView(SmileyPage page) {
        mPages.add(page);
        notifyDataSetChanged();
    }

    public View getPage(int index) {
        return mPages.get(index);
    }

    /** The SmileyItem views that left pages keep here for reuse. */
    public List<SmileyItem> getSmileyCaches() {
        return mSmileyCaches;
    }

    /** Returns every page's items to the cache and forgets the pages. */
    public void clearAllPages() {
        for (SmileyPage page : mPages) {
            page.removeItems(mSmileyCaches);
        }
        mPages.clear();
    }
}
