/*
 * Lays out items from a content adapter as horizontally swipeable pages of grid tables, with an
 * optional row of indicator dots below them. onFinishInflate must first locate the ViewPager; the
 * caller then passes a HorSlipContentAdapter to init. The inner pager adapter asks the content
 * adapter for the page count and builds one XMTableView per page, filled with views fetched by
 * page and slot. Page selection, init and data changes rebuild the dots in the miworld_paging
 * container from the current item and page count, and page selection also notifies an optional
 * listener.
 */
package com.xiaomi.channel.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.utils.RoundDrawable;

/**
 * This viewgroup resides pages horizontally, with a row of page indicator dots.
 *
 */
public class HorizontalPagingControl extends FrameLayout {

    private ViewPager mViewPager;

    /**
     * Stays null until init runs; refreshPaging and onAppListChanged check for that, while
     * moveToNextPage, moveToLastPage and getPageCount read it directly.
     */
    private EntranceGalleryAdapter mAdapter;
    private HorSlipContentAdapter mContentAdapter;

    /**
     * Gates the dot rebuilds in init, on page selection and on data change; setPagingDrawable
     * rebuilds the dots whatever this flag says.
     */
    private boolean mPagingEnabled = true;
    private PageSelectListener mPageSelectListener = null;

    /**
     * One shared drawable instance is set on whichever dot is current; its size is 6.67dp
     * converted to pixels.
     */
    private Drawable mPagingDrawableSel = new RoundDrawable(GlobalData.app()
            .getResources().getColor(R.color.color_black_tran_10),
            DisplayUtils.dip2px(6.67f));

    private Drawable mPagingDrawableNor = new RoundDrawable(GlobalData.app()
            .getResources().getColor(R.color.color_black_tran_5),
            DisplayUtils.dip2px(6.67f));

    int mTabLayoutResId = R.layout.tab_row_linear_layout;

    /**
     * Used to create the dot ImageViews and page tables, and cast to Activity in onAppListChanged,
     * so that method needs an Activity context.
     */
    Context context;

    public HorizontalPagingControl(Context context) {
        super(context);
        this.context = context;
    }

    public HorizontalPagingControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setTabLayoutResource(int layoutResourceId) {
        mTabLayoutResId = layoutResourceId;
    }

    /**
     * Both arguments are color resource ids passed to getColor; a value of 0 or less keeps the
     * existing drawable for that state.
     */
    public void setPagingDrawable(int selDrawable, int norDrawable) {
        if (selDrawable > 0) {
            mPagingDrawableSel = new RoundDrawable(GlobalData.app()
                    .getResources().getColor(selDrawable),
                    DisplayUtils.dip2px(6.67f));
        }
        if (norDrawable > 0) {
            mPagingDrawableNor = new RoundDrawable(GlobalData.app()
                    .getResources().getColor(norDrawable),
                    DisplayUtils.dip2px(6.67f));
        }
        // Redraws right away so the new colors replace the dots already on screen.
        refreshPaging();
    }

    public void setPagingEnabled(boolean enable) {
        mPagingEnabled = enable;
    }

