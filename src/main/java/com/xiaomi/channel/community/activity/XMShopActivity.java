/*
 * Runs a three-tab shop screen: friends' recommended items, an expandable category list, and a
 * grid of cart and order shortcuts. Two background tasks fetch recommendations and categories,
 * copy them into the lists the adapters read, and refresh only if the activity is not finishing.
 * Most taps end in the shared click listener, which opens the clicked view's tag as a URL in the
 * web view; a category without children instead opens a category page built from its id. Child
 * category rows are cached by id, moved between containers as rows are rebound, and shown or
 * hidden with a margin-based slide animation.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.community.datas.ShopCategoryInfo;
import com.xiaomi.channel.community.datas.ShopRecInfo;
import com.xiaomi.channel.community.utils.ShopApiManager;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.ui.basev6.ListItemV6;
import com.xiaomi.channel.ui.view.MLListView;
import com.xiaomi.channel.ui.view.MLTabViewPager;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XMShopActivity extends BaseActivity {
    private XMTitleBar2 mTitleBar;
    private MLTabViewPager mViewPager;
    private ListView mShopCategoryLv;
    private MLListView mShopCategoryMLLv;
    private ListView mFriendShopLv;
    private MLListView mFriendShopMLLv;
    private LayoutInflater mInflater;
    private GridView mCartGv;
    private ShopCategoryAdapter mShopCategoryAdapter;
    /**
     * The %s placeholder receives the category's catId in onClickCategory; the constants below
     * become view tags that the shared click listener opens.
     */
    private static final String VIEW_CATEGORY_URL = "http://m.shop.example/index.html#ac=product&op=list&cat_id=%s";//查看分类的url
    final String SHOPPING_CART = "http://m.shop.example/index.html#ac=shopping&op=index";//购物车
    final String ORDER_TRACK = "http://m.shop.example/index.html#ac=order&op=list&type=2";//订单跟踪
    final String TO_PAY_ORDER = "http://m.shop.example/index.html#ac=order&op=list&type=7";//待付款的订单
    final String DELIVERY_TRACK = "http://m.shop.example/index.html#ac=order&op=list&type=8";//配送跟踪
    final String AFTER_SALE_SERVICE = "http://m.shop.example/index.html#ac=account&op=serviceorder";//售后服务
    final String COUPON = "http://m.shop.example/index.html#ac=account&op=coupon";//优惠券
    final String MY_FAVORITE = "http://m.shop.example/index.html#ac=account&op=favorite";//我的收藏
    final String EVALUATION_COMMODITIES = "http://m.shop.example/index.html#ac=comment&op=goodslist";//待评价的商品
    final String ADDRESS_MANAGE = "http://m.shop.example/index.html#ac=address&op=list";//地址管理
    final String SEARCH_URL = "http://m.shop.example/search.html";//搜索的url
    private List<ShopCategoryInfo> mShopCategoryList = new ArrayList<ShopCategoryInfo>();
    /**
     * Pixel height of one child category row; it sizes each child row and sets the expand
     * animation's duration, so it must be read before the category list is built.
     */
    int subItemHeight;
    /**
     * Child category rows keyed by catId, so rebinding a recycled list row reuses the same view
     * instead of building a new one; cleared in onDestroy.
     */
    private Map<String, MLTextView> mChildrenTvCache = new HashMap<String, MLTextView>();
    private List<ShopRecInfo> mShopRecList = new ArrayList<ShopRecInfo>();
    private XMShopRecAdapter mXMShopRecAdapter;
    private MLDraweeView mHeaderIv;
    private List<BottomOperationViewV6.OperationViewData> mCartViewDataList = new ArrayList<BottomOperationViewV6.OperationViewData>();
    private ShopCartAdapter mShopCartAdapter;
    /**
     * Shared by the search header, recommendation rows, the banner and the cart grid cells: each
     * of them stores the target URL as its plain view tag before this listener is attached.
     */
    private View.OnClickListener mDoudouClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view without a tag yields the string form of null here rather than null itself.
            String tag = String.valueOf(v.getTag());
            if (!TextUtils.isEmpty(tag)) {
                MLWebViewActivity.openUrl(tag, mContext);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_tab_layout);
        mTitleBar = (XMTitleBar2) findViewById(R.id.tab_title_bar);
        mViewPager = (MLTabViewPager) findViewById(R.id.view_pager);

        mTitleBar.setTitle(R.string.xm_shop);
        mTitleBar.setBottomLineVisibility(View.GONE);

        LayoutInflater inflater = LayoutInflater.from(this);
        View friendView = inflater.inflate(R.layout.shop_friend_buy, null);
        View shopCategory = inflater.inflate(R.layout.shop_category_list, null);
        View shopCart = inflater.inflate(R.layout.shop_my_cart, null);
        mViewPager.addPage(getString(R.string.xm_shop_friend), friendView);
        mViewPager.addPage(getString(R.string.xm_shop_category), shopCategory);
        mViewPager.addPage(getString(R.string.xm_shop_mycart), shopCart);
        // MLListView wraps a plain ListView; the wrapper shows and hides the loading state while
        // the inner list holds headers and the adapter.
        mShopCategoryMLLv = (MLListView) shopCategory.findViewById(R.id.shop_category_list);
        mShopCategoryLv = mShopCategoryMLLv.getListView();
        mFriendShopMLLv = (MLListView) friendView.findViewById(R.id.shop_friendrec_list);
        mFriendShopLv = mFriendShopMLLv.getListView();
        mCartGv = (GridView) shopCart.findViewById(R.id.cart_gv);
        mInflater = LayoutInflater.from(this);
        mViewPager.setCurrentTab(0);
        subItemHeight = getResources().getDimensionPixelSize(R.dimen.list_item_height);
        initShopCategory();
        initCartData();
        initShopRec();
    }

    /**
     * 好友在买：设置列表适配器，并从网络加载推荐数据
     */
    private void initShopRec() {
        mXMShopRecAdapter = new XMShopRecAdapter();
        View headerView = mInflater.inflate(R.layout.mall_rec_header, null);
        mHeaderIv = (MLDraweeView) headerView.findViewById(R.id.mall_header_iv);
        mFriendShopLv.setAdapter(mXMShopRecAdapter);
        loadRecDate();
    }

    /**
     * Shows loading on the friends tab, fetches recommendations off the main thread, then swaps
     * the backing list; a null result keeps the old list but still hides loading.
     */
    private void loadRecDate() {
        AsyncTask<Void, Void, List<ShopRecInfo>> task = new AsyncTask<Void, Void, List<ShopRecInfo>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mFriendShopMLLv.showLoading();
            }

            @Override
            protected void onPostExecute(List<ShopRecInfo> result) {
                super.onPostExecute(result);
                // Skips all UI work if the activity is closing when the fetch returns.
                if (!isFinishing()) {
                    mFriendShopMLLv.hideLoading();
                    if (result != null) {
                        mShopRecList.clear();
                        mShopRecList.addAll(result);
                        mXMShopRecAdapter.notifyDataSetChanged();
                    }
                    // The banner image and its click target are bound whether or not the fetch
                    // succeeded.
                    HttpImage hi = new HttpImage("http://img03.cdn.example/webfile/images/g/2013/cn/index/mi3yuyuegoumai.jpg");
                    hi.width = GlobalData.getScreenWidth();
                    hi.height = DisplayUtils.dip2px(100);
                    // The requested size is the full screen width by 100 dp, matching a full-width
                    // banner.
                    FrescoImageWorker.loadImage(hi, mHeaderIv, ScalingUtils.ScaleType.CENTER_CROP);
                    mHeaderIv.setTag("http://promo.shop.example/m/yy/2014/0422/?v=1");
                    mHeaderIv.setOnClickListener(mDoudouClickListener);
                }
            }

            @Override
            protected List<ShopRecInfo> doInBackground(Void... params) {
                List<ShopRecInfo> retList = ShopApiManager.getRecFriendShopInfo();
                return retList;
            }
        };
        AsyncTaskUtils.exe(1, task);
    }

    /**
     * Builds the category tab: a tab header, then a search bar that opens the search page via its
     * tag, then the adapter, then starts the load.
     */
    private void initShopCategory() {
        View header = mInflater.inflate(R.layout.ml_tab_header, null);
        // Headers are added before setAdapter, the order older ListView versions require.
        mShopCategoryLv.addHeaderView(header);
        View searchHeader = mInflater.inflate(R.layout.conversation_list_search_header, null);
        TextView tv = (TextView) searchHeader.findViewById(R.id.search_src_text);
        tv.setText(getString(R.string.search_products));
        tv.setTag(SEARCH_URL);
        tv.setOnClickListener(mDoudouClickListener);
        mShopCategoryLv.addHeaderView(searchHeader);
        mShopCategoryAdapter = new ShopCategoryAdapter();
        mShopCategoryLv.setAdapter(mShopCategoryAdapter);
        loadShopCategory();
    }

    /**
     * Opens the category page in a new web window, with the category id filled into
     * VIEW_CATEGORY_URL; a null category does nothing.
     */
    private void onClickCategory(ShopCategoryInfo sci) {
        if (sci != null) {
            MLWebViewActivity.openNewWindowUrl(mContext, String.format(VIEW_CATEGORY_URL, sci.getCatId()));
        }
    }

    /**
     * Fills the cart grid with a fixed set of entries, each an icon, a label and a URL tag; grid
     * order follows insertion order here.
     */
    private void initCartData() {
        mCartViewDataList.add(genOperationViewData(R.string.shopping_cart, R.drawable.mall_icon_shopping_cart, SHOPPING_CART));
        mCartViewDataList.add(genOperationViewData(R.string.order_track, R.drawable.mall_icon_search_orders, ORDER_TRACK));
        mCartViewDataList.add(genOperationViewData(R.string.to_pay_order, R.drawable.mall_icon_payment_orders, TO_PAY_ORDER));
        mCartViewDataList.add(genOperationViewData(R.string.delivery_track, R.drawable.mall_icon_logistics, DELIVERY_TRACK));
        mCartViewDataList.add(genOperationViewData(R.string.after_sales_service, R.drawable.mall_icon_afltermarket, AFTER_SALE_SERVICE));
        mCartViewDataList.add(genOperationViewData(R.string.coupon, R.drawable.mall_icon_coupon, COUPON));
        mCartViewDataList.add(genOperationViewData(R.string.my_favorite, R.drawable.mall_icon_collect, MY_FAVORITE));
        mCartViewDataList.add(genOperationViewData(R.string.evaluation_commodities, R.drawable.mall_icon_evaluate, EVALUATION_COMMODITIES));
        mCartViewDataList.add(genOperationViewData(R.string.address_manage, R.drawable.mall_icon_address, ADDRESS_MANAGE));
        mShopCartAdapter = new ShopCartAdapter();
        mCartGv.setAdapter(mShopCartAdapter);
        mShopCartAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps one grid entry; mDoudouClickListener is passed in so a tap opens the given tag.
     */
    private BottomOperationViewV6.OperationViewData genOperationViewData(int nameStringId, int iconResId, String tag) {
        BottomOperationViewV6.OperationViewData data = new BottomOperationViewV6.OperationViewData(iconResId, nameStringId, R.drawable.report_bg, tag, mDoudouClickListener);
        return data;
    }


    /**
     * Returns the cached row for this child's catId or builds and caches one; a null child yields
     * null, and two children with the same catId share one view.
     */
    private MLTextView getChildrenItem(final ShopCategoryInfo childrenSci) {
        MLTextView mtv = null;
        if (childrenSci != null) {
            String cId = childrenSci.getCatId();
            if (mChildrenTvCache.containsKey(cId)) {
                mtv = mChildrenTvCache.get(cId);
            } else {
                // New rows are full width, subItemHeight tall, left-aligned and vertically
                // centred, and open their category page on tap.
                mtv = new MLTextView(mContext);
                mtv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, subItemHeight));
                mtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.list_item_main));
                mtv.setTextColor(getResources().getColor(R.color.color_black_tran_85));
                mtv.setText(childrenSci.getCatName());
                mtv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mChildrenTvCache.put(cId, mtv);
                mtv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCategory(childrenSci);
                    }
                });
                mtv.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_bg));
            }
        }
        return mtv;
    }

    /**
     * Fills the container with a split line followed by a child row for each child, so three
     * children give six views; categories without children leave it empty.
     */
    private void bindExpandContainer(LinearLayout container, ShopCategoryInfo sci) {
        if (container != null && sci != null && sci.getChildrenList() != null && sci.getChildrenList().size() > 0) {
            int count = sci.getChildrenList().size();
            for (int i = 0; i < count; i++) {
                View splitLine = mInflater.inflate(R.layout.list_view_split_line, null);
                container.addView(splitLine);
                ShopCategoryInfo childSci = sci.getChildrenList().get(i);
                MLTextView mtv = getChildrenItem(childSci);
                // A cached row may still sit in another row's container, and a View with a parent
                // cannot be added again, so it is detached first.
                ViewGroup parentView = (ViewGroup) mtv.getParent();
                if (parentView != null) {
                    parentView.removeView(mtv);
                }
                container.addView(mtv);
            }
            // Measuring with UNSPECIFIED gives the container its full natural height even while it
            // is GONE; ViewExpandAnimation reads that measured height.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            container.measure(w, h);
        }
    }

    /**
     * Same flow as loadRecDate for the category tab: loading shown, list fetched in the
     * background, list replaced and adapter refreshed only on a non-null result.
     */
    private void loadShopCategory() {
        AsyncTask<Void, Void, List<ShopCategoryInfo>> task = new AsyncTask<Void, Void, List<ShopCategoryInfo>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mShopCategoryMLLv.showLoading();
            }

            @Override
            protected List<ShopCategoryInfo> doInBackground(Void... params) {
                return ShopApiManager.getShopCategoryList();
            }

            @Override
            protected void onPostExecute(List<ShopCategoryInfo> result) {
                super.onPostExecute(result);
                // Loading is hidden even when the result is null; the list is updated only on
                // success.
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
        AsyncTaskUtils.exe(1, task);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached child rows, which hold this activity as their context.
        mChildrenTvCache.clear();
    }
