/*
 * Shows a list of shop categories beneath a tab header and a search header, and opens a web page
 * for whichever category or search entry the user taps. Categories are loaded first from the local
 * database and then from the server; the database task's onPostExecute starts the server load, so
 * a non-null server list replaces the database list. Both tasks fill the shared mShopCategoryList,
 * which the adapter reads. A category with children expands or collapses in place: its child rows
 * come from mChildrenTvCache, keyed by category id, and ViewExpandAnimation slides the container
 * by animating its bottom margin.
 */
package com.xiaomi.channel.community.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.community.database.BbsShopCategoryDao;
import com.xiaomi.channel.community.datas.ShopCategoryInfo;
import com.xiaomi.channel.community.utils.ShopApiManager;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.ListItemV6;
import com.xiaomi.channel.ui.view.MLListView;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCategoryActivity extends BaseActivity {

    private XMTitleBar2 mTitleBar;
    private MLListView mShopCategoryMLLv;
    private ListView mShopCategoryLv;
    private LayoutInflater mInflater;
    private List<ShopCategoryInfo> mShopCategoryList = new ArrayList<ShopCategoryInfo>();
    private ShopCategoryAdapter mShopCategoryAdapter;
    /**
     * Stored as the search view's tag in initShopCategory; the click listener reads it back from
     * the tag rather than from this field.
     */
    final String SEARCH_URL = "http://m.shop.example/search.html";

    /**
     * String.format puts the category id in place of %s, so an id of 12 yields a URL ending in
     * cat_id=12.
     */
    private static final String VIEW_CATEGORY_URL = "http://m.shop.example/index.html#ac=product&op=list&cat_id=%s";

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_shop_category_layout);

        mTitleBar = (XMTitleBar2) findViewById(R.id.tab_title_bar);
        mTitleBar.setTitle(R.string.mall_commodity);
        mTitleBar.setBottomLineVisibility(View.GONE);

        mShopCategoryMLLv = (MLListView) findViewById(R.id.list_view);
        mShopCategoryLv = mShopCategoryMLLv.getListView();
        mInflater = LayoutInflater.from(this);
        // Set before initShopCategory so that child rows built later and every ViewExpandAnimation
        // use the same row height.
        subItemHeight = getResources().getDimensionPixelSize(R.dimen.list_item_height);

        initShopCategory();
    }

    /**
     * Both header views are added before setAdapter, which earlier ListView versions require.
     * Category clicks capture their adapter item directly, so the header rows never shift which
     * category a tap opens.
     */
    private void initShopCategory() {
        View header = mInflater.inflate(R.layout.ml_tab_header, null);
        mShopCategoryLv.addHeaderView(header);
        View searchHeader = mInflater.inflate(R.layout.conversation_list_search_header, null);

        // 搜索
        TextView searchTv = (TextView) searchHeader.findViewById(R.id.search_src_text);
        searchTv.setText(getString(R.string.search_products));
        searchTv.setTag(SEARCH_URL);
        searchTv.setOnClickListener(mSearchClickListener);

        mShopCategoryLv.addHeaderView(searchHeader);
        mShopCategoryAdapter = new ShopCategoryAdapter();
        mShopCategoryLv.setAdapter(mShopCategoryAdapter);

        // Only the database load starts here; its onPostExecute chains the server load.
        AsyncTaskUtils.exe(0, new loadShopCategoryFromDbTask(), new Void[0]);
    }

    private View.OnClickListener mSearchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The URL is the tag set in initShopCategory.
            String url = String.valueOf(v.getTag());
            if (!TextUtils.isEmpty(url)) {
                MLWebViewActivity.openNewMiShopWindowUrl(mContext, url);
            }
        }
    };

    /**
     * A null category is ignored, so nothing opens.
     */
    private void onClickCategory(ShopCategoryInfo sci) {
        if (sci != null) {
            MLWebViewActivity.openNewMiShopWindowUrl(mContext,
                    String.format(VIEW_CATEGORY_URL, sci.getCatId()));
        }
    }

    /**
     * Binds one ListItemV6 per top-level category, and the item id is simply the position.
     */
    private class ShopCategoryAdapter extends BaseAdapter {

        /**
         * Converted from dp to pixels once per adapter: a square 30dp icon with a 10dp gap to its
         * right.
         */
        int ICON_SIZE = DisplayUtils.dip2px(30);
        int RIGHT_MARGIN = DisplayUtils.dip2px(10);

        @Override
        public int getCount() {
            return mShopCategoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return mShopCategoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View oldView, ViewGroup parent) {
            // Icon layout params are set only on newly created rows; recycled rows keep the ones
            // they already have.
            if (oldView == null) {
                oldView = new ListItemV6(mContext, null);
                oldView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                ImageView iconIv = ((ListItemV6) oldView).getIconIv();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE);
                lp.rightMargin = RIGHT_MARGIN;
                iconIv.setLayoutParams(lp);
            }

            ListItemV6 listItem = (ListItemV6) oldView;

            // A null entry skips all binding, so the row is returned as it was.
            final ShopCategoryInfo sci = mShopCategoryList.get(position);
            if (sci != null) {
                listItem.getItemNameTv().setText(sci.getCatName());
                listItem.setFakeBoldText();

                MLDraweeView iconIv = listItem.getIconIv();
                // When there is no icon, the icon is hidden, so a recycled row does not show
                // the previous icon.
                if (!TextUtils.isEmpty(sci.getMiIcon())) {
                    HttpImage hi = new HttpImage(sci.getMiIcon());
                    hi.width = ICON_SIZE;
                    hi.height = ICON_SIZE;
                    iconIv.setVisibility(View.VISIBLE);
                    FrescoImageWorker.loadImage(hi, iconIv, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    iconIv.setVisibility(View.GONE);
                }
                listItem.getMainArea().setTag(position);

                // The container is emptied and refilled on every bind because a recycled row may
                // still hold another category's children. Visibility follows sci.isExpanded, kept
                // on the data object, so an open category stays open after scrolling. The bottom
                // margin is reset to 0 because an animation can leave it negative.
                final LinearLayout expandContainer = listItem.getExpandContainer();
                expandContainer.removeAllViews();
                bindExpandContainer(expandContainer, sci);
                expandContainer.setVisibility(sci.isExpanded ? View.VISIBLE : View.GONE);
                ((ViewGroup.MarginLayoutParams) expandContainer.getLayoutParams()).bottomMargin = 0;
                listItem.getMainArea().setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_bg));
                listItem.getMainArea().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only categories with children toggle. The flag is flipped first, and the
                        // animation picks its direction from the container's current visibility:
                        // GONE expands and VISIBLE collapses. Each child row adds 80 ms to the
                        // duration.
                        if (sci.getChildrenList() != null && sci.getChildrenList().size() > 0) {
                            sci.isExpanded = !sci.isExpanded;
                            expandContainer.startAnimation(new ViewExpandAnimation(expandContainer,
                                    subItemHeight, 80));
                        } else {
                            // A category without children opens its page directly.
                            onClickCategory(sci);
                        }

                    }
                });
            }
            return oldView;
        }

    }

    /**
     * Shared by all rows and cleared in onDestroy. A child id appears only once here, even if it
     * is listed under several parents.
     */
    private Map<String, MLTextView> mChildrenTvCache = new HashMap<String, MLTextView>();
    /**
     * Row height in pixels for child rows, and the divisor that ViewExpandAnimation uses to count
     * rows.
     */
    int subItemHeight;

    /**
     * Returns null only for a null child; otherwise it returns the cached or newly styled view,
     * with its text and click target rebound.
     */
    private MLTextView getChildrenItem(final ShopCategoryInfo childrenSci) {

        if (childrenSci != null) {
            final String cId = childrenSci.getCatId();
            final MLTextView mtv;
            // Child views are cached by category id, so they survive list recycling. The name and
            // click target are rebound on every call, so refreshed data is shown.
            if (mChildrenTvCache.containsKey(cId)) {
                mtv = mChildrenTvCache.get(cId);
            } else {
                mtv = new MLTextView(mContext);
                mtv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        subItemHeight));
                mtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.list_item_main));
                mtv.setTextColor(getResources().getColor(R.color.color_black_tran_85));
                mtv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mChildrenTvCache.put(cId, mtv);
                mtv.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_bg));
            }
            mtv.setText(childrenSci.getCatName());
            mtv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickCategory(childrenSci);
                }
            });
            return mtv;
        }
        return null;
    }

    private void bindExpandContainer(LinearLayout expandContainer, ShopCategoryInfo sci) {

        if (expandContainer != null && sci != null && sci.getChildrenList() != null
                && sci.getChildrenList().size() > 0) {
            int size = sci.getChildrenList().size();
            for (int i = 0; i < size; i++) {
                // A split line goes before each child, so n children add 2n views.
                View splitLine = mInflater.inflate(R.layout.list_view_split_line, null);
                expandContainer.addView(splitLine);
                ShopCategoryInfo childrenSci = sci.getChildrenList().get(i);
                MLTextView mtv = getChildrenItem(childrenSci);
                // cached views may still be attached to a previously bound container
                ViewGroup parent = (ViewGroup) mtv.getParent();
                if (parent != null)
                    parent.removeView(mtv);
                expandContainer.addView(mtv);

            }

            // Measuring with UNSPECIFIED gives the container a measured height before layout,
            // which ViewExpandAnimation reads as the distance to slide.
            final int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            expandContainer.measure(w, h);

        }
    }

    // Shows cached categories from the database, then refreshes them from the server
    private class loadShopCategoryFromDbTask extends
            AsyncTask<Void, Void, List<ShopCategoryInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mShopCategoryMLLv.showLoading();
        }

        @Override
        protected List<ShopCategoryInfo> doInBackground(Void... params) {
            return BbsShopCategoryDao.getInstance().getList();
        }

        @Override
        protected void onPostExecute(List<ShopCategoryInfo> result) {
            super.onPostExecute(result);
            // If the database returns null or the activity is finishing, the list is left alone
            // and the loading view stays until the server result arrives. The server load is
            // started either way.
            if (!isFinishing() && result != null) {
                mShopCategoryMLLv.hideLoading();
                mShopCategoryList.clear();
                mShopCategoryList.addAll(result);
                mShopCategoryAdapter.notifyDataSetChanged();

            }
            loadShopCategory();
        }

    }

    private void loadShopCategory() {
        final AsyncTask<Void, Void, List<ShopCategoryInfo>> loadAsyncTask = new AsyncTask<Void, Void, List<ShopCategoryInfo>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<ShopCategoryInfo> doInBackground(Void... params) {
                // Runs off the main thread; a null result is treated as a failure in
                // onPostExecute.
                return ShopApiManager.getShopCategoryList();
            }

            @Override
            protected void onPostExecute(List<ShopCategoryInfo> result) {
                super.onPostExecute(result);
                // A null server result keeps whatever the database provided; loading is hidden
                // either way.
                if (!isFinishing()) {
                    mShopCategoryMLLv.hideLoading();
                    if (result != null) {
                        mShopCategoryList.clear();
                        mShopCategoryList.addAll(result);
                        mShopCategoryAdapter.notifyDataSetChanged();
                    }
                }

            }
        };
        // Started only from the database task, so this load always runs second.
        AsyncTaskUtils.exe(1, loadAsyncTask, new Void[0]);
    }

    /**
     * Slides a view open or closed by moving its LinearLayout bottom margin between minus its
     * measured height and 0. The view must have LinearLayout params and must already be measured.
     */
    public static class ViewExpandAnimation extends Animation {

        private View mAnimationView = null;
        private int mViewHeight;
        private LinearLayout.LayoutParams mViewLayoutParams = null;
        private int mStart = 0;
        private int mEnd = 0;
        private boolean mOriginIsGone = false;
        private int mOriginBottomMargin = 0;
        private int subItemHeight;

        public ViewExpandAnimation(View view, int subItemHeight, int oneItemDuration) {
            super();
            this.subItemHeight = subItemHeight;
            animationSettings(view, oneItemDuration);
        }

        private void animationSettings(View view, int oneItemDuration) {
            mAnimationView = view;
            mViewLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            mViewHeight = view.getMeasuredHeight();
            mOriginIsGone = view.getVisibility() == View.GONE;
            // If the view is GONE with height 300, start is 0 and end is 300; if it is VISIBLE,
            // start is 300 and end is 0. Both values are only logged.
            mStart = mOriginIsGone ? 0 : mViewHeight;
            mEnd = (mStart == 0) ? mViewHeight : 0;
            MyLog.v("mStart=" + mStart + ",mEnd=" + mEnd);
            // When expanding, the view is made visible with a margin of minus its height, so it
            // still takes no space on the first frame.
            mViewLayoutParams.bottomMargin = mOriginIsGone ? -mViewHeight : 0;
            mOriginBottomMargin = mViewLayoutParams.bottomMargin;
            mAnimationView.setVisibility(View.VISIBLE);
            // Duration is the per-row time multiplied by the number of whole rows, found by
            // integer division. For 3 children at 144 px plus 3 one-pixel lines, the height is
            // 435, 435 / 144 = 3, and the duration is 80 × 3 = 240 ms.
            setDuration(oneItemDuration * (mViewHeight / subItemHeight));
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            if (interpolatedTime < 1.0f) {
                // The square root makes the motion fast at first and slower at the end. For
                // example, at time 0.25 the offset is half the height: expanding moves the margin
                // from -h to -h/2, and collapsing moves it from 0 to -h/2.
                int bottomMargin = (mOriginIsGone ? 1 : -1) * (int)(mViewHeight * Math.sqrt(interpolatedTime));
                mViewLayoutParams.bottomMargin = mOriginBottomMargin + bottomMargin;
                MyLog.v("interpolatedTime=" + interpolatedTime + " mViewLayoutParams.bottomMargin="
                        + mViewLayoutParams.bottomMargin);

                mAnimationView.requestLayout();
            } else {

                // The last frame sets the exact final margin, so rounding in the sqrt step cannot
                // leave a gap. A collapsed view is then made GONE, matching the flipped isExpanded
                // flag.
                mAnimationView.requestLayout();
                mViewLayoutParams.bottomMargin = mOriginIsGone ? 0 : -mViewHeight;
                if (!mOriginIsGone) {
                    mAnimationView.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping the cached child views releases the references they hold to this activity.
        mChildrenTvCache.clear();
    }

}
