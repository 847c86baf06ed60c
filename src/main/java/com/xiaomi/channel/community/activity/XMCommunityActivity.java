/*
 * Shows a three-tab forum screen: recommended posts, boards grouped under parent boards with a
 * header of favorite boards, and a grid of shop shortcuts. onCreate builds the pages and adapters,
 * then starts database tasks that fill the lists from local cache. The post cache task then
 * triggers a pull-down refresh from the network, and the board cache task starts loadBoardTask.
 * The refresh and load-more listeners share mPostList, mRecPostPage and isLastPage. Favorites live
 * in the static list BbsApiManager.mFavorList and are saved as JSON under FAVOR_KEY.
 */
package com.xiaomi.channel.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.community.database.BbsBoardDao;
import com.xiaomi.channel.community.database.BbsRecommendDao;
import com.xiaomi.channel.community.database.BbsUserInfoDao;
import com.xiaomi.channel.community.datas.BBSBoradInfo;
import com.xiaomi.channel.community.datas.BBSFavorInfo;
import com.xiaomi.channel.community.datas.BbsPostInfo;
import com.xiaomi.channel.community.datas.BbsUserInfo;
import com.xiaomi.channel.community.utils.BbsApiManager;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.MLListView;
import com.xiaomi.channel.ui.view.MLTabViewPager;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;
import com.xiaomi.channel.webview.view.MLWebViewV6;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米论坛一级页面
 *
 */
public class XMCommunityActivity extends BaseActivity {

    private XMTitleBar2 mTitleBar;
    /**
     * Holds the three pages added in onCreate; their add order fixes the tab indexes: 0 posts, 1
     * boards, 2 shop.
     */
    private MLTabViewPager mViewPager;
    /**
     * List on the first tab; mRefreshListener reloads page 1 into it and mLoadMoreListener appends
     * the next page.
     */
    private MLBaseListView mRecPostListView;

    /** 论坛的推荐帖子 列表ListView **/
    private RecmmondAdapter mRecPostAdapter;
    /**
     * The same list instance is handed to RecmmondAdapter, so it is only cleared and refilled,
     * never reassigned; each change is followed by notifyDataSetChanged.
     */
    private List<BbsPostInfo> mPostList;
    /**
     * Filled once by initCardView and read by ShopCartAdapter by position; calling initCardView
     * again would duplicate every entry.
     */
    private List<BottomOperationViewV6.OperationViewData> mCartViewDataList;

    /**
     * Tab index passed to setCurrentTab so the recommended posts page is shown first.
     */
    public static final int RECOMMEND_TYPE = 0;
    public static final int BOARD_LIST_TYPE = 1;

    /** 论坛的板块列表 **/
    private MLBaseListView mBoardLv;
    /**
     * Reads mBoardList on every call rather than a copy, so replacing that field and notifying is
     * enough to refresh the board tab.
     */
    private BoardAdapter mBoardAdapter;

    /**
     * Pixel height given to every cached sub-forum row, converted from 58.33 dp in onCreate.
     */
    int subItemHeight;

    /** 所有板块列表页面 **/
    private MLListView mAllBoardMLV;
    /**
     * The board tasks use the wrapping MLListView only to show and hide its loading indicator.
     */
    private ListView mAllBoardLv;

    /**
     * Grid tag for the native category screen; mDoudouClickListener treats every other grid tag as
     * a web URL.
     */
    final String MALL_COMMODITY = "mallCommodity";
    /**
     * These URLs are not fetched here; each becomes the tag of a shop grid item and is opened in a
     * web window when that item is clicked.
     */
    final String SHOPPING_CART = "http://shop.example/v2.html#/shopping/";
    final String ORDER_TRACK = "http://shop.example/index.html#ac=order&op=list&type=2";
    final String TO_PAY_ORDER = "http://shop.example/index.html#ac=order&op=list&type=7";
    final String DELIVERY_TRACK = "http://shop.example/index.html#ac=order&op=list&type=8";
    final String AFTER_SALE_SERVICE = "http://shop.example/index.html#ac=account&op=serviceorder";
    final String COUPON = "http://shop.example/index.html#ac=account&op=coupon";
    final String MY_FAVORITE = "http://shop.example/index.html#ac=account&op=favorite";
    final String EVALUATION_COMMODITIES = "http://shop.example/index.html#ac=comment&op=goodslist";
    final String ADDRESS_MANAGE = "http://shop.example/index.html#ac=address&op=list";
    final String SEARCH_URL = "http://shop.example/search.html";

    private View mNoContentView;
    /**
     * Maps a sub-forum fid to its inflated row; a row can move between board containers, and the
     * map is cleared in onDestroy.
     */
    private Map<String, View> mChildrenTvCache;
    private LayoutInflater mInflater;
    private ShopCartAdapter mShopCartAdapter;
    private GridView mCartGv;

    private static final String FORUM_DISPLAY_URL = "http://forum.example/forum.php?mod=forumdisplay&fid=%s&mobile=2";

