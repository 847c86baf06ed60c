package com.evteria.live.common.smiley.core;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.common.smiley.view.smileyitem.BaseSmileyItem;
import com.evteria.live.common.smiley.view.smileypage.BaseSmileyPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板的页面适配器：所有 tab 的页面按顺序排成一列；同一种表情（view type）的格子回收后放进同一个池子，
 * 给别的页面复用
 */
public class SmileyPageAdapter extends PagerAdapter {
    private final List<BaseSmileyPage> pages = new ArrayList<>();
    private final SparseArray<List<BaseSmileyItem>> recycledItems = new SparseArray<>();

    public void addPage(BaseSmileyPage page) {
        pages.add(page);
        // tabs are also added after the pager shows the first ones; the pager must hear of each
        prepare();
        notifyDataSetChanged();
    }

    /**
     * 放到最前面（最近使用的表情页）
     */
    public void addFirstPage(BaseSmileyPage page) {
        pages.add(0, page);
        prepare();
        notifyDataSetChanged();
    }

    public BaseSmileyPage getPage(int position) {
        if (position < 0 || position >= pages.size()) {
            return null;
        }
        return pages.get(position);
    }

    public void clear() {
        pages.clear();
        recycledItems.clear();
        notifyDataSetChanged();
    }

    /**
     * 给每种表情建好回收池，设置给 ViewPager 之前调用
     */
    public void prepare() {
        for (BaseSmileyPage page : pages) {
            int type = page.getSmileyViewType();
            if (recycledItems.get(type) == null) {
                recycledItems.put(type, new ArrayList<BaseSmileyItem>());
            }
        }
    }

    /**
     * 新加了 tab 之后调用，给新出现的表情种类建回收池
     */
    public void refresh() {
        prepare();
    }

    /**
     * 某种表情回收下来的格子，没有这种表情时为 null
     */
    public List<BaseSmileyItem> getItems(int viewType) {
        return recycledItems.get(viewType);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseSmileyPage page = pages.get(position);
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        if (!page.loaded) {
            page.load();
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 页面可能被插到前面，位置都重新算
        return POSITION_NONE;
    }
}
