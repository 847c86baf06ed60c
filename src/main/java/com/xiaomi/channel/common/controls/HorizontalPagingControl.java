/*
 * Hosts a ViewPager taken from its inflated children, turning a content adapter into pages plus a
 * strip of indicator images, one per page. setAdapter must follow inflation, since the pager is
 * only found in onFinishInflate. It installs a PagerAdapter that builds one table of item views
 * per page and a page-change listener that redraws the strip and forwards the page index to the
 * select listener. After the content changes, updateIndicatorsOnUiThread rebuilds all pages and
 * the strip, and it needs the context to be an Activity.
 */
package com.xiaomi.channel.common.controls;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.ResourceIds;

public class HorizontalPagingControl extends FrameLayout {

    Context context;

    private ViewPager pager;
    HorizontalPagingControl$HorSlipContentAdapter adapter;
    PagingIndicatorListener pageChangeListener;
    private PagerPageChangeListener pagerPageChangeListener;
    /**
     * Checked when the adapter is set and on each page change; changing it does not redraw the
     * strip by itself.
     */
    boolean showIndicator = true;
    HorizontalPagingControl$PageSelectListener pageSelectListener = null;

    private int selectedDrawableRes = ResourceIds.indicator_selected;
    private int normalDrawableRes = ResourceIds.indicator_normal;

    int layoutRes = LayoutIds.paging_item;

    public HorizontalPagingControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HorizontalPagingControl(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // The layout must contain a ViewPager with this id; the methods that use pager need this
        // step to have run.
        pager = (ViewPager) findViewById(ResIds.pager);
        pager.setFadingEdgeLength(0);
    }

    /**
     * Rebuilds the strip from scratch each time, marking the current item selected. Example: 3
     * pages with page 1 current give normal, selected, normal. With fewer than 2 pages the strip
     * stays empty.
     */
    final void updateIndicators() {
        LinearLayout indicator = (LinearLayout) findViewById(ResIds.page_indicator);
        indicator.removeAllViews();
        if (pageChangeListener != null) {
            if (pageChangeListener.getCount() >= 2) {
                for (int i = 0; i < pageChangeListener.getCount(); i++) {
                    ImageView view = new ImageView(context);
                    if (i == pager.getCurrentItem()) {
                        view.setImageResource(selectedDrawableRes);
                    } else {
                        view.setImageResource(normalDrawableRes);
                    }
                    indicator.addView(view);
                }
            }
        }
    }

