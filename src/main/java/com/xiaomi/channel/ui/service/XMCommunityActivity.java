/*
 * Builds a three-tab community screen: a paged list of recommended posts, a list of board
 * categories topped by a header of up to four favourite boards, and a grid of shop shortcuts that
 * open either a native category screen or a web page. onCreate inflates the pages, attaches
 * adapters and listeners, then starts two background reads of the local database. The post read
 * ends by triggering a network refresh, and the board read ends by starting a network board fetch.
 * Favourites live in BbsApiManager's shared list: they are restored from a preference-stored JSON
 * array at startup and written back on each sub-board click. The refresh and load-more listeners
 * share mRecPostPage and isLastPage, which pick the next page and gate load-more.
 */
package com.xiaomi.channel.ui.service;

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
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView.OnRefreshListener;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.CircleAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.community.database.BbsBoardDao;
import com.xiaomi.channel.community.database.BbsRecommendDao;
import com.xiaomi.channel.community.database.BbsUserInfoDao;
import com.xiaomi.channel.ui.ShopCategoryActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6.OperationViewData;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.MLListView;
import com.xiaomi.channel.ui.view.MLTabViewPager;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.community.datas.BBSBoradInfo;
import com.xiaomi.channel.community.datas.BBSFavorInfo;
import com.xiaomi.channel.community.utils.BbsApiManager;
import com.xiaomi.channel.community.utils.BbsApiManager.BbsPostResult;
import com.xiaomi.channel.community.datas.BbsPostInfo;
import com.xiaomi.channel.community.activity.BbsThreadDetailActivity;
import com.xiaomi.channel.ui.bbs.BbsThreadListActivity;
import com.xiaomi.channel.community.datas.BbsUserInfo;
import com.xiaomi.channel.community.activity.XMShopActivity;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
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

public class XMCommunityActivity extends BaseActivity {
    public static final int RECOMMEND_TYPE = 0;
    public static final int BOARD_LIST_TYPE = 1;
    private LayoutInflater mInflater;
    private MLTabViewPager mViewPager;

    private MLBaseListView mRecPostListView;
    private MLBaseListView mBoardLv;
    private ListView mAllBoardLv;
    private GridView mCartGv;
    private ShopCartAdapter mShopCartAdapter;
    private BoardAdapter mBoardAdapter;

    private ImageWorker mImageWorker;
    private XMTitleBar2 mTitleBar;
    private View mNoContentView;
    private MLListView mAllBoardMLV;
    /**
     * This is a tag value, not a URL. mDoudouClickListener compares each clicked item's tag
     * against it to open ShopCategoryActivity instead of a web page.
     */
    final String MALL_COMMODITY = "mallCommodity";
    /**
     * This and the following URL constants become the tags of the shop grid items. Any tag other
     * than MALL_COMMODITY is handed to the web view as the address to open.
     */
    final String SHOPPING_CART = "http://shop.example/v2.html#/shopping/";
    final String ORDER_TRACK="http://shop.example/index.html#ac=order&op=list&type=2";
    final String TO_PAY_ORDER = "http://shop.example/index.html#ac=order&op=list&type=7";
    final String DELIVERY_TRACK = "http://shop.example/index.html#ac=order&op=list&type=8";
    final String AFTER_SALE_SERVICE = "http://shop.example/index.html#ac=account&op=serviceorder";
    final String COUPON = "http://shop.example/index.html#ac=account&op=coupon";
    final String MY_FAVORITE = "http://shop.example/index.html#ac=account&op=favorite";
    final String EVALUATION_COMMODITIES = "http://shop.example/index.html#ac=comment&op=goodslist";
    final String ADDRESS_MANAGE = "http://shop.example/index.html#ac=address&op=list";
    final String SEARCH_URL = "http://shop.example/search.html";
    /**
     * Number of posts requested per page by the refresh listener, the load-more listener and
     * loadRecPostTask.
     */
    final int PAGE_SIZE = 20;
    /**
     * The %s is filled by String.format-style formatting with a board fid.
     */
    private static final String FORUM_DISPLAY_URL = "http://forum.example/forum.php?mod=forumdisplay&fid=%s&mobile=2";
    /**
     * Replaced as a whole, never appended to, by both the database load and the network load.
     * BoardAdapter and headGridView read it, so callers must notify the adapter after swapping it.
     */
    private List<BBSBoradInfo> mBoardList = new ArrayList<BBSBoradInfo>();
    /**
     * Maps a sub-board fid to its inflated row. Rows are reused across BoardAdapter rebinds, so a
     * row may still be attached to an old container when it is fetched. The map is cleared in
     * onDestroy.
     */
    private Map<String, View> mChildrenTvCache = new HashMap<String, View>();
    /**
     * The favourites header currently on mBoardLv. It is removed before a replacement is added, so
     * at most one header is ever attached.
     */
    private View mHeadView;    

    /**
     * This is set from the load-more and refresh responses and blocks further load-more requests once the last
     * page has been reached.
     */
    private boolean isLastPage = false;

    /**
     * The same list instance is handed to RecmmondAdapter. Mutating it and then calling
     * notifyDataSetChanged is how every loader updates the screen.
     */
    private List<BbsPostInfo> mPostList = new ArrayList<BbsPostInfo>();
    private List<OperationViewData> mCartViewDataList = new ArrayList<OperationViewData>();
    private RecmmondAdapter mRecPostAdapter;
    /**
     * The next page to request, starting at 1. A refresh resets it to 1 and increments it after
     * success, so a successful refresh leaves it at 2; each accepted load-more adds one.
     */
    private int mRecPostPage = 1;
    /**
     * Set only by loadRecPostTask while its request runs. The refresh listener's onBeforeRefresh
     * declines to start while it is true.
     */
    private boolean mIsLoadingPost = false;