    /**
     * Number of posts requested per page by every recommended-post call.
     */
    final int PAGE_SIZE = 20;
    /**
     * Preference key holding the favorites JSON array, read in onCreate and rewritten by
     * writeFavor.
     */
    private String FAVOR_KEY = "favor_key";
    /**
     * Current favorites header on mBoardLv, kept so it can be removed before a new one is added;
     * otherwise headers would stack on each rebuild.
     */
    private View mHeadView;
    /**
     * When true, the load-more listener refuses to start a request.
     */
    private boolean isLastPage = false;

    /**
     * Creates the collections before onCreate, so the adapters built there can wrap them at once.
     */
    public XMCommunityActivity() {
        mBoardList = new ArrayList<BBSBoradInfo>();
        mChildrenTvCache = new HashMap<String, View>();
        mPostList = new ArrayList<BbsPostInfo>();
        mCartViewDataList = new ArrayList<BottomOperationViewV6.OperationViewData>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout with the title bar and the tab view pager looked up below.
        setContentView(R.layout.compose_tab_layout);
        mInflater = LayoutInflater.from(this);

        // 初始化变量
        mTitleBar = (XMTitleBar2) findViewById(R.id.tab_title_bar);
        mViewPager = (MLTabViewPager) findViewById(R.id.view_pager);

        // 初始化部分控件
        mTitleBar.setTitle(R.string.service_xm_community);
        mTitleBar.getRightFirstImage().setVisibility(View.GONE);
        mTitleBar.setBottomLineVisibility(View.GONE);

        // 初始化ViewPager的三个子页
        View recViewGroup = mInflater.inflate(R.layout.bbs_recommend_list, null);
        mRecPostListView = (MLBaseListView) recViewGroup.findViewById(R.id.list_view);
        mNoContentView = recViewGroup.findViewById(R.id.no_content_display_area);

        // The board tab is a list built in code; pull-down is off because this tab is refreshed
        // only by the cache and network board tasks.
        mBoardLv = new MLBaseListView(this);
        mBoardLv.setPullDownEnabled(false);
        mBoardLv.setBackgroundColor(getResources().getColor(R.color.friend_list_bg_color));
        // Set before any board row is built, because getChildrenItem reads it when inflating a
        // row.
        subItemHeight = DisplayUtils.dip2px(58.33f);

        View allBoardView = mInflater.inflate(R.layout.shop_category_list, null);
        mAllBoardMLV = (MLListView) allBoardView.findViewById(R.id.shop_category_list);
        mAllBoardLv = mAllBoardMLV.getListView();

        View shopCart = mInflater.inflate(R.layout.shop_my_cart, null);
        mCartGv = (GridView) shopCart.findViewById(R.id.cart_gv);

        // 初始化ViewPager
        mViewPager.addPage(getString(R.string.community_home), recViewGroup);
        mViewPager.addPage(getString(R.string.community_bbs_rec), mBoardLv);
        mViewPager.addPage(getString(R.string.community_bbs_shop), shopCart);
        mViewPager.setCurrentTab(RECOMMEND_TYPE);

        // 初始化三个页面的代码
        intRecPostView();

        // The adapters must exist before the cache tasks below finish, because their onPostExecute
        // calls notifyDataSetChanged on them.
        initBoardView();

        initCardView();

        // 读取缓存数据
        AsyncTaskUtils.exe(0, new loadRecFromDbTask(), new Void[0]);
        // The post task's onPostExecute calls doRefresh, and the board task's onPostExecute calls
        // loadBoardTask, so both network loads follow the cache reads.
        AsyncTaskUtils.exe(0, new loadBoardFromDbTask(), new Void[0]);

        // 设置cookie
        MLWebViewV6.setCookies(true, true);

        // Runs on every create, but only fetches from the network when no local user record
        // exists.
        checkHasSetBbsNickName();

        // The favorites list is static on BbsApiManager, so it is emptied before refilling;
        // otherwise a recreated activity would add each saved favorite again.
        BbsApiManager.mFavorList.clear();

        // 从配置文件读取收藏版块列表
        String favorString = MLPreferenceUtils.getSettingString(mContext, FAVOR_KEY, null);
        // No saved string means no favorites. A parse error is logged, and entries added before
        // the bad element stay in the list.
        if (favorString != null) {
            try {
                JSONArray data = new JSONArray(favorString);
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject postObj = data.getJSONObject(i);
                        BbsApiManager.addFavor(postObj);
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * 写入收藏版块列表至配置文件
     */
    private void writeFavor() {
        // Serializes the whole favorites list in order and overwrites the preference. If an
        // element throws, the array holds the entries before it and is still saved.
        JSONArray josnArray = new JSONArray();
        try {
            for (BBSFavorInfo info : BbsApiManager.mFavorList) {
                josnArray.put(info.getJosnObject());
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        MLPreferenceUtils.setSettingString(mContext, FAVOR_KEY, josnArray.toString());
    }

    /**
     * Next page to request. A pull-down refresh sets it to 1 and each successful load adds one, so
     * after a refresh it is 2.
     */
    private int mRecPostPage = 1;
    /**
     * Set only while loadRecPostTask runs; onBeforeRefresh of the pull-down listener returns false
     * while it is true.
     */
    private boolean mIsLoadingPost = false;

    /**
     * 论坛主页下推荐的帖子汇总
     */
    private void intRecPostView() {
        // The tab title is passed as the board name that post clicks forward to the detail screen.
        mRecPostAdapter = new RecmmondAdapter(mPostList, this, getString(R.string.community_home));
        mRecPostListView.setAdapter(mRecPostAdapter);
        // Load-more and pull-down refresh use separate listeners that share mRecPostPage, so their
        // page bookkeeping must stay in step.
        mRecPostListView.setLoadMoreListener(mLoadMoreListener);
        mRecPostListView.setRefreshListener(mRefreshListener);
        mRecPostListView.setOnScrollListener(mRecPostScrollListener);
    }

    private OnScrollListener mRecPostScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
        }
    };

    /**
     * shop界面商品信息
     */
    private void initCardView() {
        // Add order sets the grid position. Every entry gets mDoudouClickListener and a tag that
        // is either MALL_COMMODITY or a shop URL.
        mCartViewDataList.add(genOperationViewData(R.string.mall_commodity,
                R.drawable.mall_icon_commodity, MALL_COMMODITY));

        mCartViewDataList.add(genOperationViewData(R.string.shopping_cart,
                R.drawable.mall_icon_shopping_cart, SHOPPING_CART));

        mCartViewDataList.add(genOperationViewData(R.string.order_track,
                R.drawable.mall_icon_search_orders, ORDER_TRACK));

        mCartViewDataList.add(genOperationViewData(R.string.to_pay_order,
                R.drawable.mall_icon_payment_orders, TO_PAY_ORDER));

        mCartViewDataList.add(genOperationViewData(R.string.delivery_track,
                R.drawable.mall_icon_logistics, DELIVERY_TRACK));

        mCartViewDataList.add(genOperationViewData(R.string.after_sales_service,
                R.drawable.mall_icon_afltermarket, AFTER_SALE_SERVICE));

        mCartViewDataList.add(genOperationViewData(R.string.coupon, R.drawable.mall_icon_coupon,
                COUPON));

        mCartViewDataList.add(genOperationViewData(R.string.my_favorite,
                R.drawable.mall_icon_collect, MY_FAVORITE));

        mCartViewDataList.add(genOperationViewData(R.string.evaluation_commodities,
                R.drawable.mall_icon_evaluate, EVALUATION_COMMODITIES));

        mCartViewDataList.add(genOperationViewData(R.string.address_manage,
                R.drawable.mall_icon_address, ADDRESS_MANAGE));

        mShopCartAdapter = new ShopCartAdapter();
        mCartGv.setAdapter(mShopCartAdapter);
        // The list is already filled before the adapter is set, so this call only makes the grid
        // lay out the ten items.
        mShopCartAdapter.notifyDataSetChanged();
    }

    /**
     * Grid adapter over mCartViewDataList; each cell is a DoudouViewV6 bound through
     * bindOperationView.
     */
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
            DoudouViewV6 doudou = null;
            // Text size and background are set only when a cell is inflated; recycled cells keep
            // that styling.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.xm_shop_cart_item, null);
                doudou = (DoudouViewV6) convertView.findViewById(R.id.doudou_item);
                // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
                // scaling it twice.
                doudou.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.page_dd_text_size));
                doudou.clearDefaultBackground();
            } else {
                doudou = (DoudouViewV6) convertView.findViewById(R.id.doudou_item);
            }