    /**
     * Returns -1 only before onFinishInflate has found the pager.
     */
    public int getSelectedItemPosition() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        } else {
            return -1;
        }
    }

    @Override
    protected void onFinishInflate() {
        // The inflated layout must contain a ViewPager with this id, or init and every page move
        // fail.
        mViewPager = (ViewPager) findViewById(R.id.miworld_gallery);
        mViewPager.setFadingEdgeLength(0);
    }

    /**
     * Call after inflation, because it configures mViewPager; it replaces any earlier pager
     * adapter and content adapter.
     */
    public void init(HorSlipContentAdapter contentAdapter) {
        mContentAdapter = contentAdapter;
        mAdapter = new EntranceGalleryAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setDrawingCacheEnabled(false);
        // Reads the content adapter's private margin field directly, which Java allows because
        // both classes are nested in the same outer class.
        mViewPager.setPageMargin(mContentAdapter.mPagerMargin);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Rebuilding before the callback means the highlighted dot already matches the new
                // page when the listener runs.
                if (mPagingEnabled) {
                    refreshPaging();
                }
                if (mPageSelectListener != null) {
                    mPageSelectListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        if (mPagingEnabled) {
            refreshPaging();
        }
    }

    public void setSelection(int index, boolean animate) {
        mViewPager.setCurrentItem(index, animate);
    }

    public void setPageSelectListener(PageSelectListener listener) {
        this.mPageSelectListener = listener;
    }

    public static interface PageSelectListener {
        void onPageSelected(int page);
    }

    /**
     * Animates one page forward; on the last page, or when there are no pages, it does nothing.
     */
    public void moveToNextPage() {
        int curPos = mViewPager.getCurrentItem();
        // Bounded by the adapter's page count.
        if (curPos < mAdapter.getCount() - 1) {
            mViewPager.setCurrentItem(curPos + 1, true);
        }
    }

    public void moveToBeforePage() {
        int curPos = mViewPager.getCurrentItem();
        // Stops at page 0, so calling it on the first page does nothing.
        if (curPos > 0) {
            mViewPager.setCurrentItem(curPos - 1, true);
        }
    }

    public void moveToFirstPage() {
        mViewPager.setCurrentItem(0, true);
    }

    public void moveToLastPage() {
        // Uses the same page-count bound as moveToNextPage(). This jump is not animated, unlike
        // the other moves.
        mViewPager.setCurrentItem(mAdapter.getCount() - 1);
    }

    public int getPageCount() {
        return mAdapter.getCount();
    }

    /**
     * Rebuilds every dot from scratch instead of updating the old ones, so the dot count always
     * follows the adapter's current page count.
     */
    private void refreshPaging() {
        LinearLayout container = (LinearLayout) findViewById(R.id.miworld_paging);
        // Clearing before the count check means that dropping to one page removes the dots left
        // from earlier.
        container.removeAllViews();

        // indicator dots are only shown for two or more pages
        if (mAdapter == null || mAdapter.getCount() < 2) {
            return;
        }

        // Example: three pages with current item 1 gives unselected, selected, unselected dots,
        // each with 3.33dp of margin on the left and right.
        for (int t = 0; t < mAdapter.getCount(); t++) {
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(DisplayUtils.dip2px(3.33f), 0,
                    DisplayUtils.dip2px(3.33f), 0);
            iv.setLayoutParams(params);

            if (t == mViewPager.getCurrentItem()) {
                iv.setImageDrawable(mPagingDrawableSel);
            } else {
                iv.setImageDrawable(mPagingDrawableNor);
            }
            container.addView(iv);
        }

    }

    /**
     * Can be called from any thread; the work is posted to the UI thread because the pager and the
     * dot views must be changed there.
     */
    public void onAppListChanged() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    if (mPagingEnabled) {
                        refreshPaging();
                    }
                }
            }
        });
    }

    /**
     * Wraps the content adapter for ViewPager: each page is a fresh table, and the pager itself
     * adds and removes it.
     */
    private class EntranceGalleryAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(View collection, int position) {

            // A new table is built on every call and no page views are reused, so getView is
            // called again for each item on the page.
            XMTableView table = new XMTableView(context, mContentAdapter);
            table.setColumnCount(mContentAdapter.maxCountPerRow);

            for (int t = 0; t < mContentAdapter.getCountInPage(position); t++) {
                table.insertView(mContentAdapter.getView(position, t));
            }

            ((ViewPager) collection).addView(table);
            return table;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mContentAdapter.getPageCount();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so changed content shows up.
            return POSITION_NONE;
        }
    }

    /**
     * Subclasses give a flat item count and a view for each flat index; the base class splits them
     * into pages of maxRowPerPage × maxCountPerRow slots.
     */
    public static abstract class HorSlipContentAdapter {
        private FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);

        private int mTabLayoutResId = R.layout.tab_row_linear_layout;
        protected Context context;
        protected int maxRowPerPage;
        protected int maxCountPerRow;
        private int mPagerMargin = 0;
        private int mBackgroundID;

        public HorSlipContentAdapter(Context context, int maxRowPerPage,
                int maxCountPerRow, int backgroundID) {
            this.context = context;
            this.maxRowPerPage = maxRowPerPage;
            this.maxCountPerRow = maxCountPerRow;
            this.mBackgroundID = backgroundID;
        }

        public int getmPagerMargin() {
            return mPagerMargin;
        }

        public void setmPagerMargin(int mPagerMargin) {
            this.mPagerMargin = mPagerMargin;
        }

        public int getmBackgroundID() {
            return mBackgroundID;
        }

        public void setmBackgroundID(int mBackgroundID) {
            this.mBackgroundID = mBackgroundID;
        }

        public FrameLayout.LayoutParams getmLayoutParams() {
            return mLayoutParams;
        }

        public void setmLayoutParams(FrameLayout.LayoutParams mLayoutParams) {
            this.mLayoutParams = mLayoutParams;
        }

        public int getmTabLayoutResId() {
            return mTabLayoutResId;
        }

        public void setmTabLayoutResId(int mTabLayoutResId) {
            this.mTabLayoutResId = mTabLayoutResId;
        }

        public HorSlipContentAdapter(Context context, int maxRowPerPage,
                int maxCountPerRow) {
            // Uses -1 as the background id when none is given.
            this(context, maxRowPerPage, maxCountPerRow, -1);
        }

        protected abstract int getCount();

        protected abstract View getView(int position);

        /**
         * Ceiling division by the slots per page. Example: 2 rows of 4 give 8 slots; 19 items
         * leave remainder 3, so 19 / 8 + 1 = 3 pages; 16 items give exactly 2. Both counts must be
         * positive, because a zero product makes the division throw.
         */
        public int getPageCount() {
            return getCount() % (maxRowPerPage * maxCountPerRow) > 0 ? getCount()
                    / (maxRowPerPage * maxCountPerRow) + 1
                    : getCount() / (maxRowPerPage * maxCountPerRow);
        }

        /**
         * Every page before the last is full; the last gets the rest. Example: 19 items at 8 per
         * page gives page 2 19 − 8 × 2 = 3 items.
         */
        public int getCountInPage(int page) {
            return page < getPageCount() - 1 ? maxRowPerPage * maxCountPerRow
                    : getCount() - maxCountPerRow * page * maxRowPerPage;
        }

        /**
         * Maps a page and slot to a flat index. Example: with 8 slots per page, page 2 slot 1 is
         * index 8 × 2 + 1 = 17.
         */
        public View getView(int page, int position) {
            return getView(maxRowPerPage * page * maxCountPerRow + position);
        }
    }

}
