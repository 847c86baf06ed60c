/*
 * Shows a two-level shop category list in which tapping a category with no children opens its
 * product page in a web window, and tapping one with children toggles an animated drop-down of
 * child rows. On start, categories are read first from the local database and then from the
 * network, and each non-null result replaces the shared list that the adapter renders. Each row's
 * child views are cached by category id and rebuilt into the row's expand container on every bind.
 * That container is measured right away, so ViewExpandAnimation can read its height even while it
 * is hidden.
 */
package com.xiaomi.channel.ui;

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

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.community.database.BbsShopCategoryDao;
import com.xiaomi.channel.ui.basev6.ListItemV6;
import com.xiaomi.channel.ui.view.MLListView;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.community.utils.ShopApiManager;
import com.xiaomi.channel.community.datas.ShopCategoryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCategoryActivity extends BaseActivity {

    /**
     * Template that takes the category id through String.format in onClickCategory.
     */
    private static final String VIEW_CATEGORY_URL = "http://m.shop.example/index.html#ac=product&op=list&cat_id=%s";

    private XMTitleBar2 mTitleBar;

    private MLListView mShopCategoryMLLv;
    private ListView mShopCategoryLv;

    private ImageWorker mImageWorker;
    private LayoutInflater mInflater;

    final String SEARCH_URL = "http://m.shop.example/search.html";

    /**
     * Pixel height given to every child row, and the unit ViewExpandAnimation divides by to count
     * rows for its duration.
     */
    int subItemHeight;

    private ShopCategoryAdapter mShopCategoryAdapter;

    /**
     * Backing list for the adapter, replaced wholesale by both load tasks; it is only changed in
     * onPostExecute, which runs on the main thread.
     */
    private List<ShopCategoryInfo> mShopCategoryList = new ArrayList<ShopCategoryInfo>();

    private Map<String, MLTextView> mChildrenTvCache = new HashMap<String, MLTextView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_shop_category_layout);

        mTitleBar = (XMTitleBar2)findViewById(R.id.tab_title_bar);
        mTitleBar.setTitle(R.string.mall_commodity);
        mTitleBar.setBottomLineVisibility(View.GONE);

        mShopCategoryMLLv = (MLListView)findViewById(R.id.list_view);
        mShopCategoryLv = mShopCategoryMLLv.getListView();

        mImageWorker = new ImageWorker(this);

        mImageWorker.setImageCache(ImageCacheManager.get(mContext, "common_image_cache_2"));

        mInflater = LayoutInflater.from(this);
        // Read before initShopCategory, because the child rows built during binding take their
        // fixed height from it.
        subItemHeight = getResources().getDimensionPixelSize(R.dimen.list_item_height);
        initShopCategory();
    }

    private void initShopCategory() {
        View header = mInflater.inflate(R.layout.ml_tab_header, null);
        // Both headers are added before setAdapter, which older platform versions require; adapter
        // positions therefore start after these two header rows.
        mShopCategoryLv.addHeaderView(header);

        View searchHeader = mInflater.inflate(R.layout.conversation_list_search_header, null);
        TextView searchTv = (TextView)searchHeader.findViewById(R.id.search_src_text);
        searchTv.setText(getString(R.string.search_products));
        searchTv.setTag(SEARCH_URL);
        searchTv.setOnClickListener(mSearchClickListener);
        mShopCategoryLv.addHeaderView(searchHeader);
        mShopCategoryAdapter = new ShopCategoryAdapter();
        mShopCategoryLv.setAdapter(mShopCategoryAdapter);

        // Starts the database read, whose completion always starts the network load, so the two
        // loads run one after the other, never at the same time.
        AsyncTaskUtils.exe(1, new loadShopCategoryFromDbTask());
    }

    /**
     * A null category is ignored; otherwise its id fills the URL template, for example id 12 gives
     * the template with cat_id=12.
     */
    private void onClickCategory(ShopCategoryInfo sci) {
        if (sci != null) {
            MLWebViewActivity.openNewMiShopWindowUrl(mContext,
                    String.format(VIEW_CATEGORY_URL, sci.getCatId()));
        }
    }

    private MLTextView getChildrenItem(final ShopCategoryInfo childrenSci) {
        MLTextView mtv = null;
        if (childrenSci != null) {
            final String cId = childrenSci.getCatId();

            // Child views are cached by category id, so the same view is reused on every rebind;
            // its name and click target are rebound each time, so refreshed data is shown. If two
            // children share an id, they share one view, and it ends up in the last container it
            // was added to.
            if (mChildrenTvCache.containsKey(cId)) {
                mtv = mChildrenTvCache.get(cId);
            } else {
                mtv = new MLTextView(mContext);
                // Every child row gets the same fixed height, so an expanded container's height is
                // roughly the child count times subItemHeight plus the split lines.
                mtv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        subItemHeight));
                mtv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.list_item_main));
                mtv.setTextColor(getResources().getColor(R.color.color_black_tran_85));
                mtv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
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
        }
        return mtv;
    }

    /**
     * Appends a split line and then the child's view for each child, in list order, so three
     * children give six views; the caller empties the container first.
     */
    private void bindExpandContainer(LinearLayout container, ShopCategoryInfo sci) {
        View splitLine = null;
        MLTextView mtv = null;
        ShopCategoryInfo childSci = null;
        if (container != null && sci != null && sci.getChildrenList() != null
                && sci.getChildrenList().size() > 0) {
            int size = sci.getChildrenList().size();
            for (int i = 0; i < size; i++) {
                splitLine = mInflater.inflate(R.layout.list_view_split_line, null);
                container.addView(splitLine);
                childSci = sci.getChildrenList().get(i);
                mtv = getChildrenItem(childSci);
                // A cached child view may still sit in the container of a row it was bound to
                // earlier, and a view with a parent cannot be added again, so it is detached
                // first.
                ViewGroup parentView = (ViewGroup)mtv.getParent();
                if (parentView != null) {
                    parentView.removeView(mtv);
                }
                container.addView(mtv);
            }
            // Measuring with UNSPECIFIED specs gives the container a measured height even when it
            // is GONE and would be skipped by layout; ViewExpandAnimation reads that height.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            container.measure(w, h);
        }
    }

    private void loadShopCategory() {
        AsyncTask<Void, Void, List<ShopCategoryInfo>> task = new AsyncTask<Void, Void, List<ShopCategoryInfo>>() {
            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected List<ShopCategoryInfo> doInBackground(Void... params) {
                return ShopApiManager.getShopCategoryList();
            }

            // Runs after the database result has been applied, so a network success overwrites the
            // cached list.
            protected void onPostExecute(List<ShopCategoryInfo> result) {
                super.onPostExecute(result);
                // A null network result leaves the current list untouched; loading is hidden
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
        AsyncTaskUtils.exe(2, task);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached child views, which otherwise keep references to views built in this
        // activity.
        mChildrenTvCache.clear();
        mImageWorker.stop();
    }

    /**
     * Slides a LinearLayout child open or shut by moving its bottom margin between minus its
     * measured height and zero, and it flips whichever state the view is in now. It never reads
     * the category's isExpanded flag.
     */
    public static class ViewExpandAnimation extends Animation {
        private View mAnimationView = null;
        private LinearLayout.LayoutParams mViewLayoutParams = null;
        private int mViewHeight;
        private int mStart = 0;
        private int mEnd = 0;
        private boolean mOriginIsGone = false;
        private int mOriginBottomMargin = 0;

        private int subItemHeight;

        public ViewExpandAnimation(View view, int subItemHeight, int oneItemDuration) {
            this.subItemHeight = subItemHeight;
            animationSettings(view, oneItemDuration);
        }

        private void animationSettings(View view, int oneItemDuration) {
            mAnimationView = view;
            // The same LayoutParams object is changed on every frame, so the view must sit in a
            // LinearLayout and be measured before construction.
            mViewLayoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
            mViewHeight = view.getMeasuredHeight();
            mOriginIsGone = (view.getVisibility() == View.GONE);
            mStart = mOriginIsGone ? 0 : mViewHeight;
            mEnd = (mStart == 0) ? mViewHeight : 0;
            MyLog.v("mStart=" + mStart + ",mEnd=" + mEnd);
            // When expanding, the view starts fully hidden behind a negative margin equal to its
            // height and is then made visible, so it does not jump open.
            mViewLayoutParams.bottomMargin = mOriginIsGone ? -mViewHeight : 0;
            mOriginBottomMargin = mViewLayoutParams.bottomMargin;
            mAnimationView.setVisibility(View.VISIBLE);
            // duration grows with the number of child rows
            setDuration(oneItemDuration * (mViewHeight / subItemHeight));
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (interpolatedTime < 1.0f) {
                int sign = mOriginIsGone ? 1 : -1;
                // The square root makes the motion fast at first and slow at the end. For a 300 px
                // view, t=0.25 already gives an offset of 150, so expanding moves the margin from
                // -300 to -150.
                int offset = sign * ((int)(mViewHeight * Math.sqrt(interpolatedTime)));
                mViewLayoutParams.bottomMargin = mOriginBottomMargin + offset;
                MyLog.v("interpolatedTime=" + interpolatedTime
                        + " mViewLayoutParams.bottomMargin=" + mViewLayoutParams.bottomMargin);
                mAnimationView.requestLayout();
            } else {
                mAnimationView.requestLayout();
                mViewLayoutParams.bottomMargin = mOriginIsGone ? 0 : -mViewHeight;
                if (!mOriginIsGone) {
                    mAnimationView.setVisibility(View.GONE);
                }
            }
        }
    }

    private class loadShopCategoryFromDbTask extends AsyncTask<Void, Void, List<ShopCategoryInfo>> {

        protected void onPreExecute() {
            super.onPreExecute();
            mShopCategoryMLLv.showLoading();
        }

        protected List<ShopCategoryInfo> doInBackground(Void... params) {
            return BbsShopCategoryDao.getInstance().getList();
        }

        /**
         * When the database gives null, the loading indicator stays shown until the network task
         * hides it.
         */
        protected void onPostExecute(List<ShopCategoryInfo> result) {
            super.onPostExecute(result);
            if (!isFinishing() && result != null) {
                mShopCategoryMLLv.hideLoading();
                mShopCategoryList.clear();
                mShopCategoryList.addAll(result);
                mShopCategoryAdapter.notifyDataSetChanged();
            }
            // Called whether or not the database read succeeded or the activity is finishing, so a
            // network refresh is always attempted.
            loadShopCategory();
        }
    }

    private class ShopCategoryAdapter extends BaseAdapter {
        /**
         * Icon size and spacing are converted from dp to pixels once for each adapter instance.
         */
        int ICON_SIZE = DisplayUtils.dip2px(30);
        int RIGHT_MARGIN = DisplayUtils.dip2px(10);

        public int getCount() {
            return mShopCategoryList.size();
        }

        public Object getItem(int position) {
            return mShopCategoryList.get(position);
        }

        public long getItemId(int position) {
            // Ids are just positions, so they change whenever the list is replaced.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only new rows get the icon layout params; recycled rows keep the ones set here.
                convertView = new ListItemV6(mContext, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

                ImageView iconIv = ((ListItemV6)convertView).getIconIv();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE);
                lp.rightMargin = RIGHT_MARGIN;
                iconIv.setLayoutParams(lp);
            }
            ListItemV6 listItem = ((ListItemV6)convertView);
            final ShopCategoryInfo sci = mShopCategoryList.get(position);
            if (sci != null) {
                listItem.getItemNameTv().setText(sci.getCatName());
                listItem.setFakeBoldText();
                ImageView iconIv = listItem.getIconIv();
                if (!TextUtils.isEmpty(sci.getMiIcon())) {
                    HttpImage hi = new HttpImage(sci.getMiIcon());
                    // The requested image size matches the on-screen icon size, so the loaded
                    // bitmap fits the 30 dp view.
                    hi.width = ICON_SIZE;
                    hi.height = ICON_SIZE;
                    iconIv.setVisibility(View.VISIBLE);
                    mImageWorker.loadImage(hi, iconIv);
                } else {
                    // A recycled row could still show an earlier icon, so it is cleared and hidden
                    // when this category has none.
                    iconIv.setImageDrawable(null);
                    iconIv.setVisibility(View.GONE);
                }
                listItem.getMainArea().setTag(position);
                final LinearLayout expandContainer = listItem.getExpandContainer();
                // The container is rebuilt from scratch on every bind, so child views from the
                // category that last used this recycled row do not remain.
                expandContainer.removeAllViews();
                bindExpandContainer(expandContainer, sci);
                // Visibility follows the category's isExpanded flag, which the click handler
                // toggles, so the expand state survives scrolling and recycling.
                expandContainer.setVisibility(sci.isExpanded ? View.VISIBLE : View.GONE);
                ((ViewGroup.MarginLayoutParams)expandContainer.getLayoutParams()).bottomMargin = 0;
                listItem.getMainArea().setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.list_item_bg));
                listItem.getMainArea().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sci.getChildrenList() == null
                                || sci.getChildrenList().size() <= 0) {
                            onClickCategory(sci);
                        } else {
                            // The flag is flipped before the animation starts, and the animation
                            // itself decides its direction from the container's current
                            // visibility.
                            sci.isExpanded = !sci.isExpanded;
                            expandContainer.startAnimation(new ViewExpandAnimation(
                                    expandContainer,
                                    subItemHeight, 80));
                        }
                    }
                });
            }
            return convertView;
        }
    }

    private View.OnClickListener mSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the search URL that initShopCategory stored as the tag of the search text
            // view.
            String tag = String.valueOf(view.getTag());
            if (!TextUtils.isEmpty(tag)) {
                MLWebViewActivity.openNewMiShopWindowUrl(mContext, tag);
            }
        }
    };
}