    /**
     * Modes passed to changeFooter. LOADING leaves the footer text unchanged; FAILED and ALL set a
     * message.
     */
    private static final int FOOTER_MODE_LOADING = 0;
    private static final int FOOTER_MODE_FAILED = 1;
    private static final int FOOTER_MODE_ALL = 2;

    static boolean testBoolean = true;
    /**
     * Pixel height given to every sub-board row in getChildrenItem. It is computed in onCreate
     * from 58.33dp, before any row is built.
     */
    int subItemHeight;
    /**
     * Height of one forum grid cell plus 10px, measured once in genCategoryView. Zero means it has
     * not been measured yet.
     */
    int forumItemHeight = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.compose_tab_layout);
        mInflater = LayoutInflater.from(this);
        mTitleBar = (XMTitleBar2) findViewById(R.id.tab_title_bar);
        mViewPager = (MLTabViewPager) findViewById(R.id.view_pager);

        mTitleBar.setTitle(R.string.service_xm_community);
        mTitleBar.getRightFirstImage().setVisibility(View.GONE);
        mTitleBar.setBottomLineVisibility(View.GONE);

        // Inflated without a parent because the pager becomes its parent in addPage.
        View recViewGroup = mInflater.inflate(R.layout.bbs_recommend_list, null);

        mRecPostListView = (MLBaseListView) recViewGroup.findViewById(R.id.list_view);
        mNoContentView = recViewGroup.findViewById(R.id.no_content_display_area);
        // The board page is a list built in code with pull-down disabled, so only the
        // recommended-post page supports pull-to-refresh.
        mBoardLv = new MLBaseListView(this);
        mBoardLv.setPullDownEnabled(false);
        mBoardLv.setBackgroundColor(getResources().getColor(R.color.friend_list_bg_color));
        // For example, on a 3x density screen 58.33dp becomes about 175px.
        subItemHeight = DisplayUtils.dip2px(58+0.33f);
        
        View allBoardListV = mInflater.inflate(R.layout.shop_category_list, null);
        // mAllBoardMLV is the view the board load tasks show and hide their loading state on.
        mAllBoardMLV = (MLListView) allBoardListV.findViewById(R.id.shop_category_list);
        mAllBoardLv = mAllBoardMLV.getListView();

        View shopCart = mInflater.inflate(R.layout.shop_my_cart, null);
        mCartGv = (GridView) shopCart.findViewById(R.id.cart_gv);

        // The order of addPage sets the tab indices: 0 recommended posts, 1 boards, 2 shop.
        // setCurrentTab(0) below opens the post tab.
        mViewPager.addPage(getString(R.string.community_home), recViewGroup);
        mViewPager.addPage(getString(R.string.community_bbs_rec), mBoardLv);
        mViewPager.addPage(getString(R.string.community_bbs_shop), shopCart);

        mViewPager.setCurrentTab(0);

        // One ImageWorker serves every list on this screen, including RecmmondAdapter, and its
        // cache is shared by name with other screens using the same key.
        mImageWorker = new ImageWorker(mContext);
        mImageWorker.setImageCache(ImageCacheManager.get(mContext, "common_image_cache_2"));

        // Adapters and listeners are attached before the database tasks start, because their
        // onPostExecute notifies these adapters and calls doRefresh on the post list.
        intRecPostView();
        initBoardView();
        initCardView();

        // The two database reads run off the main thread; their results are applied in
        // onPostExecute on the main thread.
        AsyncTaskUtils.exe(1, new loadRecFromDbTask(), new Void[0]); 
        AsyncTaskUtils.exe(1, new loadBoardFromDbTask(), new Void[0]);
        MLWebViewV6.setCookies(true);
        
        // Runs a database lookup on this thread and may start a server fetch.
        checkHasSetBbsNickName();

        testBoolean = true;
        //预加载收藏
        BbsApiManager.mFavorList.clear();
        // A missing preference returns null and skips the restore. Malformed JSON is logged, and
        // entries added before the failing one stay in the list.
        String favorString = MLPreferenceUtils.getSettingString(mContext, FAVOR_KEY, null);
        if(favorString!=null) {
            try {
                JSONArray data = new JSONArray(favorString);
                if(data!=null) {
                    for(int i=0;i<data.length();i++) {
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
     * Preference key for the favourites JSON array. onCreate reads it and writeFavor overwrites
     * it.
     */
    private String FAVOR_KEY = "favor_key";
    /**
     * Serialises the whole shared favourite list and replaces the stored string. If one entry
     * throws while serialising, the loop stops and the entries collected so far are still saved.
     */
    private void writeFavor() {
        JSONArray josnArray = new JSONArray();
        try {
            for(BBSFavorInfo info:BbsApiManager.mFavorList) {
                josnArray.put(info.getJosnObject());
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        MLPreferenceUtils.setSettingString(mContext, FAVOR_KEY, josnArray.toString());
    }
    

    /**
     * The refresh listener handles pull-down and replaces the list; the load-more listener handles
     * reaching the bottom and appends to it. Both fill mPostList.
     */
    private void intRecPostView() {
        mRecPostAdapter = new RecmmondAdapter(mPostList, this, mImageWorker, getString(R.string.community_home));
        mRecPostListView.setAdapter(mRecPostAdapter);
        mRecPostListView.setLoadMoreListener(mLoadMoreListener);
        mRecPostListView.setRefreshListener(mRefreshListener);
        // Image loading is paused during a fling so that decoding does not stutter the scroll.
        mRecPostListView.setOnScrollListener(mRecPostScrollListener);
    }

    /**
     * Ten entries in a fixed order, which is their order in the grid. Each entry's tag decides
     * where a click leads.
     */
    private void initCardView() {
        mCartViewDataList.add(genOperationViewData(R.string.mall_commodity, R.drawable.mall_icon_commodity, MALL_COMMODITY));//商品页
        mCartViewDataList.add(genOperationViewData(R.string.shopping_cart, R.drawable.mall_icon_shopping_cart, SHOPPING_CART));//购物车
        mCartViewDataList.add(genOperationViewData(R.string.order_track, R.drawable.mall_icon_search_orders, ORDER_TRACK));//全部订单
        mCartViewDataList.add(genOperationViewData(R.string.to_pay_order, R.drawable.mall_icon_payment_orders, TO_PAY_ORDER));//待付款订单
        mCartViewDataList.add(genOperationViewData(R.string.delivery_track, R.drawable.mall_icon_logistics, DELIVERY_TRACK));//待收货订单
        mCartViewDataList.add(genOperationViewData(R.string.after_sales_service, R.drawable.mall_icon_afltermarket, AFTER_SALE_SERVICE));//售后服务
        mCartViewDataList.add(genOperationViewData(R.string.coupon, R.drawable.mall_icon_coupon, COUPON));//优惠卷
        mCartViewDataList.add(genOperationViewData(R.string.my_favorite, R.drawable.mall_icon_collect, MY_FAVORITE));//收藏
        mCartViewDataList.add(genOperationViewData(R.string.evaluation_commodities, R.drawable.mall_icon_evaluate, EVALUATION_COMMODITIES));//待评价商品
        mCartViewDataList.add(genOperationViewData(R.string.address_manage, R.drawable.mall_icon_address, ADDRESS_MANAGE));//地址管理
        mShopCartAdapter = new ShopCartAdapter();
        mCartGv.setAdapter(mShopCartAdapter);
        mShopCartAdapter.notifyDataSetChanged();
    }

    private void initBoardView() {
        mBoardAdapter = new BoardAdapter();
        mBoardLv.setAdapter(mBoardAdapter);
    }
    
    /**
     * Builds the favourites header from the first four favourites, matching each favourite's board
     * id against the sub-boards in mBoardList. It returns null when there are no favourites, so no
     * header is added. Every slot starts INVISIBLE and becomes visible only on a match. Example:
     * favourites [A, B] where B is not among the loaded boards leaves slot 1 showing A and slot 2
     * blank, not clickable.
     */
    private View headGridView() {
        View v = null;
        List<BBSFavorInfo> favorList = BbsApiManager.getFavor();
        if(favorList.size()>0) {
            v = mInflater.inflate(R.layout.bbs_forum_item, null);
            View group1 = v.findViewById(R.id.group_area1);
            group1.setOnClickListener(mFavorClickListener);
            group1.setVisibility(View.INVISIBLE);
            View group2 = v.findViewById(R.id.group_area2);
            group2.setOnClickListener(mFavorClickListener);
            group2.setVisibility(View.INVISIBLE);
            View group3 = v.findViewById(R.id.group_area3);
            group3.setOnClickListener(mFavorClickListener);
            group3.setVisibility(View.INVISIBLE);
            View group4 = v.findViewById(R.id.group_area4);
            group4.setOnClickListener(mFavorClickListener);
            group4.setVisibility(View.INVISIBLE);
            
            List<BBSBoradInfo> boardList = new ArrayList<BBSBoradInfo>();

            // The index i is both the favourite's position and its slot number minus one, so
            // favourite 0 fills group_area1 and favourite 3 fills group_area4.
            for(int i=0;i<favorList.size()&&i<4;i++) {//把收藏的版块信息解析
                for(BBSBoradInfo boardInfo:mBoardList) {
                    for(BBSBoradInfo boardInfo1:boardInfo.getForumsList()) {
                        BBSFavorInfo info = favorList.get(i);
                        if(info.getBoardId().equals(boardInfo1.getFid())) {
                            boardList.add(boardInfo1);
                            // The slot's views are found by building their resource names at
                            // runtime. The null check below covers a name that does not resolve to
                            // a view.
                            int resIDGroup=getResources().getIdentifier("group_area"+(i+1),
                                    "id","com.xiaomi.channel");
                            int resIDImage=getResources().getIdentifier("forum_item_iv"+(i+1),
                                    "id","com.xiaomi.channel");
                            int resIDText=getResources().getIdentifier("forum_item_name_tv"+(i+1),
                                    "id","com.xiaomi.channel");
                            View group = v.findViewById(resIDGroup);
                            if(group!=null) {
                                group.setVisibility(View.VISIBLE);
                                // The tag is what mFavorClickListener reads to open the board.
                                group.setTag(boardInfo1);
                                ImageView iconIv = (ImageView)group.findViewById(resIDImage);
                                if (!TextUtils.isEmpty(boardInfo1.getIcon())
                                        && iconIv != null) {
                                    HttpImage hi = new HttpImage(boardInfo1.getIcon());
                                    // The default board icon shows until the remote icon arrives.
                                    hi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(
                                            R.drawable.forum_board_icon_default)).getBitmap();
                                    mImageWorker.loadImage(hi, iconIv);
                                }
                                TextView textView=(TextView)group.findViewById(resIDText);
                                if(textView!=null) {
                                    textView.setText(boardInfo1.getName());
                                }
                            }                            
                        }
                    }
                }
            }            
        }
        return v;
    }
    /**
     * Fills a category row's container with one cached row per sub-board. A cached row may still
     * sit in another container, for example one held by a recycled convertView. It is detached
     * first because ViewGroup.addView throws IllegalStateException for a view that already has a
     * parent.
     */
    private void bindExpandContainer(LinearLayout container, BBSBoradInfo board) {
        if (container == null || board == null) {
            return;
        }
        if (board.getForumsList() != null && board.getForumsList().size() > 0) {
            int size = board.getForumsList().size();
            for (int i = 0; i < size; i++) {
                BBSBoradInfo info = board.getForumsList().get(i);
                View view = getChildrenItem(info);
                ViewGroup parentView = (ViewGroup) view.getParent();
                if (parentView != null) {
                    parentView.removeView(view);
                }
                container.addView(view);
            }
        }
    }
    /**
     * Returns null for a null forum, otherwise the cached or newly built row for its fid. The row
     * height is fixed to subItemHeight through LinearLayout params, because the rows are stacked
     * in a LinearLayout container.
     */
    public View getChildrenItem(BBSBoradInfo forum) {
        View view = null;
        if (forum != null) {
            final String fId = forum.getFid();
            // The cache is keyed by fid. A cached view keeps the icon and click target from its
            // first inflation, while the name and count are rebound on every call.
            if (mChildrenTvCache.containsKey(fId)) {
                view = mChildrenTvCache.get(fId);
            } else {
                view = mInflater.inflate(R.layout.bbs_forum_new_item, null);
                android.widget.LinearLayout.LayoutParams llp=new android.widget.LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, subItemHeight);
                view.setLayoutParams(llp);
                Holder holder = new Holder();
                holder.iconIv = (ImageView) view.findViewById(R.id.forum_item_iv);
                holder.formNameTv = (TextView) view.findViewById(R.id.forum_item_name_tv);
                holder.formCountTv = (TextView) view.findViewById(R.id.forum_item_count_tv);
                view.setTag(holder);

                if (!TextUtils.isEmpty(forum.getIcon())) {
                    HttpImage hi = new HttpImage(forum.getIcon());
                    hi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.forum_board_icon_default)).getBitmap();
                    mImageWorker.loadImage(hi, holder.iconIv);
                }
                view.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.list_item_bg));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // addFavorCount runs before writeFavor so that the stored JSON already
                        // holds the updated count when the thread list opens.
                        MiliaoStatistic.recordAction(mContext, 20150080);
                        BbsApiManager.addFavorCount(forum.getFid());
                        writeFavor();
                        BbsThreadListActivity.openThreadListOfBoard(forum.getFid(), mContext,
                                forum.getName());
                    }
                });
                mChildrenTvCache.put(fId, view);
            }
            Holder holder = (Holder) view.getTag();
            // Today's post count is hidden when it is empty or zero. The value is parsed as a
            // decimal integer string, so "0" hides the label and "12" shows "12".
            if (TextUtils.isEmpty(forum.getTodayposts())
                    || Integer.parseInt(forum.getTodayposts()) == 0) {
                holder.formCountTv.setVisibility(View.GONE);
            } else {
                holder.formCountTv.setVisibility(View.VISIBLE);
                holder.formCountTv.setText(forum.getTodayposts());
            }
            holder.formNameTv.setText(forum.getName());
        }
        return view;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the image loading that onPause paused.
        if (mImageWorker != null) {
            mImageWorker.resume();
        }
        if (mHeadView != null) {
            mBoardLv.removeHeaderView(mHeadView);
        }
        mHeadView = headGridView();
        if (mHeadView != null) {
            mBoardLv.addHeaderView(mHeadView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mImageWorker != null) {
            mImageWorker.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cached rows were inflated with this activity's inflater, so they are dropped when
        // the activity is destroyed.
        mChildrenTvCache.clear();
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
    }

    /**
     * Returns null unless the board is a "group"; otherwise it builds a titled grid of its forums.
     * The grid gets a fixed height of rows times forumItemHeight, with four cells per row rounded
     * up. Example: 9 entries give (9+3)/4 = 3 rows. Clicking the header runs
     * XMShopActivity.ViewExpandAnimation on the grid, with 100 per item.
     */
    private View genCategoryView(BBSBoradInfo board) {
        View v = null;
        if (board != null && board.getType().equals("group")) {
            v = mInflater.inflate(R.layout.xm_bbs_board_list_item, null);
            TextView titleTv = (TextView) v.findViewById(R.id.group_title);
            titleTv.setText(board.getName());
            final GridView gv = (GridView) v.findViewById(R.id.bbs_board_fourmlist);
            if (board.getForumsList() != null && board.getForumsList().size() > 0) {
                FourmAdapter adapter = new FourmAdapter(board.getForumsList());
                gv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if (forumItemHeight == 0) {
                    // The first cell is measured with UNSPECIFIED specs to get its natural height.
                    // This happens only once and every grid reuses the result.
                    View convertView = adapter.getView(0, null, gv);
                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    convertView.measure(w, h);
                    forumItemHeight = convertView.getMeasuredHeight() + 10;
                }
                // The row count comes from getForumsIdList, while the adapter's cell count comes
                // from getForumsList.
                int size = board.getForumsIdList().size();
                int row = (size + 3) / 4;

                gv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        forumItemHeight * row));
            }
            View header = v.findViewById(R.id.group_area);
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    gv.startAnimation(new XMShopActivity.ViewExpandAnimation(gv, forumItemHeight, 100));
                }
            });
        }
        return v;
    }

    /**
     * Fetches the board list from the network. A non-null result replaces mBoardList and refreshes
     * the adapter, and a null result keeps whatever the database gave. The favourites header is
     * not rebuilt here; the next onResume rebuilds it.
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
                // Results that arrive after the activity starts finishing are dropped so no views
                // are touched.
                if (!isFinishing()) {
                    mAllBoardMLV.hideLoading();
                    if (result != null) {
                        mBoardList = result;
                        mBoardAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        AsyncTaskUtils.exe(2, task, new Void[0]);
    }

    /**
     * Slots that found no matching board have no tag, so clicking them does nothing.
     */
    private View.OnClickListener mFavorClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            if(v.getTag()!=null) {
                BBSBoradInfo info = (BBSBoradInfo)v.getTag();
                if(info!=null) {
                    MiliaoStatistic.recordAction(mContext, 20150079);
                    BbsThreadListActivity.openThreadListOfBoard(info.getFid(), XMCommunityActivity.this.mContext,
                            info.getName());
                }
            }
        }
    };
    private OnScrollListener mRecPostScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only a fling pauses loading; idle and touch scrolling both resume it.
            if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                mImageWorker.pause();
            } else {
                mImageWorker.resume();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Drives pull-down refresh in three steps. onBeforeRefresh clears the previous result and
     * declines while loadRecPostTask is running. doRefreshInBackground fetches page 1 and always
     * returns true, so failure is detected only in onPostRefresh, from a null result or a code
     * other than 200.
     */
    private PullDownRefreshListView.OnRefreshListener mRefreshListener = new PullDownRefreshListView.OnRefreshListener() {

        // Carries the response from the background step to onPostRefresh; null there means the
        // request gave nothing.
        BbsApiManager.BbsPostResult bbsPostResult = null;

        @Override
        public boolean doRefreshInBackground() {
            // The counter is reset before the fetch so a successful refresh leaves it at 2 after
            // the increment below.
            mRecPostPage = 1;
            bbsPostResult = BbsApiManager.getRecPostList(1, PAGE_SIZE);
            return true;
        }

        @Override
        public void onPullDownStarted() {

        }

        @Override
        public boolean onBeforeRefresh() {
            bbsPostResult = null;
            return mIsLoadingPost ? false : true;
        }

        @Override
        public void onPostRefresh(boolean needScrollToNextNewMessage) {
            if (isFinishing()) {
                return;
            }
            // The empty-state view is hidden first and shown again only if this refresh fails with
            // no posts on screen.
            mNoContentView.setVisibility(View.GONE);
            if (bbsPostResult != null) {
                mRecPostListView.hideLoading();
                // A 200 with a list replaces the posts and records isLastPage from the server. A
                // 200 with a null list leaves posts, counter and isLastPage unchanged.
                if (bbsPostResult.code == 200) {
                    if (bbsPostResult.resultList != null) {
                        mPostList.clear();
                        mRecPostPage++;
                        isLastPage = bbsPostResult.isLastPage;
                        mPostList.addAll(bbsPostResult.resultList);
                        mRecPostAdapter.notifyDataSetChanged();
                    }
                } else {
                    // When a failure leaves nothing on screen, a full-page message is shown: a
                    // network error if the device is offline, otherwise a content error. When
                    // posts are already shown, they are kept and only the footer reports the
                    // failure.
                    if (mPostList.size() == 0) {
                        TextView textTip = (TextView) mNoContentView.findViewById(R.id.no_content_tip);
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
                // A null result is handled like a failed response, with an added toast.
                if (mPostList.size() == 0) {
                    TextView textTip = (TextView) mNoContentView.findViewById(R.id.no_content_tip);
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
    };

    /**
     * Appends the next page when the list reaches the bottom. onBeforeRefresh records the page
     * being requested in requestPage, and onPostRefresh appends only if mRecPostPage still equals
     * it. Example: load-more asks for page 3, a refresh finishes first and sets the counter to 2;
     * since 3 does not equal 2, the stale page is discarded.
     */
    private OnRefreshListener mLoadMoreListener = new OnRefreshListener() {
        int requestPage;
        BbsPostResult result = null;

        @Override
        public boolean doRefreshInBackground() {
            // isLastPage is updated as soon as a response arrives, even one with a failing code or
            // a discarded page.
            result = BbsApiManager.getRecPostList(mRecPostPage, PAGE_SIZE);
            if (result != null) {
                isLastPage = result.isLastPage;
            }
            return true;
        }

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public boolean onBeforeRefresh() {
            requestPage = mRecPostPage;
            // Load-more stops once the server has reported the last page. isLastPage is
            // updated from both load-more and refresh responses.
            return isLastPage ? false : true;
        }

        @Override
        public void onPostRefresh(boolean showToIncomingMessage) {
            if (isFinishing()) {
                return;
            }
            if (result != null) {
                mRecPostListView.hideLoading();
                if (result.code == 200) {

                    if (result.resultList != null) {
                        // An equal counter means no refresh or other load-more has advanced it
                        // since this request began.
                        if (requestPage == mRecPostPage) {
                            mRecPostPage++;
                            mPostList.addAll(result.resultList);
                            mRecPostAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    // On a failing code the posts are kept, the page counter stays put, and the
                    // same page is requested next time.
                    changeFooter(FOOTER_MODE_FAILED);
                }
            } else {
                changeFooter(FOOTER_MODE_FAILED);
                ToastUtils.showToast(XMCommunityActivity.this, R.string.wall_refresh_failed);
            }
        }
    };

    /**
     * Grid adapter for the forums of one category. getItem returns null and getItemId returns 0,
     * so only getView is meaningful. Each bind reloads the icon and replaces the click listener,
     * so a recycled cell opens the forum it currently shows.
     */
    private class FourmAdapter extends BaseAdapter {
        private List<BBSBoradInfo> forumlist;

        FourmAdapter(List<BBSBoradInfo> list) {
            forumlist = list;
        }

        @Override
        public int getCount() {
            return forumlist != null ? forumlist.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bbs_forum_item, null);
                holder = new Holder();
                holder.iconIv = (ImageView) convertView.findViewById(R.id.forum_item_iv);
                holder.formNameTv = (TextView) convertView.findViewById(R.id.forum_item_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final BBSBoradInfo forum = forumlist.get(position);

            // A forum with no icon leaves a recycled cell's previous image in place.
            if (!TextUtils.isEmpty(forum.getIcon())) {
                HttpImage hi = new HttpImage(forum.getIcon());
                hi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                holder.iconIv.setScaleType(ScaleType.CENTER_INSIDE);
                mImageWorker.loadImage(hi, holder.iconIv);
            }

            holder.formNameTv.setText(forum.getName());
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    BbsThreadListActivity.openThreadListOfBoard(forum.getFid(), XMCommunityActivity.this.mContext,
                            forum.getName());
                }
            });
            return convertView;
        }

        /**
         * This nested Holder has no count view, unlike the outer Holder used by getChildrenItem.
         */
        class Holder {
            ImageView iconIv;
            TextView formNameTv;
        }
    }

    /**
     * View holder for cached sub-board rows, stored as the row's plain tag by getChildrenItem and
     * read back on every call.
     */
    class Holder {
        ImageView iconIv;
        TextView formNameTv;
        TextView formCountTv;
    }

    /**
     * One row per category: a title above a container of sub-board rows, built from mBoardList on
     * each bind.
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
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bbs_board_item, null);
                holder = new Holder();
                holder.titleTv = (TextView) convertView.findViewById(R.id.group_title);
                holder.containerView = (LinearLayout) convertView.findViewById(R.id.bbs_board_item_container);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            BBSBoradInfo board = mBoardList.get(position);
            if (board != null) {
                holder.titleTv.setText(board.getName());
                // A recycled row may still hold the sub-board rows of another category, so the
                // container is emptied before the cached rows for this category are attached.
                holder.containerView.removeAllViews();
                bindExpandContainer(holder.containerView, board);
            }
            return convertView;
        }

        class Holder {
            TextView titleTv;
            LinearLayout containerView;
        }
    }

    /**
     * Shows loading, then reads boards from the database. When the database is empty, it seeds it
     * from the bundled boarddata.json asset and reads again. On the main thread it swaps in the
     * list, rebuilds the favourites header against it, and starts the network fetch.
     */
    private class loadBoardFromDbTask extends AsyncTask<Void, Void, List<BBSBoradInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mAllBoardMLV.showLoading();
        }

        @Override
        protected List<BBSBoradInfo> doInBackground(Void... params) {
            List<BBSBoradInfo> result = BbsBoardDao.getInstance().getBbsBoardList();
            // A null and an empty list are both treated as "no cached boards".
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
            if (!isFinishing()) {
                mAllBoardMLV.hideLoading();
                if (result != null) {
                    mBoardList = result;
                    mBoardAdapter.notifyDataSetChanged();
                    if (mHeadView != null) {
                        mBoardLv.removeHeaderView(mHeadView);
                    }
                    mHeadView = headGridView();
                    if (mHeadView != null) {
                        mBoardLv.addHeaderView(mHeadView);
                    }
                }
                // The network fetch starts even when the database returned null, so fresh boards
                // can still arrive.
                loadBoardTask();
            }
        }
    }

    /**
     * Shows cached recommended posts at once, then calls doRefresh, which runs mRefreshListener to
     * fetch page 1 from the network.
     */
    private class loadRecFromDbTask extends AsyncTask<Void, Void, List<BbsPostInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<BbsPostInfo> doInBackground(Void... params) {
            return BbsRecommendDao.getInstance().getBbsPostList();
        }

        @Override
        protected void onPostExecute(List<BbsPostInfo> result) {
            super.onPostExecute(result);
            if (!isFinishing()) {
                if (result != null) {
                    // Cached posts replace the list only when the read returns a list; a null read
                    // keeps it as is.
                    mPostList.clear();
                    mPostList.addAll(result);
                    mRecPostAdapter.notifyDataSetChanged();
                }
                mRecPostListView.hideLoading();
                mRecPostListView.doRefresh();
            }
        }
    }

    /**
     * Fetches page mRecPostPage unless a fetch by this method is already running. Page 1 clears
     * the list before appending. A null or empty result leaves both the list and the counter
     * unchanged. The busy flag is cleared only when the activity is not finishing.
     */
    private void loadRecPostTask() {
        if (!mIsLoadingPost) {
            AsyncTask<Void, Void, BbsPostResult> task = new AsyncTask<Void, Void, BbsPostResult>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mIsLoadingPost = true;
                }

                @Override
                protected BbsPostResult doInBackground(Void... params) {
                    return BbsApiManager.getRecPostList(mRecPostPage, PAGE_SIZE);
                }

                @Override
                protected void onPostExecute(BbsPostResult result) {
                    super.onPostExecute(result);
                    if (!isFinishing()) {
                        if (result != null && result.resultList != null && result.resultList.size() > 0) {
                            if (mRecPostPage == 1) {
                                mPostList.clear();
                            }
                            mRecPostPage++;
                            mPostList.addAll(result.resultList);
                            mRecPostAdapter.notifyDataSetChanged();
                        }

                        mIsLoadingPost = false;
                    }
                }
            };
            AsyncTaskUtils.exe(2, task, new Void[0]);
        }
    }

    /**
     * Sets the footer text of the post list for FAILED and ALL; LOADING leaves it unchanged.
     */
    private void changeFooter(int mode) {
        switch (mode) {
        case FOOTER_MODE_LOADING:
            break;
        case FOOTER_MODE_FAILED:
            mRecPostListView.setLoadingText(getString(R.string.discovery_nearby_load_failed));
            break;
        case FOOTER_MODE_ALL:
            mRecPostListView.setLoadingText(getString(R.string.discovery_nearby_load_all));
            break;
        }
    }

    /**
     * Looks up this user's forum profile in the local database by UUID, on the calling thread. If
     * there is none, it fetches the profile in the background. No onPostExecute is defined, so
     * this screen does nothing with the returned value.
     */
    private void checkHasSetBbsNickName() {
        BbsUserInfo userInfo = BbsUserInfoDao.getInstance().getUserInfoByUUId(XiaoMiJID.getInstance().getUUID());
        if (userInfo == null) {
            AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, BbsUserInfo>() {
                @Override
                protected BbsUserInfo doInBackground(Void... params) {
                    return BbsApiManager.getMyBbsUserInfo();
                }
            }, new Void[0]);
        }
    }

    /**
     * Grid adapter for the ten shop shortcuts in mCartViewDataList.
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
            DoudouViewV6 doudou;
            // Text size and background are set only when a cell is first inflated; recycled cells
            // keep them.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.xm_shop_cart_item, null);
                doudou = (DoudouViewV6) convertView.findViewById(R.id.doudou_item);
                doudou.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.page_dd_text_size));
                doudou.clearDefaultBackground();
            } else {
                doudou = (DoudouViewV6) convertView.findViewById(R.id.doudou_item);
            }
            OperationViewData data = mCartViewDataList.get(position);
            bindOperationView(doudou, data);
            return convertView;
        }

        /**
         * Binds icon, label, tag and click listener. Entries with a non-positive icon or label id
         * are skipped, leaving a recycled view showing its old content. The tag set here is what
         * mDoudouClickListener reads to pick a destination.
         */
        public void bindOperationView(DoudouViewV6 view, OperationViewData data) {
            if (data != null && data.ddIconResId > 0 && data.ddNameStringId > 0) {
                view.setTag(data.ddTag);
                view.getDoudouImageView().setImageDrawable(getResources().getDrawable(data.ddIconResId));
                view.getDoudouNameTv().setText(data.ddNameStringId);
                if (data.listener != null) {
                    view.setOnClickListener(data.listener);
                }
            }
        }
    }

    /**
     * Every entry shares mDoudouClickListener and the report_bg resource. Only the name, icon and
     * tag differ.
     */
    private OperationViewData genOperationViewData(int nameStringId, int iconResId, String tag) {
        OperationViewData data = new OperationViewData(iconResId, nameStringId, R.drawable.report_bg, tag, mDoudouClickListener);
        return data;

    }

    private View.OnClickListener mDoudouClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the URL or MALL_COMMODITY stored by bindOperationView.
            String tag = String.valueOf(v.getTag());
            if (!TextUtils.isEmpty(tag)) {
                if (tag.equals(MALL_COMMODITY)) {
                    Intent intent = new Intent();
                    intent.setClass(XMCommunityActivity.this, ShopCategoryActivity.class);
                    XMCommunityActivity.this.startActivity(intent);
                } else {
                    MLWebViewActivity.openNewMiShopWindowUrl(mContext, tag);
                }
            }
        }
    };

    /**
     * Static, so it holds no hidden reference to the enclosing activity, only the activity passed
     * in, which it uses to open thread details.
     */
    public static class RecmmondAdapter extends BaseAdapter {
        private List<BbsPostInfo> postList;
        private LayoutInflater mInflater;
        private ImageWorker mImageWorker;
        private Activity mAct;
        /**
         * Static, so one formatter is shared by every instance. It formats dates in the default
         * time zone.
         */
        private static SimpleDateFormat mDf = new SimpleDateFormat("yyyy-MM-dd");
        private String mBoardName;

        public RecmmondAdapter(List<BbsPostInfo> list, Activity ctx, ImageWorker worker, String boardName) {
            mAct = ctx;
            // The caller's list is kept by reference, so the caller's changes show up after
            // notifyDataSetChanged.
            postList = list;
            mInflater = LayoutInflater.from(ctx);
            mImageWorker = worker;
            mBoardName = boardName;
        }

        @Override
        public int getCount() {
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
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bbs_recommend_list_item, null);
                holder = new Holder();
                holder.avatarIv = (ImageView) convertView.findViewById(R.id.sender_avatar_iv);
                holder.subjectTv = (TextView) convertView.findViewById(R.id.post_subject_tv);
                holder.posterTv = (TextView) convertView.findViewById(R.id.poster_tv);
                holder.postDateTv = (TextView) convertView.findViewById(R.id.postdate_tv);
                holder.readCntTv = (TextView) convertView.findViewById(R.id.read_num_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            BbsPostInfo post = postList.get(position);
            if (!TextUtils.isEmpty(post.getAuthorAvatarUrl())) {
                CircleAvatarFilter filter = new CircleAvatarFilter();
                // The avatar is cropped to a circle sized for 33.33dp.
                filter.UISize = DisplayUtils.dip2px(33.33f);

                HttpImage hi = new HttpImage(post.getAuthorAvatarUrl());
                hi.filter = filter;

                holder.avatarIv.setScaleType(ScaleType.CENTER_CROP);
                // The loading placeholder comes from the shared avatar cache. Posts without an
                // avatar URL get the default bitmap directly, with no network load.
                hi.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
                mImageWorker.loadImage(hi, holder.avatarIv);
            } else {
                holder.avatarIv.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
            }
            if (!TextUtils.isEmpty(post.getSubject())) {
                holder.subjectTv.setText(post.getSubject().trim());
            } else {
                holder.subjectTv.setText("");
            }

            holder.posterTv.setText(post.getAuthor());
            // Date takes milliseconds since the epoch, so getDateline must be in milliseconds. For
            // example, 0 formats as 1970-01-01 in UTC.
            Date date = new Date(post.getDateline());
            holder.postDateTv.setText(mDf.format(date));
            holder.readCntTv.setText(GlobalData.app().getString(R.string.view_cnt, post.getViews()));
            // The post is stored under a keyed tag because the plain tag already holds the view
            // holder; the click listener reads it back with the same key.
            convertView.setTag(R.id.sender_avatar_iv, post);

            convertView.setOnClickListener(mClickListener);
            return convertView;
        }

        static class Holder {
            ImageView avatarIv;
            TextView subjectTv;
            TextView posterTv;
            TextView postDateTv;
            TextView readCntTv;
        }

        private View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view bound by getView always has its holder as the plain tag; the keyed post
                // tag is checked separately below.
                if (v.getTag() == null) {
                    return;
                }
                BbsPostInfo post = (BbsPostInfo) v.getTag(R.id.sender_avatar_iv);
                if (post == null) {
                    return;
                }
                String tid = post.getTid();
                if (!TextUtils.isEmpty(tid)) {
                    MiliaoStatistic.recordAction(20150078);
                    // The board name passed here is the home tab's title, given to the constructor
                    // in intRecPostView.
                    BbsThreadDetailActivity.openThreadDetail(mAct, tid, mBoardName, post.getAuthorid(),
                            post.getFid(), 0);
                }
            }
        };
    }
    /**
     * Expands or collapses a view in a LinearLayout by animating its bottom margin between minus
     * its height and 0. Setup in the constructor makes the view visible at once and sets the
     * starting margin. The view must already be measured and must have LinearLayout params.
     */
    public class ViewExpandAnimationBbs extends Animation {
    	private View mAnimationView = null;
    	private LinearLayout.LayoutParams mViewLayoutParams = null;
    	private int mViewHeight;
    	private int mStart = 0;
    	private int mEnd = 0;
    	private boolean mOriginIsGone = false;
    	private int mOriginBottomMargin = 0;
    	/**
    	 * This field hides the outer class's subItemHeight, so the duration uses the value passed
    	 * in.
    	 */
    	private int subItemHeight;
    	
    	public ViewExpandAnimationBbs(View view, int subItemHeight,int oneItemDuration) {
    		this.subItemHeight = subItemHeight;
    		animationSettings(view, oneItemDuration);
    	}
    	
    	private void animationSettings(View view, int duration) {
    		mAnimationView = view;
    		mViewLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
    		// The measured height from the last layout pass; an unmeasured view gives 0, and the
    		// animation then has no travel.
    		mViewHeight = view.getMeasuredHeight();
    		// 原本View是隐藏的，使用扩张动画让它呈现
    		mOriginIsGone = (view.getVisibility() == View.GONE);
    		mStart = mOriginIsGone ? 0 : mViewHeight;
    		mEnd = mStart == 0 ? mViewHeight : 0;
    		MyLog.v("mStart=" + mStart + ",mEnd=" + mEnd);
    		// Starting from GONE, the margin is set to minus the height so the view starts fully
    		// hidden behind the next sibling.
    		mViewLayoutParams.bottomMargin = mOriginIsGone ? -mViewHeight : 0;
    		mOriginBottomMargin = mViewLayoutParams.bottomMargin;
    		mAnimationView.setVisibility(View.VISIBLE);
    		// Integer division scales the duration by the number of whole rows. Example: height
    		// 300, subItemHeight 100 and 100 per item give 300ms, while a height of 90 gives 0.
    		// subItemHeight must be non-zero.
    		setDuration((mViewHeight / subItemHeight) * duration);
    	}
    	
    	@Override
    	protected void applyTransformation(float interpolatedTime,
    			Transformation t) {
    		super.applyTransformation(interpolatedTime, t);
    		
    		if (interpolatedTime < 1.0f) {
    			// The square root makes the motion fast at first and slow at the end. Example: at
    			// time 0.25 the view has covered half its height.
    			int offset = (int) (mViewHeight * Math.sqrt(interpolatedTime));
    			// Expanding moves the margin up from minus the height toward 0; collapsing moves
    			// it down from 0 toward minus the height.
    			offset = (mOriginIsGone ? 1 : -1) * offset;
    			mViewLayoutParams.bottomMargin = mOriginBottomMargin + offset;
    			MyLog.v("interpolatedTime=" + interpolatedTime
    					+ " mViewLayoutParams.bottomMargin="
    					+ mViewLayoutParams.bottomMargin);
    			mAnimationView.requestLayout();
    		} else {
    			mAnimationView.requestLayout();
    			// The last frame snaps the margin to its exact end value. A collapse also hides
    			// the view, so the next run reads GONE and expands it.
    			mViewLayoutParams.bottomMargin = mOriginIsGone ? 0 : -mViewHeight;
    			
    			if (!mOriginIsGone) {
    				mAnimationView.setVisibility(View.GONE);
    			}
    		}
    	}
    }
}