            BottomOperationViewV6.OperationViewData data = mCartViewDataList.get(position);
            bindOperationView(doudou, data);
            return convertView;
        }

        public void bindOperationView(DoudouViewV6 view, BottomOperationViewV6.OperationViewData data) {
            // Entries with a null value or non-positive resource ids are skipped, leaving a
            // recycled cell with its previous binding.
            if (data == null || data.ddIconResId <= 0 || data.ddNameStringId <= 0) {
                return;
            }

            // The click listener reads this tag to decide between the category screen and a web
            // page.
            view.setTag(data.ddTag);
            view.getDoudouImageView().setImageDrawable(
                    getResources().getDrawable(data.ddIconResId));
            view.getDoudouNameTv().setText(data.ddNameStringId);
            if (data.listener != null) {
                view.setOnClickListener(data.listener);
            }
        }
    }

    private OnClickListener mDoudouClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            String tag = String.valueOf(v.getTag());
            if (TextUtils.isEmpty(tag)) {
                return;
            }

            // Only the commodity tag opens a native screen; any other non-empty tag is passed as
            // the URL of a shop web window.
            if (tag.equals(MALL_COMMODITY)) {
                Intent intent = new Intent();
                intent.setClass(XMCommunityActivity.this, ShopCategoryActivity.class);
                XMCommunityActivity.this.startActivity(intent);
            } else {
                MLWebViewActivity.openNewMiShopWindowUrl(mContext, tag);
            }
        }
    };

    /**
     * 初始化小米社区板块
     */
    private void initBoardView() {
        // The adapter reads mBoardList, which stays empty until a board task replaces it.
        mBoardAdapter = new BoardAdapter();
        mBoardLv.setAdapter(mBoardAdapter);
    }

    /**
     * 收藏版块列表
     */
    private View headGridView() {
        // Returns null when there are no favorites, and the callers then add no header.
        List<BBSFavorInfo> favorList = BbsApiManager.getFavor();
        if (favorList.size() <= 0) {
            return null;
        }

        View view = mInflater.inflate(R.layout.bbs_forum_item, null);
        // All four slots start invisible with the shared listener; only slots matched to a loaded
        // board are shown below.
        View group1 = view.findViewById(R.id.group_area1);
        group1.setOnClickListener(mFavorClickListener);
        group1.setVisibility(View.INVISIBLE);
        View group2 = view.findViewById(R.id.group_area2);
        group2.setOnClickListener(mFavorClickListener);
        group2.setVisibility(View.INVISIBLE);
        View group3 = view.findViewById(R.id.group_area3);
        group3.setOnClickListener(mFavorClickListener);
        group3.setVisibility(View.INVISIBLE);
        View group4 = view.findViewById(R.id.group_area4);
        group4.setOnClickListener(mFavorClickListener);
        group4.setVisibility(View.INVISIBLE);

        List<BBSBoradInfo> boardList = new ArrayList<BBSBoradInfo>();
        // The first four favorites map to slots 1 to 4 by index i. Each favorite is looked up
        // among all sub-forums of mBoardList by fid. A favorite that is not found leaves its slot
        // invisible, so with favorites A, B (not loaded), C, slots 1 and 3 show and slot 2 is
        // empty.
        for (int i = 0; i < favorList.size() && i < 4; i++) {
            for (BBSBoradInfo boardInfo : mBoardList) {
                List<BBSBoradInfo> forumList = boardInfo.getForumsList();
                for (BBSBoradInfo boardInfo1 : forumList) {
                    BBSFavorInfo info = favorList.get(i);
                    if (info.getBoardId().equals(boardInfo1.getFid())) {
                        boardList.add(boardInfo1);

                        // Resolves the slot, icon and name view ids by name in the app package, so
                        // the layout ids must keep the suffixes 1 to 4.
                        int resIDGroup = this.getResources().getIdentifier("group_area" + (i + 1),
                                "id", "com.xiaomi.channel");
                        int resIDImage = this.getResources().getIdentifier("forum_item_iv" + (i + 1),
                                "id", "com.xiaomi.channel");
                        int resIDText = this.getResources().getIdentifier("forum_item_name_tv"
                                + (i + 1), "id", "com.xiaomi.channel");
                        View group = view.findViewById(resIDGroup);
                        if (group != null) {
                            group.setVisibility(View.VISIBLE);
                            // The matched board becomes the slot tag, which mFavorClickListener
                            // reads to open its thread list.
                            group.setTag(boardInfo1);
                            MLDraweeView iconIv = (MLDraweeView) group.findViewById(resIDImage);
                            if (!TextUtils.isEmpty(boardInfo1.getIcon()) && iconIv != null) {
                                HttpImage hi = new HttpImage(boardInfo1.getIcon());
                                // The default board icon is shown as a placeholder while the
                                // remote icon loads.
                                hi.loadingBitmap = ((BitmapDrawable) (getResources()
                                        .getDrawable(R.drawable.forum_board_icon_default))).getBitmap();
                                FrescoImageWorker.loadImage(hi, iconIv, ScalingUtils.ScaleType.CENTER_CROP);
                            }

                            TextView textView = (TextView) group.findViewById(resIDText);
                            if (textView != null) {
                                textView.setText(boardInfo1.getName());
                            }
                        }
                    }
                }
            }
        }
        return view;
    }

    /**
     * 收藏版块列表跳转到板块帖子列表页面
     */
    private OnClickListener mFavorClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Only matched slots carry a board tag; the others are invisible and have a null tag.
            if (v.getTag() != null) {
                BBSBoradInfo info = (BBSBoradInfo) v.getTag();

                if (info != null) {
                    // Records a statistics action, then opens the board's thread list by fid with
                    // its name as the title.
                    MiliaoStatistic.recordAction(mContext, 20150079);

                    BbsThreadListActivity.openThreadListOfBoard(info.getFid(), mContext,
                            info.getName());
                }
            }
        }
    };

    /**
     * 在板块容器中显示子版块
     */
    private void bindExpandContainer(LinearLayout container, BBSBoradInfo board) {
        // Does nothing for a null container, a null board, or a board without sub-forums.
        if (container != null && board != null && board.getForumsList() != null
                && board.getForumsList().size() > 0) {
            int size = board.getForumsList().size();
            for (int i = 0; i < size; i++) {
                BBSBoradInfo info = board.getForumsList().get(i);
                View view = getChildrenItem(info);
                // A cached row may still be attached to another board container from a recycled
                // row. A View can have only one parent, so it is detached first, or addView would
                // throw IllegalStateException.
                ViewGroup parentView = (ViewGroup) view.getParent();
                if (parentView != null) {
                    parentView.removeView(view);
                }
                container.addView(view);
            }
        }
    }

    /**
     * 子版块列表项
     */
    public View getChildrenItem(BBSBoradInfo forum) {
        // Returns null for a null forum.
        View view = null;
        if (forum != null) {
            String fId = forum.getFid();
            // Sub-forum rows are cached by fid and reused on every getView, so the click listener
            // is bound only once per fid, while the name and count are rebound on every call.
            if (mChildrenTvCache.containsKey(fId)) {
                view = mChildrenTvCache.get(fId);
            } else {
                view = mInflater.inflate(R.layout.bbs_forum_new_item, null);

                // Each row fills the container width and has the fixed height subItemHeight.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, subItemHeight);
                view.setLayoutParams(llp);

                Holder holder = new Holder();
                holder.iconIv = (MLDraweeView) view.findViewById(R.id.forum_item_iv);
                holder.formNameTv = (TextView) view.findViewById(R.id.forum_item_name_tv);
                holder.formCountTv = (TextView) view.findViewById(R.id.forum_item_count_tv);
                view.setTag(holder);

                // The icon is loaded only when the row is first built, so later calls for the same
                // fid keep the first icon.
                if (!TextUtils.isEmpty(forum.getIcon())) {
                    HttpImage hi = new HttpImage(forum.getIcon());
                    hi.loadingBitmap = ((BitmapDrawable) (getResources().getDrawable(
                            R.drawable.forum_board_icon_default))).getBitmap();
                    FrescoImageWorker.loadImage(hi, holder.iconIv, ScalingUtils.ScaleType.CENTER_CROP);
                }

                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_bg));
                // The listener keeps the forum object from the first call. A click bumps that
                // fid's favorite count, saves all favorites with writeFavor, and opens the board's
                // thread list.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiliaoStatistic.recordAction(mContext, 20150080);
                        BbsApiManager.addFavorCount(forum.getFid());
                        writeFavor();
                        BbsThreadListActivity.openThreadListOfBoard(forum.getFid(), mContext,
                                forum.getName());
                    }
                });
                // 缓存
                mChildrenTvCache.put(fId, view);
            }

            Holder holder = (Holder) view.getTag();
            // The count is hidden when empty or zero. Otherwise the text is shown as is, so "12"
            // shows 12. parseInt throws NumberFormatException for non-numeric text.
            if (TextUtils.isEmpty(forum.getTodayposts())
                    || (Integer.parseInt(forum.getTodayposts()) == 0)) {
                holder.formCountTv.setVisibility(View.GONE);
            } else {
                holder.formCountTv.setVisibility(View.VISIBLE);
                holder.formCountTv.setText(forum.getTodayposts());
            }
            holder.formNameTv.setText(forum.getName());
        }
        return view;
    }

    class Holder {
        MLDraweeView iconIv;
        TextView formNameTv;
        TextView formCountTv;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The header is rebuilt on each resume so favorites changed while away show up. The old
        // header is removed first so headers do not pile up.
        if (mHeadView != null) {
            mBoardLv.removeHeaderView(mHeadView);
        }
        // On the first resume mBoardList may still be empty, giving a header with all slots
        // invisible; loadBoardFromDbTask rebuilds it once boards are loaded.
        mHeadView = headGridView();
        if (mHeadView != null) {
            mBoardLv.addHeaderView(mHeadView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached sub-forum rows and their click listeners along with the activity.
        mChildrenTvCache.clear();
    }

    /**
     * Static, so other screens can reuse it with their own list; it keeps the list passed in, the
     * activity for opening details, and a board name for the detail screen.
     */
    public static class RecmmondAdapter extends BaseAdapter {

        private List<BbsPostInfo> postList;
        private Activity mAct;
        private LayoutInflater mInflater;
        /**
         * Formats post dates as year-month-day; one instance is shared by all adapters.
         */
        private static SimpleDateFormat mDf = new SimpleDateFormat("yyyy-MM-dd");
        private String mBoardName;

        public RecmmondAdapter(List<BbsPostInfo> list, Activity ctx, String boardName) {
            mAct = ctx;
            postList = list;
            mInflater = LayoutInflater.from(ctx);
            mBoardName = boardName;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return postList != null ? postList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return postList != null ? postList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            Holder holder;
            if (convertView == null) {
                view = mInflater.inflate(R.layout.bbs_recommend_list_item, null);
                holder = new Holder();
                holder.avatarIv = (MLDraweeView) view.findViewById(R.id.sender_avatar_iv);
                holder.subjectTv = (TextView) view.findViewById(R.id.post_subject_tv);
                holder.posterTv = (TextView) view.findViewById(R.id.poster_tv);
                holder.postDateTv = (TextView) view.findViewById(R.id.postdate_tv);
                holder.readCntTv = (TextView) view.findViewById(R.id.read_num_tv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }

            BbsPostInfo post = postList.get(position);

            // Posts with an avatar URL load it through AvatarFilter with a loading drawable;
            // others show the default avatar resource.
            if (!TextUtils.isEmpty(post.getAuthorAvatarUrl())) {
                AvatarFilter filter = new AvatarFilter();
                HttpImage hi = new HttpImage(post.getAuthorAvatarUrl());
                hi.filter = filter;
                hi.loadingDrawable = GlobalData.app().getResources().getDrawable(
                        R.drawable.all_avatar_user_loading);
                FrescoImageWorker.loadImage(hi, holder.avatarIv, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                ResourceImage ri = AvatarBmpCache.getDefaultBoyResourceImage(true);
                FrescoImageWorker.loadImage(ri, holder.avatarIv, ScalingUtils.ScaleType.CENTER_CROP);
            }

            if (!TextUtils.isEmpty(post.getSubject())) {
                // Subjects are trimmed; a null or empty subject clears the text of a recycled row.
                holder.subjectTv.setText(post.getSubject().trim());
            } else {
                holder.subjectTv.setText("");
            }
            holder.posterTv.setText(post.getAuthor());
            // The dateline is passed to Date(long), which reads it as milliseconds since the
            // epoch.
            Date date = new Date(post.getDateline());
            holder.postDateTv.setText(mDf.format(date));
            holder.readCntTv.setText(GlobalData.app().getString(R.string.view_cnt, post.getViews()));

            // The plain tag already holds the Holder, so the post is stored under a keyed tag that
            // the click listener reads back.
            view.setTag(R.id.sender_avatar_iv, post);
            view.setOnClickListener(mClickListener);

            return view;
        }

        static class Holder {
            MLDraweeView avatarIv;
            TextView subjectTv;
            TextView posterTv;
            TextView postDateTv;
            TextView readCntTv;
        }

        private OnClickListener mClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // For rows from this adapter the plain tag is the Holder, so the check passes and
                // the post comes from the keyed tag.
                if (v.getTag() != null) {
                    BbsPostInfo post = (BbsPostInfo) v.getTag(R.id.sender_avatar_iv);
                    if (post == null) {
                        return;
                    }

                    String tid = post.getTid();
                    // Posts without a tid do nothing; others record a statistics action and open
                    // the thread detail with this adapter's board name.
                    if (!TextUtils.isEmpty(tid)) {
                        MiliaoStatistic.recordAction(20150078);
                        BbsThreadDetailActivity.openThreadDetail(mAct, tid, mBoardName,
                                post.getAuthorid(), post.getFid(), 0);
                    }
                }
            }
        };
    }

    /**
     * 显示底部状态信息
     */
    private static final int FOOTER_MODE_LOADING = 0;
    /**
     * Passed to changeFooter; the loading mode falls to its default branch and changes nothing.
     */
    private static final int FOOTER_MODE_FAILED = 1;
    private static final int FOOTER_MODE_ALL = 2;

    /**
     * 从数据库加载帖子
     */
    private class loadRecFromDbTask extends AsyncTask<Void, Void, List<BbsPostInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<BbsPostInfo> doInBackground(Void... params) {
            // Reads cached recommended posts off the main thread.
            return BbsRecommendDao.getInstance().getBbsPostList();
        }

        @Override
        protected void onPostExecute(List<BbsPostInfo> result) {
            super.onPostExecute(result);
            // The activity may be closing by the time the read ends, so nothing is touched then.
            if (isFinishing()) {
                return;
            }

            // A null result leaves the current list as it is.
            if (result != null) {
                mPostList.clear();
                mPostList.addAll(result);
                mRecPostAdapter.notifyDataSetChanged();
            }
            mRecPostListView.hideLoading();
            // Starts a network refresh whether or not the cache had posts, so the list moves from
            // cached to fresh data.
            mRecPostListView.doRefresh();
        }
    }

    private class loadBoardFromDbTask extends AsyncTask<Void, Void, List<BBSBoradInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading indicator, which either this task or loadBoardTask hides later.
            mAllBoardMLV.showLoading();
        }

        @Override
        protected List<BBSBoradInfo> doInBackground(Void... params) {
            List<BBSBoradInfo> result = BbsBoardDao.getInstance().getBbsBoardList();
            // An empty database is seeded from the bundled boarddata.json asset. The list is then
            // read again, so the result always comes from the database.
            if (result == null || result.size() == 0) {
                String boardJSON = CommonUtils.getFromAssets(mContext, "boarddata.json", "UTF-8");
                if (!TextUtils.isEmpty(boardJSON)) {
                    JSONObject data = null;
                    try {
                        data = new JSONObject(boardJSON);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BbsBoardDao.getInstance().insert(data, true);
                }
            }

            return BbsBoardDao.getInstance().getBbsBoardList();
        }

        @Override
        protected void onPostExecute(List<BBSBoradInfo> result) {
            super.onPostExecute(result);
            if (isFinishing()) {
                return;
            }

            mAllBoardMLV.hideLoading();
            if (result != null) {
                // Replaces the list reference that BoardAdapter and headGridView read.
                mBoardList = result;
                mBoardAdapter.notifyDataSetChanged();

                // Favorites can only be matched once boards are loaded, so the header is rebuilt
                // here with the new list.
                if (mHeadView != null) {
                    mBoardLv.removeHeaderView(mHeadView);
                }
                mHeadView = headGridView();
                if (mHeadView != null) {
                    mBoardLv.addHeaderView(mHeadView);
                }
            }
            // 从网络加载最新的板块列表
            loadBoardTask();
        }
    }

    /**
     * 推荐的帖子 下拉刷新
     */
    private PullDownRefreshListView.OnRefreshListener mRefreshListener =
                            new PullDownRefreshListView.OnRefreshListener() {
        // Holds the response between the background step and onPostRefresh; onBeforeRefresh clears
        // it so a stale result is never reused.
        BbsApiManager.BbsPostResult bbsPostResult = null;
        @Override
        public void onPullDownStarted() {
        }

        @Override
        public boolean onBeforeRefresh() {
            bbsPostResult = null;
            // Returns false while loadRecPostTask is running, so the refresh does not start.
            return !mIsLoadingPost;
        }

        @Override
        public boolean doRefreshInBackground() {
            // Resets the page in the background before fetching, so a refresh always loads the
            // first page.
            mRecPostPage = 1;
            bbsPostResult = BbsApiManager.getRecPostList(mRecPostPage, PAGE_SIZE);
            return true;
        }

        @Override
        public void onPostRefresh(boolean succeeded) {
            if (!isFinishing()) {
                mNoContentView.setVisibility(View.GONE);
                if (bbsPostResult != null) {
                    mRecPostListView.hideLoading();
                    // On code 200 with a list, the posts are replaced, the page moves from 1 to 2,
                    // and isLastPage follows the response. Code 200 with a null list changes
                    // nothing.
                    if (bbsPostResult.code == 200) {
                        if (bbsPostResult.resultList != null) {
                            mPostList.clear();
                            mRecPostPage++;
                            isLastPage = bbsPostResult.isLastPage;
                            mPostList.addAll(bbsPostResult.resultList);
                            mRecPostAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On an error code the no-content view is shown only when there are no
                        // posts, with a network or content message chosen by Network.hasNetwork;
                        // otherwise the footer shows the failure text.
                        if (mPostList.size() == 0) {
                            TextView textTip = (TextView) mNoContentView
                                    .findViewById(R.id.no_content_tip);
                            if (!Network.hasNetwork(XMCommunityActivity.this)) {
                                textTip.setText(getString(R.string.bbs_detail_net_error));
                            } else {
                                textTip.setText(getString(R.string.bbs_detail_content_error));
                            }
                            mNoContentView.setVisibility(View.VISIBLE);
                        } else {
                            changeFooter(FOOTER_MODE_FAILED);
                        }
                    }
                } else {
                    // A null result means the request itself failed; the empty-list handling
                    // matches the error-code case, plus a toast.
                    if (mPostList.size() == 0) {
                        TextView textTip = (TextView) mNoContentView
                                .findViewById(R.id.no_content_tip);
                        if (!Network.hasNetwork(XMCommunityActivity.this)) {
                            textTip.setText(getString(R.string.bbs_detail_net_error));
                        } else {
                            textTip.setText(getString(R.string.bbs_detail_content_error));
                        }
                        mNoContentView.setVisibility(View.VISIBLE);
                    } else {
                        changeFooter(FOOTER_MODE_FAILED);
                    }
                    ToastUtils.showToast(XMCommunityActivity.this, R.string.wall_refresh_failed);
                }
            }
        }
    };

    /**推荐的帖子 加载更多**/
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener =
            new PullDownRefreshListView.OnRefreshListener() {
        // Page number taken in onBeforeRefresh and compared in onPostRefresh to detect a refresh
        // that reset paging while this load ran.
        int requestPage;
        BbsApiManager.BbsPostResult result = null;

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public boolean onBeforeRefresh() {
            requestPage = mRecPostPage;
            // Returns false after the last page, so no request is made.
            return !isLastPage;
        }

        @Override
        public boolean doRefreshInBackground() {

            // Requests the current page number, which matches requestPage unless a refresh changed
            // it in the meantime.
            result = BbsApiManager.getRecPostList(mRecPostPage, PAGE_SIZE);
            if (result != null) {
                // isLastPage is written on the background thread and read in onBeforeRefresh. Once
                // it is true, load-more stays disabled until a pull-down refresh sets it again.
                isLastPage = result.isLastPage;
            }
            return true;
        }

        @Override
        public void onPostRefresh(boolean succeeded) {
            if (!isFinishing()) {
                if (result != null) {
                    mRecPostListView.hideLoading();
                    if (result.code == 200) {
                        if (result.resultList != null) {
                            // Appends only if paging was not reset meanwhile. If a load starts at
                            // page 3 and a refresh moves the page to 2, 3 no longer equals 2 and
                            // the old page is dropped.
                            if (requestPage == mRecPostPage) {
                                mRecPostPage++;
                                mPostList.addAll(result.resultList);
                                mRecPostAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // On an error code the list is kept and only the footer text changes; a
                        // null result also shows a toast.
                        changeFooter(FOOTER_MODE_FAILED);
                    }
                } else {
                    changeFooter(FOOTER_MODE_FAILED);
                    ToastUtils.showToast(XMCommunityActivity.this, R.string.wall_refresh_failed);
                }
            }
        }
    };

    /**
     * mIsLoadingPost is set on the main thread in onPreExecute, so a second call made before it
     * ends starts nothing. Page 1 replaces the list, and any other page appends to it.
     */
    private void loadRecPostTask() {
        if (!mIsLoadingPost) {
            AsyncTask<Void, Void, BbsApiManager.BbsPostResult> task = new AsyncTask<Void, Void, BbsApiManager.BbsPostResult>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mIsLoadingPost = true;
                }

                @Override
                protected BbsApiManager.BbsPostResult doInBackground(Void... params) {
                    return BbsApiManager.getRecPostList(mRecPostPage, PAGE_SIZE);
                }

                @Override
                protected void onPostExecute(BbsApiManager.BbsPostResult result) {
                    super.onPostExecute(result);
                    if (isFinishing()) {
                        return;
                    }

                    // A null or empty result leaves both the list and the page number unchanged.
                    if (result != null && result.resultList != null && result.resultList.size() > 0) {
                        if (mRecPostPage == 1) {
                            mPostList.clear();
                        }
                        mRecPostPage++;
                        mPostList.addAll(result.resultList);
                        mRecPostAdapter.notifyDataSetChanged();
                    }

                    // Cleared on every finish except when the activity is closing.
                    mIsLoadingPost = false;
                }
            };
            AsyncTaskUtils.exe(1, task, new Void[0]);
        }
    }

    /**
     * Top-level boards, each holding its sub-forums in getForumsList; the board tasks replace this
     * list as a whole.
     */
    private List<BBSBoradInfo> mBoardList = new ArrayList<BBSBoradInfo>();

    /**
     * Fetches the board list from the network; a null result keeps the cached list. Unlike the
     * cache task, it does not rebuild the favorites header.
     */
    private void loadBoardTask() {
        AsyncTask<Void, Void, List<BBSBoradInfo>> task = new AsyncTask<Void, Void, List<BBSBoradInfo>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<BBSBoradInfo> doInBackground(Void... params) {
                return BbsApiManager.getBoardList();
            }

            @Override
            protected void onPostExecute(List<BBSBoradInfo> result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                    return;
                }

                mAllBoardMLV.hideLoading();
                if (result != null) {
                    mBoardList = result;
                    mBoardAdapter.notifyDataSetChanged();
                }
            }
        };
        AsyncTaskUtils.exe(1, task, new Void[0]);
    }

    /**
     * One row per top-level board, with that board's cached sub-forum rows stacked in the row's
     * container.
     */
    private class BoardAdapter extends BaseAdapter {

        int ICON_SIZE = DisplayUtils.dip2px(30);
        int RIGHT_MARGIN = DisplayUtils.dip2px(10);

        @Override
        public int getCount() {
            return mBoardList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBoardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            Holder holder = null;
            if (convertView == null) {
                view = mInflater.inflate(R.layout.bbs_board_item, null);
                holder = new Holder();
                holder.titleTv = (TextView) view.findViewById(R.id.group_title);
                holder.containerView = (LinearLayout) view.findViewById(R.id.bbs_board_item_container);
                view.setTag(holder);
            } else {
                view =  convertView;
                holder = (Holder) view.getTag();
            }

            BBSBoradInfo board = mBoardList.get(position);
            if (board != null) {
                holder.titleTv.setText(board.getName());
                // A recycled row still holds the previous board's sub-rows, so they are removed
                // before this board's rows are attached.
                holder.containerView.removeAllViews();
                bindExpandContainer(holder.containerView, board);
            }
            return view;
        }

        class Holder {
            TextView titleTv;
            LinearLayout containerView;
        }
    }

    /**
     * Only changes the footer text of the posts list; any mode other than failed or all leaves it
     * unchanged.
     */
    private void changeFooter(int mode) {
        switch (mode) {
            case FOOTER_MODE_FAILED:
                mRecPostListView.setLoadingText(getString(R.string.discovery_nearby_load_failed));
                break;
            case FOOTER_MODE_ALL:
                mRecPostListView.setLoadingText(getString(R.string.discovery_nearby_load_all));
                break;
            default:
                break;
        }
    }

    /**
     * 检查本地是否存有论坛用户信息，如果没有则从服务器获取
     */
    private void checkHasSetBbsNickName() {
        // Looks up the local forum user record by the account UUID.
        BbsUserInfo userInfo = BbsUserInfoDao.getInstance().getUserInfoByUUId(
                MLAccount.getInstance().getUUID());

        // Only fetches from the network when no local record exists; this method does nothing with
        // the returned value.
        if (userInfo == null) {
            AsyncTask<Void, Void, BbsUserInfo> task = new AsyncTask<Void, Void, BbsUserInfo>() {
                @Override
                protected BbsUserInfo doInBackground(Void... params) {
                    return BbsApiManager.getMyBbsUserInfo();
                }
            };
            AsyncTaskUtils.exe(1, task, new Void[0]);
        }
    }


    /**
     * Takes the name id first but passes the icon id first to the OperationViewData constructor.
     * Every entry uses the same background and mDoudouClickListener.
     */
    private BottomOperationViewV6.OperationViewData genOperationViewData(int nameStringId, int iconResId,
            String ddTag) {
        BottomOperationViewV6.OperationViewData data = new BottomOperationViewV6.OperationViewData(iconResId,
                nameStringId, R.drawable.report_bg, ddTag, mDoudouClickListener);
        return data;
    }
}