//******************************************adapter list***********************************************************************

    private class XMShopRecAdapter extends BaseAdapter {
        /**
         * Item images are requested as 97 dp squares.
         */
        int iconSize = DisplayUtils.dip2px(97);

        @Override
        public int getCount() {
            return mShopRecList.size();
        }

        @Override
        public Object getItem(int position) {
            return mShopRecList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.xm_mall_rec_list_item, null);
                holder = new Holder();
                holder.iv = (MLDraweeView) convertView.findViewById(R.id.item_icon);
                holder.nameTv = (TextView) convertView.findViewById(R.id.item_name_tv);
                holder.priceTv = (TextView) convertView.findViewById(R.id.item_price_tv);
                holder.commentTv = (TextView) convertView.findViewById(R.id.item_comment_tv);
                // The holder is stored under a keyed tag so the plain tag stays free for the item
                // URL that the click listener reads.
                convertView.setTag(R.id.item_icon, holder);
            } else {
                holder = (Holder) convertView.getTag(R.id.item_icon);
            }
            ShopRecInfo sri = mShopRecList.get(position);
            // Clearing the listener first keeps a recycled row from staying clickable when its new
            // item has no URL.
            convertView.setOnClickListener(null);
            if (sri != null) {
                if (!TextUtils.isEmpty(sri.getImageUrl())) {
                    HttpImage hi = new HttpImage(sri.getImageUrl());
                    hi.isOutLink = true;
                    hi.width = iconSize;
                    hi.height = iconSize;
                    FrescoImageWorker.loadImage(hi, holder.iv, ScalingUtils.ScaleType.CENTER_CROP);
                }
                if (!TextUtils.isEmpty(sri.getItemName())) {
                    holder.nameTv.setText(sri.getItemName());
                }
                if (!TextUtils.isEmpty(sri.getItemPrice())) {
                    holder.priceTv.setText(sri.getItemPrice());
                }
                if (!TextUtils.isEmpty(sri.getItemComment())) {
                    holder.commentTv.setText(sri.getItemComment());
                }
                // Only items with a URL become clickable; the URL goes into the plain tag that
                // mDoudouClickListener opens.
                if (!TextUtils.isEmpty(sri.getItemUr())) {
                    convertView.setTag(sri.getItemUr());
                    convertView.setOnClickListener(mDoudouClickListener);
                }
            }
            return convertView;
        }

        class Holder {
            MLDraweeView iv;
            TextView nameTv;
            TextView priceTv;
            TextView commentTv;
        }
    }


    private class ShopCartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCartViewDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCartViewDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.xm_shop_cart_item, null);
            }
            DoudouViewV6 doudou = (DoudouViewV6) convertView.findViewById(R.id.doudou_item);
            BottomOperationViewV6.OperationViewData data = mCartViewDataList.get(position);
            bindOperationView(doudou, data);
            return convertView;
        }

        public void bindOperationView(DoudouViewV6 view, BottomOperationViewV6.OperationViewData data) {
            // Entries lacking a positive icon or name resource are left unbound, so the cell keeps
            // whatever it showed before.
            if (data != null && data.ddIconResId > 0 && data.ddNameStringId > 0) {
                view.setTag(data.ddTag);
                view.getDoudouImageView().setImageDrawable(getResources().getDrawable(data.ddIconResId));
                view.getDoudouNameTv().setText(data.ddNameStringId);
                // Both the view's default background and any background drawable are removed, so
                // the cell draws with no background.
                view.clearDefaultBackground();
                view.setBackgroundDrawable(null);
                if (data.listener != null) {
                    view.setOnClickListener(data.listener);
                }
            }
        }
    }

    private class ShopCategoryAdapter extends BaseAdapter {
        /**
         * Category icons are 30 dp squares with a 10 dp gap on their right.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row setup that never changes, such as the icon size and margin, is done once when
            // the row is created; per-item data is set on every bind.
            if (convertView == null) {
                convertView = new ListItemV6(mContext, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView iconIv = ((ListItemV6) convertView).getIconIv();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE);
                lp.rightMargin = RIGHT_MARGIN;
                iconIv.setLayoutParams(lp);
            }
            ListItemV6 listItem = (ListItemV6) convertView;
            final ShopCategoryInfo sci = mShopCategoryList.get(position);
            if (sci != null) {
                listItem.getItemNameTv().setText(sci.getCatName());
                listItem.setFakeBoldText();
                MLDraweeView iconIv = listItem.getIconIv();
                // The icon is loaded from getMiIcon; a category without one hides the icon so a
                // recycled row does not keep the previous row's icon.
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
                final LinearLayout expandContainer = listItem.getExpandContainer();
                // The container is emptied and refilled with this category's children on every
                // bind, because a recycled row may hold another category's children.
                expandContainer.removeAllViews();
                bindExpandContainer(expandContainer, sci);
                // Expansion state lives on the data object, so a rebound row shows the same open
                // or closed state as before scrolling.
                expandContainer.setVisibility(sci.isExpanded ? View.VISIBLE : View.GONE);
                ((ViewGroup.MarginLayoutParams) expandContainer.getLayoutParams()).bottomMargin = 0;
                listItem.getMainArea().setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_bg));
                listItem.getMainArea().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Categories with children toggle in place; leaf categories open their
                        // page. The animation picks its direction from the container's current
                        // visibility, not from isExpanded.
                        if (sci.getChildrenList() != null && sci.getChildrenList().size() > 0) {
                            sci.isExpanded = !sci.isExpanded;
                            expandContainer.startAnimation(new ViewExpandAnimation(expandContainer, subItemHeight, 80));
                        } else {
                            onClickCategory(sci);
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Slides a view open or shut by animating a negative bottom margin from minus its measured
     * height to zero or back, requesting layout each frame; it expects LinearLayout params.
     */
    public static class ViewExpandAnimation extends Animation {

        private View mAnimationView = null;
        private LinearLayout.LayoutParams mViewLayoutParams = null;
        private int mStart = 0;
        private int mEnd = 0;
        private int mViewHeight;
        private boolean mOriginIsGone = false;
        private int mOriginBottomMargin = 0;
        private int subItemHeight;

        public ViewExpandAnimation(View view, int subItemHeight, int oneItemDurantion) {
            this.subItemHeight = subItemHeight;
            animationSettings(view, oneItemDurantion);
        }

        private void animationSettings(View view, int oneItemDurantion) {
            mAnimationView = view;
            mViewLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            mViewHeight = view.getMeasuredHeight();
            mOriginIsGone = view.getVisibility() == View.GONE;
            // mStart and mEnd are only logged; the motion is driven by mOriginIsGone and
            // mViewHeight.
            mStart = mOriginIsGone ? 0 : mViewHeight;
            mEnd = mStart == 0 ? mViewHeight : 0;
            MyLog.v("mStart=" + mStart + ",mEnd=" + mEnd);
            // A hidden view starts fully tucked at minus its height, while a visible one starts at
            // zero; it is made VISIBLE right away so the slide can be seen.
            mViewLayoutParams.bottomMargin = mOriginIsGone ? -mViewHeight : 0;
            mOriginBottomMargin = mViewLayoutParams.bottomMargin;
            mAnimationView.setVisibility(View.VISIBLE);
            // The duration scales with the number of whole child rows: with subItemHeight 100 and
            // a measured height of 303, 303 / 100 = 3 by integer division, so 80 ms per row gives
            // 240 ms. A height under one row gives zero.
            setDuration(oneItemDurantion * (mViewHeight / subItemHeight));
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (interpolatedTime < 1.0f) {//终点时，是上划其实已经有离去的倾向了
                // The offset grows with the square root of time, so motion is fastest at the
                // start: opening a 303 px view, at time 0.25 the offset is 151 and the margin is
                // -303 + 151 = -152.
                int offset = (mOriginIsGone ? 1 : -1) * (int) (mViewHeight * Math.sqrt(interpolatedTime));
                mViewLayoutParams.bottomMargin = mOriginBottomMargin + offset;
                MyLog.v("interpolatedTime=" + interpolatedTime + " mViewLayoutParams.bottomMargin=" + mViewLayoutParams.bottomMargin);
                mAnimationView.requestLayout();
            } else {
                // At the end the margin snaps to exactly zero or minus the height; the layout
                // requested just before runs later, so it picks up this final margin. A collapsing
                // view ends GONE.
                mAnimationView.requestLayout();
                mViewLayoutParams.bottomMargin = mOriginIsGone ? 0 : -mViewHeight;
                //只允许从不动的情况开始向下,或者动的向上才会在结束点的时候隐藏View
                if (!mOriginIsGone) {
                    mAnimationView.setVisibility(View.GONE);
                }
            }
        }
    }
}