    public int getCurrentPage() {
        if (pager != null) {
            return pager.getCurrentItem();
        }

        // -1 means the pager has not been inflated yet.
        return -1;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setIndicatorRes(int selectedDrawableRes, int normalDrawableRes) {
        // Takes effect on the next strip rebuild, not on images already shown.
        this.selectedDrawableRes = selectedDrawableRes;
        this.normalDrawableRes = normalDrawableRes;
    }

    public void setPage(int page, boolean useSmoothScroll) {
        // Animates only when useSmoothScroll is set.
        pager.setCurrentItem(page, useSmoothScroll);
    }

    public void setAdapter(HorizontalPagingControl$HorSlipContentAdapter adapter) {
        this.adapter = adapter;

        // The new PagerAdapter reads control.adapter on each call, so it always sees the adapter
        // stored just above.
        pageChangeListener = new PagingIndicatorListener(this);
        pager.setAdapter(pageChangeListener);
        pager.setDrawingCacheEnabled(false);
        // The offscreen page limit is copied to the pager only here.
        pager.setOffscreenPageLimit(this.adapter.offscreenPageLimit);
        if (pagerPageChangeListener != null) {
            // Drops the listener from an earlier setAdapter, so a page change is not handled
            // twice.
            pager.removeOnPageChangeListener(pagerPageChangeListener);
        }
        pagerPageChangeListener = new PagerPageChangeListener(this);
        pager.addOnPageChangeListener(pagerPageChangeListener);
        if (showIndicator)
            updateIndicators();
    }

    public void setOnPageSelectListener(HorizontalPagingControl$PageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    public void setShowIndicator(boolean show) {
        this.showIndicator = show;
    }


    public void nextPage() {
        int currentPage = pager.getCurrentItem();
        // Bounded by the adapter's page count.
        if (pageChangeListener != null && currentPage < pageChangeListener.getCount() - 1) {
            // A no-op before setAdapter, while pageChangeListener is still null.
            pager.setCurrentItem(++currentPage, true);
        }
    }

    public void previousPage() {
        int currentPage = pager.getCurrentItem();
        // On page 0 nothing happens.
        if (currentPage > 0) {
            pager.setCurrentItem(--currentPage, true);
        }
    }

    public void scrollToFirst() {
        pager.setCurrentItem(0, true);
    }

    public void scrollToLast() {
        if (pageChangeListener != null) {
            // Unlike the other scroll methods, this jumps without the smooth-scroll flag.
            pager.setCurrentItem(pageChangeListener.getCount() - 1);
        }
    }


    public int getPageCount() {
        // Only valid after setAdapter, because pageChangeListener is null until then.
        return pageChangeListener.getCount();
    }

    public void updateIndicatorsOnUiThread() {
        ((Activity) context).runOnUiThread(new IndicatorUpdateTask(this));
    }

    /**
     * The pager's pages: page n is a table of the content adapter's items of that page, and the
     * page count is what the indicator strip shows.
     */
    static class PagingIndicatorListener extends android.support.v4.view.PagerAdapter {
        private final HorizontalPagingControl control;

        PagingIndicatorListener(HorizontalPagingControl control) {
            this.control = control;
        }

        @Override
        public int getCount() {
            // Zero pages while no content adapter is set.
            return control.adapter == null ? 0 : control.adapter.getPageCount();
        }

        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            HorizontalPagingControl$HorSlipContentAdapter content = control.adapter;
            // A fresh table is built every time a page is instantiated; old tables are not reused.
            XMTableView table = new XMTableView(control.context, content);
            table.setColumnsPerRow(content.columns);
            for (int i = 0; i < content.getItemsOnPage(position); i++) {
                // The cell index runs from 0 to the page's item count, and getPageView maps it to
                // the flat item index.
                table.addItem(content.getPageView(position, i));
            }
            container.addView(table);
            return table;
        }

        @Override
        public int getItemPosition(Object object) {
            // Declaring every page gone makes notifyDataSetChanged rebuild all pages instead of
            // keeping stale tables.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(android.view.ViewGroup container, int position, Object object) {
            container.removeView((android.view.View) object);
        }

        @Override
        public boolean isViewFromObject(android.view.View view, Object object) {
            // The table is both the page key returned by instantiateItem and the view added to the
            // container.
            return view == object;
        }
    }

    /** On a page change: redraws the indicator strip and tells the page listener. */
    static class PagerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final HorizontalPagingControl control;

        PagerPageChangeListener(HorizontalPagingControl control) {
            this.control = control;
        }

        @Override
        public void onPageSelected(int position) {
            if (control.showIndicator) {
                // The strip is redrawn before the outside listener runs, so the listener sees it
                // already updated.
                control.updateIndicators();
            }
            if (control.pageSelectListener != null) {
                control.pageSelectListener.onPageSelected(position);
            }
        }
    }

    /** Rebuilds the pages and the indicator strip after the content changed. */
    static class IndicatorUpdateTask implements Runnable {
        private final HorizontalPagingControl control;

        IndicatorUpdateTask(HorizontalPagingControl control) {
            this.control = control;
        }

        @Override
        public void run() {
            if (control.pageChangeListener != null) {
                // Pages are refreshed first so that the strip is rebuilt from the new page count.
                control.pageChangeListener.notifyDataSetChanged();
            }
            if (control.showIndicator) {
                control.updateIndicators();
            }
        }
    }
}
